/*
 * Mutable role snapshot passed to ZSBaseSDK.submitACHV; each field has a plain getter and setter
 * with no validation, so text fields start null and the ints start at 0.
 */
package work.zs.mid.sdk.model;

/**
 * 游戏上报的角色数据
 */
public class ZSSDKACHV {

    private String roleId;
    private String roleName;
    private int level;
    /**
     * serverID and serverName are independent strings; nothing here keeps them consistent with
     * each other.
     */
    private String serverID;
    private String serverName;
    /**
     * Creation and level-change times are plain strings, and this class neither checks nor
     * converts their format.
     */
    private String roleCTime;
    private String roleLevelMTime;
    private String openUID;
    private String userStep;
    /**
     * A bare int whose values are not defined in this class; it is 0 until setDataType is called.
     */
    private int dataType;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(String roleCTime) {
        this.roleCTime = roleCTime;
    }

    public String getRoleLevelMTime() {
        return roleLevelMTime;
    }

    public void setRoleLevelMTime(String roleLevelMTime) {
        this.roleLevelMTime = roleLevelMTime;
    }

    public String getOpenUID() {
        return openUID;
    }

    public void setOpenUID(String openUID) {
        this.openUID = openUID;
    }

    public String getUserStep() {
        return userStep;
    }

    public void setUserStep(String userStep) {
        this.userStep = userStep;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }
}

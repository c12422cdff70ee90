/*
 * Immutable pair of account name and password set once in the constructor; LoginDialog lists the
 * name and logs in with both.
 */
package work.zs.mid.sdk.view.LoginAndReg;

/**
 * 本机保存的一个账号
 */
public class AccountInfo {

    private final String account;
    private final String password;

    public AccountInfo(String account, String password) {
        this.account = account;
        this.password = password;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }
}

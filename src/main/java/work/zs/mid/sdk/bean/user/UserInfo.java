/*
 * Stored shape of the saved account list; AccSaved parses it from JSON, appends one User per saved
 * login and writes it back as JSON.
 */
package work.zs.mid.sdk.bean.user;

import java.util.List;

/**
 * 本机保存的账号列表（"UserLogin"）
 */
public class UserInfo {

    /**
     * Null until set; AccSaved replaces a null list with an empty one before appending.
     */
    private List<User> accountList;

    public List<User> getAccountList() {
        return accountList;
    }

    public void setAccountList(List<User> accountList) {
        this.accountList = accountList;
    }

    public static class User {
        private String account;
        private String password;

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }
}

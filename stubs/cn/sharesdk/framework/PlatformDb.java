// Stand-in for cn.sharesdk.framework.PlatformDb (ShareSDK, which no registry serves): the account a
// platform signed in with. No platform app is installed here, so no one ever signs in and it stays empty.
package cn.sharesdk.framework;

public class PlatformDb {

    private String userName;
    private String userIcon;
    private String userId;
    private String userGender;

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserGender() {
        return userGender;
    }
}

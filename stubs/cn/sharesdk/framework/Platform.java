// Stand-in for cn.sharesdk.framework.Platform (ShareSDK, which no registry serves): a third-party
// platform (WeChat, QQ, Weibo) for sharing and sign-in. Its app is not installed here, so sign-in never
// succeeds: asking for the user reports an error to the listener.
package cn.sharesdk.framework;

public class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    /** What a share sends; a ShareContentCustomizeCallback may change it per platform. */
    public static class ShareParams {

        private String text;

        public void setText(String text) {
            this.text = text;
        }
    }

    private final String name;
    private PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** Whether a signed-in account is kept; never, as the platform's app is not installed. */
    public boolean isAuthValid() {
        return false;
    }

    /** Forgets the signed-in account. */
    public void removeAccount(boolean removeCookie) {
        db = new PlatformDb();
    }

    /** Whether sign-in may go through the platform's app; there is none, so it changes nothing here. */
    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Asks the platform for the signed-in user: the listener hears that the platform's app is not installed. */
    public void showUser(String account) {
        if (listener != null) {
            listener.onError(this, ACTION_USER_INFOR, new IllegalStateException(name + " client is not installed"));
        }
    }
}

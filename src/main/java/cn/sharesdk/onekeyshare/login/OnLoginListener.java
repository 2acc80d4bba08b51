package cn.sharesdk.onekeyshare.login;

/**
 * Listener a caller may hand to LoginApi.setOnLoginListener (the log-in steps that use it are not in this copy).
 */
public interface OnLoginListener {
}

/*
 * Holds three app package-name strings as mutable public static fields.
 */
package app.ui.support;

public class PackageNames {
    public static String QQ_PACKAGE = "com.tencent.mobileqq";
    public static String WECHAT_PACKAGE = "com.tencent.mm";
    public static String WEIBO_PACKAGE = "com.sina.weibo";
}

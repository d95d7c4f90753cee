/*
 * Public static, non-final values shared across the app: an app id, a help phone number, three
 * home titles and a widget string.
 */
package com.belviza.jikexiu.jkx2018.constant;

public class CommonData {
    public static String WEIXIN_APPID = "YOUR_WEIXIN_APPID";
    public static String HELP_PHONE = "13000000000";
    public static String[] HomeTitles = {"订单", "服务指标","工具"};
    public static String JKX_MINI_WIDGET = "com.jkx.engineer.UPDATE_ALL";

}

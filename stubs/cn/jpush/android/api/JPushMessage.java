// Stands in for JPush's (cn.jpush.android) JPushMessage: the answer to a tag, alias or mobile number operation (none runs on this host).
package cn.jpush.android.api;

public class JPushMessage {
}

// Stands in for JPush's (cn.jpush.android) CmdMessage: the answer to an SDK command (no command runs on this host).
package cn.jpush.android.api;

public class CmdMessage {
}

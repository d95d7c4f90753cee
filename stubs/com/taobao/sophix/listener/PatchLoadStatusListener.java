// Stands in for Sophix hot fix's (com.taobao.sophix) PatchLoadStatusListener: told how loading a patch went.
package com.taobao.sophix.listener;

public interface PatchLoadStatusListener {
    void onLoad(int mode, int code, String info, int handlePatchVersion);
}

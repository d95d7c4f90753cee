package com.belviza.jikexiu.jkx2018.ui.jsweb;

import android.view.KeyEvent;

/**
 * fragment 处理 手机键盘点击事件接口
 */
public interface FragmentKeyDown {
    /**
     * fragment 回退
     */
    boolean onFragmentKeyDown(int keyCode, KeyEvent event);
}

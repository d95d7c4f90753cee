/*
 * Callback for a two-button dialog: onCancel for cancel, onSure for confirm.
 */
package com.belviza.jikexiu.jkx2018.ui.view.dialog;

public interface CallBackDialog {
    /**
     * 取消
     */
    void onCancel();

    /**
     * 确定
     */
    void onSure();
}

/*
 * Shows the change-password screen inside a swipe-back container, with a toolbar back button that
 * goes through the host activity's back handling. After the enter animation ends, the window's
 * soft-input mode is switched to resize. When the view is destroyed, the mode is set back to pan
 * and the keyboard is hidden, so these two lifecycle methods must stay paired.
 */
package com.belviza.jikexiu.jkx2018.ui.fragment.old;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.belviza.jikexiu.jkx2018.base.BaseBackFragment;
import com.jikexiu.android.engineer.R;

/**
 * 功能: 修改密码界面
 */
public class changePassword_Fragment extends BaseBackFragment {
    private ImageView backBtn;

    // 静态工厂模式获得一个实例 (无参数)
    public static changePassword_Fragment newInstance() {
        Bundle args = new Bundle();
        changePassword_Fragment fragment = new changePassword_Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.changepassword_fragment_layout, container, false);
        initView(view);
        // Must run after initView, because it attaches the listener to backBtn, which initView
        // looks up.
        registerForView();
        // The inflated view is returned inside the swipe-back wrapper, so a swipe closes the
        // screen as well as the back button.
        return attachToSwipeBack(view);
    }

    /**
     * @desn 初始化控件
     */
    private void initView(View view) {
        backBtn = (ImageView) view.findViewById(R.id.changePassword_back_toolBar);
    }

    private void registerForView() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the activity's back handling, the same path the system back key
                // takes.
                _mActivity.onBackPressed();
            }
        });
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);//adjust屏幕[都]会被顶上来.不会被键盘遮盖
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this reset, the resize mode set on entry would stay on the shared activity
        // window after this screen closes.
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);//reset回来
        // 关闭键盘
        hideSoftInput();
    }
}

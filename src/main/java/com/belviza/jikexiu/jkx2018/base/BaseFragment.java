/*
 * Base for the app's fragments. It builds the fragment's view, runs the setup hooks, and can lay
 * one loading view at a time over a WebView.
 */
package com.belviza.jikexiu.jkx2018.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belviza.jikexiu.jkx2018.ui.view.jack.load.LoadAbstract;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Fragment base: onCreateView inflates getLayoutResource() into mView and then runs initView(),
 * initData() and initListener().
 */
public abstract class BaseFragment extends SupportFragment {

    protected View mView;
    protected Activity mContext;
    /**
     * This is the loading view currently added to a WebView, or null. hideStatus uses it to know
     * what to remove.
     */
    private View mLoadView;

    protected abstract int getLayoutResource();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext is taken at attach time, so it is already set when onCreateView runs the hooks
        // and when initStatusHeight reads it.
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        mView = inflater.inflate(getLayoutResource(), container, false);
        initView();
        initData();
        initListener();
        return mView;
    }

    public void initView() {
    }

    public void initData() {
    }

    public void initListener() {
    }

    /**
     * Gives the status-bar spacer view the height of the status bar.
     */
    public void initStatusHeight(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = StringUtils.getStateBar2(mContext);
        view.setLayoutParams(params);
    }

    /**
     * Lays the loading view over the whole WebView until hideStatus is called.
     */
    public void showStatus(WebView webView, LoadAbstract loadView) {
        // Any earlier overlay is removed first, so at most one loading view sits on the WebView at
        // a time.
        hideStatus(webView);
        mLoadView = loadView;
        webView.addView(loadView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void hideStatus(WebView webView) {
        // This does nothing when no overlay is shown, so repeated calls are harmless.
        if (mLoadView != null) {
            webView.removeView(mLoadView);
            mLoadView = null;
        }
    }
}

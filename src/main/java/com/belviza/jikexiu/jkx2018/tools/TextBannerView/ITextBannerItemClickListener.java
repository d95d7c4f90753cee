/*
 * Callback receiving the clicked banner item's title and its position.
 */
package com.belviza.jikexiu.jkx2018.tools.TextBannerView;

/**
 * 文字轮播对外的接口
 */
public interface ITextBannerItemClickListener {
    void onItemClick(String title, int position);
}

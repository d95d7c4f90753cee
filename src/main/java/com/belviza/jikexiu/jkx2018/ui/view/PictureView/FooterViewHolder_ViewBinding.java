/*
 * Sets FooterViewHolder's five view fields by looking each id up inside the item view, and clears
 * them again on unbind; ButterKnife.bind in that holder's constructor creates it. Each lookup
 * throws if the id is missing or the view has another type, naming the quoted field.
 */
package com.belviza.jikexiu.jkx2018.ui.view.PictureView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jikexiu.android.engineer.R;

 public class FooterViewHolder_ViewBinding implements Unbinder {
    private FooterViewHolder target;

    @UiThread
    public FooterViewHolder_ViewBinding(FooterViewHolder target, View source) {
        // The holder is kept only until unbind, so it can be cleared there.
        this.target = target;

        target.footer = Utils.findRequiredViewAsType(source, R.id.picture_upload_footer, "field 'footer'", TextView.class);

        target.mRcycleView = Utils.findRequiredViewAsType(source,R.id.recycle_foot,"field 'mRcycleView'", RecyclerView.class);

        target.mOnMore = Utils.findRequiredViewAsType(source,R.id.recycle_foot_views,"field 'mOnMore'", TextView.class);

        target.mLlMore = Utils.findRequiredViewAsType(source,R.id.recycle_foot_ll,"field 'mLlMore'", LinearLayout.class);

        target.mImageMore = Utils.findRequiredViewAsType(source,R.id.recycle_foot_image,"field 'mImageMore'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FooterViewHolder target = this.target;
        // target is cleared before the fields, so a second unbind call throws instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.footer = null;
        target.mRcycleView = null;
        target.mOnMore = null;
        target.mLlMore = null;
        target.mImageMore = null;
    }
}

/*
 * Sets HeaderViewHolder's four view fields from ids inside the item view and clears them on
 * unbind; ButterKnife.bind in that holder's constructor creates it. A missing id, or a view of the
 * wrong type, makes the lookup throw with the quoted field name.
 */
package com.belviza.jikexiu.jkx2018.ui.view.PictureView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jikexiu.android.engineer.R;

public class HeaderViewHolder_ViewBinding implements Unbinder {
    private HeaderViewHolder target;

    @UiThread
    public HeaderViewHolder_ViewBinding(HeaderViewHolder target, View source) {
        this.target = target;

        target.titel = Utils.findRequiredViewAsType(source, R.id.picture_upload_header_title, "field 'titel'", TextView.class);

        target.message = Utils.findRequiredViewAsType(source, R.id.picture_upload_header_message, "field 'message'", TextView.class);

        target.demo = Utils.findRequiredViewAsType(source, R.id.picture_upload_header_demo, "field 'demo'", TextView.class);

        // sepL is fetched as a plain View with no type check, so any view with that id fits.
        target.sepL = Utils.findRequiredView(source, R.id.picture_upload_header_sepL, "field 'sepL'");
    }

    @Override
    @CallSuper
    public void unbind() {
        HeaderViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titel = null;
        target.message = null;
        target.demo = null;
        target.sepL = null;
    }
}

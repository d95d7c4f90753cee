/*
 * Sets ItemViewHolder's five view fields from ids inside the item view and clears them on unbind;
 * ButterKnife.bind in that holder's constructor creates it. Each lookup throws if the id is
 * missing or the view has another type, naming the quoted field.
 */
package com.belviza.jikexiu.jkx2018.ui.view.PictureView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jikexiu.android.engineer.R;

public class ItemViewHolder_ViewBinding implements Unbinder {
        private ItemViewHolder target;

@UiThread
public ItemViewHolder_ViewBinding(ItemViewHolder target, View source) {
        // The holder reference is held only until unbind clears it.
        this.target = target;

        target.imageView = Utils.findRequiredViewAsType(source, R.id.picture_upload_item_image, "field 'imageView'", ImageView.class);

        target.overlay = Utils.findRequiredViewAsType(source, R.id.picture_upload_item_overLay, "field 'overlay'", ImageView.class);

        target.statusText = Utils.findRequiredViewAsType(source, R.id.picture_upload_item_statusText, "field 'statusText'", TextView.class);

        target.imageViewDel = Utils.findRequiredViewAsType(source, R.id.picture_upload_item_del, "field 'imageViewDel'", ImageView.class);

        target.mRoundImageView = Utils.findRequiredViewAsType(source, R.id.picture_upload_item_round, "field 'mRoundImageView'", ImageView.class);

        }

@Override
@CallSuper
public void unbind() {
        ItemViewHolder target = this.target;
        // Clearing target first makes a second unbind throw rather than null the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

            target.imageView = null;
            target.overlay = null;
            target.statusText = null;
            target.imageViewDel = null;
            target.mRoundImageView = null;
        }
    }

/*
 * Shows a list of Status entries as text beside a check image drawn from each entry's selected
 * flag. Selected entries get a 24dp image with the selected icon as background; unselected ones
 * get a 21dp image showing a bordered drawable. Taps on the image are only reported as item child
 * clicks, and this adapter never changes isSelected itself.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.Status;
import com.jikexiu.android.engineer.R;

import java.util.List;

public class ContactResultAdapter extends BaseQuickAdapter<Status, BaseViewHolder> {

    public ContactResultAdapter(List<Status> data) {
        super(R.layout.contact_result_multiselect ,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Status item) {
        ImageView imageView = helper.getView(R.id.contact_result_multiselect_image);
        // Both branches reset size, background and image, because a recycled holder may still show
        // the other state.
        if (!item.isSelected()) {
            imageView.getLayoutParams().width = SizeUtils.dp2px(21);
            imageView.getLayoutParams().height = SizeUtils.dp2px(21);
            imageView.setLayoutParams(imageView.getLayoutParams());
            imageView.setBackground(null);
            imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.text_border));
        } else  {
            imageView.getLayoutParams().width = SizeUtils.dp2px(24);
            imageView.getLayoutParams().height = SizeUtils.dp2px(24);
            imageView.setLayoutParams(imageView.getLayoutParams());
            imageView.setBackground(mContext.getResources().getDrawable(R.drawable.ic_group_selected_min));
            imageView.setImageDrawable(null);
        }
        helper.setText(R.id.contact_result_multiselect_text, item.getText());
        helper.addOnClickListener(R.id.contact_result_multiselect_image);
    }
}

/*
 * Binds one row per accessory, with a name, a count field and minus/plus buttons. The count is
 * capped by the item's stock, and every edit is written back into the item and posted on EventBus.
 * The scene code from the constructor changes the label in scene 4 and forces a one-unit cap in
 * scene 5. The isMax and maxNumber fields are reset and filled for each row while it binds, then
 * copied into locals that the row's listeners capture.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter;

import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.SEntity;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jikexiu.android.engineer.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LeftC3Adapter extends BaseQuickAdapter<SEntity.AccessoriesBean, BaseViewHolder> {
    /**
     * Scene code parsed from the constructor argument. It stays 0 when that argument is blank.
     */
    private int sence = 0;
    /**
     * Scratch values used while binding one row. Because they are shared by all rows, each row's
     * listeners read the copies made at rowMax/rowMaxNumber instead.
     */
    boolean isMax = false;
    int maxNumber = 0;

    public LeftC3Adapter(@Nullable List<SEntity.AccessoriesBean> data, String sence) {
        super(R.layout.adapter_left3, data);
        // Integer.parseInt throws NumberFormatException if a non-blank scene string is not a whole
        // number.
        if (StringUtils.isNotBlank(sence)) this.sence = Integer.parseInt(sence);
    }

    @Override
    protected void convert(BaseViewHolder helper, final SEntity.AccessoriesBean item) {
        // Listeners are added on every bind and never removed. Keeping holders out of recycling
        // stops a reused EditText from carrying the watchers of an earlier item.
        helper.setIsRecyclable(false);
        final EditText mEtView = helper.getView(R.id.buyServiceNumber);
        RelativeLayout mRDel = helper.getView(R.id.buyServiceDel);
        RelativeLayout mRAdd = helper.getView(R.id.buyServiceAdd);
        LinearLayout mLlAdd = helper.getView(R.id.relAdd);
        TextView mTvView = helper.getView(R.id.txt);
        mTvView.setText(item.name);
        mLlAdd.setVisibility(View.VISIBLE);
        mTvView.setTextColor(mContext.getResources().getColor(R.color.main_black3));
        if (item.isSepj) {
            mLlAdd.setVisibility(View.INVISIBLE);
            mTvView.setTextColor(mContext.getResources().getColor(R.color.main_black9));
        }
        mEtView.setText(item.number + "");
        isMax = false;
        if (sence == 4) {
            mTvView.setText(item.name + "(库存" + item.stockNum + ")");
        }
        // A stock of -1 means no cap and all controls enabled. A stock of 0 disables the buttons
        // and the field. Any other value enables the cap at that stock.
        if (item.stockNum == -1) {
            mRDel.setEnabled(true);
            mRAdd.setEnabled(true);
            mEtView.setEnabled(true);
        } else if (item.stockNum == 0) {
            mRDel.setEnabled(false);
            mRAdd.setEnabled(false);
            mEtView.setEnabled(false);
        } else {
            isMax = true;
            maxNumber = item.stockNum;
        }
        // Scene 5 overrides the stock rule: a cap of 1, re-enabled buttons, and item.stockNum
        // rewritten to 1.
        if (sence == 5) {
            mRDel.setEnabled(true);
            mRAdd.setEnabled(true);
            isMax = true;
            maxNumber = 1;
            item.stockNum = 1;
        }
        final boolean rowMax = isMax;
        final int rowMaxNumber = maxNumber;
        mRDel.setOnClickListener(v -> {
            // Minus floors the count at 0 and, while capped, also limits it to the cap. For
            // example, with a cap of 3 and "5" in the field, it writes 3 and not 4.
            int number = Integer.parseInt(mEtView.getText().toString()) - 1;
            if (number < 0) number = 0;
            mEtView.setText(String.valueOf(rowMax && number >= rowMaxNumber ? rowMaxNumber : number));
        });
        mRAdd.setOnClickListener(v -> {
            int number = Integer.parseInt(mEtView.getText().toString()) + 1;
            // Plus is limited to item.stockNum when capped. With a stock of 3 and "3" shown, 4 is
            // clamped back to 3.
            mEtView.setText(String.valueOf(rowMax && number >= item.stockNum ? item.stockNum : number));
        });
        mEtView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String number = s.toString();
                // An emptied field is refilled with "0", which triggers this watcher again with
                // the text "0".
                if (StringUtils.isBlank(number)) {
                    number = "0";
                    mEtView.setText("0");
                }
                int numberIn = Integer.parseInt(number);
                // The cap applies to the value stored in the item. The field text itself is not
                // rewritten here.
                if (rowMax && numberIn >= item.stockNum) {
                    numberIn = item.stockNum;
                }
                LogUtils.e(numberIn);
                item.number = numberIn;
                // The updated item is posted on every change, so subscribers receive each
                // intermediate count.
                EventBus.getDefault().post(item);
            }
        });
    }

}

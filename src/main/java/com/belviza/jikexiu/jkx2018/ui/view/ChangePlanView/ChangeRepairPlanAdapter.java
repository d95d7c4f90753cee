/*
 * Binds each solution entry to a row with a problem name, solution text, a price field, a delete
 * control and a change-price control. Delete clicks go to the adapter's child click listener.
 * Tapping change-price enables and focuses the price field, opens the keyboard and attaches a
 * watcher that writes each edit back into the bound bean and then notifies the OnListDataChanged
 * listener. The watcher is stored as a tag on the price field so that the next bind or tap can
 * remove it, leaving at most one watcher on a field.
 */
package com.belviza.jikexiu.jkx2018.ui.view.ChangePlanView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.adapter.RepairPlanAdapter;
import com.belviza.jikexiu.jkx2018.ui.model.OrderSolutionListBean;
import com.jikexiu.android.engineer.R;

import java.util.List;

public class ChangeRepairPlanAdapter extends BaseQuickAdapter<OrderSolutionListBean.DataBean, BaseViewHolder> {
    /**
     * Called after every price edit is written into a bean; it is the only listener the adapter
     * calls itself.
     */
    private OnListDataChanged mOnListDataChanged;

    public ChangeRepairPlanAdapter(int layoutResId, @Nullable List<OrderSolutionListBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final OrderSolutionListBean.DataBean data) {

        TextView problem = (TextView) helper.getView(R.id.order_solution2_problem);
        TextView solution = (TextView) helper.getView(R.id.order_solution2_solution);
        final EditText price = (EditText) helper.getView(R.id.order_solution2_price);
        TextView changePrice = (TextView) helper.getView(R.id.order_solution2_change_price);
        View pbContainer = helper.getView(R.id.order_solution2_problem_container);
        ImageView delete = (ImageView) helper.getView(R.id.order_solution2_delete);
        // Registering the delete id routes its clicks to the OnItemChildClickListener that the
        // owner sets on the adapter.
        helper.addOnClickListener(R.id.order_solution2_delete);
        // The problem container is shown only for rows with a name, so a recycled row does not
        // keep the problem text of the row it showed before.
        if (!TextUtils.isEmpty(data.name)) {
            problem.setText(data.name);
            pbContainer.setVisibility(View.VISIBLE);
        } else {
            pbContainer.setVisibility(View.GONE);
        }
        solution.setText(data.solution);
        // The watcher of an earlier bind goes first, so this setText cannot write into its bean.
        price.removeTextChangedListener((TextWatcher) price.getTag(R.id.order_solution2_price));
        // Examples: price "-1" with type 1 shows the placeholder text, price "-1" with type 2
        // shows "-1.0", and price "20" shows "20.0" because the float is formatted back to a
        // string; a price that is not numeric makes Float.valueOf throw.
        if (-1 == Float.valueOf(data.getPrice())
                && data.type != 2) {
            price.setText("待检测");
        } else {
            price.setText(Float.valueOf(data.getPrice()) + "");
        }
        // Delete is hidden only for type 3 entries that have a non-empty id; a type 3 entry
        // without an id still shows it.
        if (!TextUtils.isEmpty(data.id)
                && data.type == 3) {
            delete.setVisibility(View.GONE);
        } else {
            delete.setVisibility(View.VISIBLE);
        }
        /**
         * 0表示不可改价，1表示可以
         */
        if (data.allowChangePrice == ALLOW_CHANGE_PRICE) {
            changePrice.setVisibility(View.VISIBLE);
        } else if (data.allowChangePrice == DISALLOW_CHANGE_PRICE) {
            changePrice.setVisibility(View.GONE);
        }
        // Limits the price to two digits after the decimal point; see RepairPlanAdapter.twoDecimalFilter.
        price.setFilters(new InputFilter[]{RepairPlanAdapter.twoDecimalFilter});
        // convert itself attaches no watcher, so typed text reaches the bean only after this
        // control has been tapped during the current bind.
        changePrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) price.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                price.requestFocus();
                price.setEnabled(true);
                imm.showSoftInput(price, InputMethodManager.SHOW_FORCED);
                price.selectAll();
                // Removing the old watcher first stops repeated taps from stacking watchers that
                // would write the bean and fire OnChanged several times per keystroke.
                price.removeTextChangedListener((TextWatcher) price.getTag(R.id.order_solution2_price));
                TextWatcher priceWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // A cleared field is stored as "0", any other text as typed.
                        // setOnListDataChanged must have been called before the first edit.
                        if (TextUtils.isEmpty(price.getText().toString())) {
                            data.setPrice("0");
                        } else {
                            data.setPrice(price.getText().toString());
                        }
                        mOnListDataChanged.OnChanged();
                    }
                };
                price.addTextChangedListener(priceWatcher);
                // The tag lets the next convert or tap find and remove this exact watcher.
                price.setTag(R.id.order_solution2_price, priceWatcher);
            }
        });
    }

    public void setOnListDataChanged(OnListDataChanged onListDataChanged) {
        mOnListDataChanged = onListDataChanged;
    }

    /**
     * Carries no row or value, so the listener has to read the updated prices from the beans
     * themselves.
     */
    public interface OnListDataChanged {
        void OnChanged();
    }

    /**
     * Matched against allowChangePrice: 0 hides the change-price control, 1 shows it.
     */
    public static final int DISALLOW_CHANGE_PRICE = 0;
    public static final int ALLOW_CHANGE_PRICE = 1;
}

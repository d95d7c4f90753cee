/*
 * Renders a mixed repair-plan list from OrderSolutionListBean.DataBean, choosing each row's layout
 * by its viewType as registered in the constructor. Type 1 rows show a name, a solution and an
 * editable price. Once that price field gains focus, a TextWatcher writes every edit back into the
 * item and calls OnListDataChanged. The row's delete button removes the item and reports its
 * nameId to OnListDataDeltel. Type 2 rows show a signed money line and type 3 a single value. Both
 * listeners must be set before the user can focus a price or tap delete, because the callbacks
 * call them directly.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.OrderSolutionListBean;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jikexiu.android.engineer.R;

import java.util.List;

public class RepairPlanAdapter extends
		BaseMultiItemQuickAdapter<OrderSolutionListBean.DataBean, BaseViewHolder> {

	/**
	 * When true, convert hides the delete button on every type-1 row, whatever the item's id and
	 * type.
	 */
	private boolean isItemDel = false;

	//数据变化监听
	public interface OnListDataChanged{
		void OnChanged();
	}
	private OnListDataChanged mOnListDataChanged;


	//数据删除监听
	public interface OnListDataDeltel{
		void OnDel(String id);
	}
	private OnListDataDeltel mOnListDel;
	/**
	 * When true, type-1 rows are read-only: price disabled, white background and delete hidden.
	 * This is applied last in convert, so it overrides every earlier setting.
	 */
	private boolean isShowDelNo = false;


	public void setShowDelNo(boolean showDelNo) {
		isShowDelNo = showDelNo;
	}

	@Override
	public int getItemCount() {
		// Counts data rows plus header and footer views, e.g. 4 items, 1 header and 0 footers
		// gives 5.
		return mData.size() + getFooterLayoutCount() + getHeaderLayoutCount();
	}

	/**
	 * Counts only viewType 1 rows, e.g. types [1,2,1,3] give 2. A null or empty list gives 0.
	 */
	public int getItemCountSize() {

		if (mData != null && mData.size() > 0) {
			int count = 0;
			for (int i = 0; i < mData.size(); i++) {
				if (mData.get(i).viewType == 1) {
					count++;
				}
			}
			return count;
		}
		return 0;
	}

	public RepairPlanAdapter(List<OrderSolutionListBean.DataBean> data) {
		super(data);
		// Types 3 and 4 share one layout. A registration failure is only logged under the tag
		// yang_multi.
		try {
			addItemType(1, R.layout.item_repair_plan_phonedetail);          //item_repair_plan_phonedetail
			addItemType(2, R.layout.item_repair_plan_money);                //item_repair_plan_money
			addItemType(3, R.layout.item_repair_plan_virtual);           //item_repair_plan_virtual
			addItemType(4, R.layout.item_repair_plan_virtual);            //item_repair_plan_virtual

		} catch (Exception e) {
			Log.d("yang_multi", e.getMessage());
		}
	}
	/**
	 * Values of allowChangePrice. Any other value leaves the enabled state and background as the
	 * recycled view last had them.
	 */
	public static final int DISALLOW_CHANGE_PRICE = 0;
	public static final int ALLOW_CHANGE_PRICE = 1;

	//过滤器 只能输入两位小数
	/**
	 * Deletions pass through. Otherwise the text as it reads after the edit is checked, and input
	 * is trimmed by how far its decimals exceed two. E.g. "6" typed after "3.45" gives "3.456",
	 * diff 1, so "" is returned and the digit is dropped. "6" typed over the selected "3.45" gives
	 * "6" and is accepted. ChangeRepairPlanAdapter's price field uses it too.
	 */
	public static final InputFilter twoDecimalFilter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {

			if ("".equals(charSequence.toString())) {
				return null;
			}
			String dvalue = spanned.subSequence(0, i2).toString() + charSequence.subSequence(i, i1)
					+ spanned.subSequence(i3, spanned.length());
			String[] splitArray = dvalue.split("\\.");
			if (splitArray.length > 1) {
				String dotValue = splitArray[1];
				int diff = dotValue.length() - 2;
				if (diff > 0) {
					// Keeps the first i1 - diff inserted characters, clamped at i so the range
					// never inverts. E.g. pasting "789" after "1.2" gives "1.2789", diff 2, so
					// only "7" is kept.
					return charSequence.subSequence(i, Math.max(i, i1 - diff));
				}
			}
			return null;
		}
	};

	@Override
	protected void convert(BaseViewHolder helper, OrderSolutionListBean.DataBean item) {
		switch (helper.getItemViewType()) {
			case 1:
				helper.setText(R.id.item_repair_plan_title, item.name);
				helper.setText(R.id.item_repair_plan_content, item.solution);
				
				final EditText editText = helper.getView(R.id.item_repair_plan_money);//手机详情  手机费用
				LinearLayout view = helper.getView(R.id.item_repair_plan_del);//手机费用   选择是否删除
				LinearLayout itemEtBg = helper.getView(R.id.item_repair_plan_money_rl);//整体背景
				// Detaches the watcher left by an earlier bind first, so the setText below cannot
				// write this price into whichever item that watcher belongs to.
				removePriceWatcher(editText);
				if (StringUtils.isBlank(item.price)) {//当价格为空,占位才是待检测
					editText.setText("");
					editText.setHint("待检测");
				} else {
					editText.setText(item.price);
					editText.setHint("");
				}

				//最多只能输入两位小数
				editText.setFilters(new InputFilter[]{twoDecimalFilter});

				//判断是否可以改价
				if (item.allowChangePrice == ALLOW_CHANGE_PRICE) {//可以改价 编辑框需要上色
					itemEtBg.setBackground(mContext.getResources().getDrawable(R.drawable.shape_edit_bg));
					editText.setEnabled(true);
				} else if (item.allowChangePrice == DISALLOW_CHANGE_PRICE) {//不可以改价 编辑框不需要上色
					editText.setEnabled(false);
					itemEtBg.setBackgroundColor(mContext.getResources().getColor(R.color.white));
				}
				// The red background overrides the editable one and is cleared again when the
				// field gains focus.
				if (item.isBgRed) {//如果背景变红
					itemEtBg.setBackground(mContext.getResources().getDrawable(R.drawable.shape_edit_bg_red));
				}
				// A promotion disables the price even when allowChangePrice allows it, because it
				// runs after that check.
				if (item.smPromotionInfoDTO != null){//有营销活动   活动金额不可输入
					try {
						editText.setEnabled(false);
						itemEtBg.setBackgroundColor(mContext.getResources().getColor(R.color.white));
					}catch (Exception e){
						e.printStackTrace();
					}
				}
				// The watcher is attached only on focus, so text set while binding is never
				// written back. Select-all makes the first keystroke replace the whole price.
				editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View view, boolean hasFocus) {

						if (hasFocus) {
							//背景复原
							item.isBgRed = false;
							if (item.allowChangePrice == ALLOW_CHANGE_PRICE) {//可以改价 编辑框需要上色
								itemEtBg.setBackground(mContext.getResources().getDrawable(R.drawable.shape_edit_bg));
							} else if (item.allowChangePrice == DISALLOW_CHANGE_PRICE) {//不可以改价 编辑框不需要上色
								itemEtBg.setBackgroundColor(mContext.getResources().getColor(R.color.white));
							}

							InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
							editText.requestFocus();
							editText.setEnabled(true);
							imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
							//获取焦点 全选
							editText.selectAll();
							removePriceWatcher(editText);
							TextWatcher priceWatcher = new TextWatcher() {
								@Override
								public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

								}

								@Override
								public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

								}

								@Override
								public void afterTextChanged(Editable editable) {

									// An emptied field stores "-1" as the price instead of a blank
									// string.
									if (TextUtils.isEmpty(editText.getText().toString())) {
										item.setPrice("-1");
										item.price = "-1";
									} else {
										item.setPrice(editText.getText().toString());
									}
									mOnListDataChanged.OnChanged();
								}
							};
							editText.addTextChangedListener(priceWatcher);
							// Keeps the watcher in the view's tag so removePriceWatcher can find
							// it on rebind or the next focus.
							editText.setTag(R.id.item_repair_plan_money, priceWatcher);
						}


					}
				});
				//判断手机费用是否可以删除
				if (!TextUtils.isEmpty(item.id) && item.type == 3) {//当是手机服务的时候，屏蔽删除按钮
					view.setVisibility(View.GONE);
				} else {
					view.setVisibility(View.VISIBLE);
				}
				// Without isItemDel, the outcome matches the block above: the button is hidden
				// only for a type-3 item that has an id.
				if (isItemDel) {//是否隐藏删除按钮
					view.setVisibility(View.GONE);
				} else if (TextUtils.isEmpty(item.id) || item.type != 3) {
					view.setVisibility(View.VISIBLE);
				}
				//手机费用 选择是否删除
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Layout position minus the header count gives the index in mData, e.g.
						// position 3 with 1 header removes item 2.
						remove(helper.getLayoutPosition() - getHeaderLayoutCount());
						mOnListDel.OnDel(item.nameId);
					}
				});
				if(isShowDelNo){
					editText.setEnabled(false);
					itemEtBg.setBackgroundColor(mContext.getResources().getColor(R.color.white));
					view.setVisibility(View.GONE);
				}
				break;
			case 2:
				helper.setText(R.id.item_repair_plan_titles, item.detailTitle);

				TextView tv_item_repair_plan_value_fh = helper.getView(R.id.item_repair_plan_value_fh);
				TextView tv_item_repair_plan_value = helper.getView(R.id.item_repair_plan_value);
				String detailValue = item.detailValue;
				// Any "-" in the value switches the prefix to "-￥" and is stripped from the
				// number, e.g. "-12.50" shows "-￥" and "12.50". A blank value gets "￥" and its
				// text is set unchanged.
				if (StringUtils.isNotBlank(detailValue) && detailValue.contains("-")) {
					tv_item_repair_plan_value_fh.setText("-￥");
				} else {
					tv_item_repair_plan_value_fh.setText("￥");
				}
				if(StringUtils.isNotBlank(detailValue)){
					tv_item_repair_plan_value.setText(detailValue.replace("-",""));
				}else{
					tv_item_repair_plan_value.setText(detailValue);
				}
				break;
			case 3:
				//虚拟上门费
				helper.setText(R.id.item_repair_virtual_money, item.detailValue);
				break;
			default:
				break;
		}
	}

	public void setmOnListDel(OnListDataDeltel onListDataDeltel){
		this.mOnListDel = onListDataDeltel;
	}



	public void setOnListDataChanged(OnListDataChanged mOnListDataChanged) {
		this.mOnListDataChanged = mOnListDataChanged;
	}

	/**
	 * The watcher is found through the tag keyed by the price field's id. The tag is cleared so
	 * the same watcher is never removed twice.
	 */
	private void removePriceWatcher(EditText editText) {
		Object old = editText.getTag(R.id.item_repair_plan_money);
		if (old instanceof TextWatcher) {
			editText.removeTextChangedListener((TextWatcher) old);
			editText.setTag(R.id.item_repair_plan_money, null);
		}
	}
}

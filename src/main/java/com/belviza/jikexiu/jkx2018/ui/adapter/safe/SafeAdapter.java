/*
 * Renders a form of SafeEntity rows. Each row gets the layout registered for its itemTYpe (1–8)
 * and is filled by the init method for that type; type 1 gets only its layout. Edit rows (types 6
 * and 8) write every change straight back into their entity through a TextWatcher kept in the
 * EditText's tag. The customer-phone row requests an SMS code through JKX_API and stores the
 * countdown's end time in item.times, so a rebound row resumes the countdown. Type 7 embeds a
 * SafePicAdapter fed with rulesList and forwards its long-press and add callbacks to the listeners
 * set here.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter.safe;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.model.safe.SafeEntity;
import com.belviza.jikexiu.jkx2018.ui.view.baidu.ocr.ui.camera.CameraActivity;
import com.belviza.jikexiu.jkx2018.utils.CountDownUtil;
import com.belviza.jikexiu.jkx2018.utils.LoadingDialog;
import com.belviza.jikexiu.jkx2018.utils.PathUtil;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.jikexiu.android.engineer.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class SafeAdapter extends BaseMultiItemQuickAdapter<SafeEntity, BaseViewHolder> {

    /**
     * Rules list handed to every nested SafePicAdapter that initSeven builds; null until
     * setRulesList is called.
     */
    private List<SafeEntity.RulesBean> rulesList = null;

    public void setRulesList(List<SafeEntity.RulesBean> rulesList) {
        this.rulesList = rulesList;
    }

    /**
     * addItemType registers which layout is inflated for each item type value.
     */
    public SafeAdapter(List<SafeEntity> data) {
        super(data);
        addItemType(1, R.layout.adapter_safe_one);
        addItemType(2, R.layout.adapter_safe_two);
        addItemType(3, R.layout.adapter_safe_there);
        addItemType(4, R.layout.adapter_safe_four);
        addItemType(5, R.layout.adapter_safe_five);
        addItemType(6, R.layout.adapter_safe_six);
        addItemType(7, R.layout.adapter_safe_seven);
        addItemType(8, R.layout.adapter_safe_eight);
    }

    /**
     * Used to start the ID-card camera, show the loading dialog and drive countdowns; must be set
     * before type 6 or type 7 rows are used.
     */
    private BaseActivity activity;

    public void setActivity(BaseActivity mActivity) {
        activity = mActivity;
    }

    private OnItemLongt onItemLong;

    public void setOnItemLong(OnItemLongt mOnItemLong) {
        onItemLong = mOnItemLong;
    }

    private OnItemClickYT onClick;

    public void setOnAddClick(OnItemClickYT onAddClick) {
        onClick = onAddClick;
    }

    @Override
    protected void convert(BaseViewHolder helper, SafeEntity item) {
        // Type 1 falls to default and needs no binding beyond its layout.
        switch (item.itemTYpe) {
            case 2:
                initTwo(helper, item);
                break;
            case 3:
                initThere(helper, item);
                break;
            case 4:
                initFour(helper, item);
                break;
            case 5:
                initFive(helper, item);
                break;
            case 6:
                initSix(helper, item);
                break;
            case 7:
                initSeven(helper, item);
                break;
            case 8:
                initEight(helper, item);
                break;
            default:
                break;
        }
    }

    private void initTwo(BaseViewHolder helper, SafeEntity item) {
        TextView safe_title = helper.getView(R.id.safe_title);
        TextView safe_value = helper.getView(R.id.safe_value);

        safe_title.setText(StringUtils.valueOf(item.title));
        safe_value.setText(StringUtils.valueOf(item.value));
    }

    private void initThere(BaseViewHolder helper, SafeEntity item) {
        TextView safe_value_max = helper.getView(R.id.safe_value_max);
        TextView safe_value_time = helper.getView(R.id.safe_value_time);
        TextView safe_value_cost = helper.getView(R.id.safe_value_cost);

        // Cleared first so a recycled view does not keep the previous row's figures when service
        // is null.
        safe_value_max.setText("");
        safe_value_time.setText("");
        safe_value_cost.setText("");
        if (item.service != null) {
            SafeEntity.ServiceEntity service = item.service;
            // The amount is concatenated into a string, passed to getTwoNumber, and prefixed with
            // the yuan sign; price is handled the same way, and cycle is shown with a months
            // suffix.
            safe_value_max.setText(StringUtils.valueOf("￥" + StringUtils.getTwoNumber(service.maxInsuranceAmount + "")));
            safe_value_time.setText(StringUtils.valueOf(service.cycle) + "个月");
            safe_value_cost.setText(StringUtils.valueOf("￥" + StringUtils.getTwoNumber(service.price + "")));
        }
    }

    private void initFour(BaseViewHolder helper, SafeEntity item) {
        TextView safe_title = helper.getView(R.id.safe_title);
        TextView safe_value = helper.getView(R.id.safe_value);

        safe_title.setText(StringUtils.valueOf(item.title));
        // A blank value is replaced by the fixed prompt text so the row never shows empty.
        if (StringUtils.isNotBlank(StringUtils.valueOf(item.value))) {
            safe_value.setText(StringUtils.valueOf(item.value));
        } else {
            safe_value.setText("请选择保障服务");
        }

    }

    private void initFive(BaseViewHolder helper, SafeEntity item) {
        TextView safe_title = helper.getView(R.id.safe_title);
        TextView safe_value = helper.getView(R.id.safe_value);

        safe_title.setText(StringUtils.valueOf(item.title));
        safe_value.setText(StringUtils.valueOf(item.value));
    }

    private void initSix(BaseViewHolder helper, final SafeEntity item) {
        // Keeping this row out of the recycling pool ties its EditText and watcher to this one
        // item.
        helper.setIsRecyclable(false);
        TextView mTvTitle = helper.getView(R.id.safe_title);
        EditText mEtValue = helper.getView(R.id.safe_value_et);
        LinearLayout mLray = helper.getView(R.id.safe_llright);
        LinearLayout mLraleft = helper.getView(R.id.safe_lll);
        TextView mTvSendMsg = helper.getView(R.id.safe_send_msg);
        ImageView safe_scan = helper.getView(R.id.safe_scan);

        mEtValue.setInputType(InputType.TYPE_CLASS_TEXT);
        // The previous bind's watcher must be detached before setText, otherwise setText would
        // fire it and write this value into the entity that watcher belongs to.
        if (mEtValue.getTag() instanceof TextWatcher) {
            mEtValue.removeTextChangedListener((TextWatcher) mEtValue.getTag());
        }
        mEtValue.setText(item.value);
        mLray.setVisibility(View.GONE);
        mTvSendMsg.setVisibility(View.GONE);
        safe_scan.setVisibility(View.GONE);
        final String str = item.title;
        // Resume a running verification-code countdown
        if (item.times > 0) {
            // item.times is an absolute end time in milliseconds. Example: sendMessage sets it to
            // now+60000, and a rebind 25 s later gives (60000−25000)/1000 = 35, so the countdown
            // resumes at 35 seconds. If the time has already passed, the result is ≤0 and no
            // countdown starts.
            long remainingSeconds = (item.times - System.currentTimeMillis()) / 1000;
            if (remainingSeconds > 0) {
                CountDownUtil.performCountDown(item, mTvSendMsg, (int) remainingSeconds, activity, SafeAdapter.this);
            }
        }
        // Only the ID-number and customer-phone rows get the right-hand area; every other title
        // keeps it hidden from the resets above.
        if ("身份证号".equals(str) || "客户手机".equals(str)) {
            mLray.setVisibility(View.VISIBLE);
            if ("身份证号".equals(str)) {
                safe_scan.setVisibility(View.VISIBLE);
                mLray.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Opens the camera for the front of an ID card, saving to the file
                        // PathUtil supplies. The result comes back to the activity's
                        // onActivityResult under request code 10086.
                        Intent intent = new Intent(mContext, CameraActivity.class);
                        intent.putExtra("outputFilePath",
                                PathUtil.getSaveFile(mContext).getAbsolutePath());
                        intent.putExtra("contentType", "IDCardFront");
                        activity.startActivityForResult(intent, 10086);


                    }
                });
            }
            if ("客户手机".equals(str)) {
                mEtValue.setInputType(InputType.TYPE_CLASS_NUMBER);
                mTvSendMsg.setVisibility(View.VISIBLE);
                mTvSendMsg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String phone = "";
                        // The number is read from the data list, from the first row titled as
                        // customer phone, rather than from the EditText. It is current because the
                        // watcher below copies every edit into the entity.
                        for (SafeEntity item : getData()) {
                            if ("客户手机".equals(item.title)) {
                                phone = item.value;
                                break;
                            }
                        }
                        // An empty number and a malformed number get different toasts; only a
                        // number accepted by isMobileNumber triggers the request.
                        if (StringUtils.isNotBlank(phone)) {
                            if (StringUtils.isMobileNumber(phone)) {
                                sendMessage(item, phone, mTvSendMsg);

                            } else {
                                ToastUtil.show("手机位数不对");
                            }
                        } else {
                            ToastUtil.show("手机号码不能为空");
                        }

                    }
                });
            }
        }


        mTvTitle.setText(str);
        mEtValue.setHint(StringUtils.valueOf(item.hint));
        if (mEtValue.getTag() instanceof TextWatcher) {
            mEtValue.removeTextChangedListener((TextWatcher) mEtValue.getTag());
        }
        mEtValue.setText(item.value);

        // Added only after setText, so filling in the stored value does not echo back through the
        // watcher.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clearing the field stores "" rather than leaving the old value.
                if (charSequence.length() > 0) {
                    item.setValue(charSequence.toString());
                } else {
                    item.setValue("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        mEtValue.addTextChangedListener(textWatcher);
        // The tag keeps the watcher so the next bind of this EditText can detach it.
        mEtValue.setTag(textWatcher);

    }

    private void initSeven(BaseViewHolder helper, SafeEntity item) {

        RecyclerView recycle_pic = helper.getView(R.id.recycle_pic);
        // Each bind creates a new layout manager and nested adapter, so the picture list is
        // rebuilt from rulesList every time this row is bound.
        recycle_pic.setLayoutManager(new LinearLayoutManager(mContext));
        SafePicAdapter adapter = new SafePicAdapter();
        adapter.setActivity(activity);

        recycle_pic.setAdapter(adapter);
        adapter.setRulesList(rulesList);
        adapter.setNewData(rulesList);
        // The long press is passed on only when a listener was set through setOnItemLong;
        // otherwise it is ignored.
        adapter.setOnItemLong(new SafePicAdapter.OnItemLong() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                if (onItemLong != null) {
                    onItemLong.onItemClick(adapter, view, position);
                }
            }
        });
        // The add tap is relayed the same way, to the listener from setOnAddClick.
        adapter.setOnAddClick(new SafePicAdapter.OnItemClick() {
            @Override
            public void onClick() {
                if (onClick != null) {
                    onClick.onClick();
                }

            }
        });
    }

    private void initEight(BaseViewHolder helper, final SafeEntity item) {
        // Kept out of recycling for the same reason as type 6, and the tag-held watcher is swapped
        // the same way.
        helper.setIsRecyclable(false);
        final EditText et = helper.getView(R.id.safe_edit);
        final TextView tv = helper.getView(R.id.safe_editnum);
        if (et.getTag() instanceof TextWatcher) {
            et.removeTextChangedListener((TextWatcher) et.getTag());
        }
        et.setText(item.value);
        TextWatcher textWatcher = new TextWatcher() {
            private int afterStart;
            private int afterCount;
            // Maximum length in characters, also used in the counter text.
            private int limit = 200;
            private CharSequence beforeSeq;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // When a pending change would exceed the limit, this saves the text about to be
                // replaced so it can be put back. Example: at length 198, inserting 5 characters
                // without replacing any gives 198+5 = 203 > 200, so beforeSeq becomes the empty
                // span at start.
                if ((s.length() + (after - count)) > limit) {
                    beforeSeq = s.subSequence(start, start + count);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only growth past the limit records the inserted range and warns; deletions just
                // refresh the counter.
                if (count > before) {
                    if (s.length() > limit) {
                        afterStart = start;
                        afterCount = count;

                        ToastUtil.showShort("已超过最大字数限制");

                    }
                }

                // The counter is built as "%s/200" and filled with the current length, for example
                // "150/200".
                tv.setText(String.format("%s/" + limit, s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Undo the insertion that pushed the text over the limit
                if (s.length() > limit) {
                    try {
                        // Puts the saved text back over the inserted span [afterStart,
                        // afterStart+afterCount). This edit re-enters the watcher, so the counter
                        // updates to the restored length; in the example above, 198..203 is
                        // replaced by "" and the counter reads 198/200. An index error from a
                        // range that no longer fits is swallowed.
                        s.replace(afterStart, afterStart + afterCount, beforeSeq);
                    } catch (IndexOutOfBoundsException e) {
                    }
                }

                // The entity receives the text as it is after any trimming, with empty text stored
                // as "".
                if (TextUtils.isEmpty(et.getText().toString())) {
                    item.setValue("");
                } else {
                    item.setValue(et.getText().toString());
                }

            }
        };
        et.addTextChangedListener(textWatcher);
        et.setTag(textWatcher);
    }

    /**
     * Shows the loading dialog and requests a verification code for phone. A response with code
     * 200 starts a 60-second countdown on mTvSendMsg; any other code shows the server's message.
     * The dialog is closed in both onNext and onError.
     */
    private void sendMessage(final SafeEntity item, String phone, final TextView mTvSendMsg) {
        LoadingDialog.getInstance().show(activity);
        JKX_API.getInstance().getMessageVerificationCode(phone, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {


            }

            @Override
            public void onNext(Object o) {
                HttpResult httpResult = (HttpResult) o;
                if (httpResult.getCode() == 200) {
                    // The end time is stored as an absolute timestamp so initSix can work out the
                    // remaining seconds when the row is rebound.
                    item.times = System.currentTimeMillis() + 1 * 60 * 1000;
                    CountDownUtil.performCountDown(item, mTvSendMsg, 1 * 60, activity, SafeAdapter.this);
                } else {
                    ToastUtil.show(httpResult.getMsg());
                }
                LoadingDialog.getInstance().close();

            }

            @Override
            public void onError(Throwable e) {
                LoadingDialog.getInstance().close();
                ToastUtil.show("网络请求失败");

            }

            @Override
            public void onComplete() {


            }
        });
    }

    /**
     * Callback receiving long presses from the nested picture adapter in type 7 rows.
     */
    public interface OnItemLongt {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    /**
     * Callback receiving the nested picture adapter's add tap.
     */
    public interface OnItemClickYT {
        void onClick();
    }
}

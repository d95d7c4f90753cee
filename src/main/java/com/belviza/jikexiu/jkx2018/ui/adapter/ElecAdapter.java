/*
 * Renders a multi-type form list of ElecEntity rows, where each entity's itemType picks one of
 * twelve layouts registered in the constructor and convert sends the row to a binder for that
 * type. The binders show the entity in the views and write user input back into the same entity:
 * typed text and picked dates go into editTxt, and option taps go into the isCheck flags of
 * mRCList, so whoever holds the data list reads the filled-in form from it. Option rows nest an
 * ElecRadioAdapter or ElecCheckAdapter over the entity's own mRCList. The scan button on
 * second-style edit rows flags that entity with isImei and, once camera permission is confirmed,
 * starts ScanlImeiActivity.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.activity.ScanlImeiActivity;
import com.belviza.jikexiu.jkx2018.ui.model.ElecEntity;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jikexiu.android.engineer.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ElecAdapter extends BaseMultiItemQuickAdapter<ElecEntity, BaseViewHolder> {
    /**
     * View-type keys; each value is paired with exactly one row layout in the constructor and is
     * matched against an entity's itemType in convert.
     */
    public static final int ELEC_TOP = 1;//顶部 文案+说明
    public static final int ELEC_TXT = 2;//x:y

    public static final int ELEC_NULL15 = 3;//15高度空白
    public static final int ELEC_PRICE = 4;
    public static final int ELEC_RADIO = 5;//单选框
    public static final int ELEC_FAULT = 6;//故障X和检修X

    public static final int ELEC_TITLE1 = 7;//title
    public static final int ELEC_TITLE2 = 8;//title
    public static final int ELEC_CHECK = 9;//多选框
    public static final int ELEC_TIME = 10;
    public static final int ELEC_EDIT = 11;
    public static final int ELEC_EDIT2 = 12;

    /**
     * Read with stage.equals, so it must not be null; only the exact string "1" selects the 维修前
     * label text, and any other value selects 维修后.
     */
    private String stage;//"1" 维修前，其他 维修后

    /**
     * Pairs each view-type constant with its row layout and keeps stage for the before/after
     * labels.
     */
    public ElecAdapter(List<ElecEntity> dataslist, String stage) {
        super(dataslist);

        this.stage = stage;

        addItemType(ELEC_TOP, R.layout.adapter_elec_top);

        addItemType(ELEC_TXT, R.layout.adapter_elec_txt);
        addItemType(ELEC_NULL15, R.layout.adapter_elec_null15);
        addItemType(ELEC_PRICE, R.layout.adapter_elec_price);
        addItemType(ELEC_RADIO, R.layout.adapter_elec_radio);
        addItemType(ELEC_FAULT, R.layout.adapter_elec_faule);
        addItemType(ELEC_TITLE1, R.layout.adapter_elec_title1);
        addItemType(ELEC_TITLE2, R.layout.adapter_elec_title2);
        addItemType(ELEC_CHECK, R.layout.adapter_elec_check);
        addItemType(ELEC_TIME, R.layout.adapter_elec_time);
        addItemType(ELEC_EDIT, R.layout.adapter_elec_edite);
        addItemType(ELEC_EDIT2, R.layout.adapter_elec_edite2);

    }

    @Override
    protected void convert(final BaseViewHolder helper, ElecEntity item) {
        // Keeps bound holders out of RecyclerView's recycle pool, so the watchers, click listeners
        // and nested adapters attached below stay with the row they were made for instead of being
        // reused for another entity.
        helper.setIsRecyclable(false);
        // ELEC_TOP, ELEC_NULL15 and any other unmatched type fall to default and bind nothing,
        // leaving the layout as inflated.
        switch (item.itemType) {
            case ELEC_PRICE:
                elecPrice(helper, item);
                break;
            case ELEC_TXT:
                elecTxt(helper, item);
                break;
            case ELEC_RADIO:
                elecRadio(helper, item);
                break;
            case ELEC_CHECK:
                elecCheck(helper, item);
                break;
            case ELEC_FAULT:
                elecFault(helper, item);
                break;
            case ELEC_TITLE1:
                elecTitle1(helper, item);
                break;
            case ELEC_TITLE2:
                elecTitle2(helper, item);
                break;
            case ELEC_TIME:
                elecTime(helper, item);
                break;
            case ELEC_EDIT:
                elecEdit(helper, item);
                break;
            case ELEC_EDIT2:
                elecEdit2(helper, item);
                break;
            default:

                break;
        }
    }

    /**
     * Binds a text entry row: it drops the watcher kept in the field's tag, restores item.editTxt,
     * then attaches either a length-limited watcher with a live counter or the plain watcher from
     * addEditTxtWatcher.
     */
    private void elecEdit(BaseViewHolder helper, ElecEntity item) {
        EditText mEdit = helper.getView(R.id.mElecEdit);
        TextView mTvNum = helper.getView(R.id.mEtNumber);
        mEdit.setHint("请填写" + item.title);
        mEdit.removeTextChangedListener((TextWatcher) mEdit.getTag(R.id.mElecEdit));
        mEdit.setText(item.editTxt);

        if (StringUtils.isNotBlank(item.contentLimit)) {
            try {
                // contentLimit may arrive as a decimal string such as "50.0"; parsing as a double
                // and casting gives 50. A value that does not parse lands in the catch, which only
                // prints the trace, and no watcher is attached on that path.
                int maxLength = (int) Double.parseDouble(item.contentLimit);
                // The counter starts from the restored text, e.g. 12 characters under a limit of
                // 50 shows 12/50.
                mTvNum.setText(mEdit.length() + "/" + maxLength);
                mEdit.addTextChangedListener(new TextWatcher() {
                    private int limit = maxLength;
                    private int afterStart;
                    private int afterCount;
                    private CharSequence beforeSeq;

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                  int after) {
                        // Runs before the edit: if the resulting length would pass the limit, it
                        // keeps the characters about to be replaced so afterTextChanged can put
                        // them back. For a plain insertion count is 0, so beforeSeq is empty.
                        if (s.length() + (after - count) > limit) {
                            beforeSeq = s.subSequence(start, start + count);
                        }
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before,
                                              int count) {
                        // Only growing edits are checked, so deleting text never triggers the
                        // warning; the start and length of the inserted text are recorded for the
                        // rollback.
                        if (count > before) {
                            if (s.length() > limit) {
                                afterStart = start;
                                afterCount = count;

                                ToastUtils.showShort("已超过最大字数限制");
                            }

                        }

                        // Runs on every change, including the one caused when afterTextChanged
                        // rolls an insertion back, so the counter ends on the length that remains.
                        mTvNum.setText(String.format("%s/" + limit, s.length()));
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Undoes the whole offending insertion rather than trimming it: with limit
                        // 10 and 9 characters, pasting "abc" at position 9 gives length 12, and
                        // replace(9, 12, "") brings back the 9-character text. The catch swallows
                        // a recorded range that no longer fits the text.
                        if (s.length() > limit) {
                            try {
                                s.replace(afterStart, afterStart + afterCount,
                                        beforeSeq);
                            } catch (IndexOutOfBoundsException e) {
                            }
                        }
                        // Written after any rollback, so the entity holds the text as it finally
                        // stands in the field.
                        item.editTxt = s.toString();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            addEditTxtWatcher(mEdit, item);
        }

        // The hint left on the field is item.tips, because this call comes after the earlier
        // setHint.
        mEdit.setHint(item.tips);
    }

    /**
     * Same limited or plain text binding as elecEdit but without a counter, plus a scan button
     * that targets this row. The title label is hidden at the end, whatever text it was given.
     */
    private void elecEdit2(BaseViewHolder helper, final ElecEntity item) {
        TextView mTvTitle = helper.getView(R.id.mEtTitle);
        EditText mEt = helper.getView(R.id.mEt2);
        ImageView mEtScan = helper.getView(R.id.mEtScan);


        mEt.setHint("请填写" + item.title);
        // The tag key R.id.mElecEdit is the same one addEditTxtWatcher uses, which is how the
        // watcher from an earlier bind is found here.
        mEt.removeTextChangedListener((TextWatcher) mEt.getTag(R.id.mElecEdit));
        mEt.setText(item.editTxt);

        mTvTitle.setText(item.title);
        mTvTitle.setText("维修后");
        if (stage.equals("1")) {
            mTvTitle.setText("维修前");
        }
        mTvTitle.setVisibility(View.GONE);

        if (StringUtils.isNotBlank(item.contentLimit)) {
            try {
                int maxLength = (int) Double.parseDouble(item.contentLimit);
                mEt.addTextChangedListener(new TextWatcher() {
                    private int limit = maxLength;
                    private int afterStart;
                    private int afterCount;
                    private CharSequence beforeSeq;

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                  int after) {
                        if (s.length() + (after - count) > limit) {
                            beforeSeq = s.subSequence(start, start + count);
                        }
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before,
                                              int count) {
                        if (count > before) {
                            if (s.length() > limit) {
                                afterStart = start;
                                afterCount = count;

                                ToastUtils.showShort("已超过最大字数限制");
                            }

                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (s.length() > limit) {
                            try {
                                s.replace(afterStart, afterStart + afterCount,
                                        beforeSeq);
                            } catch (IndexOutOfBoundsException e) {
                            }
                        }
                        item.editTxt = s.toString();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            addEditTxtWatcher(mEt, item);
        }
        mEtScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears isImei on every entity before setting it on this one, so only the row
                // whose scan button was tapped stays flagged as the scan target.
                if (getData() != null && getData().size() > 0) {
                    for (ElecEntity entity : getData()) {

                        entity.isImei = false;
                    }
                }
                item.isImei = true;
                open();
            }
        });
    }

    /**
     * Checks camera permission first; without it, a dialog offers to open the app's system
     * settings page and the scanner is not started. With permission, the scan request is packed
     * into a map and handed to openImeiActivity.
     */
    private void open() {

        if (!PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
            new MaterialDialog.Builder(mContext)
                    .title("提示")
                    .content("暂无相机相关的权限")
                    .positiveText("去设置")
                    .positiveColor(Color.parseColor("#FF5D22"))
                    .negativeText("取消")
                    .negativeColor(Color.parseColor("#666666"))
                    .onAny(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            if (which == DialogAction.POSITIVE) {

                                PermissionUtils.launchAppDetailsSettings();

                                dialog.dismiss();
                            } else if (which == DialogAction.NEGATIVE) {
                                dialog.dismiss();
                            }
                        }
                    })
                    .show();


            // Returning here means the scanner never starts without camera permission; after
            // granting it in settings, the user has to tap scan again.
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("scanType", 0);
        map.put("postion", "input_imei");
        openImeiActivity(map);

    }


    // The watcher is kept in the field's tag, so the next bind takes it off before its setText
    // and a reused field does not copy another row's text into this entity.
    private void addEditTxtWatcher(EditText edit, final ElecEntity item) {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                item.editTxt = s.toString();
            }
        };
        edit.addTextChangedListener(watcher);
        edit.setTag(R.id.mElecEdit, watcher);
    }

    /**
     * Wraps the map in a Bundle under "selectListDic" and puts the Bundle in the intent under
     * "data"; FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an
     * Activity.
     */
    private void openImeiActivity(HashMap<String, Object> map) {
        Intent intent = new Intent(mContext, ScanlImeiActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectListDic", map);
        intent.putExtra("data", bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Section header with an optional divider, which shows unless isTitleLine is set. The label
     * beside the title ends up as （选填） when required is 0 and empty for any other value, and the
     * tips row shows only for non-blank tips.
     */
    private void elecTitle2(BaseViewHolder helper, ElecEntity item) {
        TextView mTitle = helper.getView(R.id.mRadioTitle);
        TextView mTitleT = helper.getView(R.id.mRadioTitleTips);
        TextView mTT = helper.getView(R.id.mRadioT);
        View titleLine = helper.getView(R.id.title2_line);
        titleLine.setVisibility(View.VISIBLE);
        if (item.isTitleLine) {
            titleLine.setVisibility(View.GONE);

        }
        mTitle.setText(item.title);
        mTitleT.setText(item.titleTips);

        mTitleT.setText("");
        if (item.required == 0) {
            mTitleT.setText("（选填）");
        }
        mTT.setVisibility(View.GONE);
        if (StringUtils.isNotBlank(item.tips)) {
            mTT.setVisibility(View.VISIBLE);
            mTT.setText(item.tips);
        }
    }

    /**
     * Larger header variant: title and titleTips are shown as given, with no divider or required
     * handling, and the tips row is hidden when tips is blank.
     */
    private void elecTitle1(BaseViewHolder helper, ElecEntity item) {
        TextView mTitle = helper.getView(R.id.mRadioTitleBig);
        TextView mTitleT = helper.getView(R.id.mRadioTitleTipsBig);
        TextView mTT = helper.getView(R.id.mRadioT);
        mTitle.setText(item.title);
        mTitleT.setText(item.titleTips);
        mTT.setVisibility(View.GONE);
        if (StringUtils.isNotBlank(item.tips)) {
            mTT.setVisibility(View.VISIBLE);
            mTT.setText(item.tips);
        }
    }

    private void elecFault(BaseViewHolder helper, ElecEntity item) {
        TextView bxKey = helper.getView(R.id.bxKey);
        TextView bxVale = helper.getView(R.id.bxVale);
        TextView jxKey = helper.getView(R.id.jxKey);
        TextView jxVale = helper.getView(R.id.jxVale);
    }

    /**
     * Lays the entity's options out three per row in a new ElecRadioAdapter built on every bind
     * over the same mRCList, so taps change isCheck on the entity's own options.
     */
    private void elecRadio(BaseViewHolder helper, ElecEntity item) {

        final TextView mTipsR = helper.getView(R.id.mRadioRTips);
        RecyclerView mRecycle = helper.getView(R.id.mElecRecycleRadio);


        final ElecRadioAdapter radioAdapter = new ElecRadioAdapter(item.mRCList, false);

        mRecycle.setLayoutManager(new GridLayoutManager(mContext, 3));
        mRecycle.setAdapter(radioAdapter);

        mTipsR.setText("维修后");
        if (stage.equals("1")) {
            mTipsR.setText("维修前");
        }
        mTipsR.setVisibility(View.GONE);
        // 单选：点中项切换，其余取消
        radioAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Tapping the option that is already checked unchecks it, so the row can end with
            // nothing selected; tapping another option checks it and clears all the rest.
            for (int i = 0; i < item.mRCList.size(); i++) {
                ElecEntity.RCEntity entity = item.mRCList.get(i);
                if (i == position) {
                    entity.isCheck = !entity.isCheck;
                } else {
                    entity.isCheck = false;
                }
            }
            // The whole nested list is redrawn because one tap can change two icons: the old
            // choice and the new one.
            radioAdapter.notifyDataSetChanged();
        });
    }

    /**
     * x : y
     */
    private void elecTxt(BaseViewHolder helper, ElecEntity item) {
        TextView keyView = helper.getView(R.id.elecTxtKey);
        TextView valueView = helper.getView(R.id.elecTxtVale);
        keyView.setText(item.key);
        valueView.setText(item.value);
    }

    /**
     * Date row: a saved editTxt is shown and the placeholder icon hidden. Tapping the row opens a
     * date picker, and the chosen date, formatted with the pattern yyyy-MM-dd, is written to both
     * the label and item.editTxt.
     */
    private void elecTime(BaseViewHolder helper, ElecEntity item) {
        TextView mTitle = helper.getView(R.id.mTitleTime);
        LinearLayout elecTime = helper.getView(R.id.elecTimea);
        TextView elecTimeTv = helper.getView(R.id.elecTimeTv);
        ImageView elecTimeImg = helper.getView(R.id.elecTimeImg);

        mTitle.setText(item.title);
        if (stage.equals("1")) {
        }

        if (StringUtils.isNotBlank(item.editTxt)) {
            elecTimeTv.setText(item.editTxt);
            elecTimeImg.setVisibility(View.GONE);

        }
        elecTime.setOnClickListener(v -> new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String dateTime = sdf.format(date);
                elecTimeTv.setText(dateTime);
                item.editTxt = dateTime;
                elecTimeImg.setVisibility(View.GONE);

            }

        }).build().show());


    }


    /**
     * Multi-choice version of elecRadio using ElecCheckAdapter: each tap flips only the tapped
     * option, so any number of options can be checked at once.
     */
    private void elecCheck(BaseViewHolder helper, ElecEntity item) {

        final TextView mTipsR = helper.getView(R.id.mCheckRTips);
        RecyclerView mRecycle = helper.getView(R.id.mElecRecycleCheck);


        final ElecCheckAdapter checkAdapter = new ElecCheckAdapter(item.mRCList, false);

        mRecycle.setLayoutManager(new GridLayoutManager(mContext, 3));
        mRecycle.setAdapter(checkAdapter);

        mTipsR.setText("维修后");
        if (stage.equals("1")) {
            mTipsR.setText("维修前");
        }
        mTipsR.setVisibility(View.GONE);

        if (item.title != null && item.title.equals("随机配件")) {
            mTipsR.setVisibility(View.GONE);
        }
        checkAdapter.setOnItemClickListener((adapter, view, position) -> {

            boolean check = item.mRCList.get(position).isCheck;

            item.mRCList.get(position).isCheck = !check;

            // The nested list is redrawn after every flip so the tapped icon follows the new
            // isCheck value.
            checkAdapter.notifyDataSetChanged();
        });
    }

    private void elecPrice(BaseViewHolder helper, ElecEntity item) {

    }
}

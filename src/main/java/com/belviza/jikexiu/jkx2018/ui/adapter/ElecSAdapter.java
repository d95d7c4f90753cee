/*
 * Renders a service form as a multi-type RecyclerView list. The constructor maps each ElecEntity
 * itemType to a layout, and convert dispatches every row to a binder for that type. The binders
 * read the entity and also write user input back into it (check flags, picked dates, typed text,
 * expand state, the isImei marker), so the data list itself holds the form's current state. The
 * readOnly flag and each item's isChange decide whether a row shows editable controls or a fixed
 * "无" placeholder. The ELEC_QZ_SURE row reports check toggles to ElecServiceActivity, and the scan
 * icon goes through open, which checks the camera permission before starting ScanlImeiActivity.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.activity.ElecServiceActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.ScanlImeiActivity;
import com.belviza.jikexiu.jkx2018.ui.model.ElecEntity;
import com.belviza.jikexiu.jkx2018.ui.view.dialog.IosImagePopupDialog;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jikexiu.android.engineer.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ElecSAdapter extends BaseMultiItemQuickAdapter<ElecEntity, BaseViewHolder> {
    /**
     * Item-type codes compared against ElecEntity.itemType in convert. The constructor registers a
     * layout for each type a row can use. ELEC_FAULT2 is 66, so it stays apart from the 1–19
     * sequence.
     */
    public static final int ELEC_TOP = 1;
    public static final int ELEC_TXT = 2;
    public static final int ELEC_NULL15 = 3;
    public static final int ELEC_PRICE = 4;
    public static final int ELEC_RADIO = 5;
    public static final int ELEC_FAULT = 6;
    public static final int ELEC_FAULT2 = 66;
    public static final int ELEC_TITLE1 = 7;
    public static final int ELEC_TITLE2 = 8;
    public static final int ELEC_CHECK = 9;
    public static final int ELEC_TIME = 10;
    public static final int ELEC_EDIT = 11;
    public static final int ELEC_EDIT2 = 12;
    public static final int ELEC_DOUBLE_RADIO = 13;
    public static final int ELEC_DOUBLE_CHECK = 14;
    public static final int ELEC_DOUBLE_TXT = 15;
    public static final int ELEC_SERVICES = 16;
    public static final int ELEC_QZ_SURE = 17;
    public static final int ELEC_QZ_IMG = 18;
    public static final int ELEC_QZ_SMALL = 19;

    /**
     * When true, time and edit rows show "无" for blank values and hide their arrow or counter.
     * Whether a field can actually be edited still follows each item's isChange, not this flag.
     */
    private boolean readOnly = false;

    /**
     * Receives the new check value through setTyCheck each time the ELEC_QZ_SURE row is toggled.
     */
    private ElecServiceActivity elecServiceActivity;
    /**
     * ELEC_DOUBLE_TXT and ELEC_SERVICES both inflate adapter_elec_txt_two, so the view ids their
     * binders look up must exist in that one layout.
     */
    public ElecSAdapter(List<ElecEntity> data,ElecServiceActivity elecServiceActivity) {
        super(data);
        this.elecServiceActivity = elecServiceActivity;
        addItemType(ELEC_TOP, R.layout.adapter_elec_top);
        addItemType(ELEC_TXT, R.layout.adapter_elec_txt);
        addItemType(ELEC_NULL15, R.layout.adapter_elec_null15);
        addItemType(ELEC_PRICE, R.layout.adapter_elec_price);
        addItemType(ELEC_RADIO, R.layout.adapter_elec_radio);
        addItemType(ELEC_FAULT, R.layout.adapter_elec_faule);
        addItemType(ELEC_FAULT2, R.layout.adapter_elec_faule2);
        addItemType(ELEC_TITLE1, R.layout.adapter_elec_title1);
        addItemType(ELEC_TITLE2, R.layout.adapter_elec_title2);
        addItemType(ELEC_CHECK, R.layout.adapter_elec_check);
        addItemType(ELEC_TIME, R.layout.adapter_elec_time);
        addItemType(ELEC_EDIT, R.layout.adapter_elec_edite);
        addItemType(ELEC_EDIT2, R.layout.adapter_elec_edite2);
        addItemType(ELEC_DOUBLE_RADIO, R.layout.adapter_elec_radio_double);
        addItemType(ELEC_DOUBLE_TXT, R.layout.adapter_elec_txt_two);
        addItemType(ELEC_SERVICES, R.layout.adapter_elec_txt_two);
        addItemType(ELEC_QZ_SURE, R.layout.adapter_elec_qz);
        addItemType(ELEC_QZ_IMG, R.layout.adapter_elec_qzimg);
        addItemType(ELEC_QZ_SMALL, R.layout.adapter_elec_small);
    }

    /**
     * Read inside the binders, so the new value only reaches rows bound after this call; rows
     * already on screen change once they are rebound.
     */
    public void setReadOnly(boolean readOnly){
        this.readOnly=readOnly;
    }

    @Override
    protected void convert(BaseViewHolder helper, ElecEntity item) {
        // Holders are never reused. Listeners, TextWatchers and nested adapters are attached on
        // every bind and never removed, so reuse would let an old watcher write another item's
        // text into this entity. The cost is a fresh view for each row that scrolls in.
        helper.setIsRecyclable(false);
        // Dispatch uses the entity's own itemType. ELEC_NULL15, and any value without a case,
        // leaves the inflated layout untouched.
        int itemViewType = item.itemType;
        switch (itemViewType) {
            case ELEC_TOP:
                electTop(helper, item);
                break;
            case ELEC_TXT:
                elecTxt(helper, item);
                break;
            case ELEC_NULL15:
                break;
            case ELEC_PRICE:
                elecPrice(helper, item);
                break;
            case ELEC_RADIO:
                elecRadio(helper, item);
                break;
            case ELEC_FAULT:
                elecFault(helper, item);
                break;
            case ELEC_FAULT2:
                elecFault2(helper, item);
                break;
            case ELEC_TITLE1:
                elecTitle1(helper, item);
                break;
            case ELEC_TITLE2:
                elecTitle2(helper, item);
                break;
            case ELEC_CHECK:
                elecCheck(helper, item);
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
            case ELEC_DOUBLE_RADIO:
                elecDoubleRadio(helper, item);
                break;
            case ELEC_DOUBLE_TXT:
                elecDoubleTxt(helper, item);
                break;
            case ELEC_SERVICES:
                elecService(helper, item);
                break;
            case ELEC_QZ_IMG:
                elecQzImg(helper, item);
                break;
            case ELEC_QZ_SMALL:
                elecSmall(helper, item);
                break;
            case ELEC_QZ_SURE:
                elecQz(helper, item);
                break;
        }
    }

    /**
     * Collapsible text row; the expanded or collapsed state lives in item.isLineUpDown, so it
     * survives rebinding.
     */
    private void elecSmall(BaseViewHolder helper, ElecEntity item) {
        TextView smallTxt = helper.getView(R.id.smallTxt);
        LinearLayout mSmallLl = helper.getView(R.id.mSmallLl);
        ImageView mSmallImg = helper.getView(R.id.mSmallImg);
        TextView mSmallTxt = helper.getView(R.id.mSmallTxt);

        smallTxt.setText(item.key);

        // A non-blank key under 200 characters is forced open and its toggle is hidden. For
        // example, a 150-character key shows in full with no "查看全部" link, while a 300-character
        // key starts at 5 lines unless it was opened before. The forced true value is written into
        // the entity and stays there.
        if (StringUtils.isNotBlank(item.key)) {
            if (item.key.length() < 200) {
                mSmallLl.setVisibility(View.GONE);
                item.isLineUpDown = true;
            }
        }
        if (item.isLineUpDown) {
            // 10000 lines works as "no limit" for the expanded state.
            smallTxt.setMaxLines(10000);
            mSmallTxt.setText("收起");
            mSmallImg.setBackgroundResource(R.drawable.icon_up);
        } else {
            mSmallImg.setBackgroundResource(R.drawable.icon_down);
            mSmallTxt.setText("查看全部");
            smallTxt.setMaxLines(5);
        }
        mSmallLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored state first, then updates the same three views in place without
                // a rebind.
                item.isLineUpDown = !item.isLineUpDown;
                if (item.isLineUpDown) {
                    smallTxt.setMaxLines(10000);
                    mSmallTxt.setText("收起");
                    mSmallImg.setBackgroundResource(R.drawable.icon_up);
                } else {
                    mSmallImg.setBackgroundResource(R.drawable.icon_down);
                    mSmallTxt.setText("查看全部");
                    smallTxt.setMaxLines(5);
                }
            }
        });

    }

    /**
     * item.value is handed to Glide as the image source. A blank value falls back to the bundled
     * icon, set as the background rather than the image content.
     */
    private void electTop(BaseViewHolder helper, ElecEntity item) {
        ImageView topImg = helper.getView(R.id.topsx);
        if (StringUtils.isNotBlank(item.value)) {
            Glide.with(mContext).load(item.value).into(topImg);
        } else {
            topImg.setBackgroundResource(R.mipmap.icon_elec_top);
        }
        TextView toptxt = helper.getView(R.id.toptxt);
        toptxt.setText(item.key);
    }

    /**
     * Shows a name, an image loaded from item.url and an optional timestamp; tapping the image
     * opens it large in a popup.
     */
    private void elecQzImg(BaseViewHolder helper, final ElecEntity item) {
        TextView qzName = helper.getView(R.id.qzName);
        final ImageView qzImg = helper.getView(R.id.qzImg);
        TextView qzTime = helper.getView(R.id.qzTime);
        qzName.setText(item.key);
        Glide.with(mContext).load(item.url).into(qzImg);

        // A time of 0 means none, and the text keeps its layout default. DateFormat.format accepts
        // a Number as epoch milliseconds, shown in the device's default time zone.
        if (item.time!=0){
            qzTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(item.time));
        }

        qzImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup receives a click listener that does nothing.
                new IosImagePopupDialog(mContext).setBigView(item.url, new View.OnClickListener() {
                    @Override
                    public void onClick(View view1) {
                    }
                }).show();
            }
        });



    }

    /**
     * Binds the ELEC_QZ_SURE row: the background comes from qzbg, the check icon from qzCheck, and
     * tapping is gated by canToggleCheck.
     */
    private void elecQz(BaseViewHolder helper, final ElecEntity item) {

        // Any exception while binding is printed, and the row stays as far as it got.
        try {

            LinearLayout qzbgz = helper.getView(R.id.qzbgz);

            if (item.qzbg) {
                // The white color comes from the agentweb library's resources, not the app's own
                // R.
                qzbgz.setBackgroundColor(mContext.getResources().getColor(com.just.agentweb.R.color.white));
            } else {
                qzbgz.setBackgroundColor(mContext.getResources().getColor(R.color.f7f7f7));
            }

            final ImageView img = helper.getView(R.id.elecQzCheck);
            if (item.qzCheck) {
                img.setBackgroundResource(R.mipmap.icon_s_check);
            } else {
                img.setBackgroundResource(R.mipmap.icon_check_un);
            }

            TextView eleqzText = helper.getView(R.id.eleqzText);
            // Without canToggleCheck the row shows its check state but neither the text nor the icon
            // responds to taps.
            if (item.canToggleCheck) {
                // The text and the icon carry the same toggle, so a tap on either flips
                // item.qzCheck, passes the new value to the activity and swaps the icon without a
                // rebind.
                eleqzText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        item.qzCheck = !item.qzCheck;
                        // Called after the flip, so the activity receives the value now shown.
                        elecServiceActivity.setTyCheck(item.qzCheck);
                        if (item.qzCheck) {
                            img.setBackgroundResource(R.mipmap.icon_s_check);
                        } else {
                            img.setBackgroundResource(R.mipmap.icon_check_un);
                        }
                    }
                });

                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        item.qzCheck = !item.qzCheck;
                        elecServiceActivity.setTyCheck(item.qzCheck);
                        if (item.qzCheck) {
                            img.setBackgroundResource(R.mipmap.icon_s_check);
                        } else {
                            img.setBackgroundResource(R.mipmap.icon_check_un);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only fills elec2SericeTxt with item.value; the other views of the shared two-text layout are
     * left as inflated.
     */
    private void elecService(BaseViewHolder helper, final ElecEntity item) {
        helper.setText(R.id.elec2SericeTxt, item.value);

    }

    private void elecDoubleTxt(BaseViewHolder helper, ElecEntity item) {
        LinearLayout mLlTxt1 = helper.getView(R.id.mLlTxt1);
        LinearLayout mLlTxt2 = helper.getView(R.id.mLlTxt2);
        TextView elecTxtVale1 = helper.getView(R.id.elecTxtVale1);
        TextView elecTxtVale2 = helper.getView(R.id.elecTxtVale2);
    }


    /**
     * Date row. A non-blank editTxt shows the stored date and hides the arrow. A blank value on a
     * locked row (readOnly, or not isChange) hides the arrow and shows "无". A blank editable row
     * keeps the layout text and the arrow.
     */
    private void elecTime(BaseViewHolder helper, final ElecEntity item) {
        TextView mTitleTime = helper.getView(R.id.mTitleTime);
        LinearLayout time_ll = helper.getView(R.id.elecTimea);

        TextView elecTimeTv = helper.getView(R.id.elecTimeTv);
        ImageView elecTimeImg = helper.getView(R.id.elecTimeImg);

        if (StringUtils.isNotBlank(item.editTxt)) {
            elecTimeTv.setText(item.editTxt);
            elecTimeImg.setVisibility(View.GONE);
        } else {
            if (readOnly || !item.isChange) {
                elecTimeImg.setVisibility(View.GONE);
                if (StringUtils.isBlank(item.editTxt)) {
                    elecTimeTv.setText("无");
                }
            }
        }

        // stage 1 labels the row "维修前"; every other stage gets "维修后". The same rule is used by the
        // radio, check and edit rows.
        mTitleTime.setText(item.stage == 1 ? "维修前" : "维修后");
        if (item.isChange) {
            // The picker is wired whenever isChange is true, whatever readOnly says.
            time_ll.setOnClickListener(v -> {
                TimePickerView pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        // The picked day is stored as a yyyy-MM-dd string in editTxt, which is the
                        // value the next bind displays.
                        String str = new SimpleDateFormat("yyyy-MM-dd").format(date);
                        elecTimeTv.setText(str);
                        item.editTxt = str;
                        elecTimeImg.setVisibility(View.GONE);
                    }
                }).build();
                pvTime.show();
            });
        }
    }

    /**
     * Shows originMalfunction, when non-blank, above a vertical nested list of item.showList. A
     * new ElecAdapter4 is built on every bind.
     */
    private void elecFault2(BaseViewHolder helper, ElecEntity item) {
        TextView bxVale = helper.getView(R.id.bxVale);
        if (StringUtils.isNotBlank(item.originMalfunction)) {
            bxVale.setText(item.originMalfunction);
        }
        RecyclerView mFaRecycle = helper.getView(R.id.mFaRecycle);
        mFaRecycle.setLayoutManager(new LinearLayoutManager(mContext));
        ElecAdapter4 adapter4 = new ElecAdapter4();
        adapter4.setNewData(item.showList);
        mFaRecycle.setAdapter(adapter4);
    }

    /**
     * Fills the two value texts from originMalfunction and malfunction, each only when non-blank;
     * otherwise the layout text stays.
     */
    private void elecFault(BaseViewHolder helper, ElecEntity item) {
        TextView bxKey = helper.getView(R.id.bxKey);
        TextView bxVale = helper.getView(R.id.bxVale);

        TextView jxKey = helper.getView(R.id.jxKey);
        TextView jxVale = helper.getView(R.id.jxVale);

        LinearLayout bxLl = helper.getView(R.id.bxLl);

        LinearLayout sjLl = helper.getView(R.id.sjLl);

        if (StringUtils.isNotBlank(item.originMalfunction)) {
            bxVale.setText(item.originMalfunction);
        }
        if (StringUtils.isNotBlank(item.malfunction)) {
            jxVale.setText(item.malfunction);
        }

    }


    /**
     * Large section header. The tips line is hidden first and shown again only for non-blank tips.
     */
    private void elecTitle1(BaseViewHolder helper, ElecEntity item) {
        TextView mRadioTitleBig = helper.getView(R.id.mRadioTitleBig);
        TextView mRadioTitleTipsBig = helper.getView(R.id.mRadioTitleTipsBig);
        TextView mRadioT = helper.getView(R.id.mRadioT);

        mRadioTitleBig.setText(item.title);
        if (item.required == 0) {//选填
            if (item.title.equals("服务声明")) {
            }
        }

        mRadioT.setVisibility(View.GONE);
        if (StringUtils.isNotBlank(item.tips)) {
            mRadioT.setVisibility(View.VISIBLE);
            mRadioT.setText(item.tips);
        }
    }

    /**
     * Single-choice grid with three columns over item.mRCList. The adapter receives !isChange as
     * its second argument, and the click handler is attached only when isChange is true.
     */
    private void elecRadio(BaseViewHolder helper, ElecEntity item) {
        TextView mRadioRTips = helper.getView(R.id.mRadioRTips);
        RecyclerView rc = helper.getView(R.id.mElecRecycleRadio);


        ElecRadioAdapter adapter = new ElecRadioAdapter(item.mRCList, item.isChange ? false : true);
        rc.setLayoutManager(new GridLayoutManager(mContext, 3));
        rc.setAdapter(adapter);
        mRadioRTips.setText(item.stage == 1 ? "维修前" : "维修后");
        if (item.isChange) {
            adapter.setOnItemClickListener((adapter1, view, position) -> {
                // The tapped entry flips and all others are cleared, so at most one stays
                // selected. For example, with B checked in [A,B,C], tapping C leaves only C
                // checked; tapping C again leaves none checked.
                for (int i = 0; i < item.mRCList.size(); i++) {
                    ElecEntity.RCEntity rcEntity = item.mRCList.get(i);
                    if (i == position) {
                        rcEntity.isCheck = !rcEntity.isCheck;
                    } else {
                        rcEntity.isCheck = false;
                    }
                }
                // Refreshes the whole grid, because a tap can change two entries at once.
                adapter.notifyDataSetChanged();
            });
        }
    }

    /**
     * Multi-choice grid with the same setup as the radio row.
     */
    private void elecCheck(BaseViewHolder helper, ElecEntity item) {
        TextView mCheckRTips = helper.getView(R.id.mCheckRTips);
        RecyclerView rc = helper.getView(R.id.mElecRecycleCheck);

        ElecCheckAdapter adapter = new ElecCheckAdapter(item.mRCList, item.isChange ? false : true);
        rc.setLayoutManager(new GridLayoutManager(mContext, 3));
        rc.setAdapter(adapter);
        mCheckRTips.setText(item.stage == 1 ? "维修前" : "维修后");
        mCheckRTips.setVisibility(View.VISIBLE);
        if (item.isChange) {
            adapter.setOnItemClickListener((a, view, position) -> {
                // Each tap flips only the tapped entry, so any number can be checked. For example,
                // tapping A and then C in [A,B,C] checks both.
                ElecEntity.RCEntity rcEntity = item.mRCList.get(position);
                rcEntity.isCheck = !rcEntity.isCheck;
                adapter.notifyDataSetChanged();
            });
        }
    }

    /**
     * Small section header. The divider is shown unless isTitleLine is set; tips follow the same
     * hide-then-show rule as elecTitle1.
     */
    private void elecTitle2(BaseViewHolder helper, ElecEntity item) {
        TextView mRadioTitle = helper.getView(R.id.mRadioTitle);
        TextView mRadioTitleTips = helper.getView(R.id.mRadioTitleTips);
        TextView mRadioT = helper.getView(R.id.mRadioT);
        View line = helper.getView(R.id.title2_line);
        line.setVisibility(View.VISIBLE);
        if (item.isTitleLine) {
            line.setVisibility(View.GONE);
        }

        mRadioTitle.setText(item.title);
        mRadioTitleTips.setText(item.titleTips);

        // The tip shown ends up empty, or "（选填）" when required is 0, whatever titleTips held.
        mRadioTitleTips.setText("");
        if (item.required == 0) {//选填
            mRadioTitleTips.setText("（选填）");
        }

        mRadioT.setVisibility(View.GONE);
        if (StringUtils.isNotBlank(item.tips)) {
            mRadioT.setVisibility(View.VISIBLE);
            mRadioT.setText(item.tips);
        }
    }


    /**
     * Plain key/value pair row.
     */
    private void elecTxt(BaseViewHolder helper, ElecEntity item) {
        TextView elecTxtKey = helper.getView(R.id.elecTxtKey);
        TextView elecTxtVale = helper.getView(R.id.elecTxtVale);
        elecTxtKey.setText(item.key);
        elecTxtVale.setText(item.value);
    }

    private void elecDoubleRadio(BaseViewHolder helper, ElecEntity item) {
        TextView mCHint1 = helper.getView(R.id.mCHint1);
        TextView mCHint2 = helper.getView(R.id.mCHint2);
        RecyclerView mElecRcy1 = helper.getView(R.id.mElecRcy1);
        RecyclerView mElecRcy2 = helper.getView(R.id.mElecRcy2);
    }

    /**
     * Lists item.orderViewTypeList through a new vertical ElecAdapter3. The price text is "￥"
     * joined with mSjPrice by string concatenation.
     */
    private void elecPrice(BaseViewHolder helper, ElecEntity item) {
        RecyclerView mElec3Rcycleview = helper.getView(R.id.mElec3Rcycleview);
        ElecAdapter3 mElecAdapter3 = new ElecAdapter3();
        mElecAdapter3.setNewData(item.orderViewTypeList);
        mElec3Rcycleview.setLayoutManager(new LinearLayoutManager(mContext));
        mElec3Rcycleview.setAdapter(mElecAdapter3);

        TextView sj = helper.getView(R.id.elec3Sj);

        TextView price = helper.getView(R.id.elec3Price);
        price.setText("￥" + item.mSjPrice);
    }

    /**
     * Multi-line text row. It takes its stage label, text and hint from the entity, sizes the box
     * by whether it is locked, and may attach a length-limiting watcher that copies the text back
     * into item.editTxt.
     */
    private void elecEdit(BaseViewHolder helper, ElecEntity item) {
        EditText mElecEdit = helper.getView(R.id.mElecEdit);
        TextView mEtTitle = helper.getView(R.id.mEtTitle);
        RelativeLayout elelRel = helper.getView(R.id.elelRel);
        mEtTitle.setText(item.stage == 1 ? "维修前" : "维修后");
        TextView mEtNumber = helper.getView(R.id.mEtNumber);
        mElecEdit.setHint("请填写" + item.title);
        mElecEdit.setText(item.editTxt);

        try {
            // The cast assumes elelRel is the row root placed directly in this RecyclerView. If it
            // fails, the exception is printed and the size is left unchanged.
            RecyclerView.LayoutParams linearParams = (RecyclerView.LayoutParams) elelRel.getLayoutParams();
            linearParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            if (readOnly || !item.isChange) {
                if (StringUtils.isBlank(item.editTxt)) {
                    // Set before any watcher is attached, so the placeholder is displayed without
                    // being copied into item.editTxt.
                    mElecEdit.setText("无");
                }
                mEtNumber.setVisibility(View.GONE);
                linearParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                // An editable box gets a fixed 90dp height; a locked one shrinks to its content.
                linearParams.height = SizeUtils.dp2px(90);
            }
            elelRel.setLayoutParams(linearParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Enabling follows isChange alone.
        if (item.isChange) {
            mElecEdit.setEnabled(true);
        } else {
            mElecEdit.setEnabled(false);
        }

        // Without a contentLimit no watcher is attached, so typing here is not copied back into
        // item.editTxt.
        if (StringUtils.isNotBlank(item.contentLimit)) {

            try {
                // The limit is parsed as a double and truncated, so "50.0" gives 50 and "12.9"
                // gives 12. Unparseable text throws, which the catch below prints, leaving no
                // counter update and no watcher. The counter starts at the current length, e.g.
                // "3/50" for three characters.
                final int[] maxLength = {(int) Double.parseDouble(item.contentLimit)};
                mEtNumber.setText(mElecEdit.getText().length() + "/" + maxLength[0]);

                mElecEdit.addTextChangedListener(new TextWatcher() {
                    private CharSequence beforeCs;
                    private int afterStart;
                    private int afterCount;
                    private int limit = maxLength[0]; //定制字符串限制长度

                    /**
                     * 删除或修改/替换操作之前回调
                     * 改动后超出限制时，记录将被替换的原字符为beforeCs
                     */
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // Saves the characters about to be replaced whenever the edit would push
                        // the length over the limit; for a pure insertion this is an empty
                        // sequence.
                        if (s.length() + (after - count) > limit) {
                            beforeCs = s.subSequence(start, count + start);
                        }
                    }

                    /**
                     * 增加或修改/替换操作中回调
                     * 如果新增字数且总字数大于限制：记录数据改动开始处和增加的字数
                     */
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Only edits that grow the text and end over the limit record where the
                        // insertion starts and how long it is, and show the toast.
                        if (count > before) {
                            if (s.length() > limit) {
                                afterStart = start;
                                afterCount = count;
                                ToastUtils.showShort("已超过最大字数限制");
                            }

                        }
                        // Updated on every change, including the change that undoes an over-limit
                        // edit.
                        mEtNumber.setText(String.format("%s/" + limit, s.length()));
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // 超出限制长度时还原被替换的文本
                        if (s.length() > limit) {
                            try {
                                // If the recorded range no longer fits, the exception is dropped
                                // and the text stays as it is.
                                s.replace(afterStart, afterStart + afterCount, beforeCs);
                            } catch (IndexOutOfBoundsException e) {
                            }
                        }
                        // Runs after every change, so item.editTxt always matches the field once a
                        // watcher exists.
                        item.editTxt = s.toString();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mElecEdit.setHint(item.tips);
    }


    /**
     * Single-line text row. The stage label, enable state, "无" placeholder and length limit follow
     * elecEdit, except that there is no counter and no height change, and a scan icon is present
     * but hidden.
     */
    private void elecEdit2(BaseViewHolder helper, final ElecEntity item) {
        TextView mEtTitle = helper.getView(R.id.mEtTitle);

        EditText mEt2 = helper.getView(R.id.mEt2);
        RelativeLayout editel2 = helper.getView(R.id.editel2);
        if (item.isChange) {
            mEt2.setEnabled(true);
        } else {
            mEt2.setEnabled(false);
        }
        ImageView mEtScan = helper.getView(R.id.mEtScan);

        mEt2.setHint("请填写" + item.title);
        mEt2.setText(item.editTxt);

        try {
            if (readOnly || !item.isChange) {
                if (StringUtils.isBlank(item.editTxt)) {
                    // As in elecEdit, this runs before the watcher is attached, so "无" never
                    // reaches item.editTxt.
                    mEt2.setText("无");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mEtScan.setVisibility(View.GONE);
        mEtTitle.setText(item.title);
        // The label ends as "维修前" for stage 1 and "维修后" otherwise, whatever the title is.
        mEtTitle.setText("维修后");
        if (item.stage == 1) {
            mEtTitle.setText("维修前");
        }
        mEtTitle.setVisibility(View.VISIBLE);
        if (StringUtils.isNotBlank(item.contentLimit)) {
            try {
                // Parsed and truncated like elecEdit's limit; a bad value is printed by the catch
                // and leaves the field without a watcher.
                final double[] maxLength = {Double.parseDouble(item.contentLimit)};

                mEt2.addTextChangedListener(new TextWatcher() {
                    private CharSequence beforeCs;
                    private int afterStart;
                    private int afterCount;
                    private int limit = (int) maxLength[0]; //定制字符串限制长度

                    /**
                     * 删除或修改/替换操作之前回调
                     * 改动后超出限制时，记录将被替换的原字符为beforeCs
                     */
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        if (s.length() + (after - count) > limit) {
                            beforeCs = s.subSequence(start, count + start);
                        }
                    }

                    /**
                     * 增加或修改/替换操作中回调
                     * 如果新增字数且总字数大于限制：记录数据改动开始处和增加的字数
                     */
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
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
                        // 超出限制长度时还原被替换的文本
                        if (s.length() > limit) {
                            try {
                                s.replace(afterStart, afterStart + afterCount, beforeCs);
                            } catch (IndexOutOfBoundsException e) {
                            }
                        }
                        item.editTxt = s.toString();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mEtScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears isImei on every entity before marking this one, so at most one entity
                // carries the marker when the scan screen opens.
                if (getData() != null && getData().size() > 0) {
                    for (ElecEntity elEntity : getData()) {
                        elEntity.isImei = false;
                    }
                }
                item.isImei = true;

                open();
            }
        });
    }

    /**
     * Opens the scan screen only once the camera permission is held; otherwise it shows a dialog
     * that can lead to the app's system settings page.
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
                    .onAny((dialog, which) -> {
                        // Both buttons close the dialog; the positive one first opens the app
                        // details settings, and any other action leaves the dialog open.
                        if (which == DialogAction.POSITIVE) {
                            PermissionUtils.launchAppDetailsSettings();
                            dialog.dismiss();
                        } else if (which == DialogAction.NEGATIVE) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            // The request map carries scanType 0 and a "postion" entry of "input_imei", under the
            // key names the scan activity reads.
            HashMap<String, Object> map = new HashMap<>();
            map.put("scanType", 0);
            map.put("postion", "input_imei");
            openImeiActivity(map);
        }
    }

    /**
     * 打开串码扫描页面
     */
    private void openImeiActivity(HashMap<String, Object> entity) {
        // The map travels as a Serializable under "selectListDic" inside a Bundle stored as the
        // "data" extra. FLAG_ACTIVITY_NEW_TASK lets startActivity run even when mContext is not an
        // Activity context.
        Intent intent = new Intent(mContext, ScanlImeiActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectListDic", entity);
        intent.putExtra("data", bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

}

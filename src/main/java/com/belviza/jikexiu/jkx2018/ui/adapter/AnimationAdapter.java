/*
 * Binds each order, given as a raw `Map`, to an `order_list_item` row. Each bind turns the map
 * into an `Order_model` through Gson, then fills the row: status, order id with copy-on-tap, up to
 * four tag letters, price, visit time, device title, first malfunction, masked phone and address,
 * remark, contact state, remark and reminder badges, and pending-task icons. `takeOrder` chooses
 * between the `new_ll` and `old_ll` panels. Because rows are recycled, each field is set for both
 * outcomes of its test, so no row keeps values from an earlier order.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.Order_model;
import com.belviza.jikexiu.jkx2018.utils.SpUtils;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.google.gson.Gson;
import com.jikexiu.android.engineer.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 订单适配器
 *
 */

public class AnimationAdapter extends BaseQuickAdapter<Map, BaseViewHolder> {

    /**
     * Takes the raw maps as they are; each one is turned into an `Order_model` only when its row
     * is bound.
     */
    public AnimationAdapter(ArrayList<Map> data) {
        super(R.layout.order_list_item, data);
    }

    @SuppressLint({"ResourceType"})
    @Override
    protected void convert(BaseViewHolder helper, Map item) {
        // Round-trips the map through JSON on every bind, so map keys must match `Order_model`'s
        // field names under Gson's default mapping. Unmatched keys leave fields at their defaults.
        Gson gson = new Gson();
        String json = gson.toJson(item);
        final Order_model bean = gson.fromJson(json, Order_model.class);
        ((TextView) helper.getView(R.id.order_status)).setText(bean.getStatusStr());
        // Font size shrinks with status length: a 3-character status gets 13, 4 characters get 12,
        // and 5 or more get 10. `setTextSize(float)` uses sp units.
        if (bean.getStatusStr().length() < 4) {
            ((TextView) helper.getView(R.id.order_status)).setTextSize(13);
        } else if (bean.getStatusStr().length() == 4) {
            ((TextView) helper.getView(R.id.order_status)).setTextSize(12);
        } else {
            ((TextView) helper.getView(R.id.order_status)).setTextSize(10);
        }
        ((Button) helper.getView(R.id.order_id)).setText(bean.getId());

        // Copies the button's current text, which is the order id, to the system clipboard as
        // plain text.
        helper.getView(R.id.order_id).setOnClickListener(new View.OnClickListener() {  //复制订单编号
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", ((Button) v).getText());
                cm.setPrimaryClip(mClipData);
                ToastUtil.showShort("复制成功");
            }
        });

        // At most one repair-method tag (methods 0, 1 or 2) is added, plus one for category 1 and
        // one for pay status 2. So at most three tags are produced and the fourth slot stays
        // hidden under these rules.
        List<String> orderTagList = new ArrayList<>();

        if (bean.getRepairMethod() == 0) {
            orderTagList.add("邮");
        }
        if (bean.getRepairMethod() == 1) {
            orderTagList.add("上");
        }
        if (bean.getRepairMethod() == 2) {
            orderTagList.add("到");
        }
        if (bean.getOrderCategory() == 1) {
            orderTagList.add("返");
        }
        if (bean.getPayStatus() == 2) {
            orderTagList.add("退");
        }

        // All slots are hidden first so a recycled row does not keep tags from a previous order.
        helper.getView(R.id.order_q1).setVisibility(View.GONE);
        helper.getView(R.id.order_q2).setVisibility(View.GONE);
        helper.getView(R.id.order_q3).setVisibility(View.GONE);
        helper.getView(R.id.order_q4).setVisibility(View.GONE);

        // Tags fill slots in order. For example, repair method 1 with pay status 2 shows "上" in
        // `q1` and "退" in `q2`, while `q3` and `q4` stay hidden.
        for (int i = 0; i < orderTagList.size(); i++) {
            if (i == 0) {
                ((TextView) helper.getView(R.id.order_q1)).setText(orderTagList.get(i));
                helper.getView(R.id.order_q1).setVisibility(View.VISIBLE);
            } else if (i == 1) {
                ((TextView) helper.getView(R.id.order_q2)).setText(orderTagList.get(i));
                helper.getView(R.id.order_q2).setVisibility(View.VISIBLE);
            } else if (i == 2) {
                ((TextView) helper.getView(R.id.order_q3)).setText(orderTagList.get(i));
                helper.getView(R.id.order_q3).setVisibility(View.VISIBLE);
            } else if (i == 3) {
                ((TextView) helper.getView(R.id.order_q4)).setText(orderTagList.get(i));
                helper.getView(R.id.order_q4).setVisibility(View.VISIBLE);
            }
        }

        // The exact string "-1.00" shows the pending-inspection text instead of a price; any other
        // value, such as "120.00", becomes "¥ 120.00".
        if (bean.getPriceTotal().equals("-1.00")) {
            ((TextView) helper.getView(R.id.order_price)).setText("待检测");
        } else {
            String priceStr = "¥ " + bean.getPriceTotal();
            ((TextView) helper.getView(R.id.order_price)).setText(priceStr);
        }

        if (bean.getOrderOnsiteRepair() != null) {
            if (StringUtils.isNotBlank(bean.getOrderOnsiteRepair().getOnsiteDate()) && (bean.getOrderOnsiteRepair().getOnsiteDate()).length() > 0) {
                /*上门时间*/
                helper.getView(R.id.order_time_layout).setVisibility(View.VISIBLE);
                ((TextView) helper.getView(R.id.order_time_text)).setText(bean.getOrderOnsiteRepair().getOnsiteDate());
            } else {
                helper.getView(R.id.order_time_layout).setVisibility(View.GONE);
            }

        } else {
            helper.getView(R.id.order_time_layout).setVisibility(View.GONE);
        }

        ((TextView) helper.getView(R.id.order_phoneInfo_text)).setText(bean.getTitle());

        // Only the first malfunction's name is shown; a null or empty list clears the text.
        if (bean.getMalfunctions() != null && bean.getMalfunctions().size() > 0) {
            ((TextView) helper.getView(R.id.order_info_text)).setText(bean.getMalfunctions().get(0).getName());
        } else {
            ((TextView) helper.getView(R.id.order_info_text)).setText("");
        }

        // If any user field throws, both texts are cleared so the recycled row shows nothing stale.
        try {
            // The phone is masked by `hidedPhoneStr`. A null `getUserExinfo()` throws here and is
            // caught below, leaving both user lines empty.
            String nameAndPhone = bean.getUserExinfo().getUserName() + "   " + hidedPhoneStr(bean.getUserExinfo().getMobile());
            ((TextView) helper.getView(R.id.order_userinfo_phonenumber)).setText(nameAndPhone);

            String address = bean.getUserExinfo().getCityName() + "   " + bean.getUserExinfo().getAddress();
            ((TextView) helper.getView(R.id.order_userinfo_address)).setText(address);
        } catch (Exception e) {
            ((TextView) helper.getView(R.id.order_userinfo_phonenumber)).setText("");
            ((TextView) helper.getView(R.id.order_userinfo_address)).setText("");
            e.printStackTrace();
        }


        // The remark block is shown only for a non-null, non-empty message.
        if (bean.getMessage() != null) {
            if (bean.getMessage().length() > 0) {
                helper.getView(R.id.order_remark_layout).setVisibility(View.VISIBLE);
                ((TextView) helper.getView(R.id.order_remark_text)).setText(bean.getMessage());
            } else {
                helper.getView(R.id.order_remark_layout).setVisibility(View.GONE);
            }
        } else {
            helper.getView(R.id.order_remark_layout).setVisibility(View.GONE);//备注view
        }


        // Order of precedence: an order not yet taken (`takeOrder` 1) wins, then one not contacted
        // (`isContact` 0). Otherwise `contactType` 1, 2 or anything else picks the icon, and
        // `contactResult` fills both labels.
        if (bean.getTakeOrder() == 1) {
            ((ImageView) helper.getView(R.id.order_connect_status_image)).setImageResource(R.drawable.order_estranged);
            ((TextView) helper.getView(R.id.order_connect_status_text)).setText("待接单");
            ((TextView) helper.getView(R.id.order_connect_status_text2)).setText("待接单");
        } else if (bean.getIsContact() == 0) {
            /*联系状态*/
            ((ImageView) helper.getView(R.id.order_connect_status_image)).setImageResource(R.drawable.order_estranged);
            ((TextView) helper.getView(R.id.order_connect_status_text)).setText("未联系");
            ((TextView) helper.getView(R.id.order_connect_status_text2)).setText("未联系");
        } else {
            if (bean.getContactType() == 1) {
                ((ImageView) helper.getView(R.id.order_connect_status_image)).setImageResource(R.drawable.order_relationstatus);
            } else if (bean.getContactType() == 2) {
                ((ImageView) helper.getView(R.id.order_connect_status_image)).setImageResource(R.drawable.order_message);
            } else {
                ((ImageView) helper.getView(R.id.order_connect_status_image)).setImageResource(R.drawable.order_other);
            }
            String contactResult = bean.getContactResult();
            ((TextView) helper.getView(R.id.order_connect_status_text)).setText(contactResult);
            ((TextView) helper.getView(R.id.order_connect_status_text2)).setText(contactResult);
            // Logs the contact result at error level on every bind of a contacted order.
            LogUtils.e("------<<<<<", contactResult);
        }


        // Both badges share the same styling rule: value 1 gets primary-colour text on the light
        // tip shape, anything else gets grey text on the plain shape.
        if (bean.getEngineerRemark() == 1) {
            ((TextView) helper.getView(R.id.order_remark)).setText("有备注");
            ((TextView) helper.getView(R.id.order_remark)).setTextColor(ContextCompat.getColor(mContext, com.vilyever.resource.R.color.colorPrimary));
            helper.getView(R.id.order_remark).setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_corner_tip_light));
        } else {
            ((TextView) helper.getView(R.id.order_remark)).setText("无备注");
            ((TextView) helper.getView(R.id.order_remark)).setTextColor(ContextCompat.getColor(mContext, R.color.grey_153));
            helper.getView(R.id.order_remark).setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_corner_tip));
        }

        if (bean.getRemindEngineer() == 1) {
            ((TextView) helper.getView(R.id.order_tip)).setText("有提醒");
            ((TextView) helper.getView(R.id.order_tip)).setTextColor(ContextCompat.getColor(mContext, com.vilyever.resource.R.color.colorPrimary));
            helper.getView(R.id.order_tip).setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_corner_tip_light));
        } else {
            ((TextView) helper.getView(R.id.order_tip)).setText("无提醒");
            ((TextView) helper.getView(R.id.order_tip)).setTextColor(ContextCompat.getColor(mContext, R.color.grey_153));
            helper.getView(R.id.order_tip).setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_corner_tip));
        }


        // The tip layout is hidden only when all four hold: file audit is non-zero, cost is
        // non-zero, video inspection is not 1, and reminder status is null or non-zero. For
        // example, file audit 1, cost 0, video inspection 0 and reminder null show the layout with
        // only the parts icon visible.
        if (bean.getFileAudit() != 0 && bean.getCost() != 0 && bean.getVideoInspection() != 1 && (bean.getReminderStatus() == null || bean.getReminderStatus() != null && bean.getReminderStatus() != 0)) {
            helper.getView(R.id.order_tip_layout).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.order_tip_layout).setVisibility(View.VISIBLE);

            if (bean.getFileAudit() == 0) {
                helper.getView(R.id.order_spreadimage).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.order_spreadimage).setVisibility(View.GONE);
            }
            ImageView dopj = helper.getView(R.id.order_parts);
            try {
                // A cost flag of "1" or "1.0" picks `dopj`; any other value, blank or not, picks
                // `doaddpj`. An exception while reading falls back to `dopj`.
                String flag = SpUtils.getCostFlag(mContext);
                if (StringUtils.isNotBlank(flag)) {
                    if (("1").equals(flag) || ("1.0").equals(flag)) {
                        dopj.setBackgroundResource(R.drawable.icon_order_dopj);
                    } else {
                        dopj.setBackgroundResource(R.drawable.icon_order_doaddpj);
                    }
                } else {
                    dopj.setBackgroundResource(R.drawable.icon_order_doaddpj);
                }
            } catch (Exception e) {
                dopj.setBackgroundResource(R.drawable.icon_order_dopj);
                e.printStackTrace();
            }

            if (bean.getCost() == 0) {
                dopj.setVisibility(View.VISIBLE);
            } else {
                dopj.setVisibility(View.GONE);
            }


            ImageView upvideo = helper.getView(R.id.order_do_upvideo);
            if (bean.getVideoInspection() == 1) {
                upvideo.setVisibility(View.VISIBLE);
            } else {
                upvideo.setVisibility(View.GONE);
            }


            ImageView remindimg = helper.getView(R.id.order_remind);
            // A null reminder status hides the icon, the same as any non-zero value.
            if (bean.getReminderStatus() != null) {
                if (bean.getReminderStatus() == 0) {
                    remindimg.setVisibility(View.VISIBLE);
                } else {
                    remindimg.setVisibility(View.GONE);
                }
            } else {
                remindimg.setVisibility(View.GONE);
            }

        }


        final ImageView tellPhone = helper.getView(R.id.tellPhone); //拨打电话
        // The listener body is empty; the host reacts to this icon through the child-click
        // registration below.
        tellPhone.setOnClickListener(new View.OnClickListener() {   //用于显示的ICON
            @Override
            public void onClick(View v) {

            }
        });

        // Registered ids reach the host's item-child click listener together with the row
        // position.
        helper.addOnClickListener(R.id.tellPhone);
        helper.addOnClickListener(R.id.order_item); //订单的整体布局

        LinearLayout old = helper.getView(R.id.old_ll);
        LinearLayout news = helper.getView(R.id.new_ll);

        helper.addOnClickListener(R.id.order_refuse);
        helper.addOnClickListener(R.id.order_accept);

        // Resets the icon on every bind so that a recycled row does not keep the error icon set
        // for untaken orders.
        tellPhone.setBackgroundResource(R.drawable.ic_tel_sure);
        // With `takeOrder` 1 the `new_ll` panel shows and `old_ll` hides; any other value does the
        // reverse.
        if (bean.getTakeOrder() == 1) { //判断是否接单

            news.setVisibility(View.VISIBLE);
            old.setVisibility(View.GONE);

            tellPhone.setBackgroundResource(R.drawable.ic_tel_error);
        } else { //---------------------------已接单
            news.setVisibility(View.GONE);
            old.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Keeps the first 3 characters and everything from index 7, putting four stars in place of
     * indices 3–6; for example "12345678901" becomes "123****8901". A 7-character input gives
     * "123****" form. Shorter input throws, and the raw value is returned; a null input is
     * returned as null, which the caller's concatenation prints as "null".
     */
    private static String hidedPhoneStr(String mobile) {
        //前3位+中4用*代替+后四位
        try {
            return mobile.substring(0, 3) + "****" + mobile.substring(7);
        } catch (Exception e) {
            e.printStackTrace();
            return mobile;
        }
    }
}

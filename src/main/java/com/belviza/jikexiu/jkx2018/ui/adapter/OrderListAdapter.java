/*
 * Fills one row of the order list from a repair order: each convert call sets text, icons and
 * visibility on a recycled row, and hidedPhoneStr masks the customer's mobile number before it is
 * shown. Every view that one order may change is also set on the other branches, so nothing from
 * the order the row showed before stays behind. Only the order-number copy is handled in this
 * class. The call, row, refuse and accept views are registered as child clicks, so the screen that
 * owns the adapter receives those taps. The parts icon also depends on a cost flag read through
 * SpUtils with the adapter's context.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter;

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
import com.jikexiu.android.engineer.R;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseQuickAdapter<Order_model, BaseViewHolder> {
    public OrderListAdapter() {
        super(R.layout.adapter_order_list);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Order_model item) {
            ((TextView) helper.getView(R.id.order_status)).setText(item.getStatusStr());

        // The status badge shrinks as its text grows: under four characters gets 13sp, exactly
        // four gets 12sp, five or more gets 10sp. For example, a three-character status shows at
        // 13 and a five-character one at 10.
        if (item.getStatusStr().length() < 4) {
            ((TextView) helper.getView(R.id.order_status)).setTextSize(13);
        }else if(item.getStatusStr().length() == 4){
            ((TextView) helper.getView(R.id.order_status)).setTextSize(12);
        }else {
            ((TextView) helper.getView(R.id.order_status)).setTextSize(10);
        }

        ((Button) helper.getView(R.id.order_id)).setText(item.getId());
        // Tapping the order-number button copies the button's current text, which is the order id
        // set just above, so it always matches the order this row now shows.
        helper.getView(R.id.order_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mContext is the context held by BaseQuickAdapter; the clipboard service is
                // looked up on each tap, not cached.
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
// 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("Label", ((Button) view).getText()));
                // The toast is shown after setPrimaryClip returns.
                ToastUtil.showShort("复制成功");
            }
        });
        // Builds the one-character tags in a fixed order: repair method first, then order
        // category, then pay status.
        List<String> orderTagList = new ArrayList<String>();
        // The three repair-method checks test one value, so at most one of them adds a tag and the
        // list holds no more than three entries.
        if (item.getRepairMethod() == 0) {
            orderTagList.add("邮");
        }
        if (item.getRepairMethod() == 1) {
            orderTagList.add("上");
        }
        if (item.getRepairMethod() == 2) {
            orderTagList.add("到");
        }
        // These two tags are independent of the repair method and of each other, so either or both
        // can follow the repair-method tag.
        if (item.getOrderCategory() == 1) {
            orderTagList.add("返");
        }
        if (item.getPayStatus() == 2) {
            orderTagList.add("退");
        }
        // All four tag slots are hidden first because the row may be reused from an order that had
        // more tags; the loop below only turns on the slots it fills.
        helper.getView(R.id.order_q1).setVisibility(View.GONE);
        helper.getView(R.id.order_q2).setVisibility(View.GONE);
        helper.getView(R.id.order_q3).setVisibility(View.GONE);
        helper.getView(R.id.order_q4).setVisibility(View.GONE);

        // Tag i goes into slot i+1, so the tags always fill the slots from the left with no gaps.
        // For example, repair method 1 with pay status 2 puts 上 in the first slot and 退 in the
        // second, and the last two stay hidden.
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
        // A total of exactly "-1.00" marks an order with no price yet and shows the fixed label
        // 待检测. Any other value is shown after a yuan sign and a space, as received.
        if (item.getPriceTotal().equals("-1.00")) {
            ((TextView) helper.getView(R.id.order_price)).setText("待检测");
        } else {
            ((TextView) helper.getView(R.id.order_price)).setText("¥ " + item.getPriceTotal());
        }
        // The visit-time line is shown only when the onsite-repair part exists and its date is not
        // blank; each other path hides it, so a reused row never keeps an old date.
        if (item.getOrderOnsiteRepair() != null) {
            if (StringUtils.isNotBlank(item.getOrderOnsiteRepair().getOnsiteDate())) {
                if (item.getOrderOnsiteRepair().getOnsiteDate().length() > 0) {
                    helper.getView(R.id.order_time_layout).setVisibility(View.VISIBLE);
                    ((TextView) helper.getView(R.id.order_time_text)).setText(item.getOrderOnsiteRepair().getOnsiteDate());
                } else {
                    helper.getView(R.id.order_time_layout).setVisibility(View.GONE);
                }
            } else {
                helper.getView(R.id.order_time_layout).setVisibility(View.GONE);
            }
        } else {
            helper.getView(R.id.order_time_layout).setVisibility(View.GONE);
        }
        ((TextView) helper.getView(R.id.order_phoneInfo_text)).setText(item.getTitle());

        // Only the name of the first malfunction is shown. A null or empty list clears the text so
        // a reused row does not keep the previous order's fault.
        if (item.getMalfunctions() != null) {
            if (item.getMalfunctions().size() > 0) {
                ((TextView) helper.getView(R.id.order_info_text)).setText(item.getMalfunctions().get(0).getName());
            }else {
                ((TextView) helper.getView(R.id.order_info_text)).setText("");
            }
        } else {
            ((TextView) helper.getView(R.id.order_info_text)).setText("");
        }

        // Any exception while reading the customer info, for example a null getUserExinfo(), lands
        // in the catch below, which blanks both the name-and-phone and the address lines.
        try {
            // The name and the masked mobile are joined by three spaces. For example, a name N and
            // mobile 13812345678 become "N   138****5678".
            String nameAndPhone = item.getUserExinfo().getUserName() + "   " + hidedPhoneStr(item.getUserExinfo().getMobile());

            ((TextView) helper.getView(R.id.order_userinfo_phonenumber)).setText(nameAndPhone);
            // The city and street address are also joined by three spaces.
            String address = item.getUserExinfo().getCityName() + "   " + item.getUserExinfo().getAddress();
            ((TextView) helper.getView(R.id.order_userinfo_address)).setText(address);
        } catch (Exception e) {
            ((TextView) helper.getView(R.id.order_userinfo_phonenumber)).setText("");
            ((TextView) helper.getView(R.id.order_userinfo_address)).setText("");
            e.printStackTrace();
        }

        // The remark line appears only for a non-null, non-empty message and is hidden otherwise.
        if (item.getMessage() != null) {
            if (item.getMessage().length() > 0) {
                helper.getView(R.id.order_remark_layout).setVisibility(View.VISIBLE);
                ((TextView) helper.getView(R.id.order_remark_text)).setText(item.getMessage());
            } else {
                helper.getView(R.id.order_remark_layout).setVisibility(View.GONE);
            }
        } else {
            helper.getView(R.id.order_remark_layout).setVisibility(View.GONE);
        }

        // Connection status is picked in order: an order still waiting to be taken shows 待接单, an
        // untaken-contact order shows 未联系, and any other order shows an icon for its contact type
        // plus the contact result text. Both status text views always receive the same text.
        if (item.getTakeOrder() == 1) {
            ((ImageView) helper.getView(R.id.order_connect_status_image)).setImageResource(R.drawable.order_estranged);
            ((TextView) helper.getView(R.id.order_connect_status_text)).setText("待接单");
            ((TextView) helper.getView(R.id.order_connect_status_text2)).setText("待接单");
        } else {
            if (item.getIsContact() == 0) {
                ((ImageView) helper.getView(R.id.order_connect_status_image)).setImageResource(R.drawable.order_estranged);
                ((TextView) helper.getView(R.id.order_connect_status_text)).setText("未联系");
                ((TextView) helper.getView(R.id.order_connect_status_text2)).setText("未联系");
            } else {
                // Contact type 1 and 2 each have their own icon, and any other value falls back to
                // the generic one.
                if (item.getContactType() == 1) {
                    ((ImageView) helper.getView(R.id.order_connect_status_image)).setImageResource(R.drawable.order_relationstatus);
                } else {
                    if (item.getContactType() == 2) {
                        ((ImageView) helper.getView(R.id.order_connect_status_image)).setImageResource(R.drawable.order_message);
                    } else {
                        ((ImageView) helper.getView(R.id.order_connect_status_image)).setImageResource(R.drawable.order_other);
                    }
                }
                // The contact result is shown as received, including when it is null or empty.
                String result = item.getContactResult();
                LogUtils.e("------<<<<<", result);
                ((TextView) helper.getView(R.id.order_connect_status_text)).setText(result);
                ((TextView) helper.getView(R.id.order_connect_status_text2)).setText(result);
            }
        }
        // The remark badge uses the library's primary color on the light background when
        // engineerRemark is 1. Any other value gives the grey text on the plain background with
        // 无备注.
        if (item.getEngineerRemark() == 1) {
            ((TextView) helper.getView(R.id.order_remark)).setText("有备注");
            ((TextView) helper.getView(R.id.order_remark)).setTextColor(ContextCompat.getColor(mContext, com.vilyever.resource.R.color.colorPrimary));
            helper.getView(R.id.order_remark).setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_corner_tip_light));
        } else {
            ((TextView) helper.getView(R.id.order_remark)).setText("无备注");
            ((TextView) helper.getView(R.id.order_remark)).setTextColor(ContextCompat.getColor(mContext, R.color.grey_153));
            helper.getView(R.id.order_remark).setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_corner_tip));
        }

        // The reminder badge follows the same two-style rule as the remark badge, driven by
        // remindEngineer.
        if (item.getRemindEngineer() == 1) {
            ((TextView) helper.getView(R.id.order_tip)).setText("有提醒");
            ((TextView) helper.getView(R.id.order_tip)).setTextColor(ContextCompat.getColor(mContext, com.vilyever.resource.R.color.colorPrimary));
            helper.getView(R.id.order_tip).setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_corner_tip_light));
        } else {
            ((TextView) helper.getView(R.id.order_tip)).setText("无提醒");
            ((TextView) helper.getView(R.id.order_tip)).setTextColor(ContextCompat.getColor(mContext, R.color.grey_153));
            helper.getView(R.id.order_tip).setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_corner_tip));
        }
        // The tip strip appears when at least one of three conditions holds: files not yet
        // audited, cost of 0, or video inspection required. Inside it, each icon is then shown
        // only for its own condition, so the strip never appears empty.
        if (item.getFileAudit() == 0 || item.getCost() == 0 || item.getVideoInspection() == 1) {
            helper.getView(R.id.order_tip_layout).setVisibility(View.VISIBLE);
            if (item.getFileAudit() == 0) {
                helper.getView(R.id.order_spreadimage).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.order_spreadimage).setVisibility(View.GONE);
            }

            ImageView order_parts = helper.getView(R.id.order_parts);
            try {
                // A stored flag of "1" or "1.0" selects the dopj icon, so the check matches
                // whether the flag was saved as an integer or a decimal string. Any other
                // non-blank value, or a blank one, selects doaddpj.
                String cost_flag = SpUtils.getCostFlag(mContext);
                if (StringUtils.isNotBlank(cost_flag)) {
                    if ("1".equals(cost_flag) || "1.0".equals(cost_flag)) {
                        order_parts.setBackgroundResource(R.drawable.icon_order_dopj);
                    } else {
                        order_parts.setBackgroundResource(R.drawable.icon_order_doaddpj);

                    }
                } else {
                    order_parts.setBackgroundResource(R.drawable.icon_order_doaddpj);

                }
            } catch (Exception e) {
                // If reading the flag throws, the icon falls back to dopj, the same as a flag of
                // 1.
                order_parts.setBackgroundResource(R.drawable.icon_order_dopj);
                e.printStackTrace();
            }
            // The parts icon's background is chosen above even when the icon ends up hidden here
            // because the cost is not 0.
            if (item.getCost() == 0) {
                order_parts.setVisibility(View.VISIBLE);
            } else {
                order_parts.setVisibility(View.GONE);
            }

            ImageView order_videoimage = helper.getView(R.id.order_do_upvideo);

            // The video icon is shown only when videoInspection is exactly 1.
            if (item.getVideoInspection() == 1) {
                order_videoimage.setVisibility(View.VISIBLE);
            } else {
                order_videoimage.setVisibility(View.GONE);
            }
        } else {
            helper.getView(R.id.order_tip_layout).setVisibility(View.GONE);
        }
        ImageView tel_phone = helper.getView(R.id.tellPhone);

        tel_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // addOnClickListener registers the view id with BaseQuickAdapter, so taps on the phone
        // icon are delivered to the adapter's item-child click listener set by the owning screen.
        helper.addOnClickListener(R.id.tellPhone);

        // The whole row is routed the same way, so the owning screen tells the row, phone, refuse
        // and accept taps apart by view id.
        helper.addOnClickListener(R.id.order_item);
        helper.getView(R.id.order_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        helper.getView(R.id.order_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        LinearLayout old_ll = helper.getView(R.id.old_ll);
        LinearLayout new_ll = helper.getView(R.id.new_ll);

        // Refuse and accept are registered as child clicks too, so their handling lives in the
        // owning screen, not in this class.
        helper.addOnClickListener(R.id.order_refuse);
        helper.addOnClickListener(R.id.order_accept);
        // The phone icon is reset to its normal image before the branch, so a reused row that last
        // showed a waiting order does not keep the error image.
        tel_phone.setBackgroundResource(R.drawable.ic_tel_sure);
        // A waiting order shows the new_ll block, which holds the refuse and accept buttons, and
        // uses the error phone image. Any other order shows old_ll instead, so exactly one of the
        // two blocks is visible.
        if (item.getTakeOrder() == 1) {//待接单
            new_ll.setVisibility(View.VISIBLE);
            old_ll.setVisibility(View.GONE);
            tel_phone.setBackgroundResource(R.drawable.ic_tel_error);
        } else {
            new_ll.setVisibility(View.GONE);
            old_ll.setVisibility(View.VISIBLE);
        }
    }

    /*
    *手机号码加*处理
    */
    private String hidedPhoneStr(String phoneNum) {
        try {
            // Keeps the first three characters, replaces characters 3–6 with four asterisks, and
            // keeps the rest from index 7. For example, 13812345678 becomes 138****5678. A string
            // shorter than seven characters, or null, throws inside the try.
            phoneNum = phoneNum.substring(0, 3) + "****" + phoneNum.substring(7);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When masking threw, the input is returned unchanged, so a short number is shown as is
        // and a null stays null.
        return phoneNum;
    }
}

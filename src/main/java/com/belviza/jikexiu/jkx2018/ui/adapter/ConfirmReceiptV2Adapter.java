/*
 * Binds the rows of a receipt-confirmation form whose entities carry a params map. In that map,
 * SECTION_IDENTITY (a numeric string) picks the section branch, and ITEM_CONTENT holds either
 * display text or a map of title, value and selectValue. Inside a section, the holder's view type
 * picks the layout. Input rows write the user's edits back into that same map, so the entity list
 * holds the form's current state. Picker rows open a single-choice dialog and record the choice
 * through updateText, which rewrites selectValue on the matching picker entity. Selection and scan
 * taps are reported as item child clicks.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.ConfirmReceiptEntity;
import com.jikexiu.android.engineer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConfirmReceiptV2Adapter extends BaseMultiItemQuickAdapter<ConfirmReceiptEntity, BaseViewHolder> {

    /**
     * Context from the constructor, used to build the picker dialogs and to load drawables.
     */
    private Context mContext;

    /**
     * Shared by every row's text watcher. It is false only while convert is pushing a stored value
     * into a field, and watchers copy text into the item only while it is true.
     */
    private boolean editTextFlag;

    /**
     * Registers view types 1 to 7 with their layouts. Convert treats 1 as the header and, inside
     * section 10002, treats 3, 4 and 5 as the numeric field, the picker and the scan field.
     */
    public ConfirmReceiptV2Adapter(Context context, List<ConfirmReceiptEntity> data) {
        super(data);
        this.mContext = context;
        // 绑定layout对应的type
        addItemType(1, R.layout.confirmv2_head);
        addItemType(2, R.layout.confirmv2_text_select);
        addItemType(3, R.layout.confirmv2_text_input);
        addItemType(4, R.layout.confirmv2_text_spinner);
        addItemType(5, R.layout.confirmv2_text_scan);
        addItemType(6, R.layout.confirmv2_text_multiselect);
        addItemType(7, R.layout.confirmv2_text_view);
    }

    /**
     * 根据数据完成视图绑定
     *
     * @param helper viewholder帮助类
     * @param item   列表数据
     */
    @Override
    protected void convert(BaseViewHolder helper, ConfirmReceiptEntity item) {
        //使不同的item开启各自具体业务处理
        int identity = Integer.valueOf((String) item.getParams().get("SECTION_IDENTITY"));
        // The identity above is parsed before this check, so even header rows need a numeric
        // SECTION_IDENTITY string or the parse throws. Header rows are then recognised by view
        // type alone, and all other rows by identity.
        final int itemViewType = helper.getItemViewType();
        if (itemViewType == 1) {
            String str = (String) item.getParams().get(("ITEM_CONTENT"));
            helper.setText(R.id.confirmv2_head_text, str);
            // A null header text hides the view rather than leaving an empty gap. The else branch
            // restores visibility because a recycled holder may have been hidden by an earlier
            // row.
            if (str == null) {
                helper.getView(R.id.confirmv2_head_text).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.confirmv2_head_text).setVisibility(View.VISIBLE);
            }
        } else if (identity == 10000) {
            // ITEM_CONTENT here is a map with title, the current selectValue and value, which is
            // the list of option strings. Title and selectValue must both be present, because
            // toString() is called on them.
            HashMap map = (HashMap) item.getParams().get("ITEM_CONTENT");
            helper.setText(R.id.confirmv2_text_spinner_text, map.get("title").toString());
            helper.setText(R.id.confirmv2_text_spinner_textinput, map.get("selectValue").toString());
            final ArrayList titles = (ArrayList) map.get("value");
            final TextView spinner = helper.getView(R.id.confirmv2_text_spinner_textinput);
            // With no options, the earlier click listener is cleared and none is attached here.
            if (titles == null || titles.size() == 0) {
                spinner.setOnClickListener(null);
                return;
            }
            spinner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.confirmv2_text_spinner_textinput) {
                        String old = (String) ((TextView) v).getText();
                        // Index of the shown text in the option list, so the dialog opens with
                        // that option checked. When no option matches, it stays -1 and nothing is
                        // checked.
                        int selectedIndex = -1;
                        for (int i = 0; i < titles.size(); i ++) {
                            if (((String)titles.get(i)).equals(old)) {
                                selectedIndex = i;
                                break;
                            }
                        }
                        new MaterialDialog.Builder(mContext)
                                .title("收货方式")
                                .items(titles)
                                .itemsCallbackSingleChoice(selectedIndex, new MaterialDialog.ListCallbackSingleChoice() {
                                    @Override
                                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                        // The picked option is shown at once and then compared
                                        // with the stored selectValue. Picking the current option
                                        // again therefore neither updates the data nor notifies
                                        // the child click listener.
                                        spinner.setText((CharSequence) titles.get(which));
                                        HashMap map = (HashMap) item.getParams().get("ITEM_CONTENT");
                                        String selectValue = (String) map.get("selectValue");
                                        if(!((String) titles.get(which)).equals(selectValue)) {
                                            updateText((String) titles.get(which), 10000);
                                            //选择变化时通知外部，position固定为0
                                            getOnItemChildClickListener().onItemChildClick(ConfirmReceiptV2Adapter.this, view, 0);
                                        }
                                        //true: update real Selection. false: only change check state
                                        //we will manage selection state by ourself
                                        dialog.dismiss();
                                        return true;
                                    }
                                }).show();
                    }
                }
            });
        } else if (identity == 10001) {   //只有选择
            // Taps anywhere on the row are reported as an item child click; this row never changes
            // ITEM_SELECT itself.
            helper.addOnClickListener(R.id.confirmv2_text_select_container);
            Boolean item_Select = (Boolean) item.getParams().get("ITEM_SELECT");
            helper.setText(R.id.confirmv2_text_select_text, (String) item.getParams().get("ITEM_CONTENT"));
            // A missing ITEM_SELECT counts as not selected. setGone with true shows the check
            // image, so it is visible only on a selected row.
            if (item_Select != null && item_Select) {
                helper.setGone(R.id.confirmv2_text_select_image, true);
            } else {
                helper.setGone(R.id.confirmv2_text_select_image, false);
            }
        } else if (identity == 10002) {
            HashMap map = (HashMap) item.getParams().get("ITEM_CONTENT");
            // Section 10002 holds three layouts over the same content map: view type 3 is a
            // numeric field limited to two decimals, 4 is a picker titled 快递公司, and 5 is a text
            // field with a scan button.
            if (itemViewType == 3) {
                helper.setText(R.id.confirmv2_text_input_text, (String) map.get("title"));
                final EditText textView = helper.getView(R.id.confirmv2_text_input_textinput);
                // Watchers check this flag, and it stays false from here until the new watcher has
                // been attached below.
                editTextFlag = false;
                //移除旧的监听，避免setText时重复触发及重复注册
                textView.removeTextChangedListener((TextWatcher) textView.getTag());
                // The previous watcher was removed just above, so restoring the stored value here
                // does not write back into any map.
                textView.setText((String) map.get("value"));
                TextWatcher textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        // Cuts any digits after the second decimal place. Typing 12.345 gives
                        // length 6 with the dot at index 2; 6 - 1 - 2 = 3 > 2, so the field is
                        // reset to the first 5 characters, 12.34, with the cursor at the end.
                        if (s.toString().contains(".")) {
                            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                                s = s.toString().subSequence(0, s.toString().indexOf(".") + 2 + 1);
                                textView.setText(s);
                                textView.setSelection(s.length());
                            }
                        }
                        // A lone dot becomes 0. with the cursor placed after the dot.
                        if (s.toString().trim().substring(0).equals(".")) {
                            s = "0" + s;
                            textView.setText(s);
                            textView.setSelection(2);
                        }

                        // A leading zero may only be followed by a dot, so 05 is cut back to 0.
                        // The return skips storing here, because the nested setText has already
                        // run this watcher on 0, and that call stores it when the flag is true.
                        if (s.toString().startsWith("0")
                                && s.toString().trim().length() > 1) {
                            if (!s.toString().substring(1, 2).equals(".")) {
                                textView.setText(s.subSequence(0, 1));
                                textView.setSelection(1);
                                return;
                            }
                        }

                        // Edits are copied into the entity's ITEM_CONTENT value, which is how
                        // typed text survives recycling of the row.
                        if (editTextFlag) {
                            HashMap map = (HashMap) item.getParams().get("ITEM_CONTENT");
                            map.put("value", s.toString());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                textView.addTextChangedListener(textWatcher);
                // The watcher is kept as the view's tag so the next bind of this recycled view can
                // remove it before setting text. Without that, watchers would pile up, and the
                // watcher of an earlier row would keep writing edits into that earlier item.
                textView.setTag(textWatcher);
                editTextFlag = true;
            } else if (itemViewType == 4) {
                // Same picker flow as section 10000, except that every pick, even of the current
                // option, goes through updateText and nothing is reported to the child click
                // listener.
                final ArrayList titles = (ArrayList) map.get("value");
                helper.setText(R.id.confirmv2_text_spinner_text, (String) map.get("title"));
                helper.setText(R.id.confirmv2_text_spinner_textinput, (String) map.get("selectValue"));
                final TextView spinner = helper.getView(R.id.confirmv2_text_spinner_textinput);
                if (titles == null || titles.size() == 0) {
                    spinner.setOnClickListener(null);
                    return;
                }
                spinner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.confirmv2_text_spinner_textinput) {
                            String old = (String) ((TextView) v).getText();
                            int selectedIndex = -1;
                            for (int i = 0; i < titles.size(); i ++) {
                                if (((String)titles.get(i)).equals(old)) {
                                    selectedIndex = i;
                                    break;
                                }
                            }
                            new MaterialDialog.Builder(mContext)
                                    .title("快递公司")
                                    .items(titles)
                                    .itemsCallbackSingleChoice(selectedIndex, new MaterialDialog.ListCallbackSingleChoice() {
                                        @Override
                                        public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                            spinner.setText((CharSequence) titles.get(which));
                                            //更新选中值
                                            updateText((String) titles.get(which), 10002);
                                            dialog.dismiss();
                                            //true: update real Selection. false: only change check state
                                            //we will manage selection state by ourself
                                            return true;
                                        }
                                    }).show();
                        }
                    }
                });
            } else if(itemViewType == 5) {
                // The scan button is reported as an item child click. The field repeats the
                // remove, set and re-add watcher sequence, but stores edits in afterTextChanged.
                helper.addOnClickListener(R.id.confirmv2_text_scan_image);
                helper.setText(R.id.confirmv2_text_scan_text, (String) map.get("title"));
                EditText editText = helper.getView(R.id.confirmv2_text_scan_textinput);
                editTextFlag = false;
                //移除旧的监听，避免setText时重复触发及重复注册
                editText.removeTextChangedListener((TextWatcher) editText.getTag());
                editText.setText((String) map.get("value"));
                editText.setHint("请输入快递单号");
                TextWatcher textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (editTextFlag) {
                            HashMap map = (HashMap) item.getParams().get("ITEM_CONTENT");
                            map.put("value", s.toString());
                        }
                    }
                };
                editText.addTextChangedListener(textWatcher);
                editText.setTag(textWatcher);
                editTextFlag = true;
            }
        } else if (identity == 10003) {   //IMEI录入
            // IMEI entry repeats the scan-field pattern with its own hint. It does not check the
            // view type, so the row's layout must contain these scan views.
            helper.addOnClickListener(R.id.confirmv2_text_scan_image);
            HashMap map = (HashMap) item.getParams().get("ITEM_CONTENT");
            helper.setText(R.id.confirmv2_text_scan_text, (String) map.get("title"));
            final EditText editText = helper.getView(R.id.confirmv2_text_scan_textinput);
            editTextFlag = false;
            //移除旧的监听，避免setText时重复触发及重复注册
            editText.removeTextChangedListener((TextWatcher) editText.getTag());
            editText.setText((String) map.get("value"));
            editText.setHint("请输入IMEI码");
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (editTextFlag) {
                        HashMap map = (HashMap) item.getParams().get("ITEM_CONTENT");
                        map.put("value", s.toString());
                    }
                }
            };
            editText.addTextChangedListener(textWatcher);
            editText.setTag(textWatcher);
            editTextFlag = true;
        } else if (identity == 10004) {
            // Multi-select rows draw their own check box. Selected shows a 24dp view with the
            // check icon as background and no image; unselected shows a 21dp view with the
            // bordered drawable as image. Both branches set size, background and image because the
            // holder may still show the other state.
            helper.addOnClickListener(R.id.confirmv2_text_multiselect_container);
            Boolean item_Select = (Boolean) item.getParams().get("ITEM_SELECT");
            ImageView imageView = helper.getView(R.id.confirmv2_text_multiselect_image);
            if (item_Select != null && item_Select) {
                imageView.getLayoutParams().width = SizeUtils.dp2px(24);
                imageView.getLayoutParams().height = SizeUtils.dp2px(24);
                imageView.setLayoutParams(imageView.getLayoutParams());
                imageView.setBackground(mContext.getResources().getDrawable(R.drawable.icon_surechoose));
                imageView.setImageDrawable(null);
            } else {
                imageView.getLayoutParams().width = SizeUtils.dp2px(21);
                imageView.getLayoutParams().height = SizeUtils.dp2px(21);
                imageView.setLayoutParams(imageView.getLayoutParams());
                imageView.setBackground(null);
                imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.text_border));
            }
            helper.setText(R.id.confirmv2_text_multiselect_text, (String) item.getParams().get("ITEM_CONTENT"));
        } else if (identity == 10005) {
            // This field gets a watcher whose callbacks are empty, so changes to it are not
            // written back to the item.
            helper.setText(R.id.confirmv2_text_view_text, (String) item.getParams().get("ITEM_CONTENT"));
            ((EditText)helper.getView(R.id.confirmv2_text_view_text)).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

        }

    }

    //更新指定分区下拉项的选中值
    private void updateText(String content, int type) {
        // Scans the data list in order and sets content as selectValue on the first entity whose
        // section equals type and whose item type is 4, then stops. If none matches, nothing
        // changes. Every entity is parsed along the way, so each needs a numeric SECTION_IDENTITY.
        for(ConfirmReceiptEntity confirm: getData()) {
            int identity = Integer.valueOf((String) confirm.getParams().get("SECTION_IDENTITY"));
            if (identity == type && confirm.getItemType() == 4) {
                HashMap map = (HashMap) confirm.getParams().get("ITEM_CONTENT");
                map.put("selectValue", content);
                return;
            }
        }
    }
}

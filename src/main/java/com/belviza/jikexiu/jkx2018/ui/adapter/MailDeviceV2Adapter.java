/*
 * Builds a form from MailDeviceEntity items whose params map carries SECTION_IDENTITY,
 * ITEM_CONTENT and sometimes ITEM_SELECT. The item type chooses one of seven layouts, and the
 * section code (10000 to 10005) chooses how the row is bound. The possible rows are option
 * pickers, single- or multi-select toggles, text and scan inputs, and a display text. Typed values
 * are written straight back into the ITEM_CONTENT map, so the data list is itself the form state.
 * Picker choices go through updateText into the selectValue of the first matching entity of item
 * type 4. Toggle and scan taps are forwarded to the item-child click listener that the owning
 * screen registers.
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
import com.belviza.jikexiu.jkx2018.ui.model.MailDeviceEntity;
import com.jikexiu.android.engineer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MailDeviceV2Adapter extends BaseMultiItemQuickAdapter<MailDeviceEntity, BaseViewHolder> {

    /**
     * Context used to build MaterialDialogs and load colours and drawables.
     */
    private Context mContext;

    /**
     * Maps item types 1 to 7 to their layouts. Each entity's getItemType must return one of these
     * values.
     */
    public MailDeviceV2Adapter(Context context, List<MailDeviceEntity> data) {
        super(data);
        mContext = context;
        addItemType(1, R.layout.devicev2_head);//标题
        addItemType(2, R.layout.devicev2_text_select);//多选
        addItemType(3, R.layout.devicev2_text_input);//输入
        addItemType(4, R.layout.devicev2_text_spinner);//选择
        addItemType(5, R.layout.devicev2_text_scan);//扫描
        addItemType(6, R.layout.devicev2_text_multiselect);//多选
        addItemType(7, R.layout.devicev2_text_view);//展示
    }

    /**
     * Shared by all input rows. It is set false while a row's EditText is being refilled and true
     * once its new watcher is attached, and the watchers write to the model only while it is true.
     */
    private boolean editTextFlag;

    @Override
    protected void convert(final BaseViewHolder helper, final MailDeviceEntity item) {
        // Every entity needs a numeric SECTION_IDENTITY string, headers included. A missing or
        // non-numeric value makes Integer.valueOf throw before any branch runs.
        int sectionIdentity = Integer.valueOf((String) item.getParams().get("SECTION_IDENTITY"));
        // Headers are recognised by view type and checked before any section code. A null title
        // hides the header text.
        if (helper.getItemViewType() == 1) {
            final String titleName = (String) item.getParams().get("ITEM_CONTENT");
            helper.setText(R.id.devicev2_head_text, titleName);
            if (titleName == null) helper.getView(R.id.devicev2_head_text).setVisibility(View.GONE);
            else helper.getView(R.id.devicev2_head_text).setVisibility(View.VISIBLE);
        } else if (sectionIdentity == 10000) {
            HashMap<String, Object> hashMap = (HashMap<String, Object>) item.getParams().get("ITEM_CONTENT");
            helper.setText(R.id.devicev2_text_spinner_text, hashMap.get("title").toString());
            helper.setText(R.id.devicev2_text_spinner_textinput, hashMap.get("selectValue").toString());
            ArrayList<String> options = (ArrayList<String>) hashMap.get("value");
            final TextView spinner = helper.getView(R.id.devicev2_text_spinner_textinput);
            // With no options, or an empty list, the field gets no click handler and an earlier one
            // is cleared.
            if (options != null && options.size() != 0) {
                final ArrayList<String> finalOptions = options;
                spinner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getId() == R.id.devicev2_text_spinner_textinput) {
                            // The index of the currently shown text among the options becomes the
                            // dialog's preselected item. The index stays -1 when the text matches
                            // no option.
                            int position = -1;
                            String selectModelName = (String) ((TextView) view).getText();
                            for (int i = 0; i < finalOptions.size(); i++) {
                                if (finalOptions.get(i).equals(selectModelName)) {
                                    position = i;
                                    break;
                                }
                            }
                            MaterialDialog.Builder modelDialog = new MaterialDialog.Builder(mContext)
                                    .title("回寄方式")
                                    .items(finalOptions)
                                    .itemsCallbackSingleChoice(position, new MaterialDialog.ListCallbackSingleChoice() {
                                        @Override
                                        public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                            spinner.setText(finalOptions.get(which));
                                            String selectDicValue = (String) ((HashMap<String, Object>) item.getParams().get("ITEM_CONTENT")).get("selectValue");
                                            // Only a choice that differs from the stored
                                            // selectValue is saved through updateText and reported
                                            // to the item-child click listener, with this item
                                            // view and position 0. Picking the same option again
                                            // only closes the dialog.
                                            if (!finalOptions.get(which).equals(selectDicValue)) {
                                                updateText(finalOptions.get(which), 10000);
                                                getOnItemChildClickListener().onItemChildClick(MailDeviceV2Adapter.this, itemView, 0);
                                            }
                                            dialog.dismiss();
                                            return true;
                                        }
                                    });
                            modelDialog.show();
                            return;
                        }
                    }
                });
            } else {
                spinner.setOnClickListener(null);
            }
        } else if (sectionIdentity == 10001) {
            // Section 10001 is a single toggle. Taps on its container go to the item-child click
            // listener, and the tick image is visible only when ITEM_SELECT is true.
            helper.addOnClickListener(R.id.devicev2_text_select_container);
            Boolean isSelect = (Boolean) item.getParams().get("ITEM_SELECT");
            helper.setText(R.id.devicev2_text_select_text, (String) item.getParams().get("ITEM_CONTENT"));
            if (isSelect != null && isSelect) helper.setGone(R.id.devicev2_text_select_image, true);
            else helper.setGone(R.id.devicev2_text_select_image, false);
        } else if (sectionIdentity == 10002) {
            HashMap<String, Object> hashMap = (HashMap<String, Object>) item.getParams().get("ITEM_CONTENT");
            // Item type 3 is a free numeric input whose text lives under value in the ITEM_CONTENT
            // map.
            if (helper.getItemViewType() == 3) {
                helper.setText(R.id.devicev2_text_input_text, (String) hashMap.get("title"));
                EditText editText = helper.getView(R.id.devicev2_text_input_textinput);
                editTextFlag = false;
                // The previous watcher, kept in the view tag, is removed before setText. Without
                // this, refilling a reused field would write this item's text into another item's
                // map.
                editText.removeTextChangedListener((TextWatcher) editText.getTag());
                editText.setText((String) hashMap.get("value"));
                TextWatcher textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Only the stored value is trimmed, never the visible text. For "12.345",
                        // the dot is at index 2 and 6-1-2 = 3 > 2, so "12.34" is stored. A lone
                        // "." becomes "0.", and text such as "05" returns without storing.
                        if (s.toString().contains(".")) {
                            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                                s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                            }
                        }
                        if (s.toString().trim().equals(".")) s = "0" + s;
                        if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                            if (!s.toString().substring(1, 2).equals(".")) return;
                        }
                        if (editTextFlag) {
                            HashMap<String, Object> hashMap = (HashMap<String, Object>) item.getParams().get("ITEM_CONTENT");
                            hashMap.put("value", s.toString());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                editText.addTextChangedListener(textWatcher);
                // The tag holds this watcher so the next bind of this view can remove it.
                editText.setTag(textWatcher);
                editTextFlag = true;
            }
            if (helper.getItemViewType() == 4) {
                // For view type 4, value holds the option list rather than the current text, and
                // the current selection is shown from selectValue.
                ArrayList<String> options = (ArrayList<String>) hashMap.get("value");
                helper.setText(R.id.devicev2_text_spinner_text, (String) hashMap.get("title"));
                helper.setText(R.id.devicev2_text_spinner_textinput, (String) hashMap.get("selectValue"));
                final TextView spinner = helper.getView(R.id.devicev2_text_spinner_textinput);
                if (options != null && options.size() != 0) {
                    final ArrayList<String> finalOptions = options;
                    spinner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (view.getId() == R.id.devicev2_text_spinner_textinput) {
                                int position = -1;
                                String selectModelName = (String) ((TextView) view).getText();
                                for (int i = 0; i < finalOptions.size(); i++) {
                                    if (finalOptions.get(i).equals(selectModelName)) {
                                        position = i;
                                        break;
                                    }
                                }
                                MaterialDialog.Builder modelDialog = new MaterialDialog.Builder(mContext)
                                        .title("快递公司")
                                        .items(finalOptions)
                                        .itemsCallbackSingleChoice(position, new MaterialDialog.ListCallbackSingleChoice() {
                                            @Override
                                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                                spinner.setText(finalOptions.get(which));
                                                // Unlike section 10000, every choice here is saved,
                                                // even the current one, and no child click is
                                                // reported.
                                                updateText(finalOptions.get(which), 10002);
                                                dialog.dismiss();
                                                return true;
                                            }
                                        });
                                modelDialog.show();
                                return;
                            }
                        }
                    });
                } else {
                    spinner.setOnClickListener(null);
                }
            }
            //快递单号 输入
            if (helper.getItemViewType() == 5) {
                // The scan icon's taps go to the item-child click listener, while typed text is
                // stored unfiltered under value after each change.
                helper.addOnClickListener(R.id.devicev2_text_scan_image);
                helper.setText(R.id.devicev2_text_scan_text, (String) hashMap.get("title"));
                EditText editText = helper.getView(R.id.devicev2_text_scan_textinput);
                editTextFlag = false;
                editText.setHint("请输入快递单号");
                editText.removeTextChangedListener((TextWatcher) editText.getTag());
                editText.setText((String) hashMap.get("value"));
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
                            HashMap<String, Object> hashMap = (HashMap<String, Object>) item.getParams().get("ITEM_CONTENT");
                            hashMap.put("value", s.toString());
                        }
                    }
                };
                editText.addTextChangedListener(textWatcher);
                editText.setTag(textWatcher);
                editTextFlag = true;
            }
        } else if (sectionIdentity == 10003) {
            // Section 10003 is an IMEI input with a scan icon. It follows the same pattern of
            // removing the old watcher, refilling, and attaching a new watcher as the other
            // inputs.
            helper.addOnClickListener(R.id.devicev2_text_scan_image);
            HashMap<String, Object> hashMap = (HashMap<String, Object>) item.getParams().get("ITEM_CONTENT");
            helper.setText(R.id.devicev2_text_scan_text, (String) hashMap.get("title"));
            EditText editText = helper.getView(R.id.devicev2_text_scan_textinput);
            editTextFlag = false;
            editText.removeTextChangedListener((TextWatcher) editText.getTag());
            editText.setText((String) hashMap.get("value"));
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
                        HashMap<String, Object> hashMap = (HashMap<String, Object>) item.getParams().get("ITEM_CONTENT");
                        hashMap.put("value", s.toString());
                    }
                }
            };
            editText.addTextChangedListener(textWatcher);
            editText.setTag(textWatcher);
            editTextFlag = true;
        } else if (sectionIdentity == 10004) {
            // Section 10004 is a multi-select option. Taps go to the item-child click listener,
            // and ITEM_SELECT chooses the icon style.
            helper.addOnClickListener(R.id.devicev2_text_multiselect_container);
            Boolean isSelect = (Boolean) item.getParams().get("ITEM_SELECT");
            ImageView image = helper.getView(R.id.devicev2_text_multiselect_image);
            // Selected items show a 24dp image with the selected drawable as background and no
            // image. Unselected items show a 21dp image with a border drawable and no background.
            if (isSelect != null && isSelect) {
                //设置选中背景
                image.getLayoutParams().width = SizeUtils.dp2px(24);
                image.getLayoutParams().height = SizeUtils.dp2px(24);
                // The mutated layout params are set back so the new size triggers a layout pass.
                image.setLayoutParams(image.getLayoutParams());
                image.setBackground(mContext.getResources().getDrawable(R.drawable.ic_group_selected_min));
                image.setImageDrawable(null);
            } else {
                image.getLayoutParams().width = SizeUtils.dp2px(21);
                image.getLayoutParams().height = SizeUtils.dp2px(21);
                image.setLayoutParams(image.getLayoutParams());
                image.setBackground(null);
                image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.text_border));
            }
            helper.setText(R.id.devicev2_text_multiselect_text, (String) item.getParams().get("ITEM_CONTENT"));
        } else if (sectionIdentity == 10005) {
            // Section 10005 only displays the ITEM_CONTENT string.
            helper.setText(R.id.devicev2_text_view_text, (String) item.getParams().get("ITEM_CONTENT"));
            final EditText mEtView = helper.getView(R.id.devicev2_text_view_text);
            mEtView.addTextChangedListener(new TextWatcher() {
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

    /**
     * Saves a picked option as selectValue in the first entity whose section matches identity and
     * whose item type is 4. Nothing changes if none match, and no redraw is requested because the
     * caller has already set the visible text.
     */
    private void updateText(String updateText, int identity) {
        for (MailDeviceEntity entity : getData()) {
            if (Integer.valueOf((String) entity.getParams().get("SECTION_IDENTITY")) == identity && entity.getItemType() == 4) {
                HashMap<String, Object> hashMap = (HashMap<String, Object>) entity.getParams().get("ITEM_CONTENT");
                hashMap.put("selectValue", updateText);
                break;
            }
        }
    }
}

/*
 * Callback receiving the layout and all currently selected ParamsBean items, in adapter order.
 */
package com.belviza.jikexiu.jkx2018.tools.Helper;

import com.belviza.jikexiu.jkx2018.ui.model.filtrate_list_item_model;

import java.util.List;

public interface OnTagSelectListener {
    void onItemSelect(FlowTagLayout parent, List<filtrate_list_item_model.ParamsBean> selectedList);
}

// Replaces WheelPicker (cn.aigestudio.wheelpicker, not served): a wheel of text items, here built on the platform NumberPicker.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import java.util.List;

/**
 * Shows the items of setData (as their toString()) on a scrolling wheel; getCurrentItemPosition
 * is the index of the item in the middle.
 */
public class WheelPicker extends NumberPicker {
    private boolean cyclic;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        setData(null);
    }

    public void setData(List data) {
        int itemCount = data == null ? 0 : data.size();
        String[] values = new String[Math.max(1, itemCount)];
        values[0] = "";
        for (int i = 0; i < itemCount; i++) {
            Object item = data.get(i);
            values[i] = item == null ? "" : item.toString();
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
        setWrapSelectorWheel(cyclic);
    }

    /** Whether the wheel wraps from the last item to the first. */
    public void setCyclic(boolean isCyclic) {
        cyclic = isCyclic;
        setWrapSelectorWheel(isCyclic);
    }

    public void setSelectedItemPosition(int position) {
        setValue(Math.max(0, Math.min(getMaxValue(), position)));
    }

    public int getCurrentItemPosition() {
        return getValue();
    }
}

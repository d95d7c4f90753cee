// Replaces PickerView's OptionsPickerView (com.contrarywind:Android-PickerView, not served): a dialog of one to three linked option wheels.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Collections;
import java.util.List;

/**
 * Wheel 1 shows the first list; wheel 2 the second-level list of the item chosen in wheel 1;
 * wheel 3 the third-level list of the items chosen in wheels 1 and 2. Items show as their
 * toString(). Confirm gives the three indexes to the OnOptionsSelectListener.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private final NumberPicker wheel3;
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    private int option1;
    private int option2;
    private int option3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheel1 = addWheel();
        wheel2 = addWheel();
        wheel3 = addWheel();
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                option1 = newVal;
                if (mPickerOptions.isRestoreItem) {
                    option2 = 0;
                    option3 = 0;
                }
                refresh();
            }
        });
        wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                option2 = newVal;
                if (mPickerOptions.isRestoreItem) {
                    option3 = 0;
                }
                refresh();
            }
        });
        wheel3.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                option3 = newVal;
            }
        });
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        refresh();
    }

    /** The items the wheels show first. */
    public void setSelectOptions(int option1, int option2, int option3) {
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        refresh();
    }

    @Override
    protected void onShow() {
        refresh();
    }

    @Override
    protected void returnData(View submit) {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(option1, option2, option3, submit);
        }
    }

    private void refresh() {
        List<T> level1 = options1Items == null ? Collections.<T>emptyList() : options1Items;
        option1 = fill(wheel1, level1, option1, true);

        List<T> level2 = null;
        if (options2Items != null && option1 < options2Items.size()) {
            level2 = options2Items.get(option1);
        }
        option2 = fill(wheel2, level2, option2, options2Items != null);

        List<T> level3 = null;
        if (options3Items != null && option1 < options3Items.size()) {
            List<List<T>> byOption2 = options3Items.get(option1);
            if (byOption2 != null && option2 < byOption2.size()) {
                level3 = byOption2.get(option2);
            }
        }
        option3 = fill(wheel3, level3, option3, options3Items != null);
    }

    /** Puts the items on the wheel and returns the selected index, clamped into the list. */
    private int fill(NumberPicker wheel, List<T> items, int selected, boolean used) {
        wheel.setVisibility(used ? View.VISIBLE : View.GONE);
        int size = items == null ? 0 : items.size();
        String[] values = new String[Math.max(1, size)];
        values[0] = "";
        for (int i = 0; i < size; i++) {
            T item = items.get(i);
            values[i] = item == null ? "" : item.toString();
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        wheel.setWrapSelectorWheel(false);
        int index = size == 0 ? 0 : Math.max(0, Math.min(size - 1, selected));
        wheel.setValue(index);
        return index;
    }
}

// Replaces PickerView's TimePickerView (com.contrarywind:Android-PickerView, not served): a dialog of year/month/day/hour/minute/second wheels.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.Locale;

/**
 * Shows a wheel for each field the type flags ask for (year, month, day, hour, minute, second),
 * each followed by its label. The wheels stay inside the range given to the builder; fields
 * without a wheel keep the value of the initial date. Confirm gives the date to the
 * OnTimeSelectListener.
 */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Calendar current;
    private final Calendar start;
    private final Calendar end;
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];

    public TimePickerView(PickerOptions options) {
        super(options);
        start = options.startDate != null ? (Calendar) options.startDate.clone() : defaultStart();
        end = options.endDate != null ? (Calendar) options.endDate.clone() : defaultEnd();
        if (end.before(start)) {
            end.setTimeInMillis(start.getTimeInMillis());
        }
        current = options.date != null ? (Calendar) options.date.clone() : Calendar.getInstance();
        current.set(Calendar.MILLISECOND, 0);
        if (current.before(start)) {
            current.setTimeInMillis(start.getTimeInMillis());
        } else if (current.after(end)) {
            current.setTimeInMillis(end.getTimeInMillis());
        }

        boolean[] type = options.type;
        for (int k = 0; k < FIELDS.length; k++) {
            if (type == null || k >= type.length || !type[k]) {
                continue;
            }
            final int field = k;
            NumberPicker wheel = addWheel();
            wheel.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return field == 0 ? String.valueOf(value)
                            : String.format(Locale.US, "%02d", field == 1 ? value + 1 : value);
                }
            });
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    setField(field, newVal);
                    refresh();
                }
            });
            wheels[k] = wheel;
            String label = options.labels != null && k < options.labels.length ? options.labels[k] : null;
            if (label != null && !label.isEmpty()) {
                TextView labelView = barText(label, options.textColorCenter, options.textSizeContent);
                wheelsView.addView(labelView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        refresh();
    }

    @Override
    protected void returnData(View submit) {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(current.getTime(), submit);
        }
    }

    /** Sets one field, keeping the day inside the (new) month. */
    private void setField(int k, int value) {
        if (k == 2) {
            current.set(Calendar.DAY_OF_MONTH, value);
            return;
        }
        int day = current.get(Calendar.DAY_OF_MONTH);
        current.set(Calendar.DAY_OF_MONTH, 1);
        current.set(FIELDS[k], value);
        current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    /** Clamps each field, upper ones first, to the range and updates the wheels' bounds. */
    private void refresh() {
        boolean atStart = true;
        boolean atEnd = true;
        for (int k = 0; k < FIELDS.length; k++) {
            int field = FIELDS[k];
            int min = atStart ? start.get(field) : current.getActualMinimum(field);
            int max = atEnd ? end.get(field) : current.getActualMaximum(field);
            int value = current.get(field);
            if (value < min || value > max) {
                value = Math.max(min, Math.min(max, value));
                setField(k, value);
            }
            NumberPicker wheel = wheels[k];
            if (wheel != null) {
                if (min > wheel.getMaxValue()) {
                    wheel.setMaxValue(max);
                    wheel.setMinValue(min);
                } else {
                    wheel.setMinValue(min);
                    wheel.setMaxValue(max);
                }
                wheel.setWrapSelectorWheel(false);
                wheel.setValue(value);
            }
            atStart = atStart && value == start.get(field);
            atEnd = atEnd && value == end.get(field);
        }
    }

    private static Calendar defaultStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        return calendar;
    }

    private static Calendar defaultEnd() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        return calendar;
    }
}

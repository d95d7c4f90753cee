/*
 * Wraps a calendar time slot as a section-list entry: the two-argument constructor builds a header
 * row, the one-argument constructor a content row carrying the slot.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

import com.chad.library.adapter.base.entity.SectionEntity;

public class CalendarSectionBean extends SectionEntity<CalendarBean.DataBean.ListBean.ItemsBean> {
    public CalendarSectionBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public CalendarSectionBean(CalendarBean.DataBean.ListBean.ItemsBean itemsBean) {
        super(itemsBean);
    }
}

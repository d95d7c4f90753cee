// Replaces BaseRecyclerViewAdapterHelper 2.x (com.chad.library), not served by any registry: SectionEntity.
package com.chad.library.adapter.base.entity;

/**
 * An item of a {@link com.chad.library.adapter.base.BaseSectionQuickAdapter}: either a section header
 * (isHeader, header text) or a body row holding {@link #t}.
 */
public abstract class SectionEntity<T> {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
        this.t = null;
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.header = null;
        this.t = t;
    }
}

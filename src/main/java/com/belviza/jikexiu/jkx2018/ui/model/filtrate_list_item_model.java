package com.belviza.jikexiu.jkx2018.ui.model;

import java.util.List;

/**
 * One section of the order filter: a title and its choices. Date sections carry two params
 * (start and end) and the allowed interval.
 */
public class filtrate_list_item_model {

    private String title;
    private int interval;
    private List<ParamsBean> params;

    public String getTitle() {
        return title;
    }

    public int getInterval() {
        return interval;
    }

    public List<ParamsBean> getParams() {
        return params;
    }

    /**
     * A choice: name is the request parameter, value what is sent for it, title what is shown.
     */
    public static class ParamsBean {
        private String name;
        private String value;
        private String title;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getTitle() {
            return title;
        }
    }
}

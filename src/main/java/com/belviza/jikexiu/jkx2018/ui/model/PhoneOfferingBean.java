/*
 * Three-level device catalogue used by the quote pages: categories hold brands, and brands hold
 * models and series. Server fields share these objects with client-side list state (check, open,
 * itemType, isOtherModle), so freshly parsed objects carry none of the previous selection.
 * DeviceListBean implements MultiItemEntity so the adapter library's multi-type lists can take
 * models directly and choose each row's layout from itemType.
 */
package com.belviza.jikexiu.jkx2018.ui.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Device catalogue of the quote pages: categories, their brands, and each brand's models and
 * series. code is text ("0" success, "-1" session expired).
 */
public class PhoneOfferingBean {

    /**
     * "0" and "-1" are strings, so they are compared with equals, not ==.
     */
    private String code;
    private String msg;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * A category (e.g. "手机") with its brands. check is selection state kept on the client.
     */
    public static class DataBean {
        /**
         * Boxed, so it is null when the reply omits it; unlike DeviceListBean's long id.
         */
        private Integer id;
        private String name;
        private List<BrandListBean> brandList;
        /**
         * Selection flag set on the client; false on every freshly parsed category.
         */
        private boolean check;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * Lets the client rename a category after parsing.
         */
        public void setName(String name) {
            this.name = name;
        }

        public List<BrandListBean> getBrandList() {
            return brandList;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        /**
         * A brand with its models and series. check and open are client-side list state.
         */
        public static class BrandListBean {
            private Integer id;
            private String name;
            /**
             * Models and series come as two separate lists; a model carries its own seriesId and
             * seriesName.
             */
            private List<DeviceListBean> deviceList;
            private List<SeriesListBean> seriesList;
            /**
             * Both flags are false on a freshly parsed brand until the list sets them.
             */
            private boolean check;
            private boolean open;

            public Integer getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public List<DeviceListBean> getDeviceList() {
                return deviceList;
            }

            public List<SeriesListBean> getSeriesList() {
                return seriesList;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }

            public boolean isOpen() {
                return open;
            }

            public void setOpen(boolean open) {
                this.open = open;
            }

            /**
             * A device model. itemType (1 model row, 2 series title row) and isOtherModle (already
             * grouped under a series) are set by the model list, not sent by the server.
             */
            public static class DeviceListBean implements MultiItemEntity {
                /**
                 * Public so the model list can assign it directly; it is 0, neither 1 nor 2, until
                 * the list sets it.
                 */
                public int itemType;
                public boolean isOtherModle;

                /**
                 * A long, unlike the int and Integer ids of the other catalogue levels.
                 */
                private long id;
                private String model;
                private int brandId;
                private int seriesId;
                private String seriesName;
                private String indexPath;
                private String u8Code;
                /**
                 * Null when a model has no options in the reply.
                 */
                private List<Attrs> attrs;
                private boolean check;

                /**
                 * The multi-type adapter uses this value to choose the layout registered for the
                 * row.
                 */
                @Override
                public int getItemType() {
                    return itemType;
                }

                public long getId() {
                    return id;
                }

                public String getModel() {
                    return model;
                }

                /**
                 * The setters for model, brandId and seriesName let the client fill or change
                 * these fields after parsing, for example on rows it builds itself.
                 */
                public void setModel(String model) {
                    this.model = model;
                }

                public int getBrandId() {
                    return brandId;
                }

                public void setBrandId(int brandId) {
                    this.brandId = brandId;
                }

                public int getSeriesId() {
                    return seriesId;
                }

                public String getSeriesName() {
                    return seriesName;
                }

                public void setSeriesName(String seriesName) {
                    this.seriesName = seriesName;
                }

                public String getIndexPath() {
                    return indexPath;
                }

                public String getU8Code() {
                    return u8Code;
                }

                public List<Attrs> getAttrs() {
                    return attrs;
                }

                public boolean isCheck() {
                    return check;
                }

                public void setCheck(boolean check) {
                    this.check = check;
                }

                /**
                 * One option of the model (e.g. a capacity or colour).
                 */
                public static class Attrs {
                    /**
                     * The option's id and its display value, for example a capacity.
                     */
                    private int id;
                    private String attributeValue;

                    public int getId() {
                        return id;
                    }

                    public String getAttributeValue() {
                        return attributeValue;
                    }
                }
            }

            /**
             * Public fields with no getters, read directly by callers.
             */
            public static class SeriesListBean {
                public int id;
                public String seriesName;
            }
        }
    }
}

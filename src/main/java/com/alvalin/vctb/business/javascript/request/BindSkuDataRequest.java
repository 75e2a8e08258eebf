/*
 * Holds the parsed request for binding SKU data: a generic wrapper with a fixed BaseBean section
 * and a custom section of type T. BaseBean groups batch and SKU entries (each a datavid/uuid
 * pair), a timestamp, and a VidlistBean with a type code and a list of strings. The classes only
 * store what is set on them and check or default nothing. Unset lists and objects stay null, and
 * unset numbers stay zero.
 */
package com.alvalin.vctb.business.javascript.request;

import java.util.List;

/**
 * T is the type of the custom section; whoever instantiates or deserializes this request chooses
 * its shape.
 */
public class BindSkuDataRequest<T> {

    private BaseBean base;
    private T custom;

    public BaseBean getBase() {
        return base;
    }

    public T getCustom() {
        return custom;
    }

    public void setBase(BaseBean base) {
        this.base = base;
    }

    public void setCustom(T custom) {
        this.custom = custom;
    }

    public static class BaseBean {
        private List<BatchinfoBean> batchinfo;
        private List<SkuinfoBean> skuinfo;
        /**
         * A primitive long, so it reads 0 when never set.
         */
        private long timestamp;
        private VidlistBean vidlist;

        public List<BatchinfoBean> getBatchinfo() {
            return batchinfo;
        }

        public List<SkuinfoBean> getSkuinfo() {
            return skuinfo;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public VidlistBean getVidlist() {
            return vidlist;
        }

        public void setBatchinfo(List<BatchinfoBean> batchinfo) {
            this.batchinfo = batchinfo;
        }

        public void setSkuinfo(List<SkuinfoBean> skuinfo) {
            this.skuinfo = skuinfo;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setVidlist(VidlistBean vidlist) {
            this.vidlist = vidlist;
        }

        /**
         * Has the same two fields as SkuinfoBean but is a separate class, so the batch and SKU
         * lists keep distinct element types.
         */
        public static class BatchinfoBean {
            private String datavid;
            private String uuid;

            public String getDatavid() {
                return datavid;
            }

            public String getUuid() {
                return uuid;
            }

            public void setDatavid(String datavid) {
                this.datavid = datavid;
            }

            public void setUuid(String uuid) {
                this.uuid = uuid;
            }
        }

        public static class SkuinfoBean {
            private String datavid;
            private String uuid;

            public String getDatavid() {
                return datavid;
            }

            public String getUuid() {
                return uuid;
            }

            public void setDatavid(String datavid) {
                this.datavid = datavid;
            }

            public void setUuid(String uuid) {
                this.uuid = uuid;
            }
        }

        public static class VidlistBean {
            /**
             * A primitive int, so it reads 0 when unset; no value is checked here.
             */
            private int type;
            /**
             * Shares its name with the BaseBean field that holds this object, so reaching the
             * strings takes getVidlist().getVidlist().
             */
            private List<String> vidlist;

            public int getType() {
                return type;
            }

            public List<String> getVidlist() {
                return vidlist;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setVidlist(List<String> vidlist) {
                this.vidlist = vidlist;
            }
        }
    }
}

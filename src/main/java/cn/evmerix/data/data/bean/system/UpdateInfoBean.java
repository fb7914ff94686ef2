package cn.evmerix.data.data.bean.system;

/**
 * There are two forceFlag fields, one at the top level and one on lastVersion. They are separate
 * values.
 */
public class UpdateInfoBean {

    /**
     * hasNew : false
     * lastVersion : null
     * forceFlag : false
     */

    public boolean hasNew;
    /**
     * Can be null, as the sample shows when hasNew is false, so check it before use.
     */
    public LastVersionBean lastVersion;
    public boolean forceFlag;

    public static class LastVersionBean {
        /**
         * id : 1
         * createTime : 1970-01-01 08:00:16
         * updateTime : 1970-01-01 08:00:16
         * type : Android
         * versionCode : 1
         * versionName : 1
         * versionNote : 2
         * forceFlag : false
         * publishTime : 1970-01-01 08:00:16
         * url : 4
         */

        public int id;
        public String createTime;
        public String updateTime;
        public String type;
        public int versionCode;
        public String versionName;
        public String versionNote;
        public boolean forceFlag;
        public String publishTime;
        public String url;
    }
}

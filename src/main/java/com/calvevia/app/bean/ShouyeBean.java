/*
 * Response whose ShouyeInfo carries an XueXiaoInfo and a YBM pair that joins a YBMID record with a
 * YBMName record, each of which has its own di_qu. YBMID, YBMName and YBM are static and can be
 * built alone, while ShouyeInfo and XueXiaoInfo are inner classes that need a ShouyeBean instance.
 */
package com.calvevia.app.bean;

public class ShouyeBean {
    public String ret;
    public String mas;
    public ShouyeInfo info;
    public static class YBMID{
        public String z_id;
        public String bk_id;
        public String s_id;
        public String di_qu;
        public String time;
    }
    public static class YBMName{
        public String zy;
        public String bk;
        public String di_qu;
        public String sc;
    }
    public class ShouyeInfo{
        public String time;
        /**
         * Primitive int, so it reads 0 when unset; the other ShouyeInfo values are Strings or
         * objects that read null.
         */
        public int all_num;
        public String blessing;
        public XueXiaoInfo xiao;
        public String tian;
        public YBM ybm;
        public String headBgImage;
    }
    public static class YBM{
        public YBMID ybm_id;
        public YBMName ybm_name;
    }
    public class XueXiaoInfo{
        public String id;
        public String name;
    }
}

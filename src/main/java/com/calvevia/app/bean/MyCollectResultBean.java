/*
 * Response whose single info object pairs one user's userId, userName and img with a collect list
 * of CollectBean entries; ping_num and guan_num stay Strings.
 */
package com.calvevia.app.bean;

import java.util.List;

public class MyCollectResultBean {
    public String ret;
    public String mas;
    public InfoBean info;
    public class InfoBean{
        public String userId;
        public String userName;
        public String img;
        public List<CollectBean> collect;
    }
    public class CollectBean{
        public String thumb;
        public String title;
        public String id;
        public String ping_num;
        public String guan_num;
    }
}

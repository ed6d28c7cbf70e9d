/*
 * Response with ret and mas strings and a list of NewsInfo entries, each holding title, addtime,
 * authName and id as Strings.
 */
package com.calvevia.app.bean;

import java.util.List;

public class NewsListResultBean {
    public String ret;
    public String mas;
    public List<NewsInfo> info;
    public class NewsInfo{
        public String title;
        public String addtime;
        public String authName;
        public String id;
    }
}

/*
 * Holds one comment being assembled: both URL lists and the comments map start empty, and
 * describeLevel starts at "5" until changed.
 */
package com.calvevia.app.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderCommentBean {
    public String id;
    public String orderid;
    public List<String> urls = new ArrayList<>();
    public List<String> curls = new ArrayList<>();
    public String describeLevel = "5";
    public Map<String, String> comments = new HashMap<>();
}

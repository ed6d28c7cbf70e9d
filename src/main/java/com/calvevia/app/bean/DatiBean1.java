/*
 * A named group of DatiBean questions with id, type, index and a finish status.
 */
package com.calvevia.app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DatiBean1 implements Serializable {
    public String name;
    public String id;
    public String type;
    public String index;
    public int ti_finish_status;
    /**
     * 3600000 * 3 = 10,800,000 is computed in int, which holds it without overflow, and then
     * widened to long.
     */
    public long times = 3600000 * 3;
    public List<DatiBean> list = new ArrayList<>();
}

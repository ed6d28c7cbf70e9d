/*
 * Describes a two-level group and child structure: each instance is one group with a name, a
 * number and a list of ChildBean entries. Each ChildBean carries ti_id, ti_type and type_all plus
 * its own childViewName and childViewNumber. Both levels keep their values in private fields
 * behind plain accessors with no validation, and even the number fields are held as Strings.
 */
package com.calvevia.app.bean;

import java.util.List;

public class WPFragmentMlvBean {

    private String groupViewName;
    private String groupViewNumber;
    /**
     * The getter and setter pass this list reference through unchanged, so any change a caller
     * makes to the list after setting or getting it shows up in this bean; it is null until set.
     */
    private List<ChildBean> childBeanList;

    public String getGroupViewName() {
        return groupViewName;
    }

    public void setGroupViewName(String groupViewName) {
        this.groupViewName = groupViewName;
    }

    public String getGroupViewNumber() {
        return groupViewNumber;
    }

    public void setGroupViewNumber(String groupViewNumber) {
        this.groupViewNumber = groupViewNumber;
    }

    public List<ChildBean> getChildBeanList() {
        return childBeanList;
    }

    public void setChildBeanList(List<ChildBean> childBeanList) {
        this.childBeanList = childBeanList;
    }

    public static class ChildBean {
        private String ti_id;
        private String ti_type;
        private String type_all;


        public String getType_all() {
            return type_all;
        }

        public void setType_all(String type_all) {
            this.type_all = type_all;
        }

        public String getTi_type() {
            return ti_type;
        }

        public void setTi_type(String ti_type) {
            this.ti_type = ti_type;
        }

        public String getTi_id() {
            return ti_id;
        }

        public void setTi_id(String ti_id) {
            this.ti_id = ti_id;
        }

        private String childViewName;
        private String childViewNumber;

        public String getChildViewName() {
            return childViewName;
        }

        public void setChildViewName(String childViewName) {
            this.childViewName = childViewName;
        }

        public String getChildViewNumber() {
            return childViewNumber;
        }

        public void setChildViewNumber(String childViewNumber) {
            this.childViewNumber = childViewNumber;
        }
    }
}

/*
 * Nests three levels of lists: each Res holds a type_pid and a list of Type_id entries, and each
 * Type_id holds a type_id and a list of Ti_id entries.
 */
package com.calvevia.app.bean;

import java.util.List;

public class WrongQuestionCatalogBean {
    public int status;
    public String msg;
    public List<Res> res;

    public class Type_id {

        public String type_id;
        public List<Ti_id> ti_id;
    }

    public class Res {

        public String type_pid;
        public List<Type_id> type_id;
    }

    public class Ti_id {

        public String id;
        public String ti_id;
        public String type_all;
    }
}

/*
 * Holds an int status, a msg and one ResBean, all in private fields behind plain getters and
 * setters. ResBean groups all_title_num, noun_num, points_num, four nonu_user_num counts numbered
 * 1 to 4, and a down_time String. None of the accessors perform checks or conversion.
 */
package com.calvevia.app.bean;

public class ZhiShiDianBean {

    /**
     * An int defaults to 0, so a status that was never set reads as 0 and cannot be told apart
     * from an explicit 0.
     */
    private int status;
    private String msg;
    private ResBean res;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ResBean getRes() {
        return res;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public static class ResBean {

        /**
         * Each int count in ResBean also reads 0 until set. The four nonu_user_num fields are
         * declared out of numeric order, which has no effect on access because each has its own
         * accessor pair.
         */
        private int all_title_num;
        private int noun_num;
        private int points_num;
        private int nonu_user_num_4;
        private int nonu_user_num_1;
        /**
         * The only non-int value in ResBean, kept as an unparsed String that stays null until set.
         */
        private String down_time;
        private int nonu_user_num_2;
        private int nonu_user_num_3;

        public String getDown_time() {
            return down_time;
        }

        public void setDown_time(String down_time) {
            this.down_time = down_time;
        }

        public int getPoints_num() {
            return points_num;
        }

        public void setPoints_num(int points_num) {
            this.points_num = points_num;
        }

        public int getNoun_num() {
            return noun_num;
        }

        public void setNoun_num(int noun_num) {
            this.noun_num = noun_num;
        }

        public int getAll_title_num() {
            return all_title_num;
        }

        public void setAll_title_num(int all_title_num) {
            this.all_title_num = all_title_num;
        }

        public int getNonu_user_num_4() {
            return nonu_user_num_4;
        }

        public void setNonu_user_num_4(int nonu_user_num_4) {
            this.nonu_user_num_4 = nonu_user_num_4;
        }

        public int getNonu_user_num_1() {
            return nonu_user_num_1;
        }

        public void setNonu_user_num_1(int nonu_user_num_1) {
            this.nonu_user_num_1 = nonu_user_num_1;
        }

        public int getNonu_user_num_2() {
            return nonu_user_num_2;
        }

        public void setNonu_user_num_2(int nonu_user_num_2) {
            this.nonu_user_num_2 = nonu_user_num_2;
        }

        public int getNonu_user_num_3() {
            return nonu_user_num_3;
        }

        public void setNonu_user_num_3(int nonu_user_num_3) {
            this.nonu_user_num_3 = nonu_user_num_3;
        }
    }
}

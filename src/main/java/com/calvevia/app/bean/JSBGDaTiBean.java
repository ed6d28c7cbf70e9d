package com.calvevia.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A case-analysis paper. From the server the five *_title lists hold the questions of each form
 * (1 single choice, 2 multiple choice, 3 fill-in blanks, 4 sub-questions, 5 ordering). The client
 * then flattens them into one bean per question: status is the form, index its page, the matching
 * one..five holds the question and ti_status how it was answered.
 */
public class JSBGDaTiBean implements Serializable {
    private List<OneTitleBean> one_title;
    private List<TwoTitleBean> two_title;
    private List<ThreeTitleBean> three_title;
    private List<FourTitleBean> four_title;
    private List<FiveTitleBean> five_title;
    private int status;
    private int index;
    /**
     * 0 unanswered, 1 wrong, 2 right, 3 answered without grading.
     */
    private int ti_status;
    private OneTitleBean one;
    private TwoTitleBean two;
    private ThreeTitleBean three;
    private FourTitleBean four;
    private FiveTitleBean five;

    public List<OneTitleBean> getOne_title() { return one_title; }

    public List<TwoTitleBean> getTwo_title() { return two_title; }

    public List<ThreeTitleBean> getThree_title() { return three_title; }

    public List<FourTitleBean> getFour_title() { return four_title; }

    public List<FiveTitleBean> getFive_title() { return five_title; }

    public int getStatus() { return status; }

    public void setStatus(int status) { this.status = status; }

    public int getIndex() { return index; }

    public void setIndex(int index) { this.index = index; }

    public int getTi_status() { return ti_status; }

    public void setTi_status(int ti_status) { this.ti_status = ti_status; }

    public OneTitleBean getOne() { return one; }

    public void setOne(OneTitleBean one) { this.one = one; }

    public TwoTitleBean getTwo() { return two; }

    public void setTwo(TwoTitleBean two) { this.two = two; }

    public ThreeTitleBean getThree() { return three; }

    public void setThree(ThreeTitleBean three) { this.three = three; }

    public FourTitleBean getFour() { return four; }

    public void setFour(FourTitleBean four) { this.four = four; }

    public FiveTitleBean getFive() { return five; }

    public void setFive(FiveTitleBean five) { this.five = five; }

    /**
     * What every form of question has: its form, its text and its explanation.
     */
    public static class TitleBean implements Serializable {
        private int title_type;
        private String title_name;
        private String explain;

        public int getTitle_type() { return title_type; }

        public String getTitle_name() { return title_name; }

        public String getExplain() { return explain; }
    }

    /**
     * Single choice: title_ques is the key letter, daan the chosen one.
     */
    public static class OneTitleBean extends TitleBean {
        private String title_ques;
        private String daan;
        private TitleOptionsBean12 title_options;

        public String getTitle_ques() { return title_ques; }

        public String getDaan() { return daan; }

        public void setDaan(String daan) { this.daan = daan; }

        public TitleOptionsBean12 getTitle_options() { return title_options; }
    }

    /**
     * Multiple choice: title_ques lists the key letters, daan holds the chosen ones joined.
     */
    public static class TwoTitleBean extends TitleBean {
        private List<String> title_ques;
        private String daan;
        private TitleOptionsBean12 title_options;

        public List<String> getTitle_ques() { return title_ques; }

        public String getDaan() { return daan; }

        public void setDaan(String daan) { this.daan = daan; }

        public TitleOptionsBean12 getTitle_options() { return title_options; }
    }

    /**
     * Fill-in blanks: one option set per blank; title_list is the text cut at the blanks.
     */
    public static class ThreeTitleBean extends TitleBean {
        private List<TitleOptionsBean34> title_options;
        private List<TitleListBean> title_list;

        public List<TitleOptionsBean34> getTitle_options() { return title_options; }

        public List<TitleListBean> getTitle_list() { return title_list; }

        public void setTitle_list(List<TitleListBean> title_list) { this.title_list = title_list; }
    }

    /**
     * Sub-questions, each with its own options.
     */
    public static class FourTitleBean extends TitleBean {
        private List<TitleOptionsBean34> title_options;

        public List<TitleOptionsBean34> getTitle_options() { return title_options; }

        public void setTitle_options(List<TitleOptionsBean34> title_options) { this.title_options = title_options; }
    }

    /**
     * Ordering: options_1 to options_7 are the items, title_ques the key letters in order and
     * daan the chosen letters ("-1" where none is chosen yet).
     */
    public static class FiveTitleBean extends TitleBean {
        private String options_1;
        private String options_2;
        private String options_3;
        private String options_4;
        private String options_5;
        private String options_6;
        private String options_7;
        private List<String> title_ques;
        private List<String> daan;

        public String getOptions_1() { return options_1; }

        public String getOptions_2() { return options_2; }

        public String getOptions_3() { return options_3; }

        public String getOptions_4() { return options_4; }

        public String getOptions_5() { return options_5; }

        public String getOptions_6() { return options_6; }

        public String getOptions_7() { return options_7; }

        public List<String> getTitle_ques() { return title_ques; }

        public List<String> getDaan() { return daan; }

        public void setDaan(List<String> daan) { this.daan = daan; }
    }

    /**
     * The option texts of letters A to H; an empty one is not offered.
     */
    public static class TitleOptionsBean12 implements Serializable {
        private String A;
        private String B;
        private String C;
        private String D;
        private String E;
        private String F;
        private String G;
        private String H;

        public String getA() { return A; }

        public String getB() { return B; }

        public String getC() { return C; }

        public String getD() { return D; }

        public String getE() { return E; }

        public String getF() { return F; }

        public String getG() { return G; }

        public String getH() { return H; }
    }

    /**
     * One blank or sub-question: title_ques is the key letter, daan the chosen one.
     */
    public static class TitleOptionsBean34 implements Serializable {
        private String options_name;
        private String title_ques;
        private String daan;
        private String explain;
        private TitleOptionsBean12 title_options;

        public String getOptions_name() { return options_name; }

        public String getTitle_ques() { return title_ques; }

        public String getDaan() { return daan; }

        public void setDaan(String daan) { this.daan = daan; }

        public String getExplain() { return explain; }

        public TitleOptionsBean12 getTitle_options() { return title_options; }
    }

    /**
     * A piece of fill-in text: title ends at its blank, which begins at start (-1 when the piece
     * has none). daan is the key letter, huidanum the chosen letter and huida its text.
     */
    public static class TitleListBean implements Serializable {
        private String title;
        private String daan;
        private String huida;
        private String huidanum;
        private int start;

        public TitleListBean(String title, String daan, String huida, String huidanum, int start) {
            this.title = title;
            this.daan = daan;
            this.huida = huida;
            this.huidanum = huidanum;
            this.start = start;
        }

        public String getTitle() { return title; }

        public String getDaan() { return daan; }

        public void setDaan(String daan) { this.daan = daan; }

        public String getHuida() { return huida; }

        public void setHuida(String huida) { this.huida = huida; }

        public String getHuidanum() { return huidanum; }

        public void setHuidanum(String huidanum) { this.huidanum = huidanum; }

        public int getStart() { return start; }
    }
}

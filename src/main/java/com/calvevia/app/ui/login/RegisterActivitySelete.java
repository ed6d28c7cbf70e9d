/*
 * Lets the user pick either a region and then a school, or a region, a school and then a major, or
 * an exam time, and hands the pick back to the calling screen through setResult with code 201, 202
 * or 203. The mode comes from the "type" extra ("1", "2" or "3"), which onCreate reads before
 * initView so that initView can bind the matching lists to up to three ListViews and start the
 * first request. A click in one column records its key in a field and requests the next column's
 * data. When that reply arrives, it is dropped unless the key still matches. Panels rl2 and rl3
 * start hidden and slide in once a later column receives rows.
 */
package com.calvevia.app.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calvevia.R;
import com.calvevia.app.adapter.ReisterSeleteAdpater;
import com.calvevia.app.bean.BaoKaoTimeBean;
import com.calvevia.app.bean.ProfessionBean;
import com.calvevia.app.bean.RegionBean;
import com.calvevia.app.bean.RegisterSeleteBean;
import com.calvevia.app.bean.SchoolBean;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivitySelete extends BaseActivity {
    /**
     * Holds this activity so the anonymous listeners and callbacks can pass it to adapters,
     * intents and resource lookups.
     */
    private RegisterActivitySelete context;
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv1, tv2, tv3;
    /**
     * Each adapter wraps one of the lists below; the int given at construction and later through
     * setType is a mode defined inside ReisterSeleteAdpater.
     */
    private ReisterSeleteAdpater adpater, adpater2, adpater3;
    private ListView listview1, listview2, listview3;
    private ArrayList<RegisterSeleteBean> bkList = new ArrayList<>();//本科
    private ArrayList<RegisterSeleteBean> bkxxList = new ArrayList<>();//本科学校
    private ArrayList<RegisterSeleteBean> dqList = new ArrayList<>();//报考地区
    private ArrayList<RegisterSeleteBean> dqxxList = new ArrayList<>();//报考地区学校
    private ArrayList<RegisterSeleteBean> dqzyList = new ArrayList<>();//报考地区专业
    private ArrayList<RegisterSeleteBean> timeList = new ArrayList<>();//时间列表
    /**
     * Region of the last clicked row in mode 1; getCollegeData_1 drops replies for any other
     * region.
     */
    private String bkListString = "";
    private String bkxxListString = "";
    private RelativeLayout rl1, rl2, rl3;
    /**
     * Region of the last clicked row in mode 2; it guards getCollegeData replies and is returned
     * as "dqid".
     */
    private String dpListString = "";
    /**
     * Id of the last clicked school in mode 2; it guards getProfession replies and is returned as
     * "dqxx".
     */
    private String dpxxListString = "";
    /**
     * Name of the last clicked school in mode 2, returned as "dqxxname" so the caller need not
     * look it up by id.
     */
    private String dqxxname = "";
    private String dpzyListString = "";
    private TranslateAnimation mShowAction;//列表动画

    /**
     * Must be set before initView runs, because initView chooses adapters and the first request
     * from it.
     */
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_selete);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        context = this;
        // The caller has to supply "type", because every later type.equals call needs a non-null
        // value.
        type = getIntent().getStringExtra("type");
        initView();
        // Slides a panel in from one full panel width to the right to its resting place over 500
        // ms, with no vertical movement.
        mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, -0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setRepeatMode(Animation.REVERSE);
        mShowAction.setDuration(500);

        // Mode 3 blanks all three labels; a type other than "1", "2" or "3" leaves the layout's
        // own text.
        if (type.equals("1")) {
            tv1.setText("本科");
            tv2.setText("院校");
            tv3.setText("注：通过选择地区来精确本科院校所在地哦~");
        } else if (type.equals("2")) {
            tv1.setText("报考");
            tv2.setText("院校");
            tv3.setText("注：通过选择地区来精确报考院校所在地哦~");
        } else if (type.equals("3")) {
            tv1.setText("");
            tv2.setText("");
            tv3.setText("");
        }

    }

    private void initView() {
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listview1 = findViewById(R.id.listview1);
        listview2 = findViewById(R.id.listview2);
        rl1 = findViewById(R.id.rl1);
        rl2 = findViewById(R.id.rl2);
        rl3 = findViewById(R.id.rl3);
        listview3 = findViewById(R.id.listview3);
        // The second and third columns stay hidden until a reply gives them rows.
        rl2.setVisibility(View.GONE);
        rl3.setVisibility(View.GONE);
        // Mode 1 wires two columns, mode 2 wires three, and mode 3 wires only the first, leaving
        // listview2 and listview3 without adapters.
        if (type.equals("1")) {
            adpater = new ReisterSeleteAdpater(context, bkList, 1);
            listview1.setAdapter(adpater);
            adpater2 = new ReisterSeleteAdpater(context, bkxxList, 2);
            listview2.setAdapter(adpater2);
            getBKRegionData();
        } else if (type.equals("2")) {
            adpater = new ReisterSeleteAdpater(context, dqList, 1);
            listview1.setAdapter(adpater);
            adpater2 = new ReisterSeleteAdpater(context, dqxxList, 2);
            listview2.setAdapter(adpater2);
            adpater3 = new ReisterSeleteAdpater(context, dqzyList, 3);
            listview3.setAdapter(adpater3);
            getRegionData();
        } else if (type.equals("3")) {
            adpater = new ReisterSeleteAdpater(context, timeList, 1);
            listview1.setAdapter(adpater);
            getDateList();
        }

        // Marks only the clicked row as selected and clears the flag on every other row. For
        // example, a click on row 2 of 5 sets rows 0, 1, 3 and 4 to false and row 2 to true, and
        // sends one school request.
        listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (type.equals("1")) {
                    for (int i = 0; i < bkList.size(); i++) {
                        if (i == position) {
                            RegisterSeleteBean bean = bkList.get(i);
                            bean.setBoo(true);
                            // Recording the region before the request starts is what lets the
                            // reply check that this region is still the current one.
                            bkListString = bkList.get(i).getSs();
                            getCollegeData_1(bkListString);
                            // set stores back the same object that get returned, so the flag
                            // change is already in the list before this call.
                            bkList.set(i, bean);
                        } else {
                            RegisterSeleteBean bean = bkList.get(i);
                            bean.setBoo(false);
                            bkList.set(i, bean);
                        }
                    }
                    adpater.setType(1);
                    adpater2.setType(2);
                    // A region click resets the school adapter's mode and the school panel's
                    // colour, undoing what a school click in mode 2 changes.
                    rl2.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
                } else if (type.equals("2")) {
                    for (int i = 0; i < dqList.size(); i++) {
                        if (i == position) {
                            RegisterSeleteBean bean = dqList.get(i);
                            bean.setBoo(true);
                            dpListString = dqList.get(i).getSs();
                            getCollegeData(dpListString);
                            // Hides the major column whenever the region changes, so majors of a
                            // school from the old region do not stay on screen beside the new
                            // schools.
                            rl3.setVisibility(View.GONE);
                            dqList.set(i, bean);
                        } else {
                            RegisterSeleteBean bean = dqList.get(i);
                            bean.setBoo(false);
                            dqList.set(i, bean);
                        }
                    }
                    adpater.setType(1);
                    adpater2.setType(2);
                    rl2.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));

                } else if (type.equals("3")) {
                    // Mode 3 has a single step, so a time click returns at once with code 203 and
                    // the row's text under "time".
                    Intent intent = new Intent(context, RegisterActivityTwo.class);
                    intent.putExtra("time", timeList.get(position).getSs());
                    setResult(203, intent);
                    finish();
                }
                // Redraws the first column so the selection flags set above show up.
                adpater.notifyDataSetChanged();
            }
        });
        listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (type.equals("1")) {
                    for (int i = 0; i < bkxxList.size(); i++) {
                        if (i == position) {
                            RegisterSeleteBean bean = bkxxList.get(i);
                            bean.setBoo(true);
                            bkxxListString = bkxxList.get(i).getId();
                            bkxxList.set(i, bean);
                            // In mode 1 a school click ends the screen with code 201, returning
                            // the school's name and id. The loop keeps clearing flags on later
                            // rows, but this has no effect on the result.
                            Intent intent = new Intent(context, RegisterActivityTwo.class);
                            intent.putExtra("bkname", bkxxList.get(position).getName());
                            intent.putExtra("bkid", bkxxList.get(position).getId());
                            setResult(201, intent);
                            finish();
                        } else {
                            RegisterSeleteBean bean = bkxxList.get(i);
                            bean.setBoo(false);
                            bkxxList.set(i, bean);
                        }
                    }
                } else if (type.equals("2")) {
                    for (int i = 0; i < dqxxList.size(); i++) {
                        if (i == position) {
                            RegisterSeleteBean bean = dqxxList.get(i);
                            bean.setBoo(true);
                            dpxxListString = dqxxList.get(i).getId();
                            dqxxname = dqxxList.get(i).getName();
                            // Starts loading majors for this school; the third column appears only
                            // once that reply has rows.
                            getProfession(dpxxListString);
                            dqxxList.set(i, bean);
                        } else {
                            RegisterSeleteBean bean = dqxxList.get(i);
                            bean.setBoo(false);
                            dqxxList.set(i, bean);
                        }
                    }
                    // After a school pick, the first two adapters both get mode 1, the major
                    // adapter gets mode 2, and the school panel takes colorBg until the next
                    // region click sets it back.
                    adpater.setType(1);
                    adpater2.setType(1);
                    adpater3.setType(2);
                    rl2.setBackgroundColor(context.getResources().getColor(R.color.colorBg));
                    adpater.notifyDataSetChanged();
                }
                adpater2.notifyDataSetChanged();

            }
        });
        listview3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Combines the region and school recorded by earlier clicks with this row's major
                // id and name, and returns them with code 202.
                Intent intent = new Intent(context, RegisterActivityTwo.class);
                intent.putExtra("dqid", dpListString);
                intent.putExtra("dqxx", dpxxListString);
                intent.putExtra("dqzy", dqzyList.get(position).getId());
                intent.putExtra("dqxxname", dqxxname);
                intent.putExtra("dqzyname", dqzyList.get(position).getZhuan_name());
                setResult(202, intent);
                finish();
            }
        });
    }

    //获取地区
    private void getBKRegionData() {
        // Sends a GET with no parameters. Each entry in the reply's res list becomes an unselected
        // row whose text is its di_qu value, and the rows fill the mode 1 region column.
        OkHttpUtils
                .get()
                .url("https://api.service.example/index.php/ques/get_bk_dq ")
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only delegates, so a failed request leaves the region column as it was.
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            // The list is emptied before parsing, so a reply that fails to parse
                            // leaves this column with no rows of its own.
                            bkList.clear();
                            RegionBean dataBean = new Gson().fromJson(response, RegionBean.class);
                            for (int i = 0; i < dataBean.res.size(); i++) {
                                RegisterSeleteBean bean = new RegisterSeleteBean();
                                bean.setBoo(false);
                                // Appending "" turns a null di_qu into the text "null" rather than
                                // a null row.
                                bean.setSs(dataBean.res.get(i).di_qu + "");
                                bkList.add(bean);
                            }

                            adpater.notifyDataSetChanged();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //获取地区
    private void getRegionData() {
        // Same shape as getBKRegionData, but it calls a different endpoint and fills dqList for
        // mode 2.
        OkHttpUtils
                .get()
                .url("https://api.service.example/index.php/Ques/get_dq")
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            dqList.clear();
                            RegionBean dataBean = new Gson().fromJson(response, RegionBean.class);
                            for (int i = 0; i < dataBean.res.size(); i++) {
                                RegisterSeleteBean bean = new RegisterSeleteBean();
                                bean.setBoo(false);
                                bean.setSs(dataBean.res.get(i).di_qu + "");
                                dqList.add(bean);
                            }

                            adpater.notifyDataSetChanged();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //获取专业
    private void getProfession(String id) {
        // Captures the requested school id so the reply can be matched against whichever school is
        // selected when it arrives.
        final String schoolId = id;
        OkHttpUtils
                .post()
                .url("https://api.service.example/index.php/Ques/get_zy")
                .addParams("id", id)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            // Drops out-of-order replies. If school A and then school B are
                            // clicked and A's reply comes in last, dpxxListString already holds
                            // B's id, so A's majors are ignored.
                            if (!schoolId.equals(dpxxListString)) {
                                return;
                            }
                            dqzyList.clear();
                            ProfessionBean professionBean = new Gson().fromJson(response, ProfessionBean.class);
                            for (int i = 0; i < professionBean.info.size(); i++) {
                                RegisterSeleteBean bean = new RegisterSeleteBean();
                                bean.setZhuan_name(professionBean.info.get(i).zhuan_name);
                                bean.setId(professionBean.info.get(i).id);
                                dqzyList.add(bean);
                            }

                            adpater3.notifyDataSetChanged();
                            // The major column is shown and animated only for a non-empty reply;
                            // an empty one leaves rl3 as it was.
                            if (dqzyList != null && dqzyList.size() >= 1) {
                                rl3.setVisibility(View.VISIBLE);
                                rl3.startAnimation(mShowAction);
                                // Gives the major list a white background, set in the same step
                                // that shows the column.
                                listview3.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //本科，专用获取院校
    private void getCollegeData_1(String id) {
        // Captures the requested region so that a reply for an older mode 1 region click is
        // discarded.
        final String diQu = id;
        OkHttpUtils
                .post()
                .url("https://api.service.example/index.php/ques/get_bk_sc")
                .addParams("di_qu", id)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            // A reply for a region that is no longer selected is ignored, so a
                            // slow earlier request cannot overwrite the schools of the current
                            // region.
                            if (!diQu.equals(bkListString)) {
                                return;
                            }
                            // Parsing happens before the clear, so a reply that fails to parse
                            // keeps the previous schools.
                            SchoolBean schoolBean = new Gson().fromJson(response, SchoolBean.class);
                            bkxxList.clear();
                            for (int i = 0; i < schoolBean.info.size(); i++) {
                                RegisterSeleteBean bean = new RegisterSeleteBean();
                                bean.setId(schoolBean.info.get(i).id + "");
                                bean.setName(schoolBean.info.get(i).name + "");
                                bean.setBoo(false);
                                bkxxList.add(bean);
                            }
                            adpater2.notifyDataSetChanged();
                            if (bkxxList != null && bkxxList.size() >= 1) {
                                // The school panel slides in again on every non-empty reply,
                                // including a repeat click on the same region.
                                rl2.setVisibility(View.VISIBLE);
                                rl2.startAnimation(mShowAction);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Mode 2 counterpart of getCollegeData_1. It posts the region as "di_qu", fills dqxxList, and
     * checks replies against dpListString.
     */
    private void getCollegeData(String id) {
        final String diQu = id;
        OkHttpUtils
                .post()
                .url("https://api.service.example/index.php/Ques/get_sc")
                .addParams("di_qu", id)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            if (!diQu.equals(dpListString)) {
                                return;
                            }
                            // This list is cleared only after parsing, so a failed parse leaves
                            // the previous schools in place.
                            SchoolBean schoolBean = new Gson().fromJson(response, SchoolBean.class);
                            dqxxList.clear();
                            for (int i = 0; i < schoolBean.info.size(); i++) {
                                RegisterSeleteBean bean = new RegisterSeleteBean();
                                bean.setId(schoolBean.info.get(i).id + "");
                                bean.setName(schoolBean.info.get(i).name + "");
                                bean.setBoo(false);
                                dqxxList.add(bean);
                            }
                            adpater2.notifyDataSetChanged();
                            // A region with no schools leaves rl2's visibility unchanged.
                            if (dqxxList != null && dqxxList.size() >= 1) {
                                rl2.setVisibility(View.VISIBLE);
                                rl2.startAnimation(mShowAction);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //获取时间列表
    private void getDateList() {
        // Posts with no parameters and appends each entry of the reply's info list, as text, to
        // the time column. It runs once from initView, and the list is never cleared before
        // appending.
        OkHttpUtils
                .post()
                .url("https://api.service.example/index.php/Ques/get_exam_list")
                .build()
                .execute(new StrCallback() {
                    // Only onResponse is overridden here, so request failures go to StrCallback's
                    // own handling.
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // org.json's getString also returns a number as text, so a numeric ret
                            // of 200 passes this check just as the string "200" does.
                            if (obj.getString("ret").equals("200")) {
                                BaoKaoTimeBean dataBean = new Gson().fromJson(response, BaoKaoTimeBean.class);

                                for (int i = 0; i < dataBean.info.size(); i++) {
                                    RegisterSeleteBean bean = new RegisterSeleteBean();
                                    // Each info entry is turned into text with + "", and that text
                                    // is also what a click returns under "time".
                                    bean.setSs(dataBean.info.get(i) + "");
                                    timeList.add(bean);
                                }
                                adpater.notifyDataSetChanged();
                            } else {
                                // For any ret other than 200, the reply's "mas" text is shown as a
                                // toast and no rows are added.
                                ToastUtil.showToast(obj.getString("mas"));
                            }

                        } catch (JSONException e) {
                            // Only JSON errors from JSONObject are caught here; a missing "ret" or
                            // "mas" key also lands in this catch.
                            e.printStackTrace();
                        }
                    }

                });
    }
}

/*
 * Lets the user pick a year and a question-count option before starting a practice run. getData
 * posts to the server and, on status "1", fills yearList and numList and preselects the entry at
 * index 1 of each. Tapping time or number opens a bottom picker popup from PopWindowManager, which
 * reports the user's choice back through setUi. That method updates the index, label and num id
 * for the chosen kind. The go button opens JSLXDaTiActivity with type "3", both ids and a combined
 * title, then finishes this screen.
 */
package com.calvevia.app.ui.jingsai;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.JSTypeListBean;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.ui.login.LoginActivity;
import com.calvevia.app.util.PopWindowManager;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JSZuTiSelectActivity extends BaseActivity {
    private TextView time;
    private TextView number;
    private TextView go;
    JSZuTiSelectActivity context;
    private LinearLayout ll;
    PopWindowManager manager;
    /**
     * The same field serves both pickers and is non-null while one is showing, so only one popup
     * can be open at a time.
     */
    PopupWindow JSZTLWindow;
    private List<JSTypeListBean.NumBean> numList;
    private List<JSTypeListBean.NumBean> yearList;
    /**
     * Both indexes start at 1, so the defaults are the second entries of each list; setUi later
     * keeps them in step with the picker.
     */
    private int numIndex = 1;
    private int yearIndex = 1;
    /**
     * The ids stay empty until getData or setUi fills them, and go sends whatever they hold at
     * that moment.
     */
    private String numID = "";
    private String yearID = "";
    private String timeS = "";
    private String numberS = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_js_zutiselect);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);

        context = this;
        manager = new PopWindowManager();
        initView();

        getData();
    }

    private void initView() {
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        time = findViewById(R.id.time);
        number = findViewById(R.id.number);
        go = findViewById(R.id.go);
        ll = findViewById(R.id.ll);

        time.setOnClickListener(v -> {
            // Taps are ignored while a picker is already open.
            if (JSZTLWindow == null) {
                // The true flag puts the picker in year mode, which makes its callback reach the
                // year branch of setUi.
                JSZTLWindow = manager.createJSZTLWindow(context, yearIndex, true, yearList);
                JSZTLWindow.showAtLocation(ll, Gravity.BOTTOM, 0, 0);
                //设置背景透明度
                PopWindowManager.backgroundAlpha(context, 0.4f);
                //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
                JSZTLWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Resetting the field on dismiss lets either control open a new picker
                        // afterwards.
                        JSZTLWindow = null;
                        // Restores full opacity after the screen was dimmed to 0.4 when the picker
                        // opened.
                        PopWindowManager.backgroundAlpha(context, 1f);

                    }
                });
            }
        });
        number.setOnClickListener(v -> {
            if (JSZTLWindow == null) {
                // The false flag puts the picker in count mode, with numIndex as the starting
                // entry.
                JSZTLWindow = manager.createJSZTLWindow(context, numIndex, false, numList);
                JSZTLWindow.showAtLocation(ll, Gravity.BOTTOM, 0, 0);
                //设置背景透明度
                PopWindowManager.backgroundAlpha(context, 0.4f);
                //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
                JSZTLWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        JSZTLWindow = null;
                        PopWindowManager.backgroundAlpha(context, 1f);

                    }
                });
            }
        });

        go.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("type", "3");
            bundle.putString("year", yearID);
            bundle.putString("num", numID);
            // The title joins the two shown labels; for example, labels A and B give "A - B".
            bundle.putString("zhangjiename", timeS + " - " + numberS);
            MyApplication.openActivity(context, JSLXDaTiActivity.class, bundle);
            finish();
        });

    }

    /**
     * Called back from the picker popup: isYear true updates the year, false updates the count. The
     * index is stored so the picker reopens at the same entry.
     */
    public void setUi(boolean isYear, JSTypeListBean.NumBean bean, int index) {
        if (isYear) {

            this.yearIndex = index;
            // For years the label comes from getYear_num, while for counts it comes from
            // getTitle_num; both ids come from getNum.
            timeS = bean.getYear_num();
            time.setText(timeS);
            yearID = bean.getNum();
        } else {
            this.numIndex = index;
            numberS = bean.getTitle_num();
            number.setText(numberS);
            numID = bean.getNum();
        }

    }

    private void getData() {
        OkHttpUtils.post()
                .url("https://api.example/index.php/random/new_year_num")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            // The first pass only looks for status "-100", which opens
                            // LoginActivity and stops handling. A JSONException here is logged,
                            // and handling continues to the second pass.
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("status") != null) {
                                if (jsonObject.getString("status").equals("-100")) {
                                    ToastUtil.showToast("已在其他设备登录，被迫下线");
                                    MyApplication.openActivity(context, LoginActivity.class);
                                    return;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            // The response is parsed again. Status "1" means success; any other
                            // status shows the server's msg as a toast.
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("status").equals("1")) {
                                // Gson maps the whole response to JSTypeListBean, whose res holds
                                // both the num and year option lists.
                                JSTypeListBean bean = new Gson().fromJson(response, JSTypeListBean.class);
                                numList = bean.getRes().getNum();
                                yearList = bean.getRes().getYear();
                                // Selects index 1 in each list as the default and sets the same
                                // label and id fields that setUi would set for that entry.
                                timeS = yearList.get(yearIndex).getYear_num();
                                time.setText(timeS);
                                yearID = yearList.get(yearIndex).getNum();

                                numberS = numList.get(numIndex).getTitle_num();
                                number.setText(numberS);
                                numID = numList.get(numIndex).getNum();
                            } else {
                                ToastUtil.showToast(jsonObject.getString("msg"));
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                });

    }
}

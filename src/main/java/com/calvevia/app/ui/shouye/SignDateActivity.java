/*
 * Shows a sign-in calendar for the current month and lets the user sign in once a day. onCreate
 * draws an empty month and then starts two independent requests. iSDaKa stores the server's flag
 * in isDaKa, and getSignList appends the server's "year-month-day" strings to dates and redraws. A
 * tap on tv_sign calls DaKa only when isDaKa is "2". On success DaKa appends today to the same
 * dates list and redraws. Each redraw rebuilds one MonthSignData for the current month from every
 * string in dates.
 */
package com.calvevia.app.ui.shouye;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.view.signcalendar.MonthSignData;
import com.calvevia.app.view.signcalendar.SignCalendar;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到日历
 */

public class SignDateActivity extends BaseActivity{

    private SignCalendar signCalendar;
    private TextView tv_sign;
    /**
     * Null until iSDaKa succeeds. "1" is treated as already signed today and "2" as still allowed
     * to sign.
     */
    private String isDaKa;
    /**
     * Shared by DaKa and getSignList and only ever appended to, so each redraw includes every date
     * either one has added.
     */
    private List<String> dates=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_date);
        initTitle("签到");

        initView();
        // These two requests run concurrently and their replies may arrive in either order. Each
        // one touches separate state, apart from the shared dates list.
        iSDaKa();
        getSignList();
    }

    private void initView(){
        signCalendar=findViewById(R.id.my_sign_calendar);
        tv_sign=findViewById(R.id.tv_sign);
        tv_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before iSDaKa has answered are ignored.
                if(TextUtils.isEmpty(isDaKa)){
                   return;
                }
                // Any value other than "2", including "1", only shows the already-signed message.
                if(isDaKa.equals("2")){
                    DaKa();
                }else{
                    ToastUtil.showToast("您今日已签过到");
                }
            }
        });

        // Draws the current month with no marks, so the calendar is usable before getSignList
        // answers.
        ArrayList<MonthSignData> monthDatas = new ArrayList<>();
        MonthSignData monthData=new MonthSignData();
        Date date=new Date();
        // Date.getYear counts from 1900, and Date.getMonth is zero-based, which is how
        // MonthSignData receives it.
        monthData.setYear(date.getYear()+1900);
        monthData.setMonth(date.getMonth());
        ArrayList<Date> signDates=new ArrayList<>();
        monthData.setSignDates(signDates);
        monthDatas.add(monthData);
        //这里就是配置数据了
        //设置今天
        signCalendar.setToday(date);
        //设置签到信息
        signCalendar.setSignDatas(monthDatas);
    }
    /*
    立即打卡，并给出提示
     */
    public void DaKa(){
        // Sends the sign-in request. On ret "200" it marks isDaKa as "1", so further taps only
        // show the message.
        ProgressDialogs.showProgressDialog(this);
        OkHttpUtils.get()
                .url("https://app.example/index.php//signin/signin_add")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String respons, int id) {
                        super.onResponse(respons, id);
                        Log.e("签到返回数据。。。",respons);
                        try {
                            JSONObject json=new JSONObject(respons);
                            if(json.getString("ret").equals("200")){
                                isDaKa="1";
                                tv_sign.setText("今日已签到");
                                ArrayList<MonthSignData> monthDatas = new ArrayList<>();
                                MonthSignData monthData=new MonthSignData();
                                Date date=new Date();
                                monthData.setYear(date.getYear()+1900);
                                monthData.setMonth(date.getMonth());
                                ArrayList<Date> signDates=new ArrayList<>();
                                Calendar c = Calendar.getInstance();
                                int mYear = c.get(Calendar.YEAR); // 获取当前年份
                                // Calendar.MONTH is zero-based, so January gives 0 and is stored
                                // as 1. The parse below subtracts 1 again, giving 0 for the Date
                                // constructor.
                                int mMonth = c.get(Calendar.MONTH) + 1;// 获取当前月份
                                int mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
                                dates.add(mYear+"-"+mMonth+"-"+mDay);
                                for (int i=0;i<dates.size();i++){
                                    // Splits each string on "-" into year, month and day. The
                                    // deprecated Date constructor takes the year minus 1900 and a
                                    // zero-based month.
                                    Date dateDa=new Date(Integer.valueOf(dates.get(i).split("-")[0])-1900,Integer.valueOf(dates.get(i).split("-")[1])-1,Integer.valueOf(dates.get(i).split("-")[2]));
                                    signDates.add(dateDa);
                                }
                                monthData.setSignDates(signDates);
                                monthDatas.add(monthData);
                                //这里就是配置数据了
                                //设置今天
                                signCalendar.setToday(date);
                                //设置签到信息
                                signCalendar.setSignDatas(monthDatas);
                                ToastUtil.showToast(json.getString("mas"));
                            }else{
                                ToastUtil.showToast(json.getString("mas"));
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }
    /*
    判断是否今天签过到
     */
    public void iSDaKa(){
        // Asks the server whether today is already signed. Only a "1" answer changes the button
        // text here.
        OkHttpUtils.get()
                .url("https://app.example/index.php//signin/get_sign_type")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String respons, int id) {
                        super.onResponse(respons, id);
                        Log.e("是否签到返回数据。。。",respons);
                        try {
                            JSONObject json=new JSONObject(respons);
                            if(json.getString("ret").equals("200")){
                                // The "info" value is stored as-is and later compared by the click
                                // handler.
                                isDaKa=json.getString("info");
                                if(!TextUtils.isEmpty(isDaKa)&&isDaKa.equals("1")){
                                    tv_sign.setText("今日已签到");
                                }
                            }else{
                                ToastUtil.showToast(json.getString("mas"));
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }
    /*
    获取签到列表
     */
    public void getSignList(){
        // Fetches the signed-in days and redraws the calendar with them.
        OkHttpUtils.get()
                .url("https://app.example/index.php//signin/m_get_sign_log")
                .addHeader("A-uthorization",  "Bearer " + MyApplication.access_token)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String respons, int id) {
                        super.onResponse(respons, id);
                        Log.e("签到列表返回数据。。。",respons);
                        try {
                            JSONObject json=new JSONObject(respons);
                            if(json.getString("ret").equals("200")){
                                JSONArray arr=json.getJSONArray("info");
                                ArrayList<MonthSignData> monthDatas = new ArrayList<>();
                                MonthSignData monthData=new MonthSignData();
                                Date date=new Date();
                                monthData.setYear(date.getYear()+1900);
                                monthData.setMonth(date.getMonth());
                                ArrayList<Date> signDates=new ArrayList<>();
                                for(int i=0;i<arr.length();i++){
                                    // Each array entry is kept as its string form and must be
                                    // "year-month-day" for the parse below.
                                    dates.add(arr.get(i).toString());
                                }
                                // Drawn from dates so a sign-in made before this reply stays marked.
                                for(int i=0;i<dates.size();i++){
                                    Date dateDa=new Date(Integer.valueOf(dates.get(i).split("-")[0])-1900,Integer.valueOf(dates.get(i).split("-")[1])-1,Integer.valueOf(dates.get(i).split("-")[2]));
                                    signDates.add(dateDa);
                                }
                                monthData.setSignDates(signDates);
                                monthDatas.add(monthData);
                                //这里就是配置数据了
                                //设置今天
                                signCalendar.setToday(date);
                                //设置签到信息
                                signCalendar.setSignDatas(monthDatas);

                            }else{
                                ToastUtil.showToast(json.getString("mas"));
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

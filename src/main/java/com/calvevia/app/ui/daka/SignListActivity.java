/*
 * Shows one month of the user's records on a calendar, with a detail panel for today or for a
 * picked day. onCreate requests the current month, and the calendar's arrows request others.
 * dakaList posts the month, checks the reply's status, and parses it with Gson. It then fills the
 * title, the banner image and link, and the calendar's date map, and sets the panel for today. The
 * reply's fields bean, dk_log and url are shared state that the calendar and banner listeners read
 * later.
 */
package com.calvevia.app.ui.daka;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.DaKaListBean;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.util.PopWindowManager;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.calvevia.app.view.rili.ClendarInfo;
import com.calvevia.app.view.rili.ClendarView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignListActivity extends BaseActivity {
    private SignListActivity context;
    private TextView tv_title, number, content, time, content1;
    private ImageView xin, img, guanggao;
    private RelativeLayout content_rl;
    private ClendarView clendarView;
    private DaKaListBean bean;
    private List<DaKaListBean.DkLogBean> dk_log;
    private PopWindowManager manager;
    private String url;
    private TextView image_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_list);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        context = this;
        manager = new PopWindowManager();
        initView();
        // The first request is for the current month, formatted as four-digit year, dash,
        // two-digit month.
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM");
        dakaList(sdf2.format(Calendar.getInstance().getTime()));
    }

    private void initView() {
        findViewById(R.id.image_back).setOnClickListener(v -> finish());
        tv_title = findViewById(R.id.tv_title);
        number = findViewById(R.id.number);
        xin = findViewById(R.id.xin);
        content = findViewById(R.id.content);
        content_rl = findViewById(R.id.content_rl);
        time = findViewById(R.id.time);
        img = findViewById(R.id.img);
        content1 = findViewById(R.id.content1);
        guanggao = findViewById(R.id.guanggao);
        clendarView = findViewById(R.id.clendarView);
        // Runs when a calendar day is picked. An empty getDoThing means no record and hides the
        // panel; otherwise it is matched against dk_log from the last reply that had entries.
        clendarView.setCallBackListener(new ClendarView.CallBackListener() {
            @Override
            public void callBack(Object object, int position) {
                ClendarInfo clendarInfo = (ClendarInfo) object;
                if (!TextUtils.isEmpty(clendarInfo.getDoThing())) {
                    // Each non-matching entry before the first match hides the panel. A match
                    // fills it and breaks, so the panel stays shown only if some entry matches.
                    for (int i = 0; i < dk_log.size(); i++) {
                        String dk_date = dk_log.get(i).getDk_date();
                        // The substring test runs both ways, so either string containing the other
                        // counts as the same day.
                        if (clendarInfo.getDoThing().contains(dk_date) || dk_date.contains(clendarInfo.getDoThing())) {
                            content_rl.setVisibility(View.VISIBLE);
                            time.setText(dk_log.get(i).getAdd_time() + "");
                            content.setText(dk_log.get(i).getContent() + "");
                            // Counts of zero or below show as 0 with the unfilled icon.
                            if (dk_log.get(i).getHx_num() <= 0) {
                                number.setText("0");
                                xin.setImageResource(R.mipmap.daka_dianzan_no);
                            } else {
                                number.setText(dk_log.get(i).getHx_num() + "");
                                xin.setImageResource(R.mipmap.daka_dianzan_yes);
                            }
                            img.setImageResource(R.mipmap.daka_jilu_yidaka);
                            content1.setText("恭喜您！今日签到成功");
                            break;
                        } else {
                            content_rl.setVisibility(View.GONE);
                            img.setImageResource(R.mipmap.daka_jilu_weidaka);
                            content1.setText("您忘记来看我了～");
                        }
                    }
                } else {
                    content_rl.setVisibility(View.GONE);
                    img.setImageResource(R.mipmap.daka_jilu_weidaka);
                    content1.setText("您忘记来看我了～");
                }
            }
        });
        // Both arrows reload with the month string the calendar passes, so the reply replaces the
        // title, banner, map and panel.
        clendarView.setOnClickTB(new ClendarView.OnClickTB() {
            @Override
            public void onTopClicks(String month) {
                dakaList(month);
            }

            @Override
            public void onBottomClicks(String month) {
                dakaList(month);
            }
        });
        guanggao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a non-empty url from a reply opens an ACTION_VIEW intent; before any reply
                // arrives, a tap does nothing.
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }
            }
        });
    }

    private void dakaList(String month) {
        // Posts the month as dk_date with MyApplication.access_token as a bearer value; all screen
        // content below is rebuilt from the reply.
        OkHttpUtils.post().url("https://new.app.example/index.php/Dklog/get_my_dk_list")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("dk_date", month)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject object = new JSONObject(response);
                            // The reply is read twice. A JSONObject checks that status is the
                            // string 1, and only then does Gson parse it into DaKaListBean;
                            // otherwise its msg is shown as a toast.
                            if (object.getString("status").equals("1")) {
                                Gson gson = new Gson();
                                bean = gson.fromJson(response, DaKaListBean.class);
                                tv_title.setText("已连续打卡" + bean.getDk_num() + "天");
                                url = bean.getBk_image().getFriend_url();
                                if (bean.getBk_image().getImage() != null) {
                                    ImageLoader.getInstance().displayImage(bean.getBk_image().getImage(), guanggao);
                                }
                                // dk_log is replaced only when the reply has at least one entry.
                                // An empty or missing list hides the panel, and later day picks
                                // still match against the previous list.
                                if (bean.getDk_log() != null && bean.getDk_log().size() >= 1) {
                                    dk_log = bean.getDk_log();
                                    // Each key is the date parsed and reformatted as yyyy-MM-dd,
                                    // so a day or month sent without a leading zero still gets a
                                    // padded key; the value keeps the string as sent.
                                    Map<String, String> dataMap = new HashMap<>();
                                    for (int i = 0; i < bean.getDk_log().size(); i++) {
                                        String dk_date = bean.getDk_log().get(i).getDk_date();
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                        // An unparsable date throws ParseException. That skips
                                        // setDataMap and everything after it and ends in the
                                        // parse-failure toast.
                                        Date date = sdf.parse(dk_date);
                                        dataMap.put(sdf.format(date), dk_date);
                                    }
                                    clendarView.setDataMap(dataMap);

                                    // Unlike the map keys, today's padded date is compared with
                                    // the raw dk_date by exact equality, so only a zero-padded
                                    // entry counts as today. The hide-until-match logic matches
                                    // the day callback.
                                    for (int i = 0; i < bean.getDk_log().size(); i++) {
                                        String dk_date = bean.getDk_log().get(i).getDk_date();
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                        String today = sdf.format(new Date());
                                        if (today.equals(dk_date)) {
                                            content_rl.setVisibility(View.VISIBLE);
                                            time.setText(dk_log.get(i).getAdd_time() + "");
                                            content.setText(dk_log.get(i).getContent() + "");
                                            if (dk_log.get(i).getHx_num() <= 0) {
                                                number.setText("0");
                                                xin.setImageResource(R.mipmap.daka_dianzan_no);
                                            } else {
                                                number.setText(dk_log.get(i).getHx_num() + "");
                                                xin.setImageResource(R.mipmap.daka_dianzan_yes);
                                            }
                                            img.setImageResource(R.mipmap.daka_jilu_yidaka);
                                            content1.setText("恭喜您！今日签到成功");
                                            break;
                                        } else {
                                            content_rl.setVisibility(View.GONE);
                                            img.setImageResource(R.mipmap.daka_jilu_weidaka);
                                            content1.setText("您忘记来看我了～");
                                        }
                                    }
                                } else {
                                    content_rl.setVisibility(View.GONE);
                                    img.setImageResource(R.mipmap.daka_jilu_weidaka);
                                    content1.setText("您忘记来看我了～");
                                }
                            } else {
                                ToastUtil.showToast(object.getString("msg"));
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            ToastUtil.showToast("数据解析失败");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showToast("数据解析失败");
                        } catch (ParseException e) {
                            e.printStackTrace();
                            ToastUtil.showToast("数据解析失败");
                        }
                    }
                });
    }
}

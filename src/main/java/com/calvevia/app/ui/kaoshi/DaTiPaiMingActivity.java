/*
 * Shows the ranking screen for one exam paper. onCreate reads the paper id from the intent, binds
 * the views, then posts a ranking request. The response fills three podium slots from the first
 * three entries, hands the rest to a list adapter through the shared list field, and fills a
 * separate row with a rank and end time. initView must run before getData, because the response
 * callback uses the adapter and the views that initView creates.
 */
package com.calvevia.app.ui.kaoshi;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.adapter.DaTiPaiHangAdapter;
import com.calvevia.app.bean.DaTiPMBean;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.calvevia.app.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class DaTiPaiMingActivity extends BaseActivity {

    private ImageView img_back;
    private DaTiPaiMingActivity context;
    /**
     * This same instance is passed to the adapter in initView, and the callback appends to it in
     * place before notifying. Assigning a new list to this field would leave the adapter showing
     * the old one.
     */
    private List<DaTiPMBean.ResBean> list = new ArrayList<>();
    private DaTiPaiHangAdapter adapter;

    private ListView listview;
    private RelativeLayout rl;
    private CircleImageView img1, img2, img3;

    private TextView name1, name2, name3;
    private TextView time1, time2, time3;
    private TextView number1, number2, number3;

    private CircleImageView img;
    private TextView name;
    private TextView time;
    private TextView number;

    private String id;//试卷id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dati_paiming);
        Eyes.setStatusBarColor(this, getResources().getColor(R.color.colors_7A09E4));
        context = this;
        // The extra is sent as the name_id parameter of the ranking request.
        id = getIntent().getStringExtra("id");
        initView();
        getData();
    }

    /*
     *获取排行列表
     * */
    private void getData() {
        // The request takes the token and the user id from static fields on MyApplication. onError
        // does nothing beyond the superclass call, so on failure every view keeps its layout
        // value.
        OkHttpUtils.post().url("https://exam-api.example/index.php/Ques/paihang_list").addHeader("A-uthorization", "Bearer " + MyApplication.access_token).addParams("name_id", id).addParams("uid", MyApplication.id).build().execute(new StrCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);

            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    JSONObject jb = new JSONObject(response);
                    // get throws JSONException when there is no msg key; the catch below only logs
                    // it, and nothing is shown.
                    if (jb.get("msg").equals("OK")) {
                        DaTiPMBean daTiPMBean = new Gson().fromJson(response, DaTiPMBean.class);
                        // Index 3 is the first entry after the podium. For example, with 5
                        // results, entries 3 and 4 go to the list; with 3 or fewer, nothing is
                        // added. The list is appended to, not cleared, and getData is called only
                        // from onCreate, so it fills once per activity.
                        for (int i = 3; i < daTiPMBean.getRes().size(); i++) {
                            list.add(daTiPMBean.getRes().get(i));
                        }
                        adapter.notifyDataSetChanged();

                        // setUI gets the full result list, including the three entries that were
                        // skipped above.
                        setUI(daTiPMBean.getRes());

                        // res1 fills the row whose name and picture initView set from
                        // MyApplication. The rank is wrapped as 排名N名, and each field is written
                        // only when it is non-empty.
                        if (daTiPMBean.getRes1() != null) {
                            if (!TextUtils.isEmpty(daTiPMBean.getRes1().getPaiming())) {
                                number.setText("排名" + daTiPMBean.getRes1().getPaiming() + "名");
                            }
                            if (!TextUtils.isEmpty(daTiPMBean.getRes1().getEnd_time())) {
                                time.setText(daTiPMBean.getRes1().getEnd_time() + "");
                            }
                        }
                    } else {
                        ToastUtil.showToast("无法返回成绩列表");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*
     * 给控件设置UI
     * */
    private void setUI(List<DaTiPMBean.ResBean> res) {
        // Each podium field is written only when the slot exists and its value is non-empty. For
        // example, with two results the third slot keeps its layout defaults, and a blank name
        // leaves that text view unchanged. Scores get a 分 suffix; pictures are loaded
        // asynchronously by ImageLoader.
        if (res.size() > 0 && res.get(0).getU_pic() != null && res.get(0).getU_pic().length() >= 1) {
            ImageLoader.getInstance().displayImage(res.get(0).getU_pic(), img1);
        }
        if (res.size() > 1 && res.get(1).getU_pic() != null && res.get(1).getU_pic().length() >= 1) {
            ImageLoader.getInstance().displayImage(res.get(1).getU_pic(), img2);
        }
        if (res.size() > 2 && res.get(2).getU_pic() != null && res.get(2).getU_pic().length() >= 1) {
            ImageLoader.getInstance().displayImage(res.get(2).getU_pic(), img3);
        }
        if (res.size() > 0 && res.get(0).getFenshu() != null && res.get(0).getFenshu().length() >= 1) {
            number1.setText(res.get(0).getFenshu() + "分");
        }
        if (res.size() > 0 && res.get(0).getU_name() != null && res.get(0).getU_name().length() >= 1) {
            name1.setText(res.get(0).getU_name() + "");
        }
        if (res.size() > 0 && res.get(0).getEnd_time() != null && res.get(0).getEnd_time().length() >= 1) {
            time1.setText(res.get(0).getEnd_time() + "");
        }

        if (res.size() > 1 && res.get(1).getFenshu() != null && res.get(1).getFenshu().length() >= 1) {
            number2.setText(res.get(1).getFenshu() + "分");
        }
        if (res.size() > 1 && res.get(1).getU_name() != null && res.get(1).getU_name().length() >= 1) {
            name2.setText(res.get(1).getU_name() + "");
        }
        if (res.size() > 1 && res.get(1).getEnd_time() != null && res.get(1).getEnd_time().length() >= 1) {
            time2.setText(res.get(1).getEnd_time() + "");
        }

        if (res.size() > 2 && res.get(2).getFenshu() != null && res.get(2).getFenshu().length() >= 1) {
            number3.setText(res.get(2).getFenshu() + "分");
        }
        if (res.size() > 2 && res.get(2).getU_name() != null && res.get(2).getU_name().length() >= 1) {
            name3.setText(res.get(2).getU_name() + "");
        }
        if (res.size() > 2 && res.get(2).getEnd_time() != null && res.get(2).getEnd_time().length() >= 1) {
            time3.setText(res.get(2).getEnd_time() + "");
        }

    }


    private void initView() {
        // The back button only finishes the activity, so it returns to whatever screen started it.
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        rl = findViewById(R.id.rl);
        img1 = findViewById(R.id.img1);
        img2 = findViewById(R.id.img2);
        img3 = findViewById(R.id.img3);
        name1 = findViewById(R.id.name1);
        time1 = findViewById(R.id.time1);
        number1 = findViewById(R.id.number1);
        name2 = findViewById(R.id.name2);
        name3 = findViewById(R.id.name3);
        time2 = findViewById(R.id.time2);
        time3 = findViewById(R.id.time3);
        number2 = findViewById(R.id.number2);
        number3 = findViewById(R.id.number3);
        img = findViewById(R.id.img);
        name = findViewById(R.id.name);
        time = findViewById(R.id.time);
        number = findViewById(R.id.number);
        listview = findViewById(R.id.listview);

        // The user row is filled from the static user fields before any response arrives; empty
        // values leave the layout defaults.
        if (!TextUtils.isEmpty(MyApplication.u_name)) {
            name.setText(MyApplication.u_name);
        }
        if (!TextUtils.isEmpty(MyApplication.u_pic)) {
            ImageLoader.getInstance().displayImage(MyApplication.u_pic, img);
        }

        // The adapter starts with the empty shared list and shows rows only after the callback
        // appends entries and calls notifyDataSetChanged.
        adapter = new DaTiPaiHangAdapter(context, list);
        listview.setAdapter(adapter);
    }
}

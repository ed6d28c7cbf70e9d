/*
 * Second registration picker screen, used to choose an exam time. On creation it sets up a
 * vertical list, then posts to the server for the list of times. Each entry in the reply becomes a
 * string in timeList, and a scroll picker adapter is built over that list. Tapping the selected
 * row sends its text back to the caller under result code 203 and closes the screen.
 */
package com.calvevia.app.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.calvevia.R;
import com.calvevia.app.RegistTimeSelectWheel.DefaultItemViewProvider;
import com.calvevia.app.RegistTimeSelectWheel.ScrollPickerAdapter;
import com.calvevia.app.RegistTimeSelectWheel.ScrollPickerView;
import com.calvevia.app.adapter.ReisterSeleteTimeAdpater;
import com.calvevia.app.bean.BaoKaoTimeBean;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivitySeleteTime extends BaseActivity {

    private ScrollPickerView listview1;
    private ReisterSeleteTimeAdpater adpater;
    private RegisterActivitySeleteTime context;
    /**
     * Filled only by getDateList and never cleared here; the picker adapter is built over this
     * same list.
     */
    private ArrayList<String> timeList = new ArrayList<>();
    private ImageView iv_back;
    /**
     * Read from the intent extra "type"; RegisterActivityTwo passes "3" when it opens this screen.
     */
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_register_selete_time);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        context = this;
        initView();
        // Must follow initView, because setUI runs from the network callback and attaches the
        // adapter to listview1, which initView looks up.
        getDateList();
    }

    private void initView() {
        type = getIntent().getStringExtra("type");

        iv_back =  findViewById(R.id.iv_back);

        iv_back.setOnClickListener(view -> {
            this.finish();
        });

        listview1 = findViewById(R.id.listview);
        // Only the layout manager is set now; the adapter is attached later in setUI, once data
        // has arrived.
        listview1.setLayoutManager(new LinearLayoutManager(this));

    }

    private void getDateList() {
        OkHttpUtils.post()
                .url("https://app.example/index.php/Ques/get_exam_list")
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject object = new JSONObject(response);
                            // Only a ret of "200" is parsed into BaoKaoTimeBean; any other ret
                            // shows the server's "mas" text and leaves the picker empty.
                            if (object.getString("ret").equals("200")) {
                                BaoKaoTimeBean bean = new Gson().fromJson(response, BaoKaoTimeBean.class);
                                for (int i = 0; i < bean.info.size(); i++) {
                                    // Concatenating with "" turns each entry into its string form,
                                    // whatever its element type.
                                    timeList.add((bean.info.get(i)) + "");
                                }
                                // With no entries the method returns before setUI, so no adapter
                                // is attached and the list shows nothing.
                                if (timeList.size() < 1)
                                    return;
                                Log.e("-------------", timeList.toString() + "---------");
                                setUI();


                            } else {
                                ToastUtil.showToast(object.getString("mas"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    private void setUI() {

        // The builder is given 5 visible rows and a selected-item offset of 2, with a grey divider
        // line and the default row view provider.
        ScrollPickerAdapter mScrollPickerAdapter = new ScrollPickerAdapter.ScrollPickerAdapterBuilder<String>(this)
                .setDataList(timeList)
                .selectedItemOffset(2)
                .visibleItemNumber(5)
                .setDivideLineColor("#D8D8D8")
                .setItemViewProvider(new DefaultItemViewProvider())
                .setOnClickListener(new ScrollPickerAdapter.OnClickListener() {
                    @Override
                    public void onSelectedItemClicked(View v) {
                        // The row text comes from the clicked view's tag; when the tag is null
                        // nothing is returned and the screen stays open.
                        String text = (String) v.getTag();
                        if (text != null) {
                            Intent intent = new Intent(context, RegisterActivityTwo.class);

                            intent.putExtra("time", text);
                            // Code 203 is the case RegisterActivityTwo.onActivityResult matches to
                            // read "time" into timeString.
                            setResult(203, intent);
                            finish();
                        }
                    }
                })
                .build();

        listview1.setAdapter(mScrollPickerAdapter);
    }
}

/*
 * Screen that lists either the wrong-question bank (type 1) or the favourites (any other type) as
 * an expandable list grouped by subject, then by section. onCreate reads the type, picks the title
 * and the endpoint path, builds the adapter over mLvDataList and then calls getData. getData posts
 * the request, parses the JSON with Gson into WrongQuestionCatalogBean and turns each subject into
 * a WPFragmentMlvBean whose children are its sections. It appends these to the list the adapter
 * already holds and then refreshes the adapter. The adapter must exist before the response
 * arrives, because the callback notifies it directly.
 */
package com.calvevia.app.ui.tiku;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.adapter.WrongPracticeFragmentMlvAdapter;
import com.calvevia.app.bean.WPFragmentMlvBean;
import com.calvevia.app.bean.WrongQuestionCatalogBean;
import com.calvevia.app.bean.WrongTiBean1;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.statusbar.Eyes;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class PraticeMenuActivity extends BaseActivity implements View.OnClickListener {

    private PraticeMenuActivity context;
    /**
     * Path appended to the base URL in getData, chosen from the type.
     */
    private String getDataSrc;
    /**
     * -1 when the intent has no "type" extra, which takes the favourites branch.
     */
    private int type;

    private ExpandableListView elv_xRv_notitle;
    private LinearLayout activity_main;

    private WrongPracticeFragmentMlvAdapter mlvAdapter;
    private List<WrongTiBean1> datiList1 = new ArrayList<>();
    private List<String> idList = new ArrayList<>();
    /**
     * Shared by reference with mlvAdapter and filled only by getData's response handler.
     */
    private List<WPFragmentMlvBean> mLvDataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_practice_menu);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        context = this;
        type = getIntent().getIntExtra("type",-1);
        // Only 1 selects the wrong-question bank; every other value, including the default -1,
        // shows favourites.
        if (type==1){
            initTitle("错题库");
            getDataSrc = "Ques/show_tk";
        }else {
            initTitle("收藏");
            getDataSrc = "Ques/show_keep";
        }
        initView();
        getData();
    }




    @Override
    public void onClick(View v) {
    }

    private void initView() {

        findViewById(R.id.image_back).setOnClickListener(view -> finish());

        activity_main = findViewById(R.id.activity_main);
        //设置列表适配器
        elv_xRv_notitle = findViewById(R.id.elv_xRv_notitle);

        //去掉列表自带的三角符号
        elv_xRv_notitle.setGroupIndicator(null);
        // The adapter receives the same list object that getData later fills, so notifying it is
        // enough to show the new rows.
        mlvAdapter = new WrongPracticeFragmentMlvAdapter(context, mLvDataList,type);
        elv_xRv_notitle.setAdapter(mlvAdapter);

    }

    private void getData() {

        ProgressDialogs.showProgressDialog(context);

        // type_all is always sent as "1", whichever list this screen shows.
        OkHttpUtils.post().url("https://api.app-host.example/index.php/" + getDataSrc).addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("user_id", SharedPreferencesUtil.getSharePreStr(context, "userId"))
                .addParams("type_all", 1 + "")
                .build()
                .execute(new StrCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure only the base handler runs, so the list stays as it was.
                        super.onError(call, e, id);

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        // An empty response body leaves the list untouched and the adapter is not
                        // notified.
                        if (!TextUtils.isEmpty(response)) {
                            WrongQuestionCatalogBean wqcBean = new Gson().fromJson(response, WrongQuestionCatalogBean.class);
                            // && stops at the first false test, so res is checked for null before
                            // its size is read.
                            if (wqcBean.status==1&&wqcBean.msg.equals("OK")&&wqcBean.res!=null&&wqcBean.res.size()>0){

                                for (int i = 0; i < wqcBean.res.size(); i++) {

                                    WPFragmentMlvBean wpFragmentMlvBean = new WPFragmentMlvBean();
                                    wpFragmentMlvBean.setGroupViewName(wqcBean.res.get(i).type_pid);// type_pid就是科目的名称
                                    List<WPFragmentMlvBean.ChildBean> childBeanList = new ArrayList();
                                    // Sums the question counts of all sections in this subject;
                                    // sections with 2 and 3 questions give a group count of "5".
                                    int groupNumber =0;
                                    for (int j = 0; j < wqcBean.res.get(i).type_id.size(); j++) {

                                        WPFragmentMlvBean.ChildBean childBean = new WPFragmentMlvBean.ChildBean();

                                        childBean.setChildViewName(wqcBean.res.get(i).type_id.get(j).type_id);
                                        // A section's count is the number of its questions.
                                        childBean.setChildViewNumber(wqcBean.res.get(i).type_id.get(j).ti_id.size()+"");
                                        // Joins the question ids with commas, so ids 7, 9 and 12
                                        // become "7,9,12"; type_all is taken from the first
                                        // question only, and a section with no questions keeps
                                        // neither value.
                                        for (int a=0;a<wqcBean.res.get(i).type_id.get(j).ti_id.size();a++){
                                            if (a==0){
                                                childBean.setTi_id(wqcBean.res.get(i).type_id.get(j).ti_id.get(a).ti_id);
                                                childBean.setType_all(wqcBean.res.get(i).type_id.get(j).ti_id.get(a).type_all);
                                            }else {
                                                childBean.setTi_id(childBean.getTi_id()+","+wqcBean.res.get(i).type_id.get(j).ti_id.get(a).ti_id);
                                            }
                                        }
                                        groupNumber = groupNumber+wqcBean.res.get(i).type_id.get(j).ti_id.size();
                                        childBeanList.add(childBean);
                                    }

                                    wpFragmentMlvBean.setChildBeanList(childBeanList);
                                    wpFragmentMlvBean.setGroupViewNumber(groupNumber+"");
                                    // Appended to whatever the list already holds.
                                    mLvDataList.add(wpFragmentMlvBean);
                                }
                                mlvAdapter.notifyDataSetChanged();

                            }else {

                                // The refresh runs with the list unchanged.
                                mlvAdapter.notifyDataSetChanged();
                            }

                        }

                    }
                });
    }

}

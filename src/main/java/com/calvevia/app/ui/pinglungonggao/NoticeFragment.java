/*
 * Shows a notice screen with three shortcut entries, a notice list and a badge per entry. Clicking
 * an entry opens its activity, and clicking a notice opens NoticeContentActivity with that
 * notice's id. Each onResume shows a progress dialog, posts to gong_gao_list with the bearer token
 * and reads the reply twice. The first read checks for the forced-logout status. The second
 * rebuilds the list and the adapter and sets each badge from its count.
 */
package com.calvevia.app.ui.pinglungonggao;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.NoticeBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.login.LoginActivity;
import com.calvevia.app.ui.wenda.MyWDActivity;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeFragment extends Fragment implements View.OnClickListener {
    private ListView listview;

    /**
     * Rows backing the adapter that onResume builds over this same list, so a ListView position
     * indexes straight into it.
     */
    private List<NoticeBean.ResBean> list = new ArrayList<>();
   /**
    * These three badges are shown only when the matching count in the response is at least 1, and
    * hidden otherwise.
    */
   private TextView tkpl_num;
   private TextView ltpl_num;
   private TextView wdwd_num;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Only views and listeners are set up here; the network fetch is in onResume, so it runs
        // after this view exists.
        View view=inflater.inflate(R.layout.fragment_notice,container,false);
        initView(view);
       loadData();
        return view;
    }
    private void initView(View view){
        view.findViewById(R.id.tkpl).setOnClickListener(this);
        view.findViewById(R.id.ltpl).setOnClickListener(this);
        view.findViewById(R.id.wdwd).setOnClickListener(this);

        listview=view.findViewById(R.id.listview);
        tkpl_num=view.findViewById(R.id.tkpl_num);
        ltpl_num=view.findViewById(R.id.ltpl_num);
        wdwd_num=view.findViewById(R.id.wdwd_num);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle=new Bundle();
// The clicked row's id is passed under the key "id". It is read from list at click time, so it
// reflects the last rebuild done in onResume.
bundle.putString("id",list.get(position).getId());
                MyApplication.openActivity(getActivity(),NoticeContentActivity.class,bundle);
            }
        });



    }

    @Override
    public void onClick(View v) {

        // Each of the three entry ids opens its own activity without extras; any other id does
        // nothing.
        switch (v.getId()){
            case R.id.tkpl:
                MyApplication.openActivity(getActivity(),MyMessageActivity.class);
                break;
            case R.id.ltpl:
                MyApplication.openActivity(getActivity(),MyCommentActivity.class);
                break;
            case R.id.wdwd:
                MyApplication.openActivity(getActivity(),MyWDActivity.class);
                break;

        }
    }

    /**
     * Called from onCreateView but does no work; the notices are fetched in onResume instead.
     */
    private void loadData(){


    }

    @Override
    public void onResume() {
        super.onResume();
        // Because the request runs on every resume, coming back from a notice or message screen
        // reloads the list and the badges.
        ProgressDialogs.showProgressDialog(getActivity());
        OkHttpUtils.post().url("https://api.app-server.example/index.php/forum/gong_gao_list")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .build().execute(new StrCallback(){
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    JSONObject obj = new JSONObject(response);
                    // First pass: only status "-100" is acted on, with a toast, LoginActivity and
                    // an early return that leaves the list untouched. If "status" is missing, the
                    // JSONException is logged and the second pass still runs.
                    if (obj.getString("status")!= null) {
                        if (obj.getString("status").equals("-100")){
                            ToastUtil.showToast("已在其他设备登录，被迫下线");
                            MyApplication.openActivity(getActivity(), LoginActivity.class);
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }



                try {
                    JSONObject obj = new JSONObject(response);
                    // Only status "1" rebuilds the list; any other status shows the server's "msg"
                    // text and keeps the old rows.
                    if (obj.getString("status").equals("1")) {
                        NoticeBean bean = new Gson().fromJson(response, NoticeBean.class);
                        // Cleared before refilling so repeated resumes do not duplicate rows.
                        list.clear();
                        if (bean.getRes2()!=null&&bean.getRes2().size()>=1){
                            list.addAll(bean.getRes2());
                           // Only the first res2 entry is tagged type 2; later entries keep the
                           // type Gson parsed.
                           NoticeBean.ResBean resBean= list.get(0);
                            resBean.setType(2);
                            list.set(0,resBean);
                        }

                        if (bean.getRes1()!=null){
                            NoticeBean.ResBean source=bean.getRes1();
                            source.setType(1);
                            // The single res1 item goes in at index 0 with type 1, ahead of the
                            // res2 rows. For example, res1 A and res2 [B, C] give [A(1), B(2), C].
                            list.add(0, source);
                        }

                        // A new adapter is set on each successful response instead of notifying
                        // the old one.
                        NoticeAdapter adapter=new NoticeAdapter(getActivity(),list);
                        listview.setAdapter(adapter);

                        // Each badge is decided on its own count: 0 or less hides it, and 1 or
                        // more shows it.
                        if (bean.getPing_num()>=1){
                            tkpl_num.setVisibility(View.VISIBLE);
                        }else {
                            tkpl_num.setVisibility(View.GONE);
                        }

                        if (bean.getArticle_num()>=1){
                            ltpl_num.setVisibility(View.VISIBLE);
                        }else {
                            ltpl_num.setVisibility(View.GONE);
                        }


                        if (bean.getAnswer_num()>=1){
                            wdwd_num.setVisibility(View.VISIBLE);
                        }else {
                            wdwd_num.setVisibility(View.GONE);
                        }

                    } else {
                        ToastUtil.showToast(obj.getString("msg"));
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

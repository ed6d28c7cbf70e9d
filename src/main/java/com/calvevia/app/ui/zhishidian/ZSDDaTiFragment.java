/*
 * Shows one question page: a type icon, the question title, and an answer card that stays hidden
 * until the submit button is tapped. The tap also posts the question id to the not-memorised log
 * endpoint. All content comes from the arguments bundle built by ZSDDaTiActivity.initTab, and
 * loadData does nothing.
 */
package com.calvevia.app.ui.zhishidian;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.gson.JsonSyntaxException;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseFragment;
import com.calvevia.app.ui.login.LoginActivity;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ZSDDaTiFragment extends BaseFragment {

    private ImageView tv_type;
    private TextView tv_name;
    private CardView daan_ll;
    private TextView tv_da_an;
    private TextView tv_submit;

    public String ques, name;    //问题答案、问题
    public int type;                //题目类型
    public String id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zsd_dati, null);
        // Arguments must be set before the view is created; id, type, name and ques are read only
        // here.
        id = getArguments().getString("id");
        type = getArguments().getInt("type", 1);
        // Prepends five ideographic spaces, so the title text starts indented.
        name = "　　　　　" + getArguments().getString("name");
        ques = getArguments().getString("ques");
        initView(view);
        return view;
    }

    private void initView(View view) {

        tv_type = view.findViewById(R.id.tv_type);
        tv_name = view.findViewById(R.id.tv_name);
        daan_ll = view.findViewById(R.id.daan_ll);
        tv_da_an = view.findViewById(R.id.tv_da_an);
        tv_submit = view.findViewById(R.id.tv_submit);
        // The answer card starts hidden on every view creation.
        daan_ll.setVisibility(View.GONE);
        tv_da_an.setText(ques);

        tv_submit.setOnClickListener(view1 -> {
            daan_ll.setVisibility(View.VISIBLE);
            // Hiding the button after a tap means each view creation sends at most one
            // not-memorised request.
            tv_submit.setVisibility(View.GONE);
            addNonu();
        });

        // A type other than 1 to 3 sets no icon and leaves the image as the layout defines it.
        if (type == 1) {
            tv_type.setImageResource(R.mipmap.ic_dt_tixing_jiexi);
        } else if (type == 2) {
            tv_type.setImageResource(R.mipmap.ic_dt_tixing_tiankong);
        } else if (type == 3) {
            tv_type.setImageResource(R.mipmap.ic_dt_tixing_jianda);
        }
        tv_name.setText(name);

    }

    /**
     * Nothing to load: all page content arrives through the arguments.
     */
    @Override
    public void loadData() {

    }

    //记录未背
    private void addNonu() {
        ProgressDialogs.showProgressDialog(getContext());
        OkHttpUtils.post().url("https://api.example/index.php/points/add_nonu_title_log")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("title_id", id + "")
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // Status "-100" is handled as in the activity: a forced-logout toast, the login
                // screen, and no further processing.
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getString("status") != null) {
                        if (json.getString("status").equals("-100")) {
                            ToastUtil.showToast("已在其他设备登录，被迫下线");
                            MyApplication.openActivity(getContext(), LoginActivity.class);
                            return;
                        }
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                try {
                    JSONObject object = new JSONObject(response);
                    // Success shows nothing; only a status other than "1" shows the server's msg.
                    if (!object.getString("status").equals("1")) {
                        ToastUtil.showToast(object.getString("msg"));
                    }
                } catch (JsonSyntaxException ex) {
                    ex.printStackTrace();
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
}

/*
 * Shows and edits the signed-in user's profile and exam-registration choices: avatar, nickname,
 * sex, password, registration region, school, profession, exam time, and an undergraduate batch
 * picked in a bottom popup. Profile values are read from static fields on MyApplication.
 * Registration values come from get_user_sc, and the ids it returns start follow-up requests for
 * the region, school, profession and batch lists, whose callbacks fill the labels back in. Row
 * handlers in onClick act only while isSubmit is true, and the title button flips that flag
 * between "修改" and "提交". Each picker position is looked up in parallel lists, such as collegeList
 * with collegeDataList and profession with professionList, to turn a chosen name into the id that
 * submit() sends.
 */
package com.calvevia.app.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.adapter.ChooseXuexiaoAdapter;
import com.calvevia.app.adapter.ChooseXuexiaoAdapter2;
import com.calvevia.app.bean.BaoKaoTimeBean;
import com.calvevia.app.bean.ProfessionBean;
import com.calvevia.app.bean.RegionBean;
import com.calvevia.app.bean.SchoolBean;
import com.calvevia.app.dialog.PermissionsDialog;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.ui.login.LoginActivity;
import com.calvevia.app.util.AppManager;
import com.calvevia.app.util.ChoicePictureUtil;
import com.calvevia.app.util.ImageFileUtil;
import com.calvevia.app.util.PermissionUtil;
import com.calvevia.app.util.RecyclerItemTouchListener;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.calvevia.app.view.CircleImageView;
import com.calvevia.app.view.CommonPopupWindow;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick method serves both the main screen's rows and the popup's tabs and close button,
 * because initPopupView registers this activity as their listener too. The switch in onClick
 * therefore mixes ids from activity_person and from choose_xuexiao.
 */
public class PersonActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rel_header;
    private RelativeLayout rel_nickname;
    private RelativeLayout rel_sex;
    private RelativeLayout rel_phone;
    private RelativeLayout rel_change_pass;
    private RelativeLayout rel_time;
    private RelativeLayout rel_school;
    private RelativeLayout bk_region;
    private RelativeLayout rel_region;
    private RelativeLayout rel_profession;
    private RelativeLayout ll_exit;
    private TextView txt_nickname, txt_sex, txt_phone, txt_time, txt_school, txt_bk;
    private List<String> times = new ArrayList<>();  //考试时间列表
    private List<String> collegeList = new ArrayList<>(); //学校名列表
    /**
     * Profession names shown by the profession picker. A picker index is looked up both here and
     * in professionList, so the two are read as a pair.
     */
    private List<String> profession = new ArrayList<>();
    private List<String> regionList = new ArrayList<>();  //地区名列表

    private List<SchoolBean.ClassInfo> collegeDataList = new ArrayList<>();  //大学列表
    /**
     * Profession ids and names built by getProfession from each reply row. The profession picker's
     * chosen position is read here to get professionId.
     */
    private List<SchoolBean.ClassInfo> professionList = new ArrayList<>();
    /**
     * Rows of the batch popup's first list. The list object is handed to ChooseXuexiaoAdapter in
     * initPopupView, so getBKRegionData adds to it in place and then notifies that adapter.
     */
    private List<RegionBean.Res> regionList_1 = new ArrayList<>();
    /**
     * Rows of the batch popup's second list, shared with ChooseXuexiaoAdapter2. getCollegeData_1
     * replaces its contents for each region clicked.
     */
    private List<SchoolBean.ClassInfo> collegeList_1 = new ArrayList<>();

    /**
     * bkRegionName is the region text from the popup's first list. bkSchoolId starts as the stored
     * bk_id from getUserMsg and is replaced when a school is clicked in the popup's second list.
     * submit() sends it as bk_id.
     */
    private String regionName, schoolId, professionId,bkRegionName,bkSchoolId;  //regionName: 报考地区，schoolId: 学校id，professionId：专业id
    private String s_id, z_id, time, benke, di_qu, benke_id;  //s_id: 学校id，z_id：专业id，time:时间，benke:本科分批次名字，di_qu：报考地区名字，benke_id：本科分批次id


    /**
     * Same object as this. It is kept so that code inside anonymous classes and the popup subclass
     * can pass the activity as a Context.
     */
    private PersonActivity context;
    private ImageView mIvBack, close_pop;
    private TextView mTvSubmit;
    private LinearLayout mLlPartent;
    private CircleImageView img_usericon;
    /**
     * Local paths of the images returned by the picker. It is cleared before each result is read,
     * so index 0 is always the newest choice.
     */
    private ArrayList<String> photos = new ArrayList<>();

    private TextView tv_region;
    private TextView tv_profession;

    /**
     * The batch popup. It is built once in initPopupView, shown by the bk_region row and closed by
     * close_pop.
     */
    private CommonPopupWindow window_1;
    private RecyclerView recyclerView_1, recyclerView_2;
    private ChooseXuexiaoAdapter adapter;
    private ChooseXuexiaoAdapter2 adapter2;
    /**
     * tv_11/tv_22, ll_11/ll_22 and view_11/view_22 are the popup's two tabs, bound in the popup's
     * initView. The tab header text, its colour and the underline view mark which list is active.
     */
    private TextView tv_1, tv_2, tv_3, tv_11, tv_22;
    private LinearLayout ll_1, ll_2, ll_3, ll_11, ll_22;
    private RecyclerView recyclerView, recyclerView2, recyclerView3;
    private View view1, view2, view3,view_11, view_22;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView runs before initEvent because initEvent attaches listeners to views that
        // initView looks up. Both run before the requests, so the text views and popup adapters
        // already exist when the reply callbacks write to them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person);
        // Makes the status bar transparent and switches it to light mode, which gives the status
        // bar icons a dark colour.
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        context = this;
        initView();
        initEvent();
        // getDateList fills times for the exam-time picker. getUserMsg loads the stored
        // registration and, from its callback, the dependent lists.
        getDateList();
        getUserMsg();
    }

    private void initView() {
        mIvBack = findViewById(R.id.tv_titleBack_person_activity);
        mTvSubmit = findViewById(R.id.tv_submit_person_activity);
        // Leaves without sending anything. Edits made in edit mode are sent only through the "提交"
        // branch.
        mIvBack.setOnClickListener(v -> finish());
        // The screen opens in view mode. isSubmit is false, so the rows ignore taps until the
        // button is pressed.
        mTvSubmit.setText("修改");
        // The button's own text is the mode flag. "修改" switches to edit mode and turns the fields
        // black. "提交" sends the form only when region, school, profession, time and the
        // undergraduate batch (bkSchoolId) are all non-empty. Otherwise a toast is shown and the
        // screen stays in edit mode.
        mTvSubmit.setOnClickListener(v -> {
            if ("修改".equals(mTvSubmit.getText().toString())) {
                mTvSubmit.setText("提交");
                txt_nickname.setTextColor(getResources().getColor(R.color.black));
                txt_sex.setTextColor(getResources().getColor(R.color.black));
                txt_phone.setTextColor(getResources().getColor(R.color.black));
                tv_region.setTextColor(getResources().getColor(R.color.black));
                txt_school.setTextColor(getResources().getColor(R.color.black));
                tv_profession.setTextColor(getResources().getColor(R.color.black));
                txt_time.setTextColor(getResources().getColor(R.color.black));
                txt_bk.setTextColor(getResources().getColor(R.color.black));
                // Unlocks every row handler in onClick that checks isSubmit.
                isSubmit = true;
            } else if (!TextUtils.isEmpty(regionName) && !TextUtils.isEmpty(schoolId) && !TextUtils.isEmpty(professionId) &&
                    !TextUtils.isEmpty(txt_time.getText().toString()) && !TextUtils.isEmpty(bkSchoolId)) {
                // submit() is asynchronous. Edit mode is left at once, without waiting for the
                // reply, and the screen closes only when the server answers ret "200". Any other
                // reply returns the screen to edit mode.
                submit();
                isSubmit = false;
                mTvSubmit.setText("修改");
            } else {
                ToastUtil.showToast("您有信息未填写，无法提交。");
            }
        });
        rel_region = findViewById(R.id.rel_region);
        rel_profession = findViewById(R.id.rel_profession);
        tv_region = findViewById(R.id.txt_region);
        tv_profession = findViewById(R.id.tv_profession);

        mLlPartent = findViewById(R.id.ll_person_activity);

        rel_header = findViewById(R.id.rel_header);
        rel_nickname = findViewById(R.id.rel_nickname);
        rel_sex = findViewById(R.id.rel_sex);
        rel_phone = findViewById(R.id.rel_phone);
        rel_change_pass = findViewById(R.id.rel_change_pass);
        rel_time = findViewById(R.id.rel_time);
        rel_school = findViewById(R.id.rel_school);

        txt_nickname = findViewById(R.id.txt_nickname);
        // Nickname and phone are read once here from MyApplication. onResume refreshes the
        // nickname again each time the screen returns to the front.
        txt_nickname.setText(MyApplication.u_name);
        txt_sex = findViewById(R.id.txt_sex);
        txt_phone = findViewById(R.id.txt_phone);
        txt_phone.setText(MyApplication.phnoe);

        // A sex value of "0" shows 女. Any other non-empty value, such as "1", shows 男. An empty
        // value leaves the layout's default text in place.
        if (!TextUtils.isEmpty(MyApplication.sex)) {
            if (MyApplication.sex.equals("0")) {
                txt_sex.setText("女");
            } else {
                txt_sex.setText("男");
            }
        }


        bk_region = findViewById(R.id.bk_region);
        txt_bk = findViewById(R.id.txt_bk);

        img_usericon = findViewById(R.id.img_usericon);
        // Loads the avatar from the URL held in MyApplication.u_pic. uploaderHeader replaces that
        // value after a successful upload.
        ImageLoader.getInstance().displayImage(MyApplication.u_pic, img_usericon);

        txt_time = findViewById(R.id.txt_time);
        // Uses the cached exam time if one exists. The getUserMsg reply later overwrites this
        // label with the server's value, cut to at most ten characters.
        if (!TextUtils.isEmpty(MyApplication.yu_bao_time)){
            txt_time.setText(MyApplication.yu_bao_time);
        }
        txt_school = findViewById(R.id.txt_school);
        // Starts blank. getCollegeData fills it when a returned row's id matches schoolId.
        txt_school.setText("");

        ll_exit = findViewById(R.id.ll_exit_setting_activity);
        // Logs out in this order: the token is blanked in preferences and in memory, the messaging
        // client logs out, every activity tracked by AppManager is finished, and then the login
        // screen opens. The login screen therefore starts with no token.
        ll_exit.setOnClickListener(v -> {
            SharedPreferencesUtil.putSharePre(this, "access_token", "");
            SharedPreferencesUtil.putSharePre(this, "isLogin", false);
            MyApplication.access_token = "";
            JMessageClient.logout();
            AppManager.finishAllActivity();
            MyApplication.openActivity(this, LoginActivity.class);
            finish();
        });

        // Builds the batch popup now, so adapter and adapter2 exist before getBKRegionData and
        // getCollegeData_1 call notifyDataSetChanged on them.
        initPopupView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-reads sex and nickname from MyApplication, so values changed there while another
        // screen was on top show here on return. Example: after UpdateNickNameActivity closes, the
        // nickname label is reread here.
        if (!TextUtils.isEmpty(MyApplication.sex)) {

            if (MyApplication.sex.equals("0")) {
                txt_sex.setText("女");
            } else {
                txt_sex.setText("男");
            }
        }
        txt_nickname.setText(MyApplication.u_name);
    }

    /**
     * Each main row sends its clicks to onClick. rel_phone is registered here but has no case in
     * the switch, so its clicks do nothing.
     */
    private void initEvent() {
        rel_header.setOnClickListener(this);
        rel_nickname.setOnClickListener(this);
        rel_sex.setOnClickListener(this);
        rel_phone.setOnClickListener(this);
        rel_change_pass.setOnClickListener(this);
        rel_time.setOnClickListener(this);
        rel_school.setOnClickListener(this);
        rel_region.setOnClickListener(this);
        rel_profession.setOnClickListener(this);
        bk_region.setOnClickListener(this);
    }

    /**
     * True while the screen is in edit mode. It is set by the "修改" press and by restoreEditMode,
     * and cleared when a complete form is submitted.
     */
    private boolean isSubmit = false;

    @Override
    public void onClick(View view) {

        // Only the change-password case sets intent. It is started after the switch, so the other
        // cases either open screens themselves or only change views.
        Intent intent = null;
        switch (view.getId()) {
            // The ll_1, ll_2 and ll_3 cases show one of three lists, mark its header red and its
            // underline visible, and hide the other two. They do not check isSubmit.
            case R.id.ll_2:
                recyclerView2.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                recyclerView3.setVisibility(View.GONE);
                tv_1.setTextColor(getResources().getColor(R.color.txt_26));
                tv_3.setTextColor(getResources().getColor(R.color.txt_26));
                tv_2.setTextColor(getResources().getColor(R.color.txt_red));
                view2.setVisibility(View.VISIBLE);
                view1.setVisibility(View.INVISIBLE);
                view3.setVisibility(View.INVISIBLE);
                break;
            case R.id.ll_3:
                recyclerView3.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                recyclerView2.setVisibility(View.GONE);
                tv_1.setTextColor(getResources().getColor(R.color.txt_26));
                tv_2.setTextColor(getResources().getColor(R.color.txt_26));
                tv_3.setTextColor(getResources().getColor(R.color.txt_red));
                view3.setVisibility(View.VISIBLE);
                view1.setVisibility(View.INVISIBLE);
                view2.setVisibility(View.INVISIBLE);

                break;
            case R.id.ll_1:
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView2.setVisibility(View.GONE);
                recyclerView3.setVisibility(View.GONE);
                tv_2.setTextColor(getResources().getColor(R.color.txt_26));
                tv_3.setTextColor(getResources().getColor(R.color.txt_26));
                tv_1.setTextColor(getResources().getColor(R.color.txt_red));
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.INVISIBLE);
                view3.setVisibility(View.INVISIBLE);
                break;
            // The popup's first tab shows the region list, marks its header red and hides the
            // school list.
            case R.id.ll_11:
                recyclerView_1.setVisibility(View.VISIBLE);
                recyclerView_2.setVisibility(View.GONE);
                tv_22.setTextColor(getResources().getColor(R.color.txt_26));
                tv_11.setTextColor(getResources().getColor(R.color.txt_red));
                view_11.setVisibility(View.VISIBLE);
                view_22.setVisibility(View.INVISIBLE);
                break;
            // The popup's second tab shows the school list for the last clicked region. The list
            // stays empty until getCollegeData_1 has filled collegeList_1.
            case R.id.ll_22:
                recyclerView_2.setVisibility(View.VISIBLE);
                recyclerView_1.setVisibility(View.GONE);
                tv_11.setTextColor(getResources().getColor(R.color.txt_26));
                tv_22.setTextColor(getResources().getColor(R.color.txt_red));
                view_22.setVisibility(View.VISIBLE);
                view_11.setVisibility(View.INVISIBLE);
                break;
            case R.id.close_pop:
                // Dismissing the popup runs the dismiss listener set in initPopupView, which sets
                // the window alpha back to 1.
                window_1.getPopupWindow().dismiss();
                break;

            case R.id.rel_nickname:
                if (isSubmit) {
                    MyApplication.openActivity(this, UpdateNickNameActivity.class);
                }
                break;

            case R.id.rel_change_pass:
                if (isSubmit) {
                    intent = new Intent(context, ChangePassActivity.class);
                }
                break;

            case R.id.rel_header:
                if (isSubmit) {
                    // The picker opens at once when this returns true. Otherwise
                    // onRequestPermissionsResult opens it when the first permission in the result
                    // is granted.
                    if (PermissionUtil.ApplyPermissionAlbum(this)) {
                        toPhotoPicker();
                    }
                }
                break;

            case R.id.rel_sex:
                if (isSubmit) {
                    List<String> sexSelect = new ArrayList<>();
                    sexSelect.add("男");
                    sexSelect.add("女");
                    // The picker lists 男 then 女. Choosing index 0 sends "1" and index 1 sends "0"
                    // through saveSexInfo, so the label changes only after the server answers
                    // "200".
                    OptionsPickerView pickerView = new OptionsPickerView.Builder(view.getContext(), new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            String sex = sexSelect.get(options1);

                            if ("男".equals(sex)) {
                                saveSexInfo("1");
                            } else {
                                saveSexInfo("0");
                            }
                        }
                    })
                            .setSubmitText("确定")
                            .setSubCalSize(15)
                            .setSubmitColor(getResources().getColor(R.color.colors_58A7DC))
                            .setCancelColor(getResources().getColor(R.color.colors_58A7DC))
                            .setTextColorCenter(getResources().getColor(R.color.colors_58A7DC))
                            .build();
                    pickerView.setPicker(sexSelect);
                    pickerView.show();
                }
                break;
            case R.id.rel_region:
                if (isSubmit) {
                    OptionsPickerView pickerView = new OptionsPickerView.Builder(view.getContext(), new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            // options1 indexes regionList, which getRegionData fills once with
                            // region names.
                            String region = regionList.get(options1);
                            tv_region.setText(region);
                            //如果报考地区没有改变，学校和专业则不清空
                            if (!TextUtils.isEmpty(regionName)){
                                // regionName holds the region name taken from regionList, not a
                                // numeric id. Only a different region clears the school and
                                // profession choices. The school list is refetched either way.
                                if (!regionName.equals(regionList.get(options1))){
                                    regionName = regionList.get(options1);
                                    schoolId = "";
                                    professionId = "";
                                    txt_school.setText("");
                                    tv_profession.setText("");
                                    profession.clear();
                                    collegeList.clear();
                                }
                            }else {
                                regionName = regionList.get(options1);
                            }

                            // The school list for the chosen region is requested even when the
                            // region is unchanged. collegeList and collegeDataList are replaced
                            // when the reply arrives.
                            getCollegeData(regionList.get(options1));
                        }

                    })

                            .setSubmitText("确定")
                            .setCancelText("取消")
                            .setSubCalSize(15)
                            .setSubmitColor(getResources().getColor(R.color.colors_CF1C1C))
                            .setCancelColor(getResources().getColor(R.color.colors_CF1C1C))
                            .setTextColorCenter(getResources().getColor(R.color.blue))

                            .build();

                    pickerView.setPicker(regionList);
                    pickerView.show();
                }

                break;

            case R.id.rel_school:
                if (isSubmit) {
                    // collegeList is empty until a getCollegeData reply arrives. That reply needs
                    // a region, either from getUserMsg or from the region picker.
                    if (collegeList.size() > 0) {
                        OptionsPickerView pickerView = new OptionsPickerView.Builder(view.getContext(), new OptionsPickerView.OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                // getCollegeData adds each name to collegeList in the same loop
                                // that copies collegeDataList, so options1 gives both the name and
                                // its id.
                                String college = collegeList.get(options1);
                                txt_school.setText(college);

                                // Example: with schoolId empty, the first pick only records the
                                // id. With schoolId already set, a new pick also clears
                                // professionId, the profession names and the profession label
                                // before the new list is fetched.
                                if (!TextUtils.isEmpty(schoolId)){
                                    schoolId = collegeDataList.get(options1).id;
                                    professionId = "";
                                    profession.clear();
                                    tv_profession.setText("");
                                }else {
                                    schoolId = collegeDataList.get(options1).id;
                                }
                                // The reply adds the chosen school's professions to profession and
                                // professionList, and puts back a profession label only if its id
                                // still equals professionId.
                                getProfession(schoolId);
                            }
                        })
                                .setSubmitText("确定")
                                .setCancelText("取消")
                                .setSubCalSize(15)
                                .setSubmitColor(getResources().getColor(R.color.colors_CF1C1C))
                                .setCancelColor(getResources().getColor(R.color.colors_CF1C1C))
                                .setTextColorCenter(getResources().getColor(R.color.colors_CF1C1C))
                                .build();
                        pickerView.setPicker(collegeList);
                        pickerView.show();
                    } else {
                        ToastUtil.showToast("请先选择报考地区");
                    }
                }
                break;
            case R.id.rel_profession:
                if (isSubmit) {
                    // profession stays empty until getProfession has answered for a school. Until
                    // then this toast is shown instead of a picker.
                    if (profession.size() > 0) {
                        OptionsPickerView pickerView = new OptionsPickerView.Builder(view.getContext(), new OptionsPickerView.OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                String professionName = profession.get(options1);
                                tv_profession.setText(professionName);
                                // Only the id is stored in professionId. The displayed name comes
                                // from the profession list at the same index.
                                professionId = professionList.get(options1).id;
                            }
                        })
                                .setSubmitText("确定")
                                .setCancelText("取消")
                                .setSubCalSize(15)
                                .setSubmitColor(getResources().getColor(R.color.colors_CF1C1C))
                                .setCancelColor(getResources().getColor(R.color.colors_CF1C1C))
                                .setTextColorCenter(getResources().getColor(R.color.colors_CF1C1C))
                                .build();

                        pickerView.setPicker(profession);
                        pickerView.show();
                    } else {
                        ToastUtil.showToast("请先选择专业目录");
                    }

                }
                break;
            case R.id.rel_time:
                if (isSubmit) {
                    OptionsPickerView pickerView = new OptionsPickerView.Builder(view.getContext(), new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            // Only the label is set. submit() reads the exam time from txt_time's
                            // text, not from a separate field.
                            txt_time.setText(times.get(options1));
                        }

                    })
                            .setSubmitText("确定")
                            .setSubCalSize(15)
                            .setSubmitColor(getResources().getColor(R.color.colors_58A7DC))
                            .setCancelColor(getResources().getColor(R.color.colors_58A7DC))
                            .setTextColorCenter(getResources().getColor(R.color.colors_58A7DC))
                            .build();

                    pickerView.setPicker(times);
                    pickerView.show();
                }
                break;
            case R.id.bk_region:
                if (isSubmit) {
                    // Opens the popup from the bottom of the root layout and dims the activity
                    // window to 30 % alpha. The popup's dismiss listener sets the alpha back to 1.
                    window_1.getPopupWindow().setAnimationStyle(R.style.animTranslate);
                    window_1.showAtLocation(mLlPartent, Gravity.BOTTOM, 0, 0);
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 0.3f;
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    getWindow().setAttributes(lp);
                }
                break;
        }

        if (intent != null)
            startActivity(intent);
    }

    //获取考试时间列表
    private void getDateList() {
        // The exam times are fetched once per screen, and times only grows. It backs the exam-time
        // picker.
        ProgressDialogs.showProgressDialog(this);
        OkHttpUtils
                .post()
                .url("https://api.example/index.php/user/get_exam_list")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .build()
                .execute(new StrCallback(){
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);

                        try {
                            JSONObject  obj = new JSONObject(response);
                            // A ret of "200" means success. The failure message is read from the
                            // "mas" key of this reply.
                            if (obj.getString("ret").equals("200")){
                                BaoKaoTimeBean bean = new Gson().fromJson(response,BaoKaoTimeBean.class);
                                // Appends the server's time strings. Because this runs only from
                                // onCreate, the list is not duplicated within one screen.
                                times.addAll(bean.info);
                            }else {
                                ToastUtil.showToast(obj.getString("mas"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //相册
    private void toPhotoPicker() {
        // The chosen image comes back through onActivityResult, which handles request code 1.
        ChoicePictureUtil.choice(this, 1, true, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only a successful result for request code 1 that carries data. Cancelled or
        // other results leave the avatar unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 1 && data != null) {
            List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
            photos.clear();
            for (int i = 0; i < list.size(); i++) {
                // Each returned item contributes its cropped path. Only photos.get(0) is used
                // afterwards.
                photos.add(list.get(i).getCutPath());
            }
            // The bitmap is decoded now, but it is shown only after the server accepts the upload.
            Bitmap bitmap = ImageFileUtil.loadResBitmap(photos.get(0));
            uploaderHeader(photos.get(0), bitmap);

            // The local path is kept in preferences under "imgpath", and the messaging client's
            // avatar is updated from the same file. That update's result callback is empty.
            SharedPreferencesUtil.putSharePre(context,"imgpath",photos.get(0));
            JMessageClient.updateUserAvatar(new File(photos.get(0)), new BasicCallback() {
                @Override
                public void gotResult(int i, String s) {

                }
            });
        }
    }

    /**
     * path is the local image path. The file built from it is uploaded as the "pic" form part.
     */
    private void uploaderHeader(String path, Bitmap bitmap) {
        // Sends the image as a multipart form. On a "200" reply the decoded bitmap is shown and
        // MyApplication.u_pic takes the new URL from info.src.
        ProgressDialogs.showProgressDialog(this);
        final File file = ImageFileUtil.saveFilePath(path);
        OkHttpUtils
                .post()
                .url("https://api.example/index.php/user/edit_pic")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addFile("pic", file.getName(), file)
                .build()
                .execute(new StrCallback(){
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);

                        try {
                            JSONObject  obj = new JSONObject(response);
                            if (obj.getString("ret").equals("200")){
                                img_usericon.setImageBitmap(bitmap);

                                JSONObject jsonObject = obj.getJSONObject("info");
                                // Later screens that load the avatar from MyApplication.u_pic get
                                // the uploaded image's URL.
                                MyApplication.u_pic = jsonObject.getString("src");

                            }else {
                                ToastUtil.showToast(obj.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry of grantResults is checked. When it is granted the picker opens;
        // otherwise a dialog explains the needed storage and camera access.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            toPhotoPicker();
        } else {
            PermissionsDialog.dialog(this, "需要访问内存卡和拍照权限");
        }
    }

    /**
     * Sends name and sex together to edit_user. On a "200" reply only the non-empty values are
     * copied to the labels, and only the name is written back to MyApplication.
     */
    private void saveInfo(String name, String sex) {

        ProgressDialogs.showProgressDialog(this);
        OkHttpUtils
                .post()
                .url("https://api.example/index.php/user/edit_user")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("u_name", name)
                .addParams("sex", sex)
                .build()
                .execute(new StrCallback(){
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getString("ret").equals("200")) {

                                if (!TextUtils.isEmpty(name)) {
                                    txt_nickname.setText(name);
                                    MyApplication.u_name = name;
                                }

                                if (!TextUtils.isEmpty(sex)) {
                                    if (sex.equals("0")) {
                                        txt_sex.setText("女");
                                    } else {
                                        txt_sex.setText("男");
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Called when submit's reply is not "200" or cannot be parsed. It puts the screen back in edit
     * mode without resending, and the field colours stay black from the earlier edit press.
     */
    private void restoreEditMode() {
        ToastUtil.showToast("提交失败，请重试");
        isSubmit = true;
        mTvSubmit.setText("提交");
    }

    //提交
    private void submit(){

        // di_qu carries the region name held in regionName. bk_id carries the batch school id
        // chosen in the popup.
        OkHttpUtils
                .post()
                .url("https://api.example/index.php/user/add_yu_bao_mingv7")
                .addHeader("A-uthorization", "Bearer " +MyApplication.access_token)
                .addParams("di_qu",regionName)
                .addParams("s_id",schoolId)
                .addParams("z_id",professionId)
                .addParams("time",txt_time.getText().toString())
                .addParams("bk_id",bkSchoolId)
                .build()
                .execute(new StrCallback(){
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);

                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getString("ret").equals("200")){
                                ToastUtil.showToast(obj.getString("mas"));
                                finish();
                            } else {
                                restoreEditMode();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse failure is handled like a rejected reply, so the user can
                            // press "提交" again.
                            restoreEditMode();
                        }
                    }
                });
    }

    //获取用户的信息
    private void getUserMsg() {


        // This request sends MyApplication.id and no authorization header. The reply's info object
        // holds the stored ids, and sc holds the display names.
        OkHttpUtils
                .post()
                .url("https://api.example/index.php/Ques/get_user_sc")
                .addParams("id", MyApplication.id)
                .build()
                .execute(new StrCallback(){
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject infoObject = jsonObject.getJSONObject("info");
                            // regionName takes the di_qu text from info. It is later sent as di_qu
                            // to get_sc and to submit, and compared with picker choices.
                            regionName = infoObject.getString("di_qu");
                            s_id = infoObject.getString("s_id");
                            z_id = infoObject.getString("z_id");
                            time = infoObject.getString("time");

                            benke_id = infoObject.getString("bk_id");
                            // The stored batch id becomes bkSchoolId, so a user who never opens
                            // the batch popup still passes the submit check and resubmits the same
                            // bk_id.
                            bkSchoolId = benke_id;
                            Log.i("qwe1",infoObject.toString());
                            schoolId = s_id;
                            professionId = z_id;
                            // Keeps at most the first ten characters. Example: a 16-character
                            // value keeps characters 0–9, and a 7-character value is shown whole.
                            String date = time.length() >= 10 ? time.substring(0, 10) : time;
                            txt_time.setText(date);
                            // The sc object holds names only. The region and batch labels are set
                            // from it directly, while the school and profession labels wait for
                            // their list requests.
                            JSONObject scObject = jsonObject.getJSONObject("sc");
                            //本科分批次名字
                            benke = scObject.getString("bk");
                            //报考地区名字
                            di_qu = scObject.getString("di_qu");
                            tv_region.setText(di_qu);
                            txt_bk.setText(benke);

                            //获取地区数据
                            getRegionData();
                            //获取本科分批次的数据
                            getBKRegionData();

                            // The ids are set above before these fetches start. Their callbacks
                            // match the returned rows against schoolId and professionId to fill the
                            // school and profession labels.
                            getCollegeData(regionName);
                            // s_id holds the same value as schoolId here, so the profession list
                            // is requested for the stored school.
                            getProfession(s_id);
                        } catch (JSONException e) {
                            //获取地区数据
                            getRegionData();

                            //获取本科分批次的数据
                            getBKRegionData();
                            e.printStackTrace();
                        }

                    }
                });
    }

    //获取地区数据
    private void getRegionData() {

        // Fetches all registration regions. The reply's res rows are reduced to their di_qu names
        // for the region picker.
        OkHttpUtils
                .get()
                .url("https://api.example/index.php/Ques/get_dq")
                .build()
                .execute(new StrCallback(){

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            RegionBean regionBean = new Gson().fromJson(response,RegionBean.class);
                            // Fills regionList only while it is empty. A second reply does not add
                            // duplicate names.
                            if (regionList.size()==0){
                                for (int i = 0; i < regionBean.res.size(); i++) {
                                    regionList.add(regionBean.res.get(i).di_qu);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    //获取专业列表
    private void getProfession(String s_id) {
        // Requests the professions of one school id. professionList is cleared at the start of the
        // reply, and each info row becomes a ClassInfo holding its id and zhuan_name.
        OkHttpUtils
                .post()
                .url("https://api.example/index.php/Ques/get_zy")
                .addParams("id",s_id)
                .build()
                .execute(new StrCallback(){

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject obj = new JSONObject(response);
                            professionList.clear();
                            ProfessionBean professionBean =
                                    new Gson().fromJson(response, ProfessionBean.class);
                            for (int i = 0; i < professionBean.info.size(); i++) {

                                SchoolBean.ClassInfo classInfo = new SchoolBean.ClassInfo();
                                classInfo.id =  professionBean.info.get(i).id;
                                classInfo.name = professionBean.info.get(i).zhuan_name;

                                // Restores the profession label when a row's id equals
                                // professionId. With an empty professionId no label is set.
                                if (!TextUtils.isEmpty(professionId)){
                                    if (professionId.equals(professionBean.info.get(i).id)){
                                        tv_profession.setText(professionBean.info.get(i).zhuan_name);
                                    }
                                }

                                // Each row adds its name to profession and its ClassInfo to
                                // professionList.
                                profession.add(professionBean.info.get(i).zhuan_name);
                                professionList.add(classInfo);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    //根据地区获取学校
    private void getCollegeData(String region) {
        // Requests the schools of a region name. The reply replaces both school lists and restores
        // the school label, as the loop's comment describes.
        OkHttpUtils
                .post()
                .url("https://api.example/index.php/Ques/get_sc")
                .addParams("di_qu", region)
                .build()
                .execute(new StrCallback(){
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            SchoolBean schoolBean = new Gson().fromJson(response,SchoolBean.class);
                            // Both lists are cleared before refilling, so a later region's schools
                            // never mix with an earlier one's.
                            collegeDataList.clear();
                            collegeList.clear();
                            collegeDataList.addAll(schoolBean.info);

                            // All names are copied into collegeList. The row whose id equals a
                            // non-empty schoolId also restores the school label.
                            for (int i = 0; i < collegeDataList.size(); i++) {
                                collegeList.add(collegeDataList.get(i).name);
                                if (!TextUtils.isEmpty(schoolId) && schoolId.equals(collegeDataList.get(i).id)){
                                    txt_school.setText(collegeDataList.get(i).name);
                                }
                            }

                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sends the current nickname with the new sex, so edit_user receives both fields.
     * MyApplication.sex and the label change only on a "200" reply, "0" showing 女 and any other
     * value 男.
     */
    private void saveSexInfo(String sex) {
        Log.e("提交的性别。。。",sex);
        ProgressDialogs.showProgressDialog(this);
        OkHttpUtils
                .post()
                .url("https://api.example/index.php/user/edit_user")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("u_name", MyApplication.u_name)
                .addParams("sex", sex)
                .build()
                .execute(new StrCallback(){
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getString("ret").equals("200")) {

                                if (!TextUtils.isEmpty(sex)) {
                                    if (sex.equals("0")) {
                                        MyApplication.sex = "0";
                                        txt_sex.setText("女");
                                    } else {
                                        MyApplication.sex = "1";
                                        txt_sex.setText("男");
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Requests the batch schools of the region clicked in the popup. On success or on a parse
     * failure it refreshes adapter2 and switches from the region list to the school list; after a
     * parse failure that list is empty.
     */
    private void getCollegeData_1(String region) {
        OkHttpUtils
                .post()
                .url("https://api.example/index.php/ques/get_bk_sc")
                .addParams("di_qu", region)
                .build()
                .execute(new StrCallback(){
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            SchoolBean bean = new Gson().fromJson(response,SchoolBean.class);
                            collegeList_1.clear();
                            collegeList_1.addAll(bean.info);
                            // collegeList_1 is the list object that adapter2 holds, so
                            // notifyDataSetChanged is enough to show the new rows.
                            adapter2.notifyDataSetChanged();
                            recyclerView_1.setVisibility(View.GONE);
                            recyclerView_2.setVisibility(View.VISIBLE);
                        } catch (JSONException e) {

                            e.printStackTrace();
                            collegeList_1.clear();
                            adapter2.notifyDataSetChanged();
                            recyclerView_1.setVisibility(View.GONE);
                            recyclerView_2.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    //获取本科的省市
    private void getBKRegionData() {
        // Fetches the batch popup's regions. The reply's res rows go straight into regionList_1
        // only while it is empty, and the first adapter is then notified.
        OkHttpUtils
                .get()
                .url("https://api.example/index.php/ques/get_bk_dq ")
                .build()
                .execute(new StrCallback(){
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            RegionBean bean = new Gson().fromJson(response,RegionBean.class);
                            if (regionList_1.size()==0){
                                regionList_1.addAll(bean.res);
                                adapter.notifyDataSetChanged();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Builds the batch popup with the choose_xuexiao layout at full width and 70 % of the screen
     * height. Example: a 2000 px tall screen gives a 1400 px popup.
     */
    private void initPopupView() {

        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int mScreenHeight = dm.heightPixels;
        // The anonymous subclass fills CommonPopupWindow's hooks: initView binds views and
        // adapters, initEvent attaches click handling, and initWindow sets the activity window's
        // dimming back.
        window_1 = new CommonPopupWindow(this, R.layout.choose_xuexiao, ViewGroup.LayoutParams.MATCH_PARENT, (int) (mScreenHeight * 0.7)) {
            @Override
            protected void initView() {
                View view = getContentView();

                close_pop = view.findViewById(R.id.close_pop);

                ll_11 = view.findViewById(R.id.ll_11);
                ll_22 = view.findViewById(R.id.ll_22);
                // Tab clicks go to this activity's onClick, in the ll_11 and ll_22 cases.
                ll_11.setOnClickListener(PersonActivity.this);
                ll_22.setOnClickListener(PersonActivity.this);

                tv_11 = view.findViewById(R.id.tv_11);
                tv_22 = view.findViewById(R.id.tv_22);
                view_11 = view.findViewById(R.id.view_11);
                view_22 = view.findViewById(R.id.view_22);

                recyclerView_1 = view.findViewById(R.id.recyclerView_1);
                recyclerView_1.setLayoutManager(new LinearLayoutManager(PersonActivity.this.context));
                // The adapter receives regionList_1 itself, so later additions to that list appear
                // after notifyDataSetChanged.
                adapter = new ChooseXuexiaoAdapter(PersonActivity.this.context, regionList_1);
                recyclerView_1.setAdapter(adapter);

                recyclerView_2 = view.findViewById(R.id.recyclerView_2);
                recyclerView_2.setLayoutManager(new LinearLayoutManager(PersonActivity.this.context));
                adapter2 = new ChooseXuexiaoAdapter2(PersonActivity.this.context, collegeList_1);
                recyclerView_2.setAdapter(adapter2);

            }

            @Override
            protected void initEvent() {
                // A click on a region row writes its name into the first tab, keeps that tab's
                // underline, and loads that region's schools into the second list.
                recyclerView_1.addOnItemTouchListener(new RecyclerItemTouchListener(recyclerView_1) {
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder vh) {
                        // The region name, not an id, is stored in bkRegionName and sent as di_qu
                        // to fetch that region's schools.
                        int position = vh.getAdapterPosition();
                        bkRegionName = regionList_1.get(position).di_qu;
                        tv_11.setText(regionList_1.get(position).di_qu);
                        view_11.setVisibility(View.VISIBLE);
                        view_22.setVisibility(View.INVISIBLE);
                        // The chosen region tab turns to the plain colour and the school tab turns
                        // red, pointing to the next step.
                        tv_11.setTextColor(PersonActivity.this.getResources().getColor(R.color.txt_26));
                        tv_22.setTextColor(PersonActivity.this.getResources().getColor(R.color.txt_red));

                        getCollegeData_1(bkRegionName);
                        Log.i("awe",bkRegionName);
                    }
                });

                // A click on a school row records its id as bkSchoolId and writes the combined
                // label to txt_bk. The popup stays open until close_pop is pressed.
                recyclerView_2.addOnItemTouchListener(new RecyclerItemTouchListener(recyclerView_2) {
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder vh) {
                        // Choosing a school sets bkSchoolId, the value sent as bk_id. The label is
                        // built as "region-school" from the two tab texts.
                        int pos = vh.getAdapterPosition();
                        tv_22.setText(collegeList_1.get(pos).name);
                        bkSchoolId = collegeList_1.get(pos).id;
                        Log.i("qwe1",bkSchoolId);
                        view_22.setVisibility(View.VISIBLE);
                        view_11.setVisibility(View.GONE);
                        tv_22.setTextColor(PersonActivity.this.getResources().getColor(R.color.txt_26));
                        tv_11.setTextColor(PersonActivity.this.getResources().getColor(R.color.txt_red));
                        // Example: with region tab text "A" and school tab text "B", the main
                        // screen's batch label reads "A-B".
                        txt_bk.setText(tv_11.getText().toString()+"-"+tv_22.getText().toString());
                    }
                });

                close_pop.setOnClickListener(PersonActivity.this);

            }

            // Sets the activity window back to full alpha and clears FLAG_DIM_BEHIND after the
            // base window setup.
            @Override
            protected void initWindow() {
                super.initWindow();
                WindowManager.LayoutParams lp = PersonActivity.this.getWindow().getAttributes();
                lp.alpha = 1f;
                PersonActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                PersonActivity.this.getWindow().setAttributes(lp);
            }
        };
        // Dismissing the popup sets the activity's alpha back to 1, undoing the 0.3 dimming
        // applied when the bk_region row opened it.
        window_1.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });
    }
}

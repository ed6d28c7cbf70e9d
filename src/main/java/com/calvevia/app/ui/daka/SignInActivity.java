/*
 * Runs the daily check-in screen. It loads the user's check-in status and a paged feed, lets the
 * user post one check-in text, toggles likes on feed items, and after a successful post fetches
 * data for a shareable summary card. Every server call is an OkHttp post carrying the bearer
 * token, and success is read from a "status" field equal to "1". Feed pages pile up in the list
 * shared with SignInAdapter, so each full reload clears that list and resets page to 1 before
 * calling initData. A successful post chains initData with dkEnd, whose card filling in setImg
 * also wires the share buttons that render the card through showShare.
 */
package com.calvevia.app.ui.daka;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.DaKaBean;
import com.calvevia.app.bean.DakaEndBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.util.DateUtils;
import com.calvevia.app.util.DisplayUtil;
import com.calvevia.app.util.PictureUtil;
import com.calvevia.app.util.PopWindowManager;
import com.calvevia.app.util.QRHelper;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.calvevia.app.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the back, check-in and right-header buttons registered in
 * initView all route into the single onClick switch.
 */
public class SignInActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Self reference used as the Context inside anonymous callbacks, where this would mean the
     * callback object.
     */
    private SignInActivity context;
    private SmartRefreshLayout slidingLayout;
    private RelativeLayout rl,rl2;
    private TextView image_back, tv_right,daka_text_number,daka_liji_daka,user_name,user_number,daka_text_content,daka_text_time;
    private CircleImageView user_img;
    private EditText daka_text_edit;
    private ListView daka_list;
    private SignInAdapter adapter;
    /**
     * Backing list owned here and handed to SignInAdapter by reference; it is changed in place and
     * followed by notifyDataSetChanged, so the adapter must keep this same instance.
     */
    private List<DaKaBean.ListBean> list = new ArrayList<>();
    /**
     * 1-based page index sent as "p"; load-more increments it before the request, onError steps it
     * back, and every full reload resets it to 1.
     */
    private int page=1;
    private PopWindowManager manager;
    private PopupWindow dakaWindow;
    private CardView daka_text_edit_rl,daka_text_content_rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        Eyes.translucentStatusBar(this,true);
        context = this;
        manager = new PopWindowManager();
        // initView must run before initData, because the response handler writes into the views
        // and the adapter that initView sets up.
        initView();
        initData();
    }

    private void initView() {
        user_img = findViewById(R.id.user_img);
        user_name = findViewById(R.id.user_name);
        user_number = findViewById(R.id.user_number);
        daka_text_number = findViewById(R.id.daka_text_number);
        daka_text_edit = findViewById(R.id.daka_text_edit);
        daka_liji_daka = findViewById(R.id.daka_liji_daka);
        slidingLayout = findViewById(R.id.slidingLayout);
        daka_list = findViewById(R.id.daka_list);
        image_back = findViewById(R.id.image_back);
        tv_right = findViewById(R.id.tv_right);
        rl = findViewById(R.id.rl);
        daka_text_edit_rl = findViewById(R.id.daka_text_edit_rl);
        daka_text_content_rl = findViewById(R.id.daka_text_content_rl);
        daka_text_content = findViewById(R.id.daka_text_content);
        daka_text_time = findViewById(R.id.daka_text_time);
        daka_text_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Shows the live character count against 120; for example the prefilled
                // "#累计打卡12天#" gives 9/120. The watcher only displays the count and does not cut
                // the text.
                daka_text_number.setText(""+s.length()+"/120");

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        image_back.setOnClickListener(this);
        daka_liji_daka.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        adapter = new SignInAdapter(context, list);
        daka_list.setAdapter(adapter);
        adapter.setOnSignInItemClicks(new SignInAdapter.OnSignInItemClicks() {
            @Override
            public void onClicks(int pos) {
                // pos indexes the same list the adapter renders, so the tapped item's like state
                // and ids come straight from the loaded feed.
                addZan(list.get(pos));
            }
        });

        // Pull-down fires onRefresh and reaching the end fires onLoadMore; both are ended by the
        // finish calls in initData's callbacks.
        slidingLayout.setEnableAutoLoadMore(true);
        slidingLayout.setEnableLoadMore(true);
        slidingLayout.setEnableRefresh(true);

        slidingLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //刷新数据
                list.clear();
                // Clearing before the page-1 request is needed because initData appends; notifying
                // now keeps the ListView from showing stale rows while the request runs.
                adapter.notifyDataSetChanged();
                page = 1;
                initData();
            }
        });
        slidingLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //加载更多
                page++;
                // Requests the next page with the incremented index; if the request fails, onError
                // rolls the index back so the same page is asked for again.
                initData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.daka_liji_daka://打卡。

                // Sends the trimmed editor text with no local check, so an empty string is posted
                // as is.
                setDaKa(daka_text_edit.getText().toString().trim());

                break;
            case R.id.image_back:
                finish();
                break;
            case R.id.tv_right:
                // The right header button opens the check-in list screen.
                MyApplication.openActivity(context, SignListActivity.class);

                break;
        }
    }

    /**
     * 打卡。
     * @param content 打卡内容
     */
    private void setDaKa(String content) {
        ProgressDialogs.showProgressDialog(this);
        OkHttpUtils.post()
                .url("https://new.medstudy.example/index.php/Dklog/add_dk")
                .addHeader("A-uthorization", "Bearer "+MyApplication.access_token)
                .addParams("content",content)
                .build().execute(new StrCallback(){
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    JSONObject object = new JSONObject(response);
                    // Only status "1" counts as success; any other value shows the server's "mas"
                    // text. A missing key or a non-JSON body throws JSONException, which is only
                    // logged.
                    if(object.getString("status").equals("1")){

                        list.clear();
                        adapter.notifyDataSetChanged();
                        page=1;
                        // Reloads page 1 so the header switches to the posted-content branch of
                        // initData's is_dk check.
                        initData();
                        // Requested right after the reload with no ordering between the two
                        // responses; the card overlay appears whenever its reply arrives.
                        dkEnd();

                    }else{
                        ToastUtil.showToast(object.getString("mas"));
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**打卡结束。接口。生成图片。
     *
     */
    private void dkEnd() {
        ProgressDialogs.showProgressDialog(this);
        OkHttpUtils.post()
                .url("https://new.medstudy.example/index.php/Dklog/add_dk_end")
                .addHeader("A-uthorization", "Bearer "+MyApplication.access_token)
                .build().execute(new StrCallback(){
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    Gson gson = new Gson();
                    // Parsed straight into DakaEndBean with no status check; a malformed body
                    // throws JsonSyntaxException, which is only logged.
                    DakaEndBean bean = gson.fromJson(response,DakaEndBean.class);

                    // The card needs both the user and the background sections because setImg
                    // dereferences both; if either is missing, no card is shown.
                    if(bean!=null&&bean.getUser()!=null&&bean.getBk_image()!=null){
                        setImg(bean);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**生成图片
     *
     */
    private void setImg(DakaEndBean bean) {
        LinearLayout weixin,pengyouquan,qq,qqzong;
        RelativeLayout rl1;
        TextView qx;

        // The overlay rl1 and its share buttons are part of this activity's layout and are looked
        // up on every call; making rl1 visible shows the overlay.
        weixin = findViewById(R.id.weixin);
        pengyouquan = findViewById(R.id.pengyouquan);
        qq = findViewById(R.id.qq);
        qqzong = findViewById(R.id.qqzong);
        qx = findViewById(R.id.quxiao);
        rl1 = findViewById(R.id.rl1);
        rl1.setVisibility(View.VISIBLE);




        // Stored in a field because showShare renders rl2 to a bitmap; the share buttons wired
        // below reach showShare only after this assignment.
        rl2 = findViewById(R.id.rl2);

        CircleImageView img=findViewById(R.id.s_img);
        ImageView bg_img=findViewById(R.id.bg_img),nameimg=findViewById(R.id.nameimg),leijiimg=findViewById(R.id.leijiimg),kaoyanimg=findViewById(R.id.kaoyanimg)
                ,chaoguoimg=findViewById(R.id.chaoguoimg);
        TextView name=findViewById(R.id.s_name),time=findViewById(R.id.s_time),leiji_num=findViewById(R.id.leiji_num),kaoyan=findViewById(R.id.kaoyan)
                ,kaoyan_num=findViewById(R.id.kaoyan_num),chaoguo_num=findViewById(R.id.chaoguo_num),geyan=findViewById(R.id.geyan),title=findViewById(R.id.title),title2=findViewById(R.id.title2)
                ,geyan2=findViewById(R.id.geyan2);

        // Typefaces are created from assets each time a card is shown, then applied to the titles,
        // counters and quote lines.
        Typeface mtypeface=Typeface.createFromAsset(getAssets(),"zh181h.ttf");
        Typeface.createFromAsset(getAssets(),"fzchsjt.TTF");
        Typeface mtypeface2=Typeface.createFromAsset(getAssets(),"fzlthcjt.ttf");
        Typeface mtypeface3=Typeface.createFromAsset(getAssets(),"hyxst.ttf");
        title.setTypeface(mtypeface);
        title2.setTypeface(mtypeface);
        leiji_num.setTypeface(mtypeface2);
        kaoyan_num.setTypeface(mtypeface2);
        chaoguo_num.setTypeface(mtypeface2);
        geyan.setTypeface(mtypeface3);
        geyan2.setTypeface(mtypeface3);
        String dateTime = DateUtils.getTodayDateTime();
        // 取出小时
        String hourText=dateTime.substring(11, 13);

        // Characters 11 and 12 of the date-time string are read as the hour, so a non-digit there
        // makes parseInt throw. For example, 03 gives Good night, 09 Good morning, 18 Good
        // afternoon, 22 Good evening and 23 Good night; the ranges cover 0 to 23 with no gap.
        int hour= Integer.parseInt(hourText);
        if(hour<4){
            title.setText("Good night");
        }else if(hour<12&&hour>=4){
            title.setText("Good morning");
        }else if(hour<19&&hour>=12){
            title.setText("Good afternoon");
        }else if(hour<23&&hour>=19){
            title.setText("Good evening");
        }else if(hour>=23){
            title.setText("Good night");
        }

        if(bean.getUser().getU_pic()!=null){
            ImageLoader.getInstance().displayImage(bean.getUser().getU_pic(),img);
        }
        if(bean.getUser().getU_name()!=null){
            name.setText(""+bean.getUser().getU_name());

            int nameLength=bean.getUser().getU_name().length();
            ViewGroup.LayoutParams par=nameimg.getLayoutParams();
            // Scales the decoration behind the name with its length at 8 dp per character plus 2;
            // a 4-character name gives 34 dp, converted to pixels for the screen density.
            par.width = DisplayUtil.dip2px(context, nameLength*8+2);
            nameimg.setLayoutParams(par);

        }
        if(!TextUtils.isEmpty(bean.getUser().getAdd_time())){
            time.setText(""+bean.getUser().getAdd_time());

        }
        if(bean.getBk_image().getImage()!=null){
            ImageLoader.getInstance().displayImage(bean.getBk_image().getImage(),bg_img);
        }
        if(bean.getBk_image().getBeizhu()!=null){
            geyan.setText(""+bean.getBk_image().getBeizhu());
        }
        if(bean.getUser().getAll_dk_num()!=null){
            leiji_num.setText(""+bean.getUser().getAll_dk_num());

            int countLength=bean.getUser().getAll_dk_num().length();
            ViewGroup.LayoutParams par=leijiimg.getLayoutParams();
            // Same sizing rule for the total count at 6 dp per character plus 3; "125" gives 21
            // dp.
            par.width = DisplayUtil.dip2px(context, countLength*6+3);
            leijiimg.setLayoutParams(par);
        }
        if(bean.getUser().getKy_year()!=null){
            kaoyan.setText(bean.getUser().getKy_year()+"考研倒计时");
        }
        if(bean.getUser().getKy_date()!=null){
            kaoyan_num.setText(""+bean.getUser().getKy_date());

            int countLength=bean.getUser().getKy_date().length();
            ViewGroup.LayoutParams par=kaoyanimg.getLayoutParams();
            // The countdown value uses the 6 dp plus 3 rule too; a 3-digit value gives 21 dp.
            par.width = DisplayUtil.dip2px(context, countLength*6+3);
            kaoyanimg.setLayoutParams(par);

        }
        if(bean.getUser().getNum()!=null){
            chaoguo_num.setText(""+bean.getUser().getNum());

            int countLength=bean.getUser().getNum().length();
            ViewGroup.LayoutParams par=chaoguoimg.getLayoutParams();
            // Uses plus 5 instead of plus 3; a 2-digit value gives 17 dp.
            par.width = DisplayUtil.dip2px(context, countLength*6+5);
            chaoguoimg.setLayoutParams(par);
        }
        qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only hides the overlay; the listeners stay attached, and a later setImg
                // call replaces them.
                rl1.setVisibility(View.GONE);
            }
        });
        // Each share button passes its platform's name constant. showShare renders rl2 before rl1
        // is hidden, because the two calls run in this order.
        weixin.setOnClickListener((v) -> {
            showShare(Wechat.NAME);
            rl1.setVisibility(View.GONE);
        });
        pengyouquan.setOnClickListener((v) -> {
            showShare(WechatMoments.NAME);
            rl1.setVisibility(View.GONE);
        });
        qq.setOnClickListener((v) -> {
            showShare(QQ.NAME);
            rl1.setVisibility(View.GONE);
        });
        qqzong.setOnClickListener((v) -> {
            showShare(QZone.NAME);
            rl1.setVisibility(View.GONE);
        });

        // A long press on the card decodes a QR code from a bundled image resource, not from the
        // card itself, shows the decoded text, and on confirm opens WeChat.
        rl2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 识别二维码图片
                BitmapDrawable drawable = (BitmapDrawable)getResources().getDrawable(R.mipmap.exam_result_erweima);
                String result=QRHelper.getReult(drawable.getBitmap());

                new AlertDialog.Builder(context)
                        .setTitle("提示")
                        .setMessage(result)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //跳转到微信
                                getWechatApi();

                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).create().show();



                // Returning true consumes the long press, so no click is also delivered.
                return true;
            }
        });
    }






    private void initData() {
        ProgressDialogs.showProgressDialog(this);
        OkHttpUtils.post()
                .url("https://new.medstudy.example/index.php/Dklog/add_dk_start")
                .addHeader("A-uthorization", "Bearer "+MyApplication.access_token)
                .addParams("p",page+"")
                .build().execute(new StrCallback(){
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);

                // Both finish calls run on every reply, whichever gesture started the request, so
                // neither indicator stays active afterwards.
                slidingLayout.finishRefresh();
                slidingLayout.finishLoadMore();

                try {
                    JSONObject object = new JSONObject(response);
                    if(object.getString("status").equals("1")){
                        Gson gson = new Gson();
                        DaKaBean bean =gson.fromJson(response,DaKaBean.class);


                        if(bean.getUser().getU_pic()!=null){
                            ImageLoader.getInstance().displayImage(bean.getUser().getU_pic(),user_img);
                        }
                        user_name.setText(""+bean.getUser().getU_name());
                        user_number.setText("累计打卡"+bean.getUser().getAll_dk_num()+"天");
                        // The header and the editor's prefill are rewritten on every successful
                        // page, load-more pages included, so any text typed in the editor is
                        // replaced by "#累计打卡N天#".
                        daka_text_edit.setText("#累计打卡"+bean.getUser().getAll_dk_num()+"天#");

                        /**
                         *  0  随意发表内容 1 是 今天打过卡 显示打过卡的 内容
                         */
                        if(bean.getUser().getIs_dk()==0){
                            daka_liji_daka.setVisibility(View.VISIBLE);
                            daka_text_content_rl.setVisibility(View.GONE);
                            daka_text_edit_rl.setVisibility(View.VISIBLE);
                        }else{
                            daka_liji_daka.setVisibility(View.GONE);
                            daka_text_content_rl.setVisibility(View.VISIBLE);
                            daka_text_content.setText(""+bean.getUser().getContent());
                            daka_text_time.setText(""+bean.getUser().getAdd_time());
                            daka_text_edit_rl.setVisibility(View.GONE);
                        }

                        // Appends rather than replaces. Callers reset list and page for a fresh
                        // load, while load-more keeps the earlier pages.
                        list.addAll(bean.getList());
                        adapter.notifyDataSetChanged();

                    }else{
                        // Unlike onError, a non-1 status leaves page at its incremented value.
                        ToastUtil.showToast(object.getString("mas"));
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                slidingLayout.finishRefresh();
                slidingLayout.finishLoadMore();
                // The next load-more asks for the page that failed.
                if (page > 1) {
                    // The floor keeps page at 1 when a first-page refresh fails; a failed page 3
                    // leaves 2 here.
                    page--;
                }
            }
        });

    }

    private void addZan(DaKaBean.ListBean item) {
        ProgressDialogs.showProgressDialog(this);

        String type;
        // is_hx 0 marks an item the user has not yet liked, so the request likes it; any other
        // value sends the unlike type.
        if(item.getIs_hx()==0){
            type="1";
        }else{
            type="2";
        }
        //add_hx  点赞类型  1  点赞  2 取消点赞
        OkHttpUtils.post()
                .url("https://new.medstudy.example/index.php/Dklog/add_hx")
                .addHeader("A-uthorization", "Bearer "+MyApplication.access_token)
                .addParams("to_user_id",item.getUser_id())
                .addParams("log_id",item.getId())
                .addParams("type",type)
                .build().execute(new StrCallback(){
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);

                try {
                    JSONObject object = new JSONObject(response);
                    if(object.getString("status").equals("1")){
                        list.clear();
                        adapter.notifyDataSetChanged();
                        page=1;
                        // On success the whole feed reloads from page 1 so the like state comes
                        // from the server; pages loaded beyond the first are dropped and must be
                        // scrolled in again.
                        initData();
                    }else{
                        ToastUtil.showToast(object.getString("mas"));
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Reports a completed share to the scoring endpoint with type 1; the reply is logged, and no
     * UI changes follow from it.
     */
    public void changeFen(){
        SharedPreferencesUtil.getSharePreStr(context,"fenxiangidlist");
        OkHttpUtils.post()
                .url("https://new.medstudy.example/index.php/shiti/ti_fen")
                .addHeader("A-uthorization", "Bearer "+MyApplication.access_token)
                .addParams("type","1")
                .build().execute(new StrCallback(){
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                Log.e("分享返回数据。。。",response);
                try {
                    JSONObject object = new JSONObject(response);
                    if(object.getString("ret").equals("200")){

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
    /**
     * Holds the content URI of the last card rendered by showShare.
     */
    public Uri uri;

    public void showShare(String platform) {

        //生成图片。。。
        Bitmap bitmap = PictureUtil.convertViewToBitmap(rl2);
        // Renders rl2 as currently laid out, compresses it through PictureUtil.comp and converts
        // it to a URI; rl2 must already be assigned by setImg.
        uri = PictureUtil.bitmap2uri(context, PictureUtil.comp(bitmap));


        OnekeyShare oks = new OnekeyShare();
        // Each outcome shows a toast, and only onComplete reports the share to the server through
        // changeFen.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ToastUtil.showToast("分享成功");
                Log.e("分享----成功","分享成功");

                changeFen();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtil.showToast("分享失败");
                Log.e("分享----失败","分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtil.showToast("分享取消");
                Log.e("分享----取消","分享取消");
            }
        });
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        //分享平台 QQ 微信
        if(platform!=null){
            // A null platform skips setPlatform and leaves the platform choice to the share
            // interface.
            oks.setPlatform(platform);
        }
        oks.setTitle("官方指定医学刷题APP");
        oks.setTitleUrl("https://app.medstudy.example/Web/public/index.html");
        // text是分享文本，所有平台都需要这个字段
        oks.setText("【快来下载最准，最全的2020医学考研真题估分软件，“医研梦”】大家赶紧点击下方链接下载此“医研梦”APP软件。");
        oks.setImagePath(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "dakash.jpg");
        oks.setComment("经过持续不断的更新，医研梦在您的陪伴下逐渐完善，功能也逐渐丰富起来");
        oks.setSite("ShareSDK");
        // 启动分享GUI
        oks.show(this);
    }

    /**
     * Starts WeChat's launcher activity by explicit component, with NEW_TASK giving it its own
     * task. If the package is absent, startActivity throws ActivityNotFoundException, which
     * becomes a toast.
     */
    private void getWechatApi() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        }catch (ActivityNotFoundException e) {
            Toast.makeText(context, "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_SHORT).show();
        }
    }
}

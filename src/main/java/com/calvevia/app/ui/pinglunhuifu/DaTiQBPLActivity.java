/*
 * Shows one question comment as a list header with its replies below, and lets the user reply,
 * like or dislike the header comment, and copy or delete their own comments. onCreate reads the
 * intent extras and uses "type" to pick the server paths. initView then builds the adapter and the
 * header (setHeaderView binds every header view), and getDaTiData fills both from one response.
 * Deleting a reply, posting a reply and any EventBus string all end in getDaTiData, while deleting
 * the header comment closes the screen. Vote state lives in iszan and zannum, which onZan and
 * onCai change locally when a response arrives.
 */
package com.calvevia.app.ui.pinglunhuifu;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.SchoolPostCommentListResultBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.ui.mine.PersonalLetterActivity;
import com.calvevia.app.util.PopWindowManager;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.calvevia.app.view.CircleImageView;
import com.calvevia.app.view.xrecyclerview.XRecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class DaTiQBPLActivity extends BaseActivity {

    private DaTiQBPLAdapter adapter;
    /**
     * Reply rows shared with the adapter by reference; getDaTiData clears and refills this same
     * instance, so it must not be reassigned.
     */
    private List<SchoolPostCommentListResultBean.SchoolPostReplyBean> list = new ArrayList<>();
    private XRecyclerView recyclerView;
    private DaTiQBPLActivity context;
    private TextView tv_comment;   //写评论
    /**
     * type ("1" to "4") selects which server paths are used; id is the header comment's id, sent
     * as "phd" when loading and as "p_id" for replies and votes.
     */
    private String type, id;
    private LinearLayout ll;
    private TextView tv_total;
    private TextView xux;
    private ImageView iv_cai;
    private TextView xuexiao;
    private PopWindowManager manager;
    private LinearLayout zcll;
    /**
     * Copy/delete popup currently showing, or null when none is; its dismiss listener resets it to
     * null.
     */
    private PopupWindow jubaoWindow;
    private ImageView iv_zan;
    private TextView tv_zan_num;

    /**
     * Both paths are set only in onCreate; for a type outside "1" to "4" they stay null.
     */
    private String replyPath;
    private String path, ti_id;
    /**
     * Overwritten from the intent in onCreate, so it is null if the extra is absent; "0", "1" and
     * "2" decide the header icons and which action the next vote tap sends.
     */
    private String iszan = "0";
    /**
     * Reply total as text from the last load, shown in tv_total.
     */
    private String pingNum = "0";
    /**
     * Local vote count: reset from the server's zanNum on each load, then shifted by the vote
     * callbacks without reloading.
     */
    private int zannum = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luntan_all_reply);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        // Registered before any request so handleEvent can reload; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        context = this;
        manager = new PopWindowManager();
        // The extras must include "type", because the equals calls below run on it without a null
        // check.
        type = getIntent().getStringExtra("type");
        id = getIntent().getStringExtra("id");
        ti_id = getIntent().getStringExtra("ti_id");
        iszan  =getIntent().getStringExtra("iszan");
        // Each type gets a matching pair of paths: replyPath posts a new reply and path loads the
        // thread; for example "3" uses the shitien paths.
        if (type.equals("1")) {
            replyPath = "shiti/add_ping1";
            path = "shiti/ti_all_reply";
        } else if (type.equals("2")) {
            replyPath = "shitizt/add_zt_ping";
            path = "shitizt/zt_all_reply";
        } else if (type.equals("3")) {
            replyPath = "shitien/add_ping1";
            path = "shitien/ti_all_reply";
        }
        else if (type.equals("4")) {
            replyPath = "shitizz/add_ping1";
            path = "shitizz/ti_all_reply";
        }
        initTitle("评论详情");
        // initView must run before getDaTiData, because the load callback writes into the header
        // views that setHeaderView creates.
        initView();
        getDaTiData();
    }
    private TextView tv_reply,tv_createTime,tv_userName,txt_text;
    private CircleImageView image;

    private void initView() {
        ll = findViewById(R.id.ll);
        recyclerView = findViewById(R.id.recyclerView);
        tv_comment = findViewById(R.id.tv_comment);

        // The bottom bar always replies to the header comment, never to a reply row.
        tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentDialog(id);
            }
        });

        // The adapter receives the shared list and the type so its own requests use the same
        // endpoint family.
        adapter = new DaTiQBPLAdapter(this, list, recyclerView);
        adapter.setType(type);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The header is added before setAdapter so it sits above the first reply row.
        recyclerView.addHeaderView(setHeaderView());

        // Paging and pull-to-refresh are off: the whole thread comes from one request, and
        // refreshing happens only through getDaTiData.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setAdapter(adapter);

        // pos is used directly as an index into list, and the menu opens only when that reply's
        // author id equals the logged-in user's id.
        adapter.setOnItemLongClickLisetener(new DTPingLunDetailAdapter.OnItemLongClickLisetener() {
            @Override
            public void onLongClicks(int pos) {
                if(list.get(pos).mUser.userId.equals(MyApplication.id)){
                    setLongClicks(pos);
                }
            }
        });
    }

    /**
     * position is an index into list for a reply, or -1 for the header comment (see delete vs.
     * deleteHeaderComment). The window captures position when it is built, and onDismiss nulls
     * jubaoWindow, so every new long press builds a fresh window bound to its own position.
     */
    private void setLongClicks(int position) {
        // While a popup is still showing it is reused; otherwise a new one is built for this
        // position.
        if (jubaoWindow == null) {
            jubaoWindow = manager.creatJuBaoWindow2(context, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    // For example, position 2 copies list.get(2).text, and -1 copies the header
                    // comment's text from bean.
                    ClipData mClipData = ClipData.newPlainText("app", position >= 0 ? list.get(position).text : bean.info.get(0).text);
                    cm.setPrimaryClip(mClipData);
                    Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                    jubaoWindow.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(position >=0){
                        delete(position);
                    }else{
                        deleteHeaderComment();
                    }
                    jubaoWindow.dismiss();
                }
            });
        }
        // The popup anchors to ll at the bottom, and the window is dimmed to 0.4 alpha until
        // dismissal restores 1.
        jubaoWindow.showAtLocation(ll, Gravity.BOTTOM, 0, 0);
        PopWindowManager.backgroundAlpha(context, 0.4f);
        jubaoWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                jubaoWindow = null;
                PopWindowManager.backgroundAlpha(context, 1f);
            }
        });
    }



    /**
     * del_type depends on the screen type: "1"→"6", "2"→"4", "3"→"5", "4"→"3", and anything else
     * stays "4". deleteHeaderComment repeats this mapping, so change both together.
     */
    private void delete(int position) {
        // Starts at "4" so an unknown type still sends a value.
        String delType = "4";
        if (type.equals("1")) {
            delType = "6";
        } else if (type.equals("2")) {
            delType = "4";
        } else if (type.equals("3")) {
            delType = "5";
        }else if (type.equals("4")) {
            delType = "3";
        }
        OkHttpUtils.post().url("https://api.medstudy.example/index.php/comment/del_title_comment")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("del_type", delType)
                .addParams("id", list.get(position).commenId)
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    JSONObject obj = new JSONObject(response);
                    // Success is read from "status" equal to "1" here, while loading and replying
                    // check "ret" equal to "200"; on success the whole thread reloads so the reply
                    // disappears.
                    if (obj.getString("status").equals("1")) {
                        getDaTiData();
                    } else {
                        ToastUtil.showToast(obj.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
    /**
     * Deletes the header comment with the same del_type mapping as delete, then closes the screen.
     */
    private void deleteHeaderComment() {
        String delType = "4";
        if (type.equals("1")) {
            delType = "6";
        } else if (type.equals("2")) {
            delType = "4";
        } else if (type.equals("3")) {
            delType = "5";
        }else if (type.equals("4")) {
            delType = "3";
        }
        OkHttpUtils.post().url("https://api.medstudy.example/index.php/comment/del_title_comment")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("del_type", delType)
                .addParams("id", bean.info.get(0).commenId)
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("status").equals("1")) {
                        // Closes the screen because the thread's root comment no longer exists.
                        finish();
                    } else {
                        ToastUtil.showToast(obj.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
    /**
     * Last loaded response; null until the first load succeeds, and the copy, delete and avatar
     * handlers read its info.get(0).
     */
    private SchoolPostCommentListResultBean bean;

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** DaTiQBPLAdapter posts "" after a reply to a reply succeeds: reload so it shows. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(String cmd) {
        getDaTiData();
    }

    /**
     * Loads the header comment and its replies for ti_id and the header comment id, then refreshes
     * the count, the reply list and every header field.
     */
    private void getDaTiData() {
        OkHttpUtils.post().url("https://api.medstudy.example/index.php/" + path)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("ti_id", ti_id)
                .addParams("phd", id)//评论id
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject object = new JSONObject(response);
                            // Only "ret" equal to "200" updates the screen; any other response
                            // leaves everything unchanged without a message.
                            if (object.getString("ret").equals("200")) {
                                bean = new Gson().fromJson(response, SchoolPostCommentListResultBean.class);
                                // For example, zanNum "12" shows 12 and sets zannum to 12; an
                                // empty value sets zannum to 0 but leaves the label's previous
                                // text.
                                if (!TextUtils.isEmpty(bean.info.get(0).zanNum)) {
                                    tv_zan_num.setText("" + bean.info.get(0).zanNum);
                                    zannum =Integer.valueOf(bean.info.get(0).zanNum);
                                }else{
                                    zannum=0;
                                }
                                // Clearing before refilling means a reload replaces the rows
                                // instead of adding duplicates; a null reply list leaves the list
                                // empty.
                                list.clear();
                                if (bean.info.get(0).reply != null) {
                                    list.addAll(bean.info.get(0).reply);
                                }

                                pingNum = bean.info.get(0).pingNum;
                                adapter.notifyDataSetChanged();


                                // The total shows only when there is at least one reply, for
                                // example pingNum "5" with five rows; with none the label is
                                // hidden.
                                if(bean.info.get(0).reply != null&& bean.info.get(0).reply.size()>=1){
                                    tv_total.setText("全部回复（" + pingNum+"）");
                                    tv_total.setVisibility(View.VISIBLE);
                                }else{
                                    tv_total.setText("全部回复（0）");
                                    tv_total.setVisibility(View.GONE);
                                }

                                // Empty type_name hides its label, but the other header fields
                                // below keep their previous text when the new value is empty.
                                if(!TextUtils.isEmpty(bean.info.get(0).mUser.type_name)) {
                                    xux.setText(bean.info.get(0).mUser.type_name);
                                    xux.setVisibility(View.VISIBLE);
                                }else{
                                    xux.setVisibility(View.GONE);
                                }
                                if(!TextUtils.isEmpty(bean.info.get(0).mUser.sc_name)) {
                                    xuexiao.setText(bean.info.get(0).mUser.sc_name);
                                }
                                if(!TextUtils.isEmpty(bean.info.get(0).createTime)) {
                                    tv_createTime.setText(bean.info.get(0).createTime);
                                }
                                if(!TextUtils.isEmpty(bean.info.get(0).mUser.userName)) {
                                    tv_userName.setText(bean.info.get(0).mUser.userName);
                                }

                                if(!TextUtils.isEmpty(bean.info.get(0).text)) {
                                    txt_text.setText(bean.info.get(0).text);
                                }

                                if(!TextUtils.isEmpty(bean.info.get(0).mUser.img)) {
                                    ImageLoader.getInstance().displayImage(bean.info.get(0).mUser.img, image);
                                }

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private View setHeaderView() {
        // Inflated with no parent, so the layout params are set explicitly to full width and
        // content height.
        View view = LayoutInflater.from(this).inflate(R.layout.header_school_all_reply, null, false);
        view.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        image = view.findViewById(R.id.image);
        tv_userName = view.findViewById(R.id.tv_userName);
        tv_reply = view.findViewById(R.id.tv_reply);
        // The header reply button gets a listener but is hidden at once, so only the bottom bar
        // opens the reply popup.
        tv_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentDialog(id);
            }
        });
        tv_reply.setVisibility(View.GONE);
        tv_createTime = view.findViewById(R.id.tv_createTime);
        txt_text=view.findViewById(R.id.txt_text);
        tv_total = view.findViewById(R.id.tv_total);
        xux = view.findViewById(R.id.xux);
        xuexiao = view.findViewById(R.id.xuexiao);
        zcll = view.findViewById(R.id.zcll);

        iv_zan = view.findViewById(R.id.iv_zan);
        tv_zan_num = view.findViewById(R.id.tv_zan_num);

        iv_cai = view.findViewById(R.id.iv_cai);
        // Sets the first icons from the intent's iszan; with null, or a value other than 0 to 2,
        // the layout's own icons stay.
        if(iszan !=null) {
            if (Integer.valueOf(iszan) == 0) {
                iv_zan.setImageResource(R.mipmap.ic_zan_no);
                iv_cai.setImageResource(R.mipmap.ic_cai_no);
            } else if (Integer.valueOf(iszan) == 1) {
                iv_zan.setImageResource(R.mipmap.ic_zan_yes);
                iv_cai.setImageResource(R.mipmap.ic_cai_no);
            } else if (Integer.valueOf(iszan) == 2) {
                iv_zan.setImageResource(R.mipmap.ic_zan_no);
                iv_cai.setImageResource(R.mipmap.ic_cai_yes);
            }
        }


        // Chooses the like action from the current state: none or null sends 1 (like), liked sends
        // 2 (undo), and disliked sends 3 (switch to like).
        iv_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(iszan == null || Integer.valueOf(iszan)==0){
                    onZan(1);
                }else if(Integer.valueOf(iszan)==1){
                    onZan(2);
                }else if(Integer.valueOf(iszan)==2){
                    onZan(3);
                }

            }
        });

        // Chooses the dislike action from the current state: none or null sends 1 (dislike), liked
        // sends 3 (switch to dislike), and disliked sends 2 (undo).
        iv_cai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(iszan == null || Integer.valueOf(iszan)==0){
                    onCai(1);
                }else if(Integer.valueOf(iszan)==1){
                    onCai(3);
                }else if(Integer.valueOf(iszan)==2){
                    onCai(2);
                }
            }
        });

        // Opens the author's page with their userId; taps before the first load are ignored
        // because bean is null.
        image.setOnClickListener((v -> {
            if (bean == null) return;
            Bundle bundle = new Bundle();
            bundle.putString("userId", bean.info.get(0).mUser.userId);
            MyApplication.openActivity(this, PersonalLetterActivity.class, bundle);
        }));

        // Long-pressing the main comment uses -1 so the delete button calls deleteHeaderComment.
        txt_text.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if(bean != null && bean.info.get(0).mUser.userId.equals(MyApplication.id)){
                    setLongClicks(-1);
                }
                return true;
            }
        });

        return view;
    }


    /**
     * Sends a dislike action for the header comment to the add_cai endpoint for this type, then
     * updates state, count and icons locally.
     */
    private void onCai(int actionType) {
        // Unknown types fall back to the type "1" endpoint.
        String url="shiti/add_cai";
        if (type.equals("1")) {
            url="shiti/add_cai";
        } else if (type.equals("2")) {
            url="shitizt/add_cai";
        } else if (type.equals("3")) {
            url="shitien/add_cai";
        }
        else if (type.equals("4")) {
            url="shitizz/add_cai";
        }
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post().url("https://api.medstudy.example/index.php/" + url)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p_id", id)
                .addParams("type", actionType + "")
                .addParams("uid", MyApplication.id)
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id1) {
                super.onResponse(response, id1);
                // The body is not read; on any response the count moves as a net score. For
                // example, zannum 5 in state "0": action 1 gives 4 and "2"; action 2 then gives 5
                // and "0"; from liked at 6, action 3 gives 4.
                if(actionType == 1){
                    iszan ="2";
                    zannum = zannum-1;
                    tv_zan_num.setText(""+ zannum);
                    iv_zan.setImageResource(R.mipmap.ic_zan_no);
                    iv_cai.setImageResource(R.mipmap.ic_cai_yes);
                }else if(actionType == 2){
                    iszan ="0";
                    zannum= zannum+1;
                    tv_zan_num.setText(""+zannum);
                    iv_zan.setImageResource(R.mipmap.ic_zan_no);
                    iv_cai.setImageResource(R.mipmap.ic_cai_no);
                }else if(actionType==3){
                    iszan ="2";
                    zannum= zannum -2;
                    tv_zan_num.setText(""+zannum);
                    iv_zan.setImageResource(R.mipmap.ic_zan_no);
                    iv_cai.setImageResource(R.mipmap.ic_cai_yes);
                }
            }
        });
    }

    /**
     * Sends a like action for the header comment to the add_zan endpoint for this type, then
     * mirrors onCai for the local update.
     */
    private void onZan(int actionType) {
        // Unknown types fall back to the lnzt endpoint.
        String url="lnzt/add_zan";
        if (type.equals("1")) {
            url="shiti/add_zan";
        } else if (type.equals("2")) {
            url="shitizt/add_zan";
        } else if (type.equals("3")) {
            url="shitien/add_zan";
        }else if (type.equals("4")) {
            url="shitizz/add_zan";
        }
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post().url("https://api.medstudy.example/index.php/" + url)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p_id", id)
                .addParams("type", actionType + "")
                .addParams("uid", MyApplication.id)
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id1) {
                super.onResponse(response, id1);

                // For example, zannum 4 in state "0": action 1 gives 5 and "1"; action 2 then
                // gives 4 and "0"; from disliked at 4, action 3 gives 6 and "1".
                if(actionType ==1){
                    iszan ="1";
                    zannum ++;
                    tv_zan_num.setText(""+zannum);
                    iv_cai.setImageResource(R.mipmap.ic_cai_no);
                    iv_zan.setImageResource(R.mipmap.ic_zan_yes);
                }else if(actionType == 2){
                    iszan ="0";
                    zannum --;
                    tv_zan_num.setText(""+zannum);
                    iv_cai.setImageResource(R.mipmap.ic_cai_no);
                    iv_zan.setImageResource(R.mipmap.ic_zan_no);
                }else if(actionType==3){
                    iszan ="1";
                    zannum= zannum +2;
                    tv_zan_num.setText(""+zannum);
                    iv_zan.setImageResource(R.mipmap.ic_zan_yes);
                    iv_cai.setImageResource(R.mipmap.ic_cai_no);
                }
            }
        });
    }

    /**
     * The id parameter hides the field; both callers pass the header comment id, which becomes
     * p_id of the new reply.
     */
    private void showCommentDialog(String id) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_comment_dialog2, null);
        // The popup is focusable so the EditText can receive typing, and touching outside it
        // closes it.
        PopupWindow dialotPopwindow2 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        dialotPopwindow2.setFocusable(true);
        dialotPopwindow2.setOutsideTouchable(true);
        EditText commentText = view.findViewById(R.id.edit_content);
        TextView bt_comment = view.findViewById(R.id.tv_finish);
        dialotPopwindow2.showAtLocation(ll, Gravity.BOTTOM, 0, 20);
        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup closes before the text is checked, so rejected input is lost with the
                // popup.
                dialotPopwindow2.dismiss();
                String commentContent = commentText.getText().toString().trim();
                // Text is trimmed first, so input made only of spaces is rejected with a toast
                // instead of being posted.
                if (!TextUtils.isEmpty(commentContent)) {
                    DaTiSubmit(id, commentContent);
                } else {
                    Toast.makeText(context, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only the button colour changes: orange above two characters (for example "abc")
                // and grey otherwise; the button stays clickable at any length.
                if (!TextUtils.isEmpty(charSequence)) {
                    if (charSequence.length() > 2) {
                        bt_comment.setBackgroundColor(Color.parseColor("#FFB568"));
                    } else {
                        bt_comment.setBackgroundColor(Color.parseColor("#D8D8D8"));
                    }
                } else {
                    bt_comment.setBackgroundColor(Color.parseColor("#D8D8D8"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        //延迟获取焦点，弹出键盘
        commentText.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 300 ms after the popup is shown so the EditText is attached before it asks
                // for focus.
                commentText.requestFocus();
                InputMethodManager imm = ((InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE));
                if (null != imm)
                    imm.showSoftInput(commentText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 300);
    }

    /**
     * Posts the reply text with the user id, the target id and replyPath, then reloads the thread.
     */
    private void DaTiSubmit(String id, String info) {

        OkHttpUtils.post().url("https://api.medstudy.example/index.php/" + replyPath)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("uid", MyApplication.id)
                .addParams("p_id", id)
                .addParams("info", info)
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);

                try {
                    JSONObject obj = new JSONObject(response);
                    // A "ret" of "200" shows a success toast; otherwise the body's "mas" text is
                    // shown.
                    if (obj.getString("ret").equals("200")) {
                        ToastUtil.showToast("评论成功");
                        getDaTiData();
                    } else {
                        ToastUtil.showToast(obj.getString("mas"));
                    }
                    getDaTiData();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Posts a reply like DaTiSubmit but without the user id and with a progress dialog, and
     * reloads only when "ret" is "200".
     */
    private void submit(String id, String info) {

        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post().url("https://api.medstudy.example/index.php/" + replyPath)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p_id", id)
                .addParams("info", info)
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);

                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("ret").equals("200")) {
                        ToastUtil.showToast("评论成功");
                        getDaTiData();
                    } else {
                        ToastUtil.showToast(obj.getString("mas"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}

/*
 * Shows one shop comment as a list header with its replies below it, and lets the user post a
 * reply to that comment. onCreate reads the shop id and the serialized comment from the launching
 * intent, builds the header and the adapter from them, then requests the reply list. The header's
 * reply link and the bottom add-comment view both open the same bottom-sheet dialog, whose submit
 * posts the reply and then reloads the list. The adapter shares dataList and calls back into
 * getCommentInfo after a reply made from a row, so a successful reply from either place ends in
 * the same reload.
 */
package com.calvevia.app.ui.mail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.ShopInfoCommentBean;
import com.calvevia.app.bean.ShopInfoCommentInfoBean;
import com.calvevia.app.ui.mine.PersonalLetterActivity;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ShopInfoCommentInfoActivity extends AppCompatActivity {

    private ListView mLv;
    private TextView mTvAddComment;
    private TextView mTvBack;
    private ShopInfoCommentInfoAdapter adapter;
    /**
     * This is the same list instance handed to the adapter, and getCommentInfo refills it in
     * place, so the adapter never needs a new list.
     */
    private List<ShopInfoCommentInfoBean.Res> dataList = new ArrayList<>();
    private String shopId;
    /**
     * Top-level comment passed in by the caller; its id keys the reply load and is the parent id
     * for every reply posted here, so it must be set before initView runs.
     */
    private ShopInfoCommentBean.Res commentMsg;
    /**
     * Holds the most recently opened reply dialog; submit's success callback dismisses whatever
     * this field refers to when the response arrives.
     */
    private BottomSheetDialog dialog;
    private TextView tv_userName;
    private TextView tv_createTime;
    private TextView txt_text;
    private TextView tv_total;
    private TextView tv_reply;
    private TextView tv_comment;
    private CircleImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sicomment_info);
        // Extras are read before initView because both the adapter constructor and the header read
        // shopId and commentMsg.
        shopId = getIntent().getStringExtra("shopId");
        commentMsg = (ShopInfoCommentBean.Res) getIntent().getSerializableExtra("commentMsg");
        initView();
        getCommentInfo();
    }

    private void initView() {
        mLv = findViewById(R.id.lv_siCommentInfo_activity);
        mTvAddComment = findViewById(R.id.tv_comment_siCommentInfo_activity);
        mTvBack = findViewById(R.id.tv_back_siCommentInfo_activity);
        mTvBack.setOnClickListener(v -> {
            finish();
        });
        // Replies made from a row report success through this callback, which reloads the whole
        // list instead of inserting the new reply locally.
        adapter = new ShopInfoCommentInfoAdapter(this, dataList, shopId, commentMsg.id, new ShopInfoCommentInfoAdapter.ReplySuccess() {
            @Override
            public void replySuccess() {
                getCommentInfo();
            }
        });
        mTvAddComment.setOnClickListener(v -> {
            showCommentDialog();
        });
        // The header is added before the adapter is set, and the ListView offsets positions so the
        // adapter's index 0 is the first reply.
        mLv.addHeaderView(setHeaderView());
        mLv.setAdapter(adapter);

    }

    private View setHeaderView() {

        // Inflated with a null root, so the layout params of the header layout's root are not
        // applied by a parent.
        View view = LayoutInflater.from(this).inflate(R.layout.header_school_all_reply, null, false);
        image = view.findViewById(R.id.image);
        tv_userName = view.findViewById(R.id.tv_userName);
        tv_reply = view.findViewById(R.id.tv_reply);
        tv_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentDialog();
            }
        });
        tv_createTime = view.findViewById(R.id.tv_createTime);
        txt_text = view.findViewById(R.id.txt_text);
        tv_total = view.findViewById(R.id.tv_total);

        tv_userName.setText(commentMsg.mUser.userName);
        tv_createTime.setText(commentMsg.time);
        txt_text.setText(commentMsg.info);
        // An empty image URL skips loading and leaves the avatar as the layout draws it.
        if (!TextUtils.isEmpty(commentMsg.mUser.img)) {
            ImageLoader.getInstance().displayImage(commentMsg.mUser.img, image);
        }

        // Tapping the avatar opens the comment author's personal page, keyed by that author's
        // userId.
        image.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("userId", commentMsg.mUser.userId);
            MyApplication.openActivity(this, PersonalLetterActivity.class, bundle);
        });
        return view;
    }


    /**
     * Posts a reply to the top comment: pl_id is this comment's id, b_uid is its author, so the
     * reply is addressed to the comment's writer, and h_uid is the current user.
     */
    private void submit(String info) {

        OkHttpUtils
                .post()
                .url("https://shop-backend.example/index.php/Shop/pinglun_hf")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("shop_id", shopId)
                .addParams("pl_id", commentMsg.id)
                .addParams("h_uid", MyApplication.id)
                .addParams("b_uid", commentMsg.mUser.userId)
                .addParams("info", info)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        // The response body is not parsed here; any response closes the dialog and
                        // reloads the replies.
                        dialog.dismiss();
                        getCommentInfo();
                    }
                });

    }

    private void showCommentDialog() {
        // A new dialog is built on each call, replacing the field's previous reference.
        dialog = new BottomSheetDialog(this);
        View commentView = LayoutInflater.from(this).inflate(R.layout.layout_comment_dialog, null);
        final EditText commentText = commentView.findViewById(R.id.edit_content);
        final TextView bt_comment = commentView.findViewById(R.id.tv_finish);
        dialog.setContentView(commentView);
        /** 解决dialog显示不全的问题 **/
        View parent = (View) commentView.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        // Measuring with zero specs means unspecified, so the measured height is the content's
        // natural height, which becomes the collapsed sheet's peek height.
        commentView.measure(0, 0);
        behavior.setPeekHeight(commentView.getMeasuredHeight());

        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed text must be non-empty; whitespace-only input shows a toast and sends
                // nothing.
                String commentContent = commentText.getText().toString().trim();
                if (!TextUtils.isEmpty(commentContent)) {
                    submit(commentContent);
                } else {
                    Toast.makeText(ShopInfoCommentInfoActivity.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    /**
     * Loads every reply of this comment, keyed only by the comment's id.
     */
    private void getCommentInfo() {
        OkHttpUtils
                .post()
                .url("https://shop-backend.example/index.php/Shop/get_all_hf")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("id", commentMsg.id)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        // Clearing before addAll replaces the rows rather than appending, so
                        // repeated reloads after replies do not duplicate them.
                        dataList.clear();
                        ShopInfoCommentInfoBean bean = new Gson().fromJson(response, ShopInfoCommentInfoBean.class);
                        dataList.addAll(bean.res);
                        adapter.notifyDataSetChanged();
                    }


                });
    }


}

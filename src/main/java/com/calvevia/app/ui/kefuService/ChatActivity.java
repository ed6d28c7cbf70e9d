/*
 * Runs a one-to-one chat with the user named by the userName extra over JMessageClient. The
 * activity registers as an event receiver in onCreate and unregisters in onDestroy; in between,
 * onEvent adds incoming single-chat messages from userName to ChattingListAdapter on the UI
 * thread. Text is sent when Enter reaches the input field, and an image when the picture selector
 * returns a result. Both follow one pattern: get or create the single conversation, create the
 * message, attach a toast callback, send with offline retention and read receipts, and append the
 * message to the adapter. Clicks switch the bottom bar between the text field and a hold-to-talk
 * label.
 */
package com.calvevia.app.ui.kefuService;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.api.BasicCallback;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.calvevia.R;
import com.calvevia.app.adapter.ChattingListAdapter;
import com.calvevia.app.dialog.PermissionsDialog;
import com.calvevia.app.util.ChoicePictureUtil;
import com.calvevia.app.util.EmojiKeyboard;
import com.calvevia.app.util.ImageFileUtil;
import com.calvevia.app.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * 类似 *QQ、*信界面
 **/
public class ChatActivity extends AppCompatActivity implements View.OnClickListener, View.OnKeyListener {

    private final String TAG = "ResolvedActivity";
    /**
     * Avatar file that uploadAvatarIfMissing uploads.
     */
    private File file = null;
    private URI uri;
    private int width;
    private int height;
    private String userName;
    private String userId;
    private String mTargetAppKey;
    private TextView mTvBack;
    private TextView mTvTitle;
    private ImageView jzbq;//各式各样的表情
    private ImageView jzzp;//键盘
    private EditText edn;//软件盘
    private ImageView yy;//语音
    private ImageView jp;//按钮
    private TextView a_sh;
    private EmojiKeyboard emojiKeyboard;
    private LinearLayout ll_rootEmojiPanel;   //跟布局表情
    private ChattingListAdapter mChatAdapter;
    private ListView dropDownListView; //历史消息的listView
    private Conversation mConv;
    private EditText mEt;
    private LinearLayout mLlSendMsg;
    private String title;
    private LinearLayout zhaopian;//照片
    private LinearLayout paizhao;//拍照
    private RelativeLayout plun;
    private String name;
    private ArrayList<String> photos = new ArrayList<>();
    private View item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Registration is what routes MessageEvent to onEvent. It is paired with the unregister
        // call in onDestroy.
        JMessageClient.registerEventReceiver(this);
        userName = getIntent().getStringExtra("userName");
        mTargetAppKey = getIntent().getStringExtra("appkey");
        title = getIntent().getStringExtra("st");
        name = getIntent().getStringExtra("name");
        Log.e("-------------", userName + "------" + title + "---------" + name);
        //获取分辨率
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay(); // 获取屏幕宽、高用
        // Integer one third of the display size: a 1080 by 2340 display gives width 360 and height
        // 780.
        width = display.getWidth() / 3;
        height = display.getHeight() / 3;
        initView();
        initData();

    }

    @Override
    protected void onDestroy() {
        JMessageClient.unRegisterEventReceiver(this);
        super.onDestroy();
    }

    /**
     * Looks up the userId account and uploads the file field as its avatar only when the avatar is
     * empty. A long toast appears only on status 0; any other status is silent.
     */
    private void uploadAvatarIfMissing() {
        JMessageClient.getUserInfo(userId, new GetUserInfoCallback() {
            @Override
            public void gotResult(int i, String s, UserInfo userInfo) {
                if (TextUtils.isEmpty(userInfo.getAvatar())){
                    JMessageClient.updateUserAvatar(file, new BasicCallback() {
                        @Override
                        public void gotResult(int status, String msg) {
                            if (status == 0) {
                                ToastUtil.showLongToast("更新成功");
                            }
                        }
                    });
                }

            }
        });
    }

    private void initView() {

        dropDownListView = findViewById(R.id.lv_chat_activity);
        mTvBack = findViewById(R.id.tv_back_chat_activity);
        mTvTitle = findViewById(R.id.tv_title_chat_activity);
        yy = findViewById(R.id.yy);
        jzbq = findViewById(R.id.jzbq);
        jzzp = findViewById(R.id.jzzp);
        edn = findViewById(R.id.edn);
        yy.setOnClickListener(this);
        jzbq.setOnClickListener(this);
        jzzp.setOnClickListener(this);
        zhaopian = findViewById(R.id.zhaopian);
        paizhao = findViewById(R.id.paizhao);
        zhaopian.setOnClickListener(this);
        paizhao.setOnClickListener(this);
        jp = findViewById(R.id.jp);
        a_sh = findViewById(R.id.a_sh);
        jp.setOnClickListener(this);
        a_sh.setOnClickListener(this);
        edn = findViewById(R.id.edn);
        edn.setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setStackFromEnd(true);
        // Key events from the input field go to onKey, which sends the text on Enter.
        edn.setOnKeyListener(this);


        //初始化聊天对象名字
        if (TextUtils.isEmpty(title)) {
            mTvTitle.setText(userName);
        } else {
            mTvTitle.setText(title);
        }
        //返回按钮
        mTvBack.setOnClickListener((View v) -> {
            finish();
        });
    }

    /**
     * 初始化会话、消息列表和表情面板
     */
    private void initData() {
        //获取当前会话
        mConv = JMessageClient.getSingleConversation(userName);
        //如果消息管理器中没有该用户的单聊对话，则创建该对话
        if (mConv == null) {
            mConv = Conversation.createSingleConversation(userName);
        }
        //第一次构造对象adapter时，mConv一定不为空
        mChatAdapter = new ChattingListAdapter(this, mConv);
        dropDownListView.onRemoteAdapterDisconnected();
        //设置适配器
        dropDownListView.setAdapter(mChatAdapter);
        //设置列表位置在最新的消息（最下面）
        dropDownListView.setSelection(mConv.getMessagesFromNewest(0, 18).size() - 1);
        //创建表情面板
        LinearLayout ll_rootEmojiPanel = findViewById(R.id.ll_rootEmojiPanel);
        // EmojiKeyboard receives the input field, the emoji panel, jzzp and the chat list. jzzp is
        // also handled in onClick, where it only shows a toast.
        emojiKeyboard = new EmojiKeyboard(this, edn, ll_rootEmojiPanel, jzzp, dropDownListView);
    }

    /**
     * 通知消息的事件
     */
    public void onEvent(MessageEvent event) {

        // The message is final so the posted Runnable can read it. Adapter changes go through
        // runOnUiThread, so they happen on the UI thread whatever thread delivered the event.
        final Message message = event.getMessage();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //如果是单聊消息
                if (message.getTargetType() == ConversationType.single) {
                    //名字
                    UserInfo userInfo = (UserInfo) message.getTargetInfo();
                    //接收消息、
                    String targetId = userInfo.getUserName();
                    //接收消息的appkey
                    String targetAppKey = userInfo.getAppKey();
                    // Only single-chat messages whose sender user name equals userName reach this
                    // list; all others are ignored.
                    if (targetId.equals(userName)) {
                        //获取最后一条数据
                        Message lastMsg = mChatAdapter.getLastMsg();
                        //同一条消息id相等
                        if (lastMsg != null && message.getId() == lastMsg.getId()) {
                            // A message with the same id as the last row is already in the list,
                            // so only a redraw is requested instead of adding a duplicate row.
                            mChatAdapter.notifyDataSetChanged();
                        } else {
                            //在消息集合里面添加
                            mChatAdapter.addMsgToList(message);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // zhaopian, paizhao and edn also send their clicks here but have no case, so clicking them
        // does nothing.
        switch (v.getId()) {
            case R.id.a_sh:
                a_sh.setText("松开结束");
                break;
            case R.id.yy://隐藏键盘露出那个 按住说话的水平布局（录音功能）
                jp.setVisibility(View.VISIBLE); //按钮
                a_sh.setVisibility(View.VISIBLE);//按住说话
                edn.setVisibility(View.GONE);
                yy.setVisibility(View.GONE);
                break;

            // Reverses the yy case and restores the label that the a_sh case changed, so the next
            // switch shows the hold prompt again.
            case R.id.jp:
                jp.setVisibility(View.GONE);
                a_sh.setVisibility(View.GONE);

                a_sh.setText("按住说话");
                edn.setVisibility(View.VISIBLE);
                yy.setVisibility(View.VISIBLE);
                break;

            case R.id.jzzp:
                ToastUtil.showLongToast("这是一个测试");
                break;

        }

    }

    /**
     * 软件盘的回车事件，发送文本
     **/
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        //回车键
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // Runs for any key event with the Enter code; when the field is empty, nothing is
            // sent.
            ToastUtil.showLongToast("点击调用软键盘");
            String txt = edn.getText().toString();
            if (!TextUtils.isEmpty(txt)) {
                // The conversation is fetched again, and created if missing, instead of reusing
                // mConv.
                Conversation mConversation = JMessageClient.getSingleConversation(userName);

                if (mConversation == null) {
                    mConversation = Conversation.createSingleConversation(userName);
                }
                // 创建聊天消息对象
                TextContent textContent = new TextContent(txt);

                final Message message = mConversation.createSendMessage(textContent);
                message.setOnSendCompleteCallback(new BasicCallback() {   //设置发送回调
                    @Override
                    public void gotResult(int status, String msg) {
                        if (status == 0) {
                            Toast.makeText(getApplicationContext(), "发送成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "发送失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // Offline retention and the read receipt are set for each message; the image path
                // in onActivityResult uses the same options.
                MessageSendingOptions options = new MessageSendingOptions();
                options.setRetainOffline(true);       //设置离线消息保存
                options.setNeedReadReceipt(true);     //设置需要对方发送消息已读回执
                JMessageClient.sendMessage(message, options);
                // The message is appended right after sendMessage, so it appears before the
                // completion callback shows its toast.
                mChatAdapter.addMsgFromReceiptToList(message);//将聊天文本添加到消息列表中
                // Because the field is cleared, a later Enter event finds it empty and sends
                // nothing more.
                edn.setText("");
            } else {
                ToastUtil.showToast("发送成功");
            }
        }
        // Returning false leaves the key event unconsumed, so the field still gets its default
        // handling.
        return false;
    }


    /*手机存储卡以及拍照权限*/
    private void toPhotoPicker() {
        // Called only from onRequestPermissionsResult, after the first permission is granted.
        ChoicePictureUtil.choice(this, 1, true, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 1 and non-null data is handled; anything else
        // is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 1 && data != null) {
            List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
            photos.clear();
            for (int i = 0; i < localMedia.size(); i++) {
                // The cropped path of every selection is kept, but only the first is sent: with
                // three pictures chosen, photos holds three paths and only photos.get(0) goes out.
                photos.add(localMedia.get(i).getCutPath());
            }
            if (photos != null && photos.size() >= 1) {
                File file = ImageFileUtil.saveFilePath(photos.get(0));
                Conversation mConversation = JMessageClient.getSingleConversation(userName);

                if (mConversation == null) {
                    mConversation = Conversation.createSingleConversation(userName);
                }

                // If the file cannot be found, the error is logged and a failure toast is shown;
                // nothing is sent or added to the list.
                try {
                    final Message message = mConversation.createSendImageMessage(file);
                    message.setOnSendCompleteCallback(new BasicCallback() {   //设置发送回调
                        @Override
                        public void gotResult(int status, String msg) {
                            if (status == 0) {
                                Toast.makeText(getApplicationContext(), "发送成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "发送失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    MessageSendingOptions options = new MessageSendingOptions();
                    options.setRetainOffline(true);       //设置离线消息保存
                    options.setNeedReadReceipt(true);     //设置需要对方发送消息已读回执
                    JMessageClient.sendMessage(message, options);
                    mChatAdapter.addMsgFromReceiptToList(message);//将图片消息添加到消息列表中
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "发送失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, and any request code is accepted. A grant opens
        // the picker; a denial or an empty result shows PermissionsDialog.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            toPhotoPicker();
        } else {
            PermissionsDialog.dialog(this, "需要访问内存卡和拍照权限");
        }
    }

    /**
     * 显示键盘
     */
    public void showInput(EditText editText) {
        // Focus comes first because the input method shows the keyboard for the focused view.
        // SHOW_IMPLICIT marks the request as not made explicitly by the user.
        editText.requestFocus();
        ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 隐藏键盘
     */
    public void hideInput() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null before the window's decor view exists, and in that case the
        // guard skips hiding.
        View v = this.getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }


}

package com.calvevia.app.ui.kefuService;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.jpush.im.android.api.JMessageClient;

import com.calvevia.R;
import com.calvevia.app.ui.pinglungonggao.MyMsgPersonalLetterFragment;
import com.calvevia.app.util.statusbar.Eyes;
import com.sytatia.botkit.BotKitClient;
import com.sytatia.botlib.BotLibClient;
import com.sytatia.botlib.MenuItem;
import com.sytatia.botlib.Message;

import java.util.ArrayList;

/**
 * Hosts two tabs, private messages (sx) and customer service (kf), with a red dot for unread
 * JMessage messages. It also listens for bot connection and message events.
 */
public class CustomerServiceActivity extends AppCompatActivity implements BotLibClient.ConnectionListener, BotLibClient.MessageListener {

    protected MyChatFragment chatFragment;
    private CustomerServiceActivity context;
    private TextView mTvBack;
    private TextView sxtv, kftv;
    private View sxline, kfline;
    private ImageView sxhongdian;
    private MyMsgPersonalLetterFragment personalLetterFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        context = this;
        mTvBack = findViewById(R.id.tv_back_customerService_activity);
        sxhongdian = findViewById(R.id.sxhongdian);
        //返回按钮
        mTvBack.setOnClickListener(view -> {
            finish();
        });

        sxtv = findViewById(R.id.sx_tv);
        sxline = findViewById(R.id.sx_line);
        kftv = findViewById(R.id.kf_tv);
        kfline = findViewById(R.id.kf_line);

        sxtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initTitler(1);
                ShowSXFragment();//私信
            }
        });

        kftv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initTitler(2);
                ShowKFFragment();//客服
            }
        });


        // The private message tab is selected on start.
        initTitler(1);
        ShowSXFragment();
        // The red dot shows for one or more unread messages. The same check runs again in
        // onResume, so the dot updates after returning from a chat.
        int allUnReadMsgCount = JMessageClient.getAllUnReadMsgCount();
        if (allUnReadMsgCount >= 1) { //表示没有看的消息
            sxhongdian.setVisibility(View.VISIBLE);
        } else {
            sxhongdian.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        int allUnReadMsgCount = JMessageClient.getAllUnReadMsgCount();
        if (allUnReadMsgCount >= 1) { //表示没有看的消息
            sxhongdian.setVisibility(View.VISIBLE);
        } else {
            sxhongdian.setVisibility(View.GONE);
        }
    }

    /**
     * 1 highlights the private message tab; any other value highlights the customer service tab.
     */
    private void initTitler(int tab) {
        if (tab == 1) {
            sxtv.setTextColor(context.getResources().getColor(R.color.colorTheme));
            sxline.setVisibility(View.VISIBLE);
            kftv.setTextColor(context.getResources().getColor(R.color.txt_26));
            kfline.setVisibility(View.GONE);
        } else {
            sxtv.setTextColor(context.getResources().getColor(R.color.txt_26));
            sxline.setVisibility(View.GONE);
            kftv.setTextColor(context.getResources().getColor(R.color.colorTheme));
            kfline.setVisibility(View.VISIBLE);
        }
    }

    private void ShowKFFragment() {

    }

    private void ShowSXFragment() {

    }

    public void hideAllFragement(){
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This and the accessors below all delegate to chatFragment, so they need it to be set
        // before they are called.
        chatFragment.initBotClient();
    }

    protected void reloadMessageList() {
        chatFragment.reloadMessageList();
    }

    protected ListView getMessageListView() {
        return chatFragment.getMessageListView();
    }

    protected MessageAdapter getMessageAdapter() {
        return chatFragment.getMessageAdapter();
    }

    protected ArrayList<Message> getMessageData() {
        return chatFragment.getMessageData();
    }

    @Override
    public void onConnectionStateChanged(int state) {
        // Once connected, the current bot's access key and robot name are added to the history.
        if (state == BotLibClient.STATE_CONNECTED) {   //机器人连接的状态
            BotKitClient botKitClient = BotKitClient.getInstance();
            HistoryDataManager.getInstance().addHistory(this, botKitClient.getAccessKey(), botKitClient.getRobotName());
        }
    }

    @Override
    public void onReceivedSuggestion(ArrayList<MenuItem> items) {
    }

    @Override
    public void onAppendMessage(Message message) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


}

/*
 * Lists the user's JMessage conversations and keeps them ordered newest-first as message events
 * arrive. initView reloads the list from the SDK on every resume. onEvent looks up the single
 * conversation for the message's target and passes it to setTop on the UI thread, which moves or
 * inserts it by latest message time. mDatas is shared with the adapter, and the wuxiaoxi image is
 * visible only while the list is empty.
 */
package com.calvevia.app.ui.pinglungonggao;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.calvevia.R;
import com.calvevia.app.adapter.MyMsgPersonalLetterAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyMsgPersonalLetterFragment extends Fragment {

    private View view;
    private ListView mLv;
    private MyMsgPersonalLetterAdapter adapter;
    private List<Conversation> mDatas = new ArrayList<>();
    private ImageView wuxiaoxi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mymsg_personal_letter, container, false);

        initView();

        return view;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate to onDestroy, so message events reach onEvent for the
        // fragment's whole life.
        JMessageClient.registerEventReceiver(this);
    }
    @Override
    public void onDestroy() {
        JMessageClient.unRegisterEventReceiver(this);
        super.onDestroy();
    }
    private void initView() {
        mDatas = JMessageClient.getConversationList();
        // The SDK gives null when there are no conversations; setTop adds to this list.
        if (mDatas == null) mDatas = new ArrayList<>();
        // A new adapter is built on every call because initView replaces mDatas with a fresh list
        // from the SDK.
        adapter = new MyMsgPersonalLetterAdapter(view.getContext(), mDatas);
        mLv = view.findViewById(R.id.lv_myMsgPersonalLetter_fragment);
        wuxiaoxi=view.findViewById(R.id.wuxiaoxi);
        mLv.setAdapter(adapter);
        if(mDatas==null||mDatas.size()<1) {
            wuxiaoxi.setVisibility(View.VISIBLE);
        }else {
            wuxiaoxi.setVisibility(View.GONE);
        }

    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list on every resume, so on first display it also runs right after
        // onCreateView.
        initView();
    }

    public void onEvent(MessageEvent event){

        final Message msg = event.getMessage();
        // The target info is cast to UserInfo, so this handles messages whose target is a user.
        UserInfo userInfo = (UserInfo) msg.getTargetInfo();
        final Conversation conv = JMessageClient.getSingleConversation(userInfo.getUserName(), userInfo.getAppKey());

        // onEvent is called off the main thread, so the list and views change on the UI thread.
        if(conv!=null){
            getActivity().runOnUiThread(() -> setTop(conv));
        }
    }
    public void setTop(Conversation conv) {
        int movedIndex = 0;
        int insertIndex = 0;
        for (Conversation conversation : mDatas) {
            // Conversations are matched by id, not by object identity.
            if (conv.getId().equals(conversation.getId())) {
                // A conversation with a non-empty extra keeps its place, and the list is only
                // redrawn.
                if (!TextUtils.isEmpty(conv.getExtra())) {
                    adapter.notifyDataSetChanged();
                    return;
                }
                // The method returns right after this removal, so the for-each never continues
                // over the changed list.
                mDatas.remove(conversation);
                // Scans from the end toward the front for the first entry whose latest message is
                // at least as new as conv's, and inserts conv just after it. For example, with
                // times [50,30,10] and conv at 40, entries 10 and 30 are older and 50 is not, so
                // conv goes to index 1, giving [50,40,30,10]. A conv at 60 ends at index 0. When
                // conv or an entry has no latest message, the index is set to that position and
                // the scan goes on.
                for (int position = mDatas.size(); position > 0; position--) {
                    if (conv.getLatestMessage() != null&&mDatas.get(position - 1).getLatestMessage()!=null) {
                        if (conv.getLatestMessage().getCreateTime() <= mDatas.get(position - 1).getLatestMessage().getCreateTime()) {
                            movedIndex = position;
                            break;
                        }
                        movedIndex = position - 1;
                    } else {
                        movedIndex = position;
                    }
                }
                mDatas.add(movedIndex, conv);
                adapter.notifyDataSetChanged();
                return;
            }


        }
        // A conversation not yet in the list is placed by the same newest-first scan; an empty
        // list simply takes it as its only entry.
        if (mDatas.size() != 0) {
            for (int position = mDatas.size(); position > 0; position--) {
                if (conv.getLatestMessage() != null&&mDatas.get(position - 1).getLatestMessage()!=null) {
                    if (conv.getLatestMessage().getCreateTime() <= mDatas.get(position - 1).getLatestMessage().getCreateTime()) {
                        insertIndex = position;
                        break;
                    }
                    insertIndex = position - 1;
                } else {
                    insertIndex = position;
                }
            }
            mDatas.add(insertIndex, conv);
        } else {
            mDatas.add(conv);
        }
        adapter.notifyDataSetChanged();
        if(mDatas==null||mDatas.size()<1) {
            wuxiaoxi.setVisibility(View.VISIBLE);
        }else {
            wuxiaoxi.setVisibility(View.GONE);
        }
    }
}

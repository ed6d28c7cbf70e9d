/*
 * Shows the school forum as a tab strip over a ViewPager, with one ShequSchoolFragment1 page per
 * selected channel and a dialog that reorders channels or moves them between selected and
 * unselected. mSelectedChannels, mChannels (tab titles) and mChannelFragments are meant to be
 * indexed alike, and mUnSelectedChannel holds the channels that have no tab. initChannelData fills
 * these lists from two JSON strings in shared preferences, or from the server when either string
 * is empty. The dialog callbacks edit the lists in place. The dismiss listener then refreshes the
 * pager, widens the tab strip and saves both channel lists back to preferences.
 */
package com.calvevia.app.ui.luntan;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.adapter.ChannelPagerAdapter;
import com.calvevia.app.bean.Channel;
import com.calvevia.app.bean.SchoolTypeSelect;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.listenster.OnChannelListener;
import com.calvevia.app.ui.BaseFragment;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.Utils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import me.weyye.library.colortrackview.ColorTrackTabLayout;

import org.json.JSONObject;

/**
 * 校内论坛（校内社群）
 */
public class ForumSchoolFragment extends BaseFragment {
    private ColorTrackTabLayout mTabChannel;
    private TextView tv_operation;
    private ViewPager mVpContent;
    private ChannelPagerAdapter mChannelPagerAdapter;
    /**
     * Pages handed to ChannelPagerAdapter; each page receives its channel id through the "id"
     * argument.
     */
    private List<ShequSchoolFragment1> mChannelFragments = new ArrayList<>();
    /**
     * Tab titles for the pager, added in the same order as mSelectedChannels.
     */
    private List<String> mChannels = new ArrayList<>();
    /**
     * This list and mUnSelectedChannel are passed to ChannelDialogFragment and stored as JSON when
     * the dialog is dismissed.
     */
    private List<Channel> mSelectedChannels = new ArrayList<>();
    private List<Channel> mUnSelectedChannel = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forum_school, container, false);
        initView(view);
        initChannelData();
        return view;
    }

    private void initView(View view) {
        mTabChannel = view.findViewById(R.id.tab_channel);
        tv_operation = view.findViewById(R.id.tv_operation);
        tv_operation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the live lists and the current page index; its callbacks below
                // change those lists while it is open.
                ChannelDialogFragment dialogFragment = ChannelDialogFragment.newInstance(mSelectedChannels, mUnSelectedChannel, mVpContent.getCurrentItem());
                dialogFragment.setOnChannelListener(new OnChannelListener() {
                    @Override
                    public void onItemMove(int starPos, int endPos) {
                        // A drag within the selected channels moves the same index in all three
                        // parallel lists, so titles, channels and pages stay matched.
                        listMove(mSelectedChannels, starPos, endPos);
                        listMove(mChannels, starPos, endPos);
                        listMove(mChannelFragments, starPos, endPos);
                    }

                    @Override
                    public void onMoveToMyChannel(int starPos, int endPos) {
                        // The channel leaves the unselected list. Its title and a new page for its
                        // id are appended at the end, while the Channel itself is inserted at
                        // endPos.
                        Channel channel = mUnSelectedChannel.remove(starPos);
                        mChannels.add(channel.title);
                        mSelectedChannels.add(endPos, channel);
                        ShequSchoolFragment1 newsFragment = new ShequSchoolFragment1();
                        Bundle bundle = new Bundle();
                        bundle.putString("id", channel.id);
                        newsFragment.setArguments(bundle);
                        mChannelFragments.add(newsFragment);
                        mChannelPagerAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onMoveToOtherChannel(int starPos, int endPos) {
                        // The channel is removed from the selected list by index, its title by
                        // value and its page by the same starPos.
                        Channel channel = mSelectedChannels.remove(starPos);
                        mUnSelectedChannel.add(endPos, channel);
                        mChannels.remove(channel.title);
                        mChannelFragments.remove(starPos);
                        mChannelPagerAdapter.notifyDataSetChanged();
                    }
                });
                dialogFragment.show(getChildFragmentManager(), "CHANNEL");
                dialogFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Changes made in the dialog reach the pager and tabs only here, when it
                        // closes.
                        mChannelPagerAdapter.notifyDataSetChanged();
                        // Keeps every channel page alive off screen, so switching tabs does not
                        // rebuild the pages.
                        mVpContent.setOffscreenPageLimit(mSelectedChannels.size());
                        mTabChannel.setCurrentItem(mVpContent.getCurrentItem());
                        // The strip's minimum width is cleared and the strip is measured again.
                        // Its new minimum becomes that measured width plus tv_operation's width.
                        ViewGroup slidingTabStrip = (ViewGroup) mTabChannel.getChildAt(0);
                        slidingTabStrip.setMinimumWidth(0);
                        slidingTabStrip.measure(0, 0);
                        slidingTabStrip.setMinimumWidth(slidingTabStrip.getMeasuredWidth() + tv_operation.getMeasuredWidth());

                        // Saving both lists lets initChannelData restore this selection and order
                        // without a request next time.
                        SharedPreferencesUtil.putSharePre(getActivity(), "selectedChannelJson", new Gson().toJson(mSelectedChannels));
                        SharedPreferencesUtil.putSharePre(getActivity(), "unselectChannelJson", new Gson().toJson(mUnSelectedChannel));

                    }
                });
            }
        });
        mVpContent = view.findViewById(R.id.vp_content);
        mChannelPagerAdapter = new ChannelPagerAdapter(mChannelFragments, mChannels, getChildFragmentManager());
        mVpContent.setAdapter(mChannelPagerAdapter);
        // initView runs before initChannelData, so mChannels is empty here and ViewPager keeps its
        // minimum limit of one; the limit is set again on dialog dismiss.
        mVpContent.setOffscreenPageLimit(mChannels.size());
        mTabChannel.setTabPaddingLeftAndRight(Utils.dip2px(getActivity(), 8), Utils.dip2px(getActivity(), 8));
        mTabChannel.setupWithViewPager(mVpContent);
        // Posted so the tab strip and tv_operation have been measured before their widths are
        // read.
        mTabChannel.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup slidingTabStrip = (ViewGroup) mTabChannel.getChildAt(0);
                slidingTabStrip.setMinimumWidth(slidingTabStrip.getMeasuredWidth() + tv_operation.getMeasuredWidth());
            }
        });
        mVpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab selection in step with pages changed by swiping.
                mTabChannel.setLastSelectedTabPosition(position);
                mTabChannel.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void loadData() {

    }

    /**
     * Both saved strings must be non-empty for the saved lists to be used; if either is empty,
     * getdata fetches the channels from the server instead.
     */
    private void initChannelData() {
        String selectedChannelJson = SharedPreferencesUtil.getSharePreStr(getActivity(), "selectedChannelJson");
        String unselectChannel = SharedPreferencesUtil.getSharePreStr(getActivity(), "unselectChannelJson");
        if (TextUtils.isEmpty(selectedChannelJson) || TextUtils.isEmpty(unselectChannel)) {
            getdata();
        } else {
            List<Channel> selectedChannel = new Gson().fromJson(selectedChannelJson, new TypeToken<List<Channel>>() {
            }.getType());
            List<Channel> unselectedChannel = new Gson().fromJson(unselectChannel, new TypeToken<List<Channel>>() {
            }.getType());
            mSelectedChannels.addAll(selectedChannel);
            mUnSelectedChannel.addAll(unselectedChannel);
            // Rebuilds the parallel title and page lists in the saved selection order.
            for (int i = 0; i < mSelectedChannels.size(); i++) {
                mChannels.add(mSelectedChannels.get(i).title);
                ShequSchoolFragment1 shequSchoolFragment = new ShequSchoolFragment1();
                Bundle bundle = new Bundle();
                bundle.putString("id", mSelectedChannels.get(i).id);
                shequSchoolFragment.setArguments(bundle);
                mChannelFragments.add(shequSchoolFragment);
            }
            mChannelPagerAdapter.notifyDataSetChanged();

        }
    }

    private void getdata() {
        ProgressDialogs.showProgressDialog(getActivity());
        OkHttpUtils.post().url("https://api.medforum.example/index.php/forumsc/type_select")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .build().execute(new StrCallback() {

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("ret").equals("200")) {
                        SchoolTypeSelect bean = new Gson().fromJson(response, SchoolTypeSelect.class);
                        if (bean.info != null) {
                            for (int i = 0; i < bean.info.size(); i++) {
                                // Entries with type "2" become tabs, built as Channel with 3; all
                                // others go to the unselected list, built with 4. Order follows
                                // the server response.
                                if (bean.info.get(i).type.equals("2")) {
                                    mChannels.add(bean.info.get(i).name);
                                    mSelectedChannels.add(new Channel(3, bean.info.get(i).name, bean.info.get(i).type, bean.info.get(i).id));
                                    ShequSchoolFragment1 shequSchoolFragment = new ShequSchoolFragment1();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("id", bean.info.get(i).id);
                                    shequSchoolFragment.setArguments(bundle);
                                    mChannelFragments.add(shequSchoolFragment);
                                } else {
                                    mUnSelectedChannel.add(new Channel(4, bean.info.get(i).name, bean.info.get(i).type, bean.info.get(i).id));
                                }
                            }
                            // A ret other than "200" or a missing info list leaves all lists
                            // empty, so no tabs appear.
                            mChannelPagerAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Moves one element in place. For example, [A,B,C] with starPos 0 and endPos 2 becomes
     * [B,C,A], because after A is removed, index 2 is the end of the list.
     */
    private void listMove(List datas, int starPos, int endPos) {
        Object item = datas.get(starPos);
        datas.remove(starPos);
        datas.add(endPos, item);
    }
}

/*
 * Runs a paged quiz where each question becomes one JSBGDaTiFrament in a ViewPager, and the header
 * title and bottom bar follow the question's status value. The question list comes from one of two
 * places. If the intent's page is 0 or more, it is read as JSON from SharedPreferences under
 * "jingsai"+id+"bagao". Otherwise it comes from a POST request, whose grouped response initData
 * flattens in group order one to five. initFragment must run after the list is built, since it
 * creates the fragments and opens the starting page. The same list is handed to the
 * PopWindowManager popups, replaced by the public setData, and written back by onBack when any
 * item has a nonzero ti_status.
 */
package com.calvevia.app.ui.jingsai;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.adapter.MyFragmentPagerAdapter3;
import com.calvevia.app.bean.JSBGDaTiBean;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.ui.login.LoginActivity;
import com.calvevia.app.util.PopWindowManager;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JSBGDaTiActivity extends BaseActivity implements View.OnClickListener {
    private ImageView image_back,header_jximg,header_dtkimg,header_plimg,bottom_top;
    private TextView header_jxtv,header_dtktv,header_pltv,header_top,header_bottom,header_titler;
    /**
     * Each popup field is non-null only while that popup is open, because its dismiss listener
     * sets it back to null; the null checks in onClick and setOnClick rely on this to avoid
     * showing a second copy.
     */
    private PopupWindow BGSelectWindow,JSBGCardWindow;
    private PopWindowManager manager;
    private RelativeLayout rootView,rl1,bottom_rl;
    private JSBGDaTiActivity context;
    /**
     * Flat question list in which entry i matches page i and fragment i; initData sets each
     * entry's index to its position.
     */
    private ArrayList<JSBGDaTiBean> list=new ArrayList<>();
    /**
     * Current page. It starts as the intent's "page" extra, where -1 means no saved position, and
     * is then kept in step by onPageSelected and the header buttons.
     */
    private int index=0;
    private ViewPager viewPager;
    private String id;
    private MyFragmentPagerAdapter3 adapter;
    /**
     * Holds one fragment per list entry in the same order; initFragment appends to it and then
     * notifies the adapter built on it.
     */
    private List<Fragment> fragmentList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jsba_dati);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        context=this;
        manager=new PopWindowManager();
        // id is sent as practice_id and is part of the preference key, so saved progress is kept
        // per practice.
        id=getIntent().getStringExtra("id");
        // A value of 0 or more selects the restore branch below, and it is also the page that
        // initFragment opens.
        index=getIntent().getIntExtra("page",-1);
        initView();
        if(index>=0){
            // Resume from the answers saved locally on the previous exit
            String res= SharedPreferencesUtil.getSharePreStr(context,"jingsai"+id+"bagao");
            Gson gson = new Gson();
            // The stored JSON is the flat list that onBack wrote, so initData is not run again and
            // the entries are used as saved.
            list=gson.fromJson(res, new TypeToken<List<JSBGDaTiBean>>() {}.getType());
            initFragment(list);
        }else{
            // On this path index stays -1 until initFragment resets it to 0.
            getData();
        }
    }

    private void initView() {
        image_back=findViewById(R.id.image_back);
        header_jximg=findViewById(R.id.header_jximg);
        header_jxtv=findViewById(R.id.header_jxtv);
        header_dtkimg=findViewById(R.id.header_dtkimg);
        header_dtktv=findViewById(R.id.header_dtktv);
        header_plimg=findViewById(R.id.header_plimg);
        header_pltv=findViewById(R.id.header_pltv);
        header_top=findViewById(R.id.header_top);
        header_bottom=findViewById(R.id.header_bottom);
        header_titler=findViewById(R.id.header_titler);
        bottom_top=findViewById(R.id.bottom_top);
        rootView=findViewById(R.id.rootView);
        bottom_rl=findViewById(R.id.bottom_rl);
        viewPager=findViewById(R.id.viewPager);
        image_back.setOnClickListener(this);
        header_jximg.setOnClickListener(this);
        header_jxtv.setOnClickListener(this);
        header_dtkimg.setOnClickListener(this);
        header_dtktv.setOnClickListener(this);
        header_plimg.setOnClickListener(this);
        header_pltv.setOnClickListener(this);
        header_top.setOnClickListener(this);
        header_bottom.setOnClickListener(this);
        bottom_top.setOnClickListener(this);

        // The adapter starts over an empty fragment list, so no pages appear until initFragment
        // fills it.
        adapter=new MyFragmentPagerAdapter3(getSupportFragmentManager(),fragmentList);
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                index=position;
                JSBGDaTiFrament jsbgDaTiFrament=(JSBGDaTiFrament)fragmentList.get(index);
                Bundle bundle=new Bundle();
                bundle.putSerializable("bean",list.get(index));
                bundle.putInt("indtex",index);
                jsbgDaTiFrament.setArguments(bundle);
                bottom_rl.setVisibility(View.VISIBLE);
                if(list.get(position).getStatus()==1){
                    header_titler.setText("单选题");
                }else if(list.get(position).getStatus()==2){
                    header_titler.setText("多选题");
                }else if(list.get(position).getStatus()==3){
                    bottom_rl.setVisibility(View.GONE);
                    header_titler.setText("完形填空");
                }else if(list.get(position).getStatus()==4){
                    header_titler.setText("阅读理解");
                }else if(list.get(position).getStatus()==5){
                    header_titler.setText("排序题");
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                onBack();
                break;
            case R.id.header_jximg:
                break;
            case R.id.header_jxtv:
                break;
            case R.id.header_dtkimg:
            case R.id.header_dtktv:
                // Opens the answer-card popup over the whole list and dims the window to alpha
                // 0.4; dismissing it restores alpha 1.
                if (JSBGCardWindow == null) {
                    JSBGCardWindow = manager.createJSBGCardWindow(context,list);
                    JSBGCardWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                    PopWindowManager.backgroundAlpha(context, 0.4f);
                    JSBGCardWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            JSBGCardWindow = null;
                            PopWindowManager.backgroundAlpha(context, 1f);
                        }
                    });
                }
                break;
            case R.id.header_plimg:
                break;
            case R.id.header_pltv:
                break;
            case R.id.header_top:
                // The previous and next buttons stop at 0 and at list.size()-1. setUI then moves
                // the pager, which also fires onPageSelected.
                if(index>=1){
                    index--;
                    setUI(index);
                }
                break;
            case R.id.header_bottom:
                if(index<list.size()-1){
                    index++;
                    setUI(index);
                }
                break;

            case R.id.bottom_top:
                if (BGSelectWindow == null) {
                    // Passes the current index and 0 as the position, whereas setOnClick passes a
                    // position chosen by its caller.
                    BGSelectWindow = manager.createBGSelectWindow(context,index,0,list);
                    BGSelectWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                    PopWindowManager.backgroundAlpha(context, 0.4f);
                    BGSelectWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            BGSelectWindow = null;
                            PopWindowManager.backgroundAlpha(context, 1f);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Each fragment gets its bean under "bean" and its position under "indtex", the same keys that
     * onPageSelected uses. With a restored index the pager jumps to that page. A fresh load starts
     * at 0 and skips setUI on an empty list, because setUI reads list.get(position).
     */
    private void initFragment(ArrayList<JSBGDaTiBean> list) {
        for(int i=0;i<list.size();i++){
            JSBGDaTiFrament jsbgDaTiFrament=new JSBGDaTiFrament();
            Bundle bundle=new Bundle();
            bundle.putSerializable("bean",list.get(i));
            bundle.putInt("indtex",i);
            jsbgDaTiFrament.setArguments(bundle);

            fragmentList.add(jsbgDaTiFrament);
        }
        adapter.notifyDataSetChanged();
        if(index>=0){
            setUI(index);
        }else{
            index=0;
            if(!list.isEmpty()){
                setUI(index);
            }
        }
    }

    /**
     * Moves the pager, then sets the header the same way onPageSelected does. Repeating the title
     * logic here keeps the header right when the pager is already on that page and no selection is
     * reported, as on page 0 after the first load. position must be a valid index into list.
     */
    public void setUI(int position){
        viewPager.setCurrentItem(position);
        bottom_rl.setVisibility(View.VISIBLE);
        if(list.get(position).getStatus()==1){
            header_titler.setText("单选题");
        }else if(list.get(position).getStatus()==2){
            header_titler.setText("多选题");
        }else if(list.get(position).getStatus()==3){
            bottom_rl.setVisibility(View.GONE);
            header_titler.setText("完形填空");
        }else if(list.get(position).getStatus()==4){
            header_titler.setText("阅读理解");
        }else if(list.get(position).getStatus()==5){
            header_titler.setText("排序题");
        }
    }



    /**
     * Public entry that opens the same selection popup as the bottom_top button, with a
     * caller-chosen position in place of 0; it does nothing while that popup is already open.
     */
    public void setOnClick(int position){
        if (BGSelectWindow == null) {
            BGSelectWindow = manager.createBGSelectWindow(context,index,position,list);
            BGSelectWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            PopWindowManager.backgroundAlpha(context, 0.4f);
            BGSelectWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    BGSelectWindow = null;
                    PopWindowManager.backgroundAlpha(context, 1f);
                }
            });
        }
    }

    /**
     * Replaces the shared list but passes only the current page's entry to its fragment. The other
     * fragments are not touched here; onPageSelected later sets their arguments from the new list.
     */
    public void setData(ArrayList<JSBGDaTiBean> list){
        this.list=list;
        JSBGDaTiFrament jsbgDaTiFrament=(JSBGDaTiFrament)fragmentList.get(index);
        jsbgDaTiFrament.setData(list.get(index));
    }

    /**
     * Flattens the response's five groups into list in the fixed order one, two, three, four,
     * five, skipping null or empty groups. Each entry takes its status from the item's title_type
     * and its index from list.size() before it is added. For example, two one_title items and then
     * one three_title item get indexes 0, 1 and 2. Groups three and five are prepared further
     * before they are stored, and then initFragment builds the pages.
     */
    private void initData(JSBGDaTiBean bean) {
        if(bean.getOne_title()!=null&&bean.getOne_title().size()>=1){
            for(int i=0;i<bean.getOne_title().size();i++){
                JSBGDaTiBean jsbgDaTiBean=new JSBGDaTiBean();
                jsbgDaTiBean.setStatus(bean.getOne_title().get(i).getTitle_type());
                jsbgDaTiBean.setOne(bean.getOne_title().get(i));
                jsbgDaTiBean.setIndex(list.size());
                list.add(jsbgDaTiBean);
            }
        }

        if(bean.getTwo_title()!=null&&bean.getTwo_title().size()>=1){
            for(int i=0;i<bean.getTwo_title().size();i++){
                JSBGDaTiBean jsbgDaTiBean=new JSBGDaTiBean();
                jsbgDaTiBean.setStatus(bean.getTwo_title().get(i).getTitle_type());
                jsbgDaTiBean.setTwo(bean.getTwo_title().get(i));
                jsbgDaTiBean.setIndex(list.size());
                list.add(jsbgDaTiBean);
            }
        }

        if(bean.getThree_title()!=null&&bean.getThree_title().size()>=1){
            for(int i=0;i<bean.getThree_title().size();i++){
                JSBGDaTiBean jsbgDaTiBean=new JSBGDaTiBean();
                jsbgDaTiBean.setStatus(bean.getThree_title().get(i).getTitle_type());

                // Each segment stores its text plus the offset of the blank inside it, with -1 for
                // the tail after the last blank.
                JSBGDaTiBean.ThreeTitleBean three=bean.getThree_title().get(i);
                String str=three.getTitle_name();
                String shuju="_________";
                // Split the title text into segments, each ending at a blank
                List<JSBGDaTiBean.TitleListBean> title_list=new ArrayList<>();
                int blankIndex=str.indexOf(shuju);
                title_list.add(new JSBGDaTiBean.TitleListBean(str.substring(0,blankIndex+shuju.length()),null,null,null,blankIndex));
                while (blankIndex>=0){
                    // Cutting one character past the blank's start leaves 8 of its 9 underscores
                    // at the front, which substring(shuju.length()-1) then drops. Trace with
                    // "AB_________CD_________EF": the first segment is "AB_________" with offset
                    // 2. After the cut, str is 8 underscores plus "CD_________EF"; the blank is
                    // found at 10, giving segment "CD_________" with offset 10-8=2. The next cut
                    // leaves 8 underscores plus "EF", no blank is found, and the tail "EF" gets
                    // offset -1.
                    str=str.substring(blankIndex+1);
                    blankIndex = str.indexOf(shuju);
                    if(blankIndex==-1){
                        title_list.add(new JSBGDaTiBean.TitleListBean(str.substring(shuju.length()-1),null,null,null,-1));
                        break;
                    }else{
                        title_list.add(new JSBGDaTiBean.TitleListBean(str.substring(shuju.length()-1,blankIndex+shuju.length()),null,null,null,blankIndex-(shuju.length()-1)));
                    }
                }
                three.setTitle_list(title_list);

                jsbgDaTiBean.setThree(three);
                jsbgDaTiBean.setIndex(list.size());
                list.add(jsbgDaTiBean);
            }
        }

        if(bean.getFour_title()!=null&&bean.getFour_title().size()>=1){
            for(int i=0;i<bean.getFour_title().size();i++){
                JSBGDaTiBean jsbgDaTiBean=new JSBGDaTiBean();
                jsbgDaTiBean.setStatus(bean.getFour_title().get(i).getTitle_type());
                jsbgDaTiBean.setFour(bean.getFour_title().get(i));
                jsbgDaTiBean.setIndex(list.size());
                list.add(jsbgDaTiBean);
            }
        }

        if(bean.getFive_title()!=null&&bean.getFive_title().size()>=1){
            for(int i=0;i<bean.getFive_title().size();i++){
                JSBGDaTiBean jsbgDaTiBean=new JSBGDaTiBean();
                jsbgDaTiBean.setStatus(bean.getFive_title().get(i).getTitle_type());

                JSBGDaTiBean.FiveTitleBean bean1=bean.getFive_title().get(i);
                // Pre-fills daan with one "-1" per title_ques item, so the answer list has a slot
                // for each item before anything is chosen.
                ArrayList<String> strings=new ArrayList<>();
                for(int j=0;j<bean1.getTitle_ques().size();j++){
                    strings.add("-1");
                }
                bean1.setDaan(strings);

                jsbgDaTiBean.setFive(bean1);
                jsbgDaTiBean.setIndex(list.size());
                list.add(jsbgDaTiBean);
            }
        }
        initFragment(list);
    }

    /**
     * Posts practice_id with the bearer token from MyApplication. The response is parsed twice.
     * The first parse only looks for status "-100", which shows a forced-logout toast and opens
     * LoginActivity. In the second, status "1" maps the whole body into JSBGDaTiBean for initData,
     * and any other status shows msg. Parse errors are only printed, which leaves the pager empty.
     */
    private void getData() {
        OkHttpUtils.post().url("https://api.example/index.php/random/practice_title_list")
                .addHeader("A-uthorization", "Bearer "+ MyApplication.access_token)
                .addParams("practice_id",""+id)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if(jsonObject.getString("status")!=null&&jsonObject.getString("status").equals("-100")){
                                ToastUtil.showToast("已在其他设备登录，被迫下线");
                                MyApplication.openActivity(context, LoginActivity.class);
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A body without "status" makes the first block's getString throw a
                        // JSONException, which is caught, so control still reaches this second
                        // parse.
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            if (jsonObject.getString("status").equals("1")) {
                                Gson gson = new Gson();
                                JSBGDaTiBean bgDaTiBean = gson.fromJson(response, JSBGDaTiBean.class);

                                initData(bgDaTiBean);
                            } else {
                                ToastUtil.showToast(jsonObject.getString("msg"));
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press (repeat count 0) is routed to onBack and consumed, so the
        // hardware back key saves progress the same way image_back does.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // Save progress locally when at least one question has been answered
    private void onBack(){
        // When anything is answered, the whole list is stored, not just the answered items, under
        // the same key onCreate reads. When nothing is answered, the stored value is left as it
        // was.
        boolean answered=false;
        for(int i=0;i<list.size();i++){
            if(list.get(i).getTi_status()!=0){
                answered=true;
            }
        }
        if(answered){
            String res=new Gson().toJson(list);
            String key="jingsai"+id+"bagao";
            SharedPreferencesUtil.putSharePre(context,key,res);
        }

        finish();
    }
}

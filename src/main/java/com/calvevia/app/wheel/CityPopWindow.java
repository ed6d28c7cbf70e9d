/*
 * Shows a full-screen popup with four linked wheels that pick a region four levels deep. The
 * constructor keeps four flat lists, and initPop fills list22, list33 and list44 by matching
 * parentID against the first entry of the level above. These filtered lists back wheels two to
 * four. When a wheel moves, onChanged refilters every level below it, resets those wheels to their
 * first item and updates the four selected beans. The confirm button dismisses the popup and hands
 * those beans to the listener registered through setOnCycleListener.
 */
package com.calvevia.app.wheel;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.app.bean.ChooseAddressBean;
import com.calvevia.app.wheel.adapter.ListWheelAdapter;
import com.calvevia.app.wheel.adapter.ListWheelAdapter2;
import com.calvevia.app.wheel.adapter.ListWheelAdapter3;
import com.calvevia.app.wheel.wheelview.OnWheelChangedListener;
import com.calvevia.app.wheel.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

public class CityPopWindow extends PopupWindow implements OnWheelChangedListener {
    private List<ChooseAddressBean> chooseList = new ArrayList<ChooseAddressBean>();
    private WheelView wheel1,wheel2,wheel3,wheel4;
    /**
     * Flat source lists, one per level; each level links to the one above through parentID. The
     * constructor replaces these initial empty lists with the caller's own list objects.
     */
    private List<ChooseAddressBean> list1 = new ArrayList<ChooseAddressBean>();
    private List<ChooseAddressBean> list2 = new ArrayList<ChooseAddressBean>();
    private List<ChooseAddressBean> list3 = new ArrayList<ChooseAddressBean>();
    private List<ChooseAddressBean> list4 = new ArrayList<ChooseAddressBean>();
    /**
     * Children of the current selection at levels two to four. These same objects are cleared and
     * refilled in place, then handed to a fresh adapter on every change.
     */
    private List<ChooseAddressBean> list22 = new ArrayList<ChooseAddressBean>();
    private List<ChooseAddressBean> list33 = new ArrayList<ChooseAddressBean>();
    private List<ChooseAddressBean> list44 = new ArrayList<ChooseAddressBean>();
    private Context context;
    /**
     * Index of the chosen province; only a change of the first wheel writes it.
     */
    private int provinceInt = 0;

    /**
     * Current pick at each level. After a change, a lower pick is null when its filtered list came
     * out empty.
     */
    private ChooseAddressBean province,city,county,zhen;
    /**
     * The lists are kept by reference, not copied, so later filtering reads whatever the caller's
     * lists hold at that time.
     */
    public CityPopWindow(final Context context, List<ChooseAddressBean> provinces, List<ChooseAddressBean> cities, List<ChooseAddressBean> counties, List<ChooseAddressBean> zhen){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root=inflater.inflate(R.layout.wheel_region,null);
        this.context = context;
        this.setContentView(root);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);        //设置弹出窗体的宽
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);        //设置弹出窗体的高
        this.setAnimationStyle(android.R.style.Animation_InputMethod);// 设置动画
        this.setFocusable(true); //设置弹出窗体可获得焦点
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        list1 = provinces;
        list2 = cities;
        list3 = counties;
        list4 = zhen;
        initPop(root,provinces);
    }

    /**
     * Needs a non-empty chain from the start: list1, then the first province's cities, that city's
     * counties and that county's fourth-level entries. Each get(0) below throws if its list is
     * empty. Every entry's parentID must be non-null, because equals is called on it.
     */
    private void initPop(View root,final List<ChooseAddressBean> provinceList) {
        wheel1 = root.findViewById(R.id.wheel1);
        wheel2 = root.findViewById(R.id.wheel2);
        wheel3 = root.findViewById(R.id.wheel3);
        wheel4 = root.findViewById(R.id.wheel4);

        TextView tv_enter = root.findViewById(R.id.tv_enter);
        // Dismisses first, then reports the four current picks. The listener must already be set,
        // since it is called without a check.
        tv_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                listener.saveVycle(province,city,county,zhen);
            }
        });

        TextView tv_cancel = root.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The first province starts selected, so every lower level is seeded from the first entry
        // of the level above.
        province = list1.get(0);
        wheel1.setViewAdapter(new ListWheelAdapter(context, list1));
        wheel1.setCurrentItem(0);
        wheel1.setCyclic(false);
        wheel1.addChangingListener(this);

        // Keeps the cities whose parentID equals the first province's id. For example, with
        // province id "1" and cities with parentIDs "1", "2", "1", list22 gets the first and
        // third.
        for (int i =0;i<list2.size();i++){
            if (list2.get(i).parentID.equals(list1.get(0).id)){
                list22.add(list2.get(i));
            }
        }
        city = list22.get(0);
        wheel2.setViewAdapter(new ListWheelAdapter2(context, list22));
        wheel2.setCurrentItem(0);
        wheel2.setCyclic(false);
        wheel2.addChangingListener(this);

        for (int i =0;i<list3.size();i++){
            if (list3.get(i).parentID.equals(list22.get(0).id)){
                list33.add(list3.get(i));
            }
        }
        county = list33.get(0);
        wheel3.setViewAdapter(new ListWheelAdapter3(context, list33));
        wheel3.setCurrentItem(0);
        wheel3.setCyclic(false);
        wheel3.addChangingListener(this);

        for (int i =0;i< list4.size();i++){
            if (list4.get(i).parentID.equals(list33.get(0).id)){
                list44.add(list4.get(i));
            }
        }
        zhen = list44.get(0);
        // Level four reuses the level-three adapter type.
        wheel4.setViewAdapter(new ListWheelAdapter3(context, list44));
        wheel4.setCurrentItem(0);
        wheel4.setCyclic(false);
        wheel4.addChangingListener(this);

    }


    // 上级滚轮变化时重新筛选下级列表并回到第一项
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // First wheel moved: all three lower levels are rebuilt. Each level is filtered by the
        // first entry above it, because those wheels are put back to index 0.
        if (wheel == wheel1) {
            String id = list1.get(wheel.getCurrentItem()).id;
            list22.clear();
            for (int i = 0; i < list2.size(); i++) {
                if (list2.get(i).parentID.equals(id)) {
                    list22.add(list2.get(i));
                }
            }
            // A new adapter is set so the wheel reads the refilled list.
            wheel2.setViewAdapter(new ListWheelAdapter2(context, list22));

            list33.clear();
            for (int i = 0; i < list3.size(); i++) {
                // The size check covers a province with no cities. In that case list33 stays
                // empty, list44 then stays empty too, and county and zhen become null.
                if (list22.size() > 0 && list3.get(i).parentID.equals(list22.get(0).id)) {
                    list33.add(list3.get(i));
                }
            }
            wheel3.setViewAdapter(new ListWheelAdapter3(context, list33));

            list44.clear();
            for (int i = 0; i < list4.size(); i++) {
                if (list33.size() > 0 && list4.get(i).parentID.equals(list33.get(0).id)) {
                    list44.add(list4.get(i));
                }
            }
            wheel4.setViewAdapter(new ListWheelAdapter3(context, list44));

            // The lower wheels go back to their first item after their adapters are swapped, which
            // matches the get(0) filters above.
            wheel2.setCurrentItem(0);
            wheel3.setCurrentItem(0);
            wheel4.setCurrentItem(0);
            provinceInt = wheel.getCurrentItem();
            province = list1.get(wheel.getCurrentItem());
            if (list22.size() > 0) {
                city = list22.get(0);
            } else {
                city = null;
            }
            if(list33.size()>0){
                county = list33.get(0);
            } else {
                county = null;
            }
            if(list44.size()>0){
                zhen = list44.get(0);
            } else {
                zhen = null;
            }
            // Debug output of the cities now listed for the chosen province.
            Log.e("list22.size",""+list22.size());
            for (int i = 0;i<list22.size();i++){
                Log.e("list22",list22.get(i).name);
            }
        }else if(wheel == wheel2){
            // Second wheel moved: the province stays the same. Counties are refiltered by the
            // chosen city, and level four by the first of those counties.
            list33.clear();
            list44.clear();
            for (int i =0;i<list3.size();i++){
                // The chosen city is looked up by the second wheel's index in list22.
                if (list3.get(i).parentID.equals(list22.get(wheel2.getCurrentItem()).id)){
                    list33.add(list3.get(i));
                }
            }
            wheel3.setViewAdapter(new ListWheelAdapter3(context, list33));
            wheel3.setCurrentItem(0);

            for (int i =0;i< list4.size();i++){
                if (list33.size() > 0 && list4.get(i).parentID.equals(list33.get(0).id)){
                    list44.add(list4.get(i));
                }
            }
            wheel4.setViewAdapter(new ListWheelAdapter3(context, list44));
            wheel4.setCurrentItem(0);

            province = list1.get(wheel1.getCurrentItem());
            city = list22.get(wheel2.getCurrentItem());
            if(list33.size()>0){
                county = list33.get(0);
            } else {
                county = null;
            }
            if(list44.size()>0){
                zhen = list44.get(0);
            } else {
                zhen = null;
            }
        }else if(wheel == wheel3){
            // Third wheel moved: only level four is refiltered, using the chosen county.
            list44.clear();
            for (int i =0;i< list4.size();i++){
                if (list4.get(i).parentID.equals(list33.get(wheel3.getCurrentItem()).id)){
                    list44.add(list4.get(i));
                }
            }
            wheel4.setViewAdapter(new ListWheelAdapter3(context, list44));
            wheel4.setCurrentItem(0);

            province = list1.get(wheel1.getCurrentItem());
            city = list22.get(wheel2.getCurrentItem());
            county = list33.get(wheel3.getCurrentItem());
            if(list44.size()>0){
                zhen = list44.get(0);
            } else {
                zhen = null;
            }

        }else if(wheel == wheel4){
            // Fourth wheel moved: no list changes, and all four picks are read again from the
            // wheels' current indexes.
            province = list1.get(wheel1.getCurrentItem());
            city = list22.get(wheel2.getCurrentItem());
            county = list33.get(wheel3.getCurrentItem());
            zhen = list44.get(wheel4.getCurrentItem());
        }
    }

    /**
     * Callback for the confirm button. Any of city, county and zhen may arrive null when the first
     * wheel's change left that level empty; county and zhen may also be null after a change of the
     * second wheel, and zhen after the third.
     */
    public interface PopInterface {
         void saveVycle(ChooseAddressBean province, ChooseAddressBean city, ChooseAddressBean county, ChooseAddressBean zhen);
    }
    private PopInterface listener;
    /**
     * Must be called before the user can press confirm, because the click handler calls the
     * listener directly.
     */
    public void setOnCycleListener(PopInterface listener){
        this.listener = listener;
    }
}

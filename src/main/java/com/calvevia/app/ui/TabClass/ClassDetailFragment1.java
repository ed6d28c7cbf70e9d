/*
 * Shows a course's chapter list, handed in through the fragment arguments, in a
 * PinnedHeaderListView. A RecyclerView adapter is built over the same list, but its view is
 * hidden. The host activity must implement CallBackValue: init casts getActivity() to it, the
 * recycler's item click reports through it, and it is handed to the pinned-header adapter. After
 * creation, updateData lets the host push a new list into both adapters.
 */
package com.calvevia.app.ui.TabClass;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvevia.R;
import com.calvevia.app.adapter.ClassListAdapter;
import com.calvevia.app.adapter.ClassPinnedHeaderListAdapter;
import com.calvevia.app.bean.ClassDetailBean;
import com.calvevia.app.util.RecyclerItemTouchListener;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.view.PinnedHeaderListView;
import com.calvevia.app.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程目录
 */
public class ClassDetailFragment1 extends Fragment {
    private XRecyclerView recyclerView;
    private PinnedHeaderListView pinnedHeaderListView;
    private ClassListAdapter adapter;
    private ClassPinnedHeaderListAdapter pinnedHeaderListAdapter;
    /**
     * Taken from the host activity in init, so it is null until the view is created.
     */
    private CallBackValue callBackValue;
    /**
     * Read from the arguments and forwarded unchanged to both adapters and to every callback.
     */
    private int flag;
    private String type;
    /**
     * The empty list is replaced in init by the list from the arguments.
     */
    private List<ClassDetailBean.Zi_info> infos = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_list, container, false);
        init(view);
        return view;
    }

    //初始化
    private void init(View view) {
        // A host activity that does not implement CallBackValue fails here with a
        // ClassCastException.
        callBackValue = (CallBackValue) getActivity();
        // The arguments must be set and carry "flag", a serializable "list", "type" and "id"; a
        // missing bundle throws here.
        flag = getArguments().getInt("flag");
        infos = (List<ClassDetailBean.Zi_info>) getArguments().getSerializable("list");
        type = getArguments().getString("type");
        String courseId = getArguments().getString("id");


        recyclerView = view.findViewById(R.id.recyclerView);
        // Pull-to-refresh is off because the list arrives through the arguments, not from a load.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setFocusable(false);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        //adapter初始化 和 item监听
        adapter = new ClassListAdapter(getActivity(), infos, flag);
        adapter.setType(type);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Adapter position 1 is treated as infos index 0 (one row ahead of the data). A
                // tap is reported only when that entry has a non-empty url, and it passes the
                // index, the entry status and flag.
                if (!TextUtils.isEmpty(infos.get(vh.getAdapterPosition() - 1).url)) {
                    callBackValue.SendMessageValue(vh.getAdapterPosition() - 1, infos.get(vh.getAdapterPosition() - 1).status, flag);
                }
            }
        });


        pinnedHeaderListView = view.findViewById(R.id.phlv_classList_fragment);
        // The last watched video id is stored per course under "videojilu" plus the course id and
        // passed to the pinned adapter.
        String lastVideoId = SharedPreferencesUtil.getSharePreStr(getActivity(), "videojilu" + courseId);
        pinnedHeaderListAdapter = new ClassPinnedHeaderListAdapter(getActivity(), infos, flag, callBackValue, lastVideoId);
        pinnedHeaderListAdapter.setType(type);
        pinnedHeaderListView.setAdapter(pinnedHeaderListAdapter);

        // Only the pinned-header list is shown; the recycler stays built but hidden.
        pinnedHeaderListView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);


    }

    //更新数据
    public void updateData(List<ClassDetailBean.Zi_info> Infos) {
        // Empties the list object held until now before pointing infos at the new one; both
        // adapters then get the new list.
        infos.clear();
        infos = Infos;
        pinnedHeaderListAdapter.updateData(Infos);
        adapter.updateData(infos);
    }


    /**
     * Reports a chosen chapter by list index, its status string and the fragment's flag.
     */
    public interface CallBackValue {
        void SendMessageValue(int position, String status, int flag);
    }

}

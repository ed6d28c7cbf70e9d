/*
 * Shows the questions passed in the intent as a grid, either as the wrong-question book (wrong is
 * 0) or as favorites (any other value). The label of the top-right text view is the mode flag:
 * "编辑" means browsing and "取消" means editing. In browse mode, tapping a cell opens an answering
 * screen with the whole list. In edit mode, tapping a cell toggles its itemType (1 selected, 0
 * not), and the bottom bar can select all items or delete the selected ones. Deletion removes the
 * matching database row and keeps only unselected beans in the list.
 */
package com.calvevia.app.ui.tiku;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.DatiBean;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.ui.jingsai.JSLXDaTiActivity;
import com.calvevia.app.ui.zhishidian.ZSDDaTiActivity;
import com.calvevia.app.util.database.DaoUtilsStore;
import com.calvevia.app.util.database.WrongOrCollectBean;
import com.calvevia.app.util.statusbar.Eyes;

import java.util.ArrayList;
import java.util.List;

public class WrongOrCollectActivity extends BaseActivity {

    private TextView tv_right;
    /**
     * 0 selects wrong-question mode and the database query for wrong answers; any other value
     * selects favorites mode. It also defaults to 0 when the extra is missing.
     */
    private int wrong;
    private GridView gridview;
    /**
     * Replaced in onCreate by the list from the intent. The listeners below change it in place
     * with clear and addAll, then call notifyDataSetChanged.
     */
    private ArrayList<DatiBean> list = new ArrayList<>();
    private WrongOrCollectAdapter adapter;
    /**
     * The activity itself, kept so the anonymous item listener can pass it to
     * MyApplication.openActivity.
     */
    private WrongOrCollectActivity context;
    private String name;
    private String type;
    private LinearLayout ll_bottom;
    private LinearLayout mLlSelectAllQues;
    private ImageView mIvSelectAllQues;
    private TextView mTvSelectAllQues;
    private LinearLayout mLlDeleteQues;
    private ImageView mIvDeleteQues;
    private TextView mTvDeleteQues;
    private String ksname, zjname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong_ti_layout);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);//白底黑字
        context = this;
        name = getIntent().getStringExtra("name");// 题库大类名
        type = getIntent().getStringExtra("type");// 题库大类id
        ksname = getIntent().getStringExtra("groupi");//科室名
        zjname = getIntent().getStringExtra("childi");//章节名
        wrong = getIntent().getIntExtra("wrong", 0);
        // The cast needs the sender to have put an ArrayList of DatiBean under "list".
        list = (ArrayList<DatiBean>) getIntent().getSerializableExtra("list");

        if (wrong == 0) {
            initTitle("错题库");
        } else {
            initTitle("我的收藏");
        }

        initView();

    }

    private void initView() {

        mLlSelectAllQues = findViewById(R.id.ll_selectAllQues_wrongTi_activity);
        mIvSelectAllQues = findViewById(R.id.iv_selectAllQues_wrongTi_activity);
        mTvSelectAllQues = findViewById(R.id.tv_selectAllQues_wrongTi_activity);
        mLlDeleteQues = findViewById(R.id.ll_deleteQues_wrongTi_activity);
        mIvDeleteQues = findViewById(R.id.iv_deleteQues_wrongTi_activity);
        mTvDeleteQues = findViewById(R.id.tv_deleteQues_wrongTi_activity);

        ll_bottom = findViewById(R.id.rl_botton);
        // The bottom bar holds the select-all and delete buttons, so it stays hidden until edit
        // mode starts.
        ll_bottom.setVisibility(View.GONE);

        tv_right = findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        // This label is compared as a literal string in the listeners below, so changing the text
        // here means changing every comparison too.
        tv_right.setText("编辑");
        tv_right.setTextColor(getResources().getColor(R.color.colors_333333));
        TextView titler = findViewById(R.id.titler);
        titler.setText(name);
        gridview = findViewById(R.id.gridview);
        adapter = new WrongOrCollectAdapter(this, list);
        gridview.setAdapter(adapter);

        // Sets itemType to 1 on every bean. The copy, clear and addAll put the same objects back
        // in the same order, so the net effect is only the flag change.
        mLlSelectAllQues.setOnClickListener(view -> {
            ArrayList<DatiBean> allChoose = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                DatiBean bean = list.get(i);
                bean.itemType = 1;
                allChoose.add(bean);
            }
            list.clear();
            list.addAll(allChoose);
            adapter.notifyDataSetChanged();
        });

        //删除选中的题目
        mLlDeleteQues.setOnClickListener(view -> {
            // Collects the beans to keep. Each selected bean is instead looked up in the database
            // and removed.
            ArrayList<DatiBean> unChooseQues = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).itemType == 1) {
                    if (wrong == 0) {
                        // Looks up by question-bank type and ti_id, and deletes only the first
                        // match. If two rows share that key, one stays in the database even though
                        // the bean leaves the list.
                        List<WrongOrCollectBean> cuotis = DaoUtilsStore.getInstance().getUserDaoUtils().queryByQueryBuilder5(type, list.get(i).ti_id);
                        if (cuotis != null && cuotis.size() >= 1) {
                            DaoUtilsStore.getInstance().getUserDaoUtils().delete(cuotis.get(0));
                        }
                    } else {
                        List<WrongOrCollectBean> shoucangs = DaoUtilsStore.getInstance().getUserDaoUtils().queryByQueryBuilder4(type, list.get(i).ti_id);
                        if (shoucangs != null && shoucangs.size() >= 1) {
                            DaoUtilsStore.getInstance().getUserDaoUtils().delete(shoucangs.get(0));
                        }
                    }
                } else {
                    unChooseQues.add(list.get(i));
                }
            }
            // For example, five beans with two selected leave three in the list, and those three
            // keep itemType 0.
            list.clear();
            list.addAll(unChooseQues);
            adapter.notifyDataSetChanged();
        });

        // Toggles between browse and edit mode by reading and rewriting the label.
        tv_right.setOnClickListener(view -> {
            if (tv_right.getText().toString().equals("编辑")) {
                tv_right.setText("取消");
                ll_bottom.setVisibility(View.VISIBLE);
            } else if (tv_right.getText().toString().equals("取消")) {
                tv_right.setText("编辑");
                ll_bottom.setVisibility(View.GONE);
                // Leaving edit mode clears every selection, so the next edit session starts with
                // nothing chosen.
                for (DatiBean bean : list) {
                    bean.itemType = 0;
                }
                adapter.notifyDataSetChanged();

                // Resets the bottom-bar icons and text colours to their unselected grey state.
                mIvSelectAllQues.setImageResource(R.mipmap.delete_allques_unselect);
                mTvSelectAllQues.setTextColor(getResources().getColor(R.color.txt_99));
                mIvDeleteQues.setImageResource(R.mipmap.delect_question_unselect_img);
                mTvDeleteQues.setTextColor(getResources().getColor(R.color.txt_99));
            }
        });

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // In edit mode a tap only flips that bean's selection and never opens a question.
                if (tv_right.getText().toString().equals("取消")) {
                    if (list.get(i).itemType == 1) {
                        list.get(i).itemType = 0;
                    } else {
                        list.get(i).itemType = 1;
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // Wrong-question mode always opens DaTiActivity with flag 6, whatever the
                    // type.
                    if (wrong == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("flag", 6);
                        bundle.putInt("index", i);
                        bundle.putString("ly", type);
                        bundle.putString("name", name);
                        bundle.putString("keshiname", ksname);
                        bundle.putString("zhangjiename", zjname);
                        // The full list goes along with the tapped index, so answering starts at
                        // that question and can move through the rest.
                        bundle.putSerializable("datiBean", list);
                        MyApplication.openActivity(context, DaTiActivity.class, bundle);
                    } else {
                        // Type "5" opens knowledge-point answering, with zjname passed as classID.
                        // Type "6" with this group name opens contest practice. Every other case
                        // opens DaTiActivity with flag 6.
                        if (type.equals("5")) {//知识点答题
                            Bundle bundle = new Bundle();
                            bundle.putInt("index", i);
                            bundle.putString("name", name);
                            bundle.putString("classID", zjname);
                            bundle.putSerializable("datiBean", list);
                            MyApplication.openActivity(context, ZSDDaTiActivity.class, bundle);
                        } else if (type.equals("6")) {
                            if (ksname.equals("个人竞赛真题练")) {//竞赛练习
                                // The contest screen gets the list under "lists" with type "5". No
                                // index is sent, so it is not told which cell was tapped.
                                Bundle bundle = new Bundle();
                                bundle.putString("type", "5");
                                bundle.putString("zhangjiename", zjname);
                                bundle.putSerializable("lists", list);
                                MyApplication.openActivity(context, JSLXDaTiActivity.class, bundle);
                            } else {
                                // This bundle matches the wrong-question mode bundle key for key.
                                Bundle bundle = new Bundle();
                                bundle.putInt("flag", 6);
                                bundle.putInt("index", i);
                                bundle.putString("ly", type);
                                bundle.putString("name", name);
                                bundle.putString("keshiname", ksname);
                                bundle.putString("zhangjiename", zjname);
                                bundle.putSerializable("datiBean", list);
                                MyApplication.openActivity(context, DaTiActivity.class, bundle);
                            }
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putInt("flag", 6);
                            bundle.putInt("index", i);
                            bundle.putString("ly", type);
                            bundle.putString("name", name);
                            bundle.putString("keshiname", ksname);
                            bundle.putString("zhangjiename", zjname);
                            bundle.putSerializable("datiBean", list);
                            MyApplication.openActivity(context, DaTiActivity.class, bundle);
                        }

                    }
                }
            }
        });

    }

}

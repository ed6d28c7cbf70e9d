/*
 * Lists the finished videos in one course folder and lets the user select and delete them.
 * initView reads root + filePathName once, skips ".temp" files and turns each "filen-name.mp4"
 * into a ClassInfo2 with its size and full path. tv_right toggles edit mode, showing the bottom
 * bar and each row's checkbox through isVisible. tv_choose toggles select-all through isEdit, and
 * tv_delete deletes ticked files and drops their rows. The adapter shares the info list, so each
 * change ends with notifyDataSetChanged.
 */
package com.calvevia.app.ui.TabClass;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.calvevia.R;
import com.calvevia.app.bean.ClassDetailBean;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.video.FileUtils;
import com.calvevia.app.view.xrecyclerview.XRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadEditActivity extends BaseActivity implements View.OnClickListener {

    private String filePathName;//课程名称  需要传过来
    /**
     * Rows shared by reference with the adapter; removing from it removes the row once the adapter
     * is notified.
     */
    private List<ClassDetailBean.ClassInfo2> info = new ArrayList<>();
    private LinearLayout ll_bottom;
    private TextView tv_delete, tv_choose;
    private boolean isEditMode, isAllChoose;//是否是编辑模式，是否全选
    private XRecyclerView recyclerView;
    private DownloadProgressEditListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_edit);
        filePathName = getIntent().getStringExtra("filePathName");
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(filePathName);
        initView();
    }

    private void initView() {

        File mPath = new File(FileUtils.getRootDir() + filePathName);

        File[] files = mPath.listFiles();
        // A missing folder gives null here and leaves the list empty.
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                ClassDetailBean.ClassInfo2 info2 = new ClassDetailBean.ClassInfo2();

                if (!(files[i].getName().contains(".temp"))) {
                    // "Math-Intro.mp4" splits into ["Math", "Intro"]; with more hyphens only the
                    // second part is kept, so "A-B-C.mp4" gives name "B".
                    String[] nameParts = files[i].getName().replace(".mp4", "").split("-");
                    if (nameParts.length < 2 || TextUtils.isEmpty(nameParts[1])) {
                        info2.name = files[i].getName().replace(".mp4", "");
                        // A folder name holds no "/", so this yields the folder name itself as
                        // filen.
                        String[] parentParts = files[i].getParentFile().getName().split("/");

                        info2.filen = parentParts[parentParts.length - 1];
                    } else {
                        info2.filen = nameParts[0];
                        info2.name = nameParts[1];
                    }

                    info2.fileSize = files[i].length();
                    // The full path rebuilt from root, folder and file name; tv_delete deletes the
                    // file at this path.
                    info2.imgurl = FileUtils.getRootDir() + files[i].getParentFile().getName() + "/" + files[i].getName();
                    info.add(info2);
                }
            }
        }

        TextView image_back = findViewById(R.id.image_back);
        image_back.setOnClickListener(this);
        TextView tv_right = findViewById(R.id.tv_right);
        tv_right.setOnClickListener(this);

        ll_bottom = findViewById(R.id.ll_bottom);
        tv_choose = findViewById(R.id.tv_choose);
        tv_choose.setOnClickListener(this);
        tv_delete = findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(this);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        adapter = new DownloadProgressEditListAdapter(this, info, filePathName);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.tv_right:
                isEditMode = !isEditMode;
                if (isEditMode) {
                    ll_bottom.setVisibility(View.VISIBLE);
                } else {
                    ll_bottom.setVisibility(View.GONE);
                }
                for (int i = 0; i < info.size(); i++) {
                    info.get(i).isVisible = isEditMode;
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_choose:
                // Select-all sets every row's isEdit to the same value, overriding single ticks.
                isAllChoose = !isAllChoose;
                for (int i = 0; i < info.size(); i++) {
                    info.get(i).isEdit = isAllChoose;
                }

                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_delete:
                for (int i = 0; i < info.size(); i++) {
                    if (info.get(i).isEdit) {
                        try {
                            // File.delete reports failure by returning false rather than throwing;
                            // the row is dropped either way.
                            new File(info.get(i).imgurl).delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // With select-all this loop only deletes files; otherwise the row is
                        // removed at once and i-- stays on the row that moved into its slot.
                        if (isAllChoose) {
                            continue;
                        } else {
                            info.remove(i);
                            i--;
                        }
                    }
                }
                // After select-all the rows still ticked are removed here in one pass.
                if (isAllChoose) {
                    // Walking backwards means each removal shifts only rows already checked.
                    for (int i = info.size() - 1; i >= 0; i--) {
                        if (info.get(i).isEdit) {
                            info.remove(i);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }
}

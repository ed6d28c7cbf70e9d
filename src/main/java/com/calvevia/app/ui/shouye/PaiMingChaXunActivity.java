/*
 * Form screen with fields for name, undergraduate school, target school, major and three scores,
 * plus a go button. initView looks up every view and wires go to open PaiMingListTwoActivity with
 * no extras. submit checks the seven text fields in a fixed order and stops at the first one that
 * is empty after trimming, showing a toast that names that field.
 */
package com.calvevia.app.ui.shouye;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.util.statusbar.Eyes;

/**查询自己的排名
 */
public class PaiMingChaXunActivity extends BaseActivity {
    private PaiMingChaXunActivity context;
    private ImageView iv_back;
    private TextView tv_title;
    private EditText name;
    private EditText benke;
    private EditText baokao;
    private EditText zhuanye;
    private EditText zykcj;
    private EditText zzcj;
    private EditText yycj;
    private TextView zcj;
    private TextView go;
    private LinearLayout ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paiming_pmcx);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        // The go listener hands context to openActivity when tapped, so it is set here before
        // initView wires that listener.
        context = this;
        initView();
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        name = findViewById(R.id.name);
        benke = findViewById(R.id.benke);
        baokao = findViewById(R.id.baokao);
        zhuanye = findViewById(R.id.zhuanye);
        zykcj = findViewById(R.id.zykcj);
        zzcj = findViewById(R.id.zzcj);
        yycj = findViewById(R.id.yycj);
        // zcj is a TextView rather than an EditText, so submit does not check it.
        zcj = findViewById(R.id.zcj);
        go = findViewById(R.id.go);
        ll = findViewById(R.id.ll);
        go.setOnClickListener(view -> {
            MyApplication.openActivity(context, PaiMingListTwoActivity.class);
        });
    }

    private void submit() {
        // validate
        String nameString = name.getText().toString().trim();
        // Each check trims first, so a field holding only spaces counts as empty; for example, a
        // name of "  " shows the name prompt and the later fields are not checked.
        if (TextUtils.isEmpty(nameString)) {
            Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        String benkeString = benke.getText().toString().trim();
        if (TextUtils.isEmpty(benkeString)) {
            Toast.makeText(this, "请输入本科院校", Toast.LENGTH_SHORT).show();
            return;
        }
        String baokaoString = baokao.getText().toString().trim();
        if (TextUtils.isEmpty(baokaoString)) {
            Toast.makeText(this, "请输入报考院校", Toast.LENGTH_SHORT).show();
            return;
        }
        String zhuanyeString = zhuanye.getText().toString().trim();
        if (TextUtils.isEmpty(zhuanyeString)) {
            Toast.makeText(this, "请输入报考专业", Toast.LENGTH_SHORT).show();
            return;
        }
        String zykcjString = zykcj.getText().toString().trim();
        if (TextUtils.isEmpty(zykcjString)) {
            Toast.makeText(this, "请输入专业课成绩", Toast.LENGTH_SHORT).show();
            return;
        }
        String zzcjString = zzcj.getText().toString().trim();
        if (TextUtils.isEmpty(zzcjString)) {
            Toast.makeText(this, "请输入政治成绩", Toast.LENGTH_SHORT).show();
            return;
        }
        // Getting past this last check means all seven fields hold non-blank text.
        String yycjString = yycj.getText().toString().trim();
        if (TextUtils.isEmpty(yycjString)) {
            Toast.makeText(this, "请输入英语成绩", Toast.LENGTH_SHORT).show();
            return;
        }
    }
}

/*
 * Form screen for name, undergraduate school, target school, major and three scores, with a go
 * button that opens PaiMingListTwoActivity. initView looks up the views and wires the button.
 * submit checks the seven text fields in order and stops with a toast at the first one left empty
 * after trimming. zcj is a TextView and is not part of that check.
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

public class PaiMingYXPMActivity extends BaseActivity {
    private PaiMingYXPMActivity context;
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
    private LinearLayout rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paiming_two);
        // initView runs before context is assigned; this holds only because the go lambda reads
        // context when tapped, after onCreate returns.
        initView();
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        context = this;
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
        zcj = findViewById(R.id.zcj);
        go = findViewById(R.id.go);
        rl = findViewById(R.id.rl);
        // Opens the list screen with no extras.
        go.setOnClickListener(view -> MyApplication.openActivity(context, PaiMingListTwoActivity.class));
    }

    private void submit() {
        // validate
        String nameString = name.getText().toString().trim();
        // Trimming makes whitespace-only input count as empty; for example, a blank name with
        // every other field filled shows only the name prompt.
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
        // The three score fields are checked only for presence and are not parsed as numbers, so
        // any non-blank text passes.
        String yycjString = yycj.getText().toString().trim();
        if (TextUtils.isEmpty(yycjString)) {
            Toast.makeText(this, "请输入英语成绩", Toast.LENGTH_SHORT).show();
            return;
        }
    }
}

/*
 * Form screen with four text fields and a go button that opens PaiMingListOneActivity. initView
 * looks up the views and wires the button. submit checks name, undergraduate school, target school
 * and major in that order, stopping with a toast at the first field that is empty after trimming.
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

public class PaiMingYBMActivity extends BaseActivity {
    private PaiMingYBMActivity context;
    private ImageView iv_back;
    private TextView tv_title;
    private EditText name;
    private EditText benke;
    private EditText baokao;
    private EditText zhuanye;
    private TextView go;
    private LinearLayout rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paiming_one);
        // initView runs before context is assigned; this works because the go lambda reads context
        // only when tapped, after onCreate has finished.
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
        go = findViewById(R.id.go);
        rl = findViewById(R.id.rl);

        // Opens the next screen with no extras, so the form's values stay in this activity.
        go.setOnClickListener(view -> MyApplication.openActivity(context, PaiMingListOneActivity.class));


    }

    private void submit() {
        // validate
        String nameString = name.getText().toString().trim();
        // Whitespace-only input counts as empty because of the trim, and only the first failing
        // field's prompt is shown.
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
    }
}

/*
 * Lets the user edit one text value, a name or a signature chosen by the "mode" intent extra and
 * pre-filled from the "content" extra, and returns the trimmed result to the caller. onCreate
 * reads both extras. initView then sets the title, hint text and input shape for the mode and
 * installs the complete-button handler. That handler validates in name mode and, when the input
 * passes, calls returnContent. returnContent sets an OK result carrying the mode and content and
 * finishes the activity.
 */
package com.valrario.android.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrario.android.R;
import com.valrario.android.util.StatusBarUtil;

import es.dmoral.toasty.Toasty;

public class InfoInputActivity extends BaseActivity {
    @BindView(R.id.activity_base)
    RelativeLayout mContainer;
    @BindView(R.id.titleBox)
    RelativeLayout mTitleLayout;
    @BindView(R.id.titleLeft)
    LinearLayout mBack;
    @BindView(R.id.titleTv)
    TextView mTitle;
    @BindView(R.id.complete_btn)
    TextView mCompleteBtn;
    @BindView(R.id.tipinfo)
    TextView mTipInfo;
    @BindView(R.id.input_content)
    EditText mInput;
    private int mMode = 0; //0为姓名,1为个人签名
    /**
     * Never null after onCreate, because a missing or empty extra becomes the empty string;
     * initView relies on this for setSelection.
     */
    private String mOrigContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_input);
        StatusBarUtil.setStatusBarColor(InfoInputActivity.this, getResources().getColor(R.color.white));
        StatusBarUtil.setStatusBarDarkTheme(InfoInputActivity.this, true);
        // Binding must follow setContentView so the views exist, and it must come before initView,
        // which uses them.
        ButterKnife.bind(this);
        mMode = getIntent().getIntExtra("mode", 0);
        mOrigContent = getIntent().getStringExtra("content");
        if(TextUtils.isEmpty(mOrigContent)) {
            mOrigContent = "";
        }
        initView();
    }

    private void initView() {
        mInput.setText(mOrigContent);
        // Puts the cursor after the pre-filled text.
        mInput.setSelection(mOrigContent.length());
        if(mMode == 0) {
            mTitle.setText("更新姓名");
            mTipInfo.setText("2-12个字符.一个好听的名字会让自己更美呦~");
        } else {
            // Any mode other than 0 gets this multi-line layout, but the click handler returns a
            // result only for modes 0 and 1.
            mTitle.setText("更新个性签名");
            mTipInfo.setText("有趣的个人介绍会让自己更有魅力呦~");
            mInput.setLines(6);  //设置多行
            mInput.setMaxLines(6);
            mInput.setGravity(Gravity.TOP | Gravity.LEFT);
            mInput.setEllipsize(TextUtils.TruncateAt.END);
        }

        mCompleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mMode == 0) {
                    String name = mInput.getText().toString().trim();
                    if(TextUtils.isEmpty(name)) {
                        Toasty.warning(InfoInputActivity.this, "名字不能为空呦~").show();
                        return;
                    }
                    // Length is counted in chars after trimming. For example, "A" is rejected and
                    // 2 to 12 chars are accepted; a character stored as a surrogate pair counts as
                    // two.
                    if(name.length() >= 2 && name.length() <= 12) {
                        returnContent(mMode, name);
                    } else {
                        Toasty.warning(InfoInputActivity.this, "名字的长度范围为2-12个字").show();
                        return;
                    }
                } else if(mMode == 1) {
                    String content = mInput.getText().toString().trim();
                    // An empty signature is allowed and is returned as the empty string, so the
                    // user can clear it.
                    if(TextUtils.isEmpty(content)) {
                        content = "";
                    }
                    returnContent(mMode, content);
                }
            }
        });
    }

    /**
     * The mode parameter shadows the field, and the caller passes the field. -1 is
     * Activity.RESULT_OK, so the caller's onActivityResult sees success with the extras "mode" and
     * "content".
     */
    private void returnContent(int mMode, String content) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("mode", mMode);
        bundle.putString("content", content);
        intent.putExtras(bundle);
        setResult(-1, intent);
        finish();
    }
}

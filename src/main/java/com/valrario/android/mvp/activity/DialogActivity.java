/*
 * Shows a screen with a tip text and two buttons. onCreate inflates the layout and binds the
 * views, then reads the "tipContent" string extra from the launching Intent and shows it in the
 * tip view. A click listener is attached to each button.
 */
package com.valrario.android.mvp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrario.android.R;

public class DialogActivity extends Activity {

    @BindView(R.id.tip)
    TextView mTip;

    /**
     * Holds the text read from the "tipContent" extra; this is null when the Intent has no such
     * extra.
     */
    private String mTipContent;

    @BindView(R.id.receive_call)
    Button mRecvBtn;
    @BindView(R.id.reject_call)
    Button mRejectBtn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        // Must run before mTip and the buttons are used below, since they are null until bound.
        ButterKnife.bind(this);
        //获取提示信息
        mTipContent = getIntent().getStringExtra("tipContent");

        // With a null value, TextView shows empty text, so a missing extra leaves the tip blank
        // rather than crashing.
        mTip.setText(mTipContent);

        mRecvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        mRejectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }
}

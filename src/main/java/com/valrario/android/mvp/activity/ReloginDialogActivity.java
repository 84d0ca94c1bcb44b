/*
 * Shows a dialog-style screen saying the user must log in again, with the message taken from the
 * "tipContent" intent extra. The session is ended as soon as the screen is created. One button
 * opens the login screen in a new task and asks it to go home afterwards; the other returns to the
 * main screen. Either button finishes this activity after starting the next one.
 */
package com.valrario.android.mvp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrario.android.R;
import com.valrario.android.util.LoginHelper;

public class ReloginDialogActivity extends Activity {
  @BindView(R.id.tip) TextView mTip;
  @BindView(R.id.receive_call) Button mRecvBtn;
  @BindView(R.id.reject_call) Button mRejectBtn;
  private String mTipContent;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_dialog_relogin);
    // Binding has to come after setContentView, because it looks the annotated views up in the
    // inflated layout; before this call the three fields are still null.
    ButterKnife.bind(this);
    mTipContent = getIntent().getStringExtra("tipContent");
    mTip.setText(mTipContent);
    // Logout runs on every creation, before the user picks a button, so choosing the main screen
    // does not keep the old session.
    LoginHelper.getInstance().logout();
    mRecvBtn.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(ReloginDialogActivity.this, NewLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("needToHome", true);
        startActivity(intent);
        ReloginDialogActivity.this.finish();
      }
    });
    mRejectBtn.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(ReloginDialogActivity.this, NewMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        ReloginDialogActivity.this.finish();
      }
    });
  }
}

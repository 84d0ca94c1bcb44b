package com.valrario.android.mvp.view;

import android.content.Context;

/**
 * The picture-code dialog for a given phone number: once the code is accepted, the SMS code is sent
 * to that phone.
 */
public class VerCodeDialog extends SettingPwdTipDialog {
    public VerCodeDialog(Context context, String position, String phoneNum) {
        super(context, position);
        this.phoneNum = phoneNum;
    }
}

/*
 * Wraps one reusable AlertDialog.Builder bound to the given Context and shows a two-button message
 * dialog from it, using the app name as the title when none is given.
 */
package com.valrario.android.mvp.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.valrario.android.R;

/**
 * 对话框Dialog工具类，AlertDialog的对话框
 */
public class AlertDialogUtil {
    /**
     * Reused across calls; each showAlertDialog overwrites the title, message, cancelable flag and
     * both buttons before creating a new dialog, so no setting carries over from one call to the
     * next.
     */
    AlertDialog.Builder mDialog;
    private Context mContext;

    public AlertDialogUtil(Context context) {
        if (mDialog == null) {
            this.mContext = context;
            mDialog = new AlertDialog.Builder(context);
        }
    }

    /**
     * 提示对话框的Dialog
     * @param title Dialog的Title标题，为空时使用应用名称
     * @param message Dialog的内容区域显示的文本
     * @param positiveBtnText 积极按钮区域的文本显示
     * @param positiveListener 积极按钮设置的OnClick事件
     * @param negativeBtnText 消极按钮区域的文本显示
     * @param negativeListener 消极按钮设置的OnClick事件
     * @param cancelable Dialog对话框是否可以被取消
     */
    public void showAlertDialog(String title, String message, String positiveBtnText, DialogInterface.OnClickListener positiveListener,
            String negativeBtnText, DialogInterface.OnClickListener negativeListener, Boolean cancelable) {
        mDialog.setTitle(TextUtils.isEmpty(title) ? mContext.getString(R.string.app_name) : title);
        mDialog.setMessage(message);
        // cancelable is a Boolean unboxed here, so passing null throws a NullPointerException.
        mDialog.setCancelable(cancelable);
        mDialog.setPositiveButton(positiveBtnText, positiveListener);
        mDialog.setNegativeButton(negativeBtnText, negativeListener);
        mDialog.create().show();
    }
}

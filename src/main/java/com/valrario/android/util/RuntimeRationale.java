/*
 * Implements the permission library's rationale callback. The permission ids are turned into
 * readable names with Permission.transformText, and these are listed one per line in a dialog. The
 * user's choice either resumes or abandons the pending request through the RequestExecutor.
 */
package com.valrario.android.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.valrario.android.R;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

/**
 * Explains why the permissions are needed before asking again: continue asks, cancel gives up.
 */
public class RuntimeRationale implements Rationale<List<String>> {

    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        List<String> permissionNames = Permission.transformText(context, permissions);
        // The message is a fixed line followed by one permission name per line, joined with
        // newlines.
        String message = "需要以下权限才能继续：\n" + TextUtils.join("\n", permissionNames);

        // Not cancelable, so the back key and taps outside don't close it; the dialog ends through
        // one of its two buttons.
        new AlertDialog.Builder(context).setCancelable(false).setTitle(R.string.title_dialog).setMessage(message)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Carries on with the request the library paused.
                        executor.execute();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Drops the request, so the library reports the permissions as denied.
                        executor.cancel();
                    }
                })
                .show();
    }
}

/*
 * Base activity that gives its subclasses shared screen helpers. These are one tracked loading
 * dialog, runtime permission requests that can send the user to a settings prompt, showing and
 * hiding the soft keyboard, toolbar setup, a full-screen image viewer, and a bottom popup that
 * starts driving navigation in one of two map apps. onCreate registers the activity with
 * ActivityHolder, and onDestroy unregisters it and closes the navigation popup. mDialog and
 * mNaviPopupWindow each hold at most one live instance, because showing a new one first dismisses
 * and drops the previous one. The four screen metric fields are declared for subclasses but never
 * assigned here.
 */
package com.valrario.android.mvp.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.github.ielse.imagewatcher.ImageWatcher;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.valrario.android.R;
import com.valrario.android.mvp.view.LoadingDialog;
import com.valrario.android.util.ActivityHolder;
import com.valrario.android.util.CustomLoadingUIProvider2;
import com.valrario.android.util.GlideSimpleLoader;
import com.valrario.android.util.MapUtil;
import com.valrario.android.util.RuntimeRationale;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import es.dmoral.toasty.Toasty;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BaseActivityNoSwipe extends AppCompatActivity{
    public static final String TAG = "BaseActivityNoSwipe";
    /**
     * Null until initImageWatcher runs, so callers must call that method before using this helper.
     */
    public ImageWatcherHelper iwHelper;
    protected int mWidth;
    protected int mHeight;
    protected int mDensityDpi;
    protected float mDensity;
    /**
     * The one loading dialog this activity owns. showLoading replaces it and dismissDialog clears
     * it.
     */
    private Dialog mDialog;
    private PopupWindow mNaviPopupWindow;

    public void initImageWatcher() {
        // Builds the viewer with the Glide loader, a zero status-bar offset, an error image, an
        // empty long-press hook, a state listener that logs every drag update, and a custom
        // loading layer.
        iwHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader())
                .setTranslucentStatus(0)
                .setErrorImageRes(R.mipmap.error_picture)
                .setOnPictureLongPressListener(new ImageWatcher.OnPictureLongPressListener() {
                    @Override
                    public void onPictureLongPress(ImageView v, Uri uri, int pos) {
                        // 长按回调，这里可以对长按事件进行处理，比如弹出保存按钮保存图片之类。
                    }
                })
                .setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {

                    // Called on each animation step while a picture is dragged. It logs position,
                    // uri, animated value and state under the "IW" tag.
                    @Override
                    public void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clickImageView,
                                                    int position, Uri uri, float animatedValue, int state) {
                        // 图片在滑动中
                        Log.e("IW", "onStateChangeUpdate [" + position + "][" + uri + "][" + animatedValue + "][" + state + "]");
                    }

                    @Override
                    public void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int state) {
                        // 图片加载状态发生变化，如：开始加载，加载结束等
                    }
                })

                .setOtherView(null)

                .setLoadingUIProvider(new CustomLoadingUIProvider2())
                // 设置自定义 loading 图层

                ;
    }

    //加载提示框
    public void showLoading() {
        // With no argument the loading dialog is cancelable.
        showLoading(true);
    }

    /**
     * cancelable decides whether back and outside taps close the loading dialog.
     */
    public void showLoading(boolean cancelable) {
        try {
            // The previous dialog is dismissed first so repeated calls never stack dialogs that
            // dismissDialog could no longer reach.
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }

            mDialog = LoadingDialog.createLoadingDialog(this, "处理中，请稍候...", cancelable);
            mDialog.show();
        } catch (Exception e) {
            // Any failure while creating or showing the dialog is printed and swallowed, so the
            // caller gets no signal.
            e.printStackTrace();
        }
    }


    /**
     * Asks for the given permissions through AndPermission. Either runnable may be null. On
     * denial, deniedRunnable runs only when no permission is permanently denied.
     */
    public void requestPermission(final Runnable grantRunnable, final Runnable deniedRunnable, String... permissions) {
        AndPermission.with(this)
                .runtime()
                .permission(permissions)
                .rationale(new RuntimeRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (grantRunnable != null) {
                            grantRunnable.run();
                        }

                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        // A permanently denied permission cannot be asked for again at runtime, so
                        // the user gets the settings prompt instead of deniedRunnable.
                        if (AndPermission.hasAlwaysDeniedPermission(BaseActivityNoSwipe.this, permissions)) {
                            // 这些权限被用户总是拒绝。
                            showSettingDialog(BaseActivityNoSwipe.this, permissions);
                        } else {
                            if (deniedRunnable != null) {
                                deniedRunnable.run();
                            }
                        }

                    }
                })
                .start();
    }

    public void showSettingDialog(Context context, final List<String> permissions) {
        // The permissions become readable names, one per line, inside the message text.
        List<String> permissionNames = Permission.transformText(context, permissions);
        String message = context.getString(R.string.message_permission_always_failed, TextUtils.join("\n", permissionNames));

        // Not cancelable, so the user must choose either setting or cancel. Cancel only closes the
        // dialog.
        new AlertDialog.Builder(context).setCancelable(false).setTitle(R.string.title_dialog).setMessage(message)
                .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        setPermission();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }


    /**
     * Does nothing here, and the argument is ignored.
     */
    public void setStatusBarColor(int scan) {
    }

    /**
     * Opens the system settings page for this app's permissions with request code 29087.
     * onActivityResult here only passes results on to super.
     */
    private void setPermission() {
        AndPermission.with(this)
                .runtime() // 运行时权限申请。
                .setting()  // 如果有始终拒绝授权的，就让用户去设置页面开启权限。
                .start(29087); // 请求码。
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    //移除提示框
    public void dismissDialog() {
        try {
            // Only a dialog that is showing gets dismissed and cleared. A dialog that exists but
            // is hidden keeps its reference until the next showLoading replaces it.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //隐藏软键盘
    public void hideSoftKeyboard() {
        try {
            // Uses the window token of the currently focused view. When nothing has focus, the
            // null dereference is caught and printed, and the call does nothing.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //展示软键盘
    public void showKeyboard(final EditText editText, long delay) {
        // A one-shot Timer waits delay milliseconds before asking for the keyboard. The task
        // cancels its own timer so the timer thread ends after a single run.
        final Timer mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText
                        .getContext().getSystemService(
                                INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
                mTimer.cancel();
            }

        }, delay);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Registering before super.onCreate keeps the activity in ActivityHolder for its whole
        // life, until onDestroy removes it.
        ActivityHolder.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        ActivityHolder.getInstance().removeActivity(this);
        // The popup's window is closed before the activity goes away so it does not outlive its
        // host.
        if (mNaviPopupWindow != null && mNaviPopupWindow.isShowing()) {
            mNaviPopupWindow.dismiss();
        }
        super.onDestroy();
    }

    public void notifyUpdatePictureAlbum(Uri uri) {
        // Asks the media scanner to index the file at uri, so a newly saved picture appears in
        // gallery apps.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }


    /**
     * Gives the toolbar a white title and a back arrow that acts like the back key.
     */
    public void initToolBar(Toolbar mToolbar, String title) {
        mToolbar.setTitle(title);
        mToolbar.setTitleTextColor(getResources().getColor(R.color.netease_white));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * latitude and longitude arrive as strings and are passed through to MapUtil unchanged. Each
     * button first checks by package name that its map app is installed. If it is not, the button
     * shows an info toast and leaves the popup open.
     */
    public void showNaviPop(View view, final String latitude, final String longitude) {
        // A popup that is already showing is replaced, never duplicated.
        if (mNaviPopupWindow != null && mNaviPopupWindow.isShowing()) {
            mNaviPopupWindow.dismiss();
            mNaviPopupWindow = null;
        }

        // Reuses the popup_picture layout and turns its two text views into the map-app buttons.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_picture, null);
        mNaviPopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView shot = (TextView) contentView.findViewById(R.id.shot);
        TextView album = (TextView) contentView.findViewById(R.id.album);

        shot.setText("百度地图");
        album.setText("高德地图");

        shot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MapUtil.isInstalled(BaseActivityNoSwipe.this, "com.baidu.BaiduMap")) {
                    Toasty.info(BaseActivityNoSwipe.this, "你未安装百度地图", Toast.LENGTH_SHORT, true).show();
                } else {
                    // The first app launches only when both coordinates are non-empty, for example
                    // "30.1" and "120.2" give the destination "30.1,120.2" in driving mode with
                    // gcj02 coordinates. The popup closes even when nothing is launched.
                    if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                        MapUtil.toBaiDuDirection(BaseActivityNoSwipe.this, "", latitude + "," + longitude, "driving", "", "",
                                "", "", "", "", "gcj02");
                    }
                    mNaviPopupWindow.dismiss();
                }
            }
        });

        album.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        if (!MapUtil.isInstalled(BaseActivityNoSwipe.this,
                                "com.autonavi.minimap")) {
                            Toasty.info(BaseActivityNoSwipe.this, "你未安装高德地图", Toast.LENGTH_SHORT, true).show();
                        } else {
                            // The second app gets the app name as the source, plus the latitude
                            // and longitude as separate strings, with no emptiness check.
                            MapUtil.toGaoDeRoute(BaseActivityNoSwipe.this, BaseActivityNoSwipe.this.getString(R.string.app_name),
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "" + latitude,
                                    "" + longitude,
                                    "",
                                    "0",
                                    "0");
                            mNaviPopupWindow.dismiss();
                        }
                    }
                });
        // Full width, slides in with AnimBottom, and is anchored to the bottom edge of the window
        // that holds view.
        mNaviPopupWindow.setAnimationStyle(R.style.AnimBottom);
        mNaviPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mNaviPopupWindow.setTouchable(true);
        mNaviPopupWindow.setOutsideTouchable(false);
        mNaviPopupWindow.setFocusable(true);
        mNaviPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }
}

/*
 * Lets a logged-in user view and edit their profile: name, signature, sex, city, birthday and
 * avatar. Each field row opens a popup, a picker or a child activity. Its result goes to
 * updateInfo, which posts only the fields being changed. On success updateInfo replaces the cached
 * UserDTO with the server's copy, redraws the views through initView and posts a
 * UserInfoUpdateEvent. An avatar change takes a longer asynchronous path: camera or album result,
 * image compression, an STS token request, an OSS upload with those temporary credentials, and
 * then updateInfo with the uploaded object key. outputImage and imagePath carry file locations
 * from the launch of a picker to its handling in onActivityResult.
 */
package com.valrario.android.mvp.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bruce.pickerview.popwindow.DatePickerPopWin;
import com.bumptech.glide.Glide;
import com.valrario.android.MyApplication;
import com.valrario.android.R;
import com.valrario.android.mvp.model.STSTokenResultDTO;
import com.valrario.android.mvp.model.UserDTO;
import com.valrario.android.mvp.model.UserInfoUpdateEvent;
import com.valrario.android.net.HttpPostTask;
import com.valrario.android.util.DateUtil;
import com.valrario.android.util.ImageCompressUtil;
import com.valrario.android.util.LoginHelper;
import com.valrario.android.util.StatusBarUtil;
import com.lljjcoder.style.citylist.CityListSelectActivity;
import com.lljjcoder.style.citylist.bean.CityInfoBean;
import com.lljjcoder.style.citylist.utils.CityListLoader;
import com.yanzhenjie.permission.runtime.Permission;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class UpdateInfoActivity extends BaseActivity {
    /**
     * ButterKnife.bind in onCreate injects the views below, so they stay null until that call. The
     * *_layout rows are the click targets, and the TextViews show the current values.
     */
    @BindView(R.id.titleLeft)
    LinearLayout mBack;
    @BindView(R.id.titleTv)
    TextView mTitle;
    @BindView(R.id.titleBox)
    RelativeLayout mTitleLayout;

    @BindView(R.id.avatar)
    CircleImageView mAvatar;
    @BindView(R.id.city)
    TextView mCity;
    @BindView(R.id.birth)
    TextView mBirth;
    @BindView(R.id.sex)
    TextView mSex;
    @BindView(R.id.signature)
    TextView mSign;
    @BindView(R.id.name)
    TextView mName;

    @BindView(R.id.city_layout)
    LinearLayout mCityLayout;
    @BindView(R.id.birth_layout)
    LinearLayout mBirthLayout;
    @BindView(R.id.sex_layout)
    LinearLayout mSexLayout;
    @BindView(R.id.signature_layout)
    LinearLayout mSignLayout;
    @BindView(R.id.name_layout)
    LinearLayout mNameLayout;
    @BindView(R.id.avatar_layout)
    LinearLayout mAvatarLayout;
    @BindView(R.id.activity_base)
    RelativeLayout mContainer;

    /**
     * Current profile. It is read from LoginHelper at creation and replaced by the server's copy
     * after each successful update; initView dereferences it throughout.
     */
    private UserDTO mUserDTO;
    /**
     * Kept so that opening the picker again first dismisses any instance still showing.
     */
    private DatePickerPopWin mDatePicker;
    /**
     * Photo source popup. A second open replaces it, and onDestroy dismisses it if it is still
     * showing.
     */
    private PopupWindow mPicPopupWindow;

    /**
     * Request codes that onActivityResult switches on; the city picker uses the literal 50 instead
     * of a named constant.
     */
    public static final int TAKE_PHOTO = 1;
    public static final int CHOOSE_PHOTO = 2;
    public static final int INPUT_INFO = 3;

    /**
     * Target Uri for the camera: a file: Uri below API 24 and a FileProvider content Uri from then
     * on.
     */
    private Uri imageUri;
    /**
     * File path resolved from the album result. It is reset to null before each resolve, so a
     * failed lookup is caught by the null check in onActivityResult.
     */
    private String imagePath;
    /**
     * Camera output file. openCamera creates it, and the TAKE_PHOTO branch reads it back for
     * compression.
     */
    File outputImage;
    /**
     * Sex popup. It is replaced on each open and dismissed in onDestroy if it is still showing.
     */
    private PopupWindow mSexPopupWindow;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updateinfo);
        StatusBarUtil.setStatusBarColor(this,getResources().getColor(R.color.white));
        StatusBarUtil.setStatusBarDarkTheme(this,true);
        ButterKnife.bind(this);

        mUserDTO = LoginHelper.getInstance().getUserDTO();
        // initView dereferences the user in nearly every line, so without one the screen warns and
        // closes. The return stops initView from running after finish.
        if (mUserDTO == null) {
            Toasty.warning(this,"请登录后重试").show();
            finish();
            return;
        }
        initView();
    }

    private void initView() {
        mTitle.setText("个人资料");
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // initView runs again after each successful update, so these setters refresh the display
        // from the new mUserDTO, and the click listeners are simply reassigned.
        mName.setText(mUserDTO.getName());
        Glide.with(MyApplication.getInstace()).load(mUserDTO.getAvatar()).asBitmap().placeholder(R.drawable.defaultheadicon).dontAnimate().error(R.drawable.defaultheadicon).into(mAvatar);
        // sex: 0 = female, 1 = male
        mSex.setText(mUserDTO.getSex() == 0 ? "女" : "男");
        // getCityById returns null for an unknown code, and in that case a fallback label is shown
        // instead of a city name.
        mCity.setText(CityListLoader.getInstance().getCityById(mUserDTO.getCityCode()) != null ? CityListLoader.getInstance().getCityById(mUserDTO.getCityCode()).getName() : "未知");
        mBirth.setText(mUserDTO.getBirthDay());
        mSign.setText(mUserDTO.getSignInfo());

        mCityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSelectCity();
            }
        });
        mAvatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindow();
            }
        });
        mBirthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        mSexLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSexPopupWindow();
            }
        });
        mNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 0 edits the name and mode 1 edits the signature. The same mode comes back
                // in the result bundle and decides which field is sent.
                go2InfoInput(0, mUserDTO.getName());
            }
        });
        mSignLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go2InfoInput(1, mUserDTO.getSignInfo());
            }
        });
    }

    public void goSelectCity() {
        // 50 is the request code matched by the case 50 branch in onActivityResult, which reads a
        // CityInfoBean under the key "cityinfo".
        startActivityForResult(new Intent(this, CityListSelectActivity.class), 50);
    }

    public void showSexPopupWindow() {
        // Closing and dropping any popup still showing keeps only one instance on screen.
        if (mSexPopupWindow != null && mSexPopupWindow.isShowing()) {
            mSexPopupWindow.dismiss();
            mSexPopupWindow = null;
        }
        // Reuses the photo popup layout and relabels its shot and album buttons as the two sex
        // choices.
        View popView = LayoutInflater.from(this).inflate(R.layout.popup_picture, null);
        TextView tipInfo = (TextView) popView.findViewById(R.id.tipinfo);
        tipInfo.setText("选择性别");
        TextView femle = (TextView) popView.findViewById(R.id.shot);
        femle.setText("女");
        TextView male = (TextView) popView.findViewById(R.id.album);
        male.setText("男");
        mSexPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        femle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mSex.setText("女");
                mSexPopupWindow.dismiss();
                // Only sex is sent here, because updateInfo skips empty strings and nulls. The
                // label changes at once, before the server answers, and initView later redraws it
                // from the server's copy.
                updateInfo("", null,  0, null, "","");
            }
        });
        male.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mSex.setText("男");
                mSexPopupWindow.dismiss();
                updateInfo("", null,  1, null, "","");
            }
        });
        mSexPopupWindow.setAnimationStyle(R.style.AnimBottom);
        mSexPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mSexPopupWindow.setTouchable(true);
        // Taps outside do not close the popup. Being focusable lets it receive the back key.
        mSexPopupWindow.setOutsideTouchable(false);
        mSexPopupWindow.setFocusable(true);
        mSexPopupWindow.showAtLocation(mContainer, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Builds a partial update. Each string field is sent only when it is non-empty, so callers
     * pass "" or null for fields they are not changing. Sex is sent only when it is 0 or 1, so -1
     * means unchanged. For example, updateInfo(null, "hi", -1, null, "", "") posts just
     * signInfo=hi.
     */
    private void updateInfo(String name, String sign, int sex, String city, String birth, String avatar) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        if (!TextUtils.isEmpty(city)) {
            params.put("cityCode", city);
        }
        if (!TextUtils.isEmpty(sign)) {
            params.put("signInfo", sign);
        }
        if (sex == 0 || sex == 1) {
            params.put("sex", "" + sex);
        }
        if (!TextUtils.isEmpty(birth)) {
            params.put("birthDay", birth);
        }
        if (!TextUtils.isEmpty(avatar)) {
            params.put("avatar", avatar);
        }
        // Both callbacks close this loading dialog before doing anything else.
        showLoading(false);
        new HttpPostTask().doPost("https://app.service.example/front/user/updateInfo", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissDialog();
                Log.i(TAG, "error = " + e.getMessage());
                Toasty.info(UpdateInfoActivity.this, "更新失败，请稍候重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();
                JSONObject jsonObject = JSONObject.parseObject(response);

                // Any msgCode other than "0" counts as failure and leaves mUserDTO and the stored
                // user as they were.
                if (!jsonObject.getString("msgCode").equals("0")) {  //该接口请求失败
                    Toasty.info(UpdateInfoActivity.this, "更新失败，请稍候重试", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The server's datas object becomes the new profile. The token is copied in from
                // LoginHelper before the profile is stored there, so the stored user keeps the
                // session token.
                mUserDTO = JSON.parseObject(jsonObject.getString("datas"), UserDTO.class);
                mUserDTO.setToken(LoginHelper.getInstance().getToken());
                LoginHelper.getInstance().setUserDTO(mUserDTO);
                // Redraws every field from the server's copy, overwriting the labels that the
                // pickers set early.
                initView();
                UserInfoUpdateEvent event = new UserInfoUpdateEvent();
                event.setmUserDTO(mUserDTO);
                // Subscribers on the default EventBus receive the new profile through this event.
                EventBus.getDefault().post(event);
                Toasty.info(UpdateInfoActivity.this, "更新成功", Toast.LENGTH_SHORT).show();
            }
        }, this);
    }

    public void showPopWindow() {
        if (mPicPopupWindow != null && mPicPopupWindow.isShowing()) {
            mPicPopupWindow.dismiss();
            mPicPopupWindow = null;
        }
        View popView = LayoutInflater.from(this).inflate(R.layout.popup_picture, null);
        TextView tipInfo = (TextView) popView.findViewById(R.id.tipinfo);
        tipInfo.setText("选择照片");
        mPicPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        // requestPermission receives two Runnables. The first opens the camera and closes the
        // popup; the second shows the settings dialog naming the CAMERA permission.
        popView.findViewById(R.id.shot).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                requestPermission(new Runnable() {
                    @Override
                    public void run() {
                        openCamera();
                        mPicPopupWindow.dismiss();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        List<String> permission = new ArrayList<>();
                        permission.add(Manifest.permission.CAMERA);
                        showSettingDialog(UpdateInfoActivity.this, permission);
                    }
                }, Manifest.permission.CAMERA);
            }
        });
        // The album path requests the storage permission group, and its fallback names both the
        // read and write storage permissions.
        popView.findViewById(R.id.album).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                requestPermission(new Runnable() {
                    @Override
                    public void run() {
                        selectFromAlbum();
                        mPicPopupWindow.dismiss();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        List<String> permission = new ArrayList<>();
                        permission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                        permission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        showSettingDialog(UpdateInfoActivity.this, permission);
                    }
                }, Permission.Group.STORAGE);
            }
        });
        mPicPopupWindow.setAnimationStyle(R.style.AnimBottom);
        mPicPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPicPopupWindow.setTouchable(true);
        mPicPopupWindow.setOutsideTouchable(false);
        mPicPopupWindow.setFocusable(true);
        mPicPopupWindow.showAtLocation(mContainer, Gravity.BOTTOM, 0, 0);
    }

    private void openCamera() {
        // Photos go into a folder under external storage, created the first time it is missing.
        File dir = new File(Environment.getExternalStorageDirectory() + "/" + "mylnnsbank");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A timestamped name keeps each capture distinct. Any file already at that path is deleted
        // and recreated empty before the camera writes to it.
        outputImage = new File(dir, System.currentTimeMillis() + "_output_image.jpg");
        try {
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // From API 24 a file: Uri passed to another app throws FileUriExposedException, so a
        // FileProvider content Uri is used. Its authority string must match a provider the app
        // declares.
        if (Build.VERSION.SDK_INT < 24) {
            imageUri = Uri.fromFile(outputImage);
        } else {
            imageUri = FileProvider.getUriForFile(this, "com.valrario.android.fileProvider", outputImage);
        }
        // 启动相机程序
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // EXTRA_OUTPUT makes the camera write the full image to outputImage instead of returning a
        // thumbnail in the result Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, TAKE_PHOTO);
    }

    private void go2InfoInput(int flag, String content) {

        Intent intent = new Intent(this, InfoInputActivity.class);
        intent.putExtra("mode", flag);
        intent.putExtra("content", content);
        startActivityForResult(intent, INPUT_INFO);
    }

    private void selectFromAlbum() {
        // When write storage is not yet granted, this only requests it with request code 1. The
        // album does not open on this tap.
        if (ContextCompat.checkSelfPermission(UpdateInfoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(UpdateInfoActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            openAlbum();
        }
    }

    private void openAlbum() {
        // ACTION_GET_CONTENT returns a Uri whose form depends on the app the user picks.
        // handleImageOnKitKat maps that Uri to a file path.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, CHOOSE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PHOTO:
                if (resultCode == RESULT_OK) {
                    try {
                        showLoading();
                        // Passes the camera file's Uri to notifyUpdatePictureAlbum before
                        // compression starts.
                        notifyUpdatePictureAlbum(Uri.fromFile(outputImage));
                        // Compression reports through a callback. The compressed file, not the
                        // original, is uploaded, with upload type 0.
                        ImageCompressUtil.compressImage(outputImage.getAbsolutePath(), this, new ImageCompressUtil.CompressCallback() {
                            @Override
                            public void onCompressed(String compressedFile) {
                                requestSTSToken(new File(compressedFile),0);
                            }
                        });

                    } catch (Exception e) {
                        // An exception while starting the work closes the loading dialog and shows
                        // the avatar failure toast.
                        e.printStackTrace();
                        dismissDialog();
                        Toasty.info(UpdateInfoActivity.this, "头像更新失败,请稍候重试", Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            case CHOOSE_PHOTO:
                if (resultCode == RESULT_OK) {
                    // Resolves imagePath. A null result means the Uri could not be mapped to a
                    // file, and the branch stops after a toast.
                    handleImageOnKitKat(data);
                    if (imagePath == null) {
                        Toasty.info(UpdateInfoActivity.this, "头像更新失败,请稍候重试", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    try {
                        showLoading();
                        ImageCompressUtil.compressImage(imagePath, this, new ImageCompressUtil.CompressCallback() {
                            @Override
                            public void onCompressed(String compressedFile) {
                                requestSTSToken(new File(compressedFile),0);
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case INPUT_INFO:
                if (resultCode == RESULT_OK) {
                    // A name change updates its label before the request. A new signature only
                    // appears when initView runs after a successful update.
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        int mode = bundle.getInt("mode");
                        if (mode == 0) {
                            mName.setText(bundle.getString("content"));
                            // Sex -1 and the empty strings keep every other field out of the
                            // request.
                            updateInfo(bundle.getString("content"), null, -1, null, "","");
                        } else if (mode == 1) {
                            updateInfo(null, bundle.getString("content"), -1, null, "","");
                        }
                    }

                }
                break;

            case 50:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        CityInfoBean cityInfoSelected = bundle.getParcelable("cityinfo");
                        if (cityInfoSelected != null) {
                            mCity.setText(cityInfoSelected.getName());
                            // The city id is sent as cityCode. The "" values for name and sign and
                            // -1 for sex keep those fields out.
                            updateInfo("", "", -1, cityInfoSelected.getId(), "","");
                        }
                    }
                }
                break;

            default:
                break;
        }
        // super runs after the switch for every request code, including the ones handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called once requestSTSToken has temporary credentials. A successful upload ends in
     * updateInfo with the object key as the avatar value.
     */
    private void uploadFile(File file, STSTokenResultDTO stsTokenResult) {
        showLoading(false);

        // 在移动端建议使用STS方式初始化OSSClient
        ClientConfiguration conf = new ClientConfiguration();
        conf.setHttpDnsEnable(false);
        OSSLog.enableLog();

        // The access key id, secret and security token from the token response sign this upload.
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(stsTokenResult.getAccessKeyId(), stsTokenResult.getAccessKeySecret(), stsTokenResult.getSecurityToken());

        OSSClient oss = new OSSClient(getApplicationContext(), stsTokenResult.getEndPoint(), credentialProvider, conf);
        // The object key is the upload folder, the current millis, "_" and the file name. With
        // folder "avatar/", millis 1234 and file /sdcard/a/b.jpg, the key is "avatar/1234_b.jpg".
        // If the path has no slash, lastIndexOf gives -1 and the whole path is used.
        final String path = stsTokenResult.getUploadFolder() + System.currentTimeMillis() + "_" + file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/") + 1);
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(stsTokenResult.getBucketName(), path, file.getAbsolutePath());

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Upload progress is only logged.
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // OSS completion callbacks run off the main thread, so the dialog, the toast and
                // updateInfo all go through runOnUiThread.
                UpdateInfoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                        Toasty.info(UpdateInfoActivity.this, "OSS上传成功", Toast.LENGTH_SHORT).show();
                        Log.i("devlog", result.getETag());
                        // path is final so that this callback can read it. The key itself, not a
                        // full URL, is sent as the avatar field.
                        updateInfo("","",-1,"","",path);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                // Service errors are logged field by field, and client errors only print a stack
                // trace. Both cases end in the same failure toast on the UI thread.
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }

                UpdateInfoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                        Toasty.info(UpdateInfoActivity.this, "头像更新失败,请稍候重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }

    /**
     * DocumentsContract needs API 19. The method handles document, content and file Uris, and any
     * exception it throws leaves imagePath null.
     */
    @TargetApi(19)
    private void handleImageOnKitKat(Intent data) {
        try {
            // Cleared first so that a path from an earlier pick cannot be reused when this one
            // fails.
            imagePath = null;
            Uri uri = data.getData();
            Log.d("TAG", "handleImageOnKitKat: uri is " + uri);
            if (DocumentsContract.isDocumentUri(this, uri)) {
                // 如果是document类型的Uri，则通过document id处理
                String docId = DocumentsContract.getDocumentId(uri);
                if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    // Media document ids have the form type:number. For example, "image:42" gives
                    // id "42" and the selection "_id=42" against external images.
                    String id = docId.split(":")[1]; // 解析出数字格式的id
                    String selection = MediaStore.Images.Media._ID + "=" + id;
                    imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    // Download document ids are parsed as a long. A non-numeric id throws, and the
                    // catch below leaves imagePath null.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    imagePath = getImagePath(contentUri, null);
                }
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                // 如果是content类型的Uri，则使用普通方式处理
                imagePath = getImagePath(uri, null);
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                // 如果是file类型的Uri，直接获取 图片对应的路径
                imagePath = uri.getPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the DATA column of the first matching row. It returns null when the cursor is null or
     * has no rows, and it closes the cursor in both cases.
     */
    private String getImagePath(Uri uri, String selection) {
        String path = null;
        // 通过 Uri 和 selection 来获取真实的图片路径
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * 日期选择
     */

    private void showDatePicker() {
        // Same single-instance rule as the popups: any picker still showing is dismissed before a
        // new one is built.
        if (mDatePicker != null && mDatePicker.isShowing()) {
            mDatePicker.dismiss();
            mDatePicker = null;
        }
        mDatePicker = new DatePickerPopWin.Builder(UpdateInfoActivity.this, new DatePickerPopWin.OnDatePickedListener() {
            @Override
            public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                // dateDesc goes straight to the label and into birthDay. The year, month and day
                // arguments are not used.
                mBirth.setText(dateDesc);
                updateInfo("", "", -1, "", dateDesc,"");
            }
        }).textConfirm("确 定") //text of confirm button
                .textCancel("取 消") //text of cancel button
                .btnTextSize(16) // button text size
                .viewTextSize(25) // pick view text size
                .colorCancel(getResources().getColor(R.color.text_gray)) //color of cancel button
                .colorConfirm(getResources().getColor(R.color.netease_red))//color of confirm button
                .minYear(1960) //min year in loop
                .showDayMonthYear(true) // shows like dd mm yyyy
                .dateChose(!TextUtils.isEmpty(mUserDTO.getBirthDay()) ? mUserDTO.getBirthDay() : DateUtil.getNowDate()) // date chose when init popwindow
                .build();
        mDatePicker.showPopWin(UpdateInfoActivity.this);
    }


    /**
     * Requests upload credentials, sending uploadType as a string. Only a msgCode "0" response
     * whose datas parse to a non-null STSTokenResultDTO goes on to uploadFile; every other outcome
     * shows the avatar failure toast.
     */
    private void requestSTSToken(File file, int uploadType) {
        Map<String, String> params = new HashMap<>();
        params.put("uploadType", "" + uploadType);
        showLoading(false);
        new HttpPostTask().doPost("https://app.service.example//front/sts/genSTSToken", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissDialog();
                Log.i(TAG, "error = " + e.getMessage());
                Toasty.info(UpdateInfoActivity.this, "头像更新失败,请稍候重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                // This dialog is closed before uploadFile opens its own loading dialog.
                dismissDialog();
                JSONObject jsonObject = JSONObject.parseObject(response);

                if (!jsonObject.getString("msgCode").equals("0")) {  //该接口请求失败
                    Toasty.info(UpdateInfoActivity.this, "头像更新失败,请稍候重试", Toast.LENGTH_SHORT).show();
                    return;
                }

                STSTokenResultDTO stsTokenResult = JSONObject.parseObject(jsonObject.getString("datas"), STSTokenResultDTO.class);
                if (stsTokenResult == null) {
                    Toasty.info(UpdateInfoActivity.this, "头像更新失败,请稍候重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                uploadFile(file, stsTokenResult);

            }
        }, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels OkHttpUtils calls tagged with this activity. Popups still showing are then
        // dismissed so their windows do not outlive the activity.
        OkHttpUtils.getInstance().cancelTag(this);
        if (mSexPopupWindow != null && mSexPopupWindow.isShowing()) {
            mSexPopupWindow.dismiss();
        }
        if (mPicPopupWindow != null && mPicPopupWindow.isShowing()) {
            mPicPopupWindow.dismiss();
        }
    }
}

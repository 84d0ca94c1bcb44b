/*
 * Screen for applying for a cash-back on an order. On start it queries the order's red packet and
 * closes if the query fails or the packet is unusable. A packet that has not been opened yet is
 * shown in a dialog first; otherwise, or once the dialog succeeds, the form is built. Picked
 * photos are compressed on a worker thread, merged into the grid's lists on the main thread, and
 * then uploaded to object storage with a freshly requested STS token. Submitting posts the form
 * fields plus the uploaded keys and, on success, shows the estimated refund before closing.
 */
package com.valrario.android.mvp.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.hys.utils.SdcardUtils;
import com.valrario.android.MyApplication;
import com.valrario.android.R;
import com.valrario.android.adapter.PostArticleImgAdapter;
import com.valrario.android.mvp.model.ReturnCashRedPacketDTO;
import com.valrario.android.mvp.model.STSTokenResultDTO;
import com.valrario.android.mvp.view.AlertDialogUtil;
import com.valrario.android.mvp.view.ReturnCashDialog;
import com.valrario.android.net.HttpPostTask;
import com.valrario.android.util.AppUtil;
import com.valrario.android.util.ImageCompressUtil;
import com.valrario.android.util.StatusBarUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.Call;

/**
 * 返现申请
 *
 */
public class ReturnCashApplyActivity extends BaseActivity{

    @BindView(R.id.name)
    EditText mName;
    @BindView(R.id.phone)
    EditText mPhone;
    @BindView(R.id.spendMoney)
    EditText mSpendMoney;
    @BindView(R.id.returnpercent)
    TextView mReturnPercent;
    @BindView(R.id.returnPayInfo)
    EditText mReturnPayInfo;
    @BindView(R.id.comment)
    EditText mComment;
    @BindView(R.id.submit_btn)
    Button mSubmitBtn;

    @BindView(R.id.titleTv)
    TextView mTitleView;
    @BindView(R.id.titleLeft)
    LinearLayout mBackLayout;

    @BindView(R.id.return_channel)
    RadioGroup mReturnChannelGroup;
    private int mReturnChannel = 0;//0支付宝 1微信 2银行卡

    @BindView(R.id.img_attach_recycler)
    RecyclerView mAttachRecyclerView;
    //上传图片相关部分
    private static final int REQUEST_IMAGE = 1002;

    private PostArticleImgAdapter postArticleImgAdapter;
    /**
     * Kept parallel with originImages: same length and order, with the add tile always last. This
     * list holds the compressed paths that are viewed and uploaded, while originImages holds the
     * paths as picked.
     */
    private ArrayList<String> dragImages = new ArrayList<>();//存放添加到网格控件中的图片（真实地址）
    private ArrayList<String> originImages = new ArrayList<>();//存放添加到网格控件中的图片路径，要注意的是，当选择的图片已经压缩过了，这个路径就是真实的
    /**
     * Object keys of finished uploads, index-aligned with mUploadSuccessList, which holds the
     * local compressed path each key came from; submit joins these keys into attachUrl.
     */
    private List<String> mUploadPath = new LinkedList<>();
    private List<String> mUploadSuccessList = new LinkedList<>();

    /**
     * Read from the launching intent, defaulting to true; it only decides whether the submit
     * button is shown.
     */
    private boolean mCanSubmit = true;

    /**
     * Created while the activity is built on the main thread, so both its posted runnables and its
     * messages run there.
     */
    private MyHandler myHandler = new MyHandler(this);

    private String mOrderId;
    /**
     * Filled by the packet query and possibly replaced by the open-packet dialog; its return
     * percent drives the success message.
     */
    private ReturnCashRedPacketDTO mRedPacketDTO;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sent as the only parameter of the packet query and again with the submitted form.
        mOrderId = getIntent().getStringExtra("orderId");
        mCanSubmit = getIntent().getBooleanExtra("canSubmit",true);

        setContentView(R.layout.activity_returncashapply);
        ButterKnife.bind(this);

        initImageWatcher();

        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setStatusBarDarkTheme(this, true);

        mTitleView.setText("拆红包，赢免单大奖");

        // The form is not built here; initView runs only after this query returns a usable packet,
        // either directly or through the dialog.
        requestRedPacket();
    }

    @Override
    public void onBackPressed() {
        // The helper that also displays tapped photos gets the first chance to consume back, so
        // back closes the viewer before it closes the screen.
        if (iwHelper.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Called at most once per screen, from the packet query or the dialog success callback,
     * because each call appends another add tile to originImages.
     */
    private void initView(){
        mReturnPercent.setVisibility(View.GONE);

        // This path stands for the add tile; clicks are recognised by the same resource string
        // prefix, and the upload loop skips it.
        final String addImagePath = getString(R.string.glide_plus_icon_string) + AppUtil.getPackageName() + "/mipmap/" + R.mipmap.receive_winning_photo;
        if(mCanSubmit) {
            mSubmitBtn.setVisibility(View.VISIBLE);
        }else{
            mSubmitBtn.setVisibility(View.GONE);
        }
        // The adapter below is given this same list object, so later changes to dragImages show
        // after notifyDataSetChanged.
        dragImages = new ArrayList<>();
        originImages.add(addImagePath);
        dragImages.addAll(originImages);

        postArticleImgAdapter = new PostArticleImgAdapter(this, dragImages);
        postArticleImgAdapter.setHideAddBtn(false);
        postArticleImgAdapter.setClickListener(new PostArticleImgAdapter.OnItemClickListener() {
            @Override
            public void onPhotoClick(View itemView, int position) {
                // A tile whose picked path contains the plus string is the add button and opens
                // the picker; any other tile opens the viewer at that position.
                if (originImages.get(position).contains(getString(R.string.glide_plus_icon_string))) {//包含加号，加号是最后一张
                    requestPermission(new Runnable() {
                        @Override
                        public void run() {
                            // The selection limit keeps the total at nine photos: with three
                            // photos plus the add tile, size is 4, so 9 - 4 + 1 = 6 more may be
                            // picked.
                            MultiImageSelector.create()
                                    .showCamera(true)
                                    .count(9 - originImages.size() + 1)
                                    .multi()
                                    .start(ReturnCashApplyActivity.this, REQUEST_IMAGE);
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            // Runs only when the permissions are refused, and lists the same three
                            // permissions for the settings dialog.
                            List<String> stringList = new ArrayList<>();
                            stringList.add(Manifest.permission.CAMERA);
                            stringList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                            stringList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

                            showSettingDialog(ReturnCashApplyActivity.this, stringList);
                        }
                    }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);

                } else {//图片查看
                    // The viewer is given the compressed paths, so the index of the tapped tile is
                    // also the index of the photo shown.
                    ArrayList<Uri> uris = new ArrayList<>();
                    for (String url : dragImages) {
                        uris.add(Uri.parse("file://" + url));
                    }
                    iwHelper.show(uris, position);
                }
            }

            @Override
            public void onDeleteClick(View itemView, int position) {
                // The tile is removed at the same index from both shown lists. Its uploaded key,
                // if any, is found through its path.
                String removedImage = dragImages.remove(position);
                // Because the two upload lists are aligned, the index found for the local path
                // also removes its object key, and that key is then left out of attachUrl.
                int uploadIndex = mUploadSuccessList.indexOf(removedImage);
                if (uploadIndex >= 0) {
                    mUploadPath.remove(uploadIndex);
                    mUploadSuccessList.remove(uploadIndex);
                }
                originImages.remove(position);
                postArticleImgAdapter.notifyDataSetChanged();
            }
        });

        // Three vertical columns for the photo grid.
        mAttachRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(3,
                StaggeredGridLayoutManager.VERTICAL));
        mAttachRecyclerView.setAdapter(postArticleImgAdapter);

        // Replaces the red packet title set in onCreate once the form is shown.
        mTitleView.setText("返现申请");

        mBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 消费金额为空或不是整数时按未填写处理
                int spendMoney;
                // Integer.parseInt rejects decimals and blanks, so "12.5" or "" become 0 and fail
                // the check below.
                try {
                    spendMoney = Integer.parseInt(mSpendMoney.getText().toString().trim());
                } catch (NumberFormatException e) {
                    spendMoney = 0;
                }
                // Comment and photos are optional; name, phone, a positive whole amount and pay
                // info are required.
                if(TextUtils.isEmpty(mName.getText().toString().trim())
                    || TextUtils.isEmpty(mPhone.getText().toString().trim())
                    || spendMoney <= 0
                    || TextUtils.isEmpty(mReturnPayInfo.getText().toString().trim())){
                    Toasty.info(ReturnCashApplyActivity.this,"请填写完整信息",Toast.LENGTH_SHORT,true).show();

                    return;
                }

                sumbit();
            }
        });

        mReturnChannelGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching channel clears what was typed, so pay info always matches the channel
                // that is sent.
                if(checkedId == R.id.return_channel_ali) {
                    mReturnChannel = 0;

                    mReturnPayInfo.setHint("例: 支付宝名称： 周小明 支付宝帐号: user111@mail.example");
                    mReturnPayInfo.setText("");
                }else if(checkedId == R.id.return_channel_wx) {
                    mReturnChannel = 1;

                    mReturnPayInfo.setHint("例: 微信号： kki123456");
                    mReturnPayInfo.setText("");
                }else{
                    mReturnChannel = 2;

                    mReturnPayInfo.setHint("例: 农业银行 户名：周小明 帐号: 6266666666666666");
                    mReturnPayInfo.setText("");
                }
            }
        });
    }

    private void sumbit(){
        showLoading();
        // Blocks repeated taps while the request is in flight; both callbacks make it clickable
        // again.
        mSubmitBtn.setClickable(false);

        Map<String,String> params = new HashMap<>();
        params.put("name", mName.getText().toString().trim());
        params.put("phone", mPhone.getText().toString().trim());
        params.put("spendMoney", mSpendMoney.getText().toString().trim());
        params.put("comment", mComment.getText().toString().trim());
        params.put("orderId", mOrderId);
        params.put("returnChannel", mReturnChannel + "");//0支付宝 1微信 2银行卡
        params.put("returnPayInfo", mReturnPayInfo.getText().toString().trim());
        params.put("comment", mComment.getText().toString().trim());
        // Only keys of finished uploads are sent, so photos still uploading or failed are not
        // attached.
        if(mUploadPath != null && mUploadPath.size() > 0){
            StringBuffer sb = new StringBuffer();

            for(String url : mUploadPath){
                sb.append(url).append(",");
            }

            // Drops the trailing comma: keys k1 and k2 give "k1,k2," and then "k1,k2".
            String realUpload = sb.substring(0,sb.length() -1);

            if(!TextUtils.isEmpty(realUpload)){
                params.put("attachUrl",realUpload);
            }
        }

        new HttpPostTask().doPost("https://app.host.example//front/returncashapply/create",params,new StringCallback(){
            @Override
            public void onError(Call call, Exception e, int id) {
                mSubmitBtn.setClickable(true);
                Toasty.info(ReturnCashApplyActivity.this,"返现申请提交失败，请稍候重试",Toast.LENGTH_SHORT,true).show();
                dismissDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();
                mSubmitBtn.setClickable(true);

                JSONObject json = JSONObject.parseObject(response);

                // A msgCode of "0" means success; any other code shows the server's msg and keeps
                // the form open for another try.
                if(!json.getString("msgCode").equals("0")){
                    Toasty.info(ReturnCashApplyActivity.this,json.getString("msg") + "，请稍候重试",Toast.LENGTH_SHORT,true).show();
                }else{

                    // The amount is parsed again from the field, which passed the whole-number
                    // check before the request was sent.
                    BigDecimal bigDecimal_spendmoney = new BigDecimal(Integer.parseInt(mSpendMoney.getText().toString().trim())); //消费金额
                    BigDecimal bigDecimal_percent = new BigDecimal(mRedPacketDTO.getReturnPercent());//返现百分比


                    BigDecimal bigDecimal_100 = new BigDecimal("100");

                    // The refund truncates to whole units: spending 123 at 5 percent gives 615,
                    // divided by 100 gives 6.15, and intValue yields 6. Dividing by 100 always
                    // terminates, so divide without a scale cannot throw here.
                    BigDecimal l = new BigDecimal(bigDecimal_spendmoney.multiply(bigDecimal_percent).intValue());
                    BigDecimal v = l.divide(bigDecimal_100);
                    int returnMoney = v.intValue();


                    // Leaving the success dialog closes the screen, so one screen sends at most
                    // one successful application.
                    new AlertDialogUtil(ReturnCashApplyActivity.this).showAlertDialog("恭喜,返现申请提交成功", "你已获得" + mRedPacketDTO.getReturnPercent() + "%的返现补贴\n预计可得补贴款:" + returnMoney + "元\n平台将会在3个工作日内完成审核工作,请耐心等待", "确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                    ReturnCashApplyActivity.this.finish();
                                }
                            }, null, null, false);
                }
            }
        },this);
    }

    /**
     * Any failure here finishes the activity, because the form needs the packet's return percent.
     */
    private void requestRedPacket(){
        showLoading();

        Map<String,String> params = new HashMap<>();
        params.put("orderId", mOrderId);

        new HttpPostTask().doPost("https://app.host.example//front/returncashredpacket/queryByOrderId",params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                mSubmitBtn.setClickable(true);
                Toasty.info(ReturnCashApplyActivity.this,"查询返现红包失败，请稍候重试",Toast.LENGTH_SHORT,true).show();
                dismissDialog();

                finish();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();
                mSubmitBtn.setClickable(true);

                JSONObject json = JSONObject.parseObject(response);

                // Both a transport error and a non-zero msgCode close the screen after a toast.
                if(!json.getString("msgCode").equals("0")){
                    Toasty.info(ReturnCashApplyActivity.this,json.getString("msg") + "，请稍候重试",Toast.LENGTH_SHORT,true).show();

                    finish();
                }else {
                    mRedPacketDTO = JSONObject.parseObject(json.getString("datas"), ReturnCashRedPacketDTO.class);

                    // Only status 1 or 2 with a non-zero percent is accepted; a zero percent would
                    // always give a refund of 0.
                    if(mRedPacketDTO == null || (mRedPacketDTO.getStatus() != 1 && mRedPacketDTO.getStatus() != 2) || mRedPacketDTO.getReturnPercent() == 0){
                        Toasty.info(ReturnCashApplyActivity.this,"红包不存在 或 状态异常，请稍候重试",Toast.LENGTH_SHORT,true).show();

                        finish();

                        return;
                    }

                    // Status 1 goes through the open-packet dialog first; status 2 goes straight
                    // to the form.
                    if(mRedPacketDTO.getStatus() == 1){//新的红包，可以拆了

                        showRedPacketDialog();
                    }else {//已经被拆过的红包，就只能填写返现信息
                        initView();
                    }
                }
            }
        },this);
    }

    private void showRedPacketDialog(){
        ReturnCashDialog returnCashDialog = new ReturnCashDialog(this,mRedPacketDTO);
        returnCashDialog.setListener(new ReturnCashDialog.Callback() {
            @Override
            public void onSuccess(ReturnCashRedPacketDTO dto) {
                // The dialog's returned packet replaces the queried one, so its percent is what
                // the success message uses.
                mRedPacketDTO = dto;

                initView();
            }

            // A failed open leaves the screen as it is, with no form built.
            @Override
            public void onFailed() {
                //do nothing
            }

            // Cancelling the dialog leaves without building the form.
            @Override
            public void onCancel() {
                finish();
            }
        });
        returnCashDialog.show();
    }

    /**
     * 接受多图选择器传递过来的值，并做相应操作
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_IMAGE://图片选择器
                if (resultCode == RESULT_OK) {
                    // The loading shown here is dismissed by MyHandler after the new photos have
                    // been merged into the lists.
                    showLoading();
                    // Get the result list of select image paths
                    final ArrayList<String> images = data.getStringArrayListExtra("select_result");
                    // Compression runs off the main thread; the lists are passed by reference and
                    // only changed inside the runnable it posts back to myHandler.
                    new Thread(new MyRunnable(images, originImages, dragImages, myHandler, true)).start();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each call uploads every photo in dragImages that is not yet in mUploadSuccessList, so photos
     * left over from an earlier failed token request are uploaded again on the next pick.
     */
    private void uploadFile(STSTokenResultDTO tokenDTO){
        if(dragImages != null && dragImages.size() != 0){
            OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(tokenDTO.getAccessKeyId(),
                    tokenDTO.getAccessKeySecret(), tokenDTO.getSecurityToken());

            // A new client is built on every call because each call brings a new short-lived
            // token.
            ClientConfiguration conf = new ClientConfiguration();
            conf.setHttpDnsEnable(false);//不用httpdns
            OSSLog.enableLog();

            OSSClient oss = new OSSClient(getApplicationContext(), tokenDTO.getEndPoint(), credentialProvider, conf);
            for(final String imagePath : dragImages){
                // Paths starting with android.res and paths already uploaded are skipped; the
                // first tile always lies in this prefix check or is a real file path.
                if(imagePath.startsWith("android.res") || mUploadSuccessList.contains(imagePath)){//表示不进行上传
                    continue;
                }else{
                    showLoading(false);

                    Map<String, String> config = new HashMap<>();
                    File file = new File(imagePath);

                    // The key is the token's folder, the current milliseconds, an underscore and
                    // the file name, e.g. folder f/, time 1000 and /a/b/c.jpg give f/1000_c.jpg.
                    final String path = tokenDTO.getUploadFolder() + System.currentTimeMillis()+"_"+file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/")+1);
                    // 构造上传请求
                    PutObjectRequest put = new PutObjectRequest(tokenDTO.getBucketName(), path, file.getAbsolutePath());

                    oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                            // The result is handled on the main thread because the lists and
                            // adapter are read and changed there.
                            ReturnCashApplyActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissDialog();

                                    // A tile deleted while its upload was running is not recorded,
                                    // so its key is never submitted.
                                    if (dragImages.contains(imagePath)) {
                                        mUploadPath.add(path);
                                        mUploadSuccessList.add(imagePath);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                            ReturnCashApplyActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissDialog();

                                    Toasty.info(ReturnCashApplyActivity.this,"文件上传出错，请重试",Toast.LENGTH_SHORT,true).show();

                                    // A failed file is removed from both lists at the same index.
                                    int failedIndex = dragImages.indexOf(imagePath);
                                    // The failed path is looked up again rather than captured by
                                    // index, since deletions may have shifted positions; removing
                                    // the same index from both lists keeps them aligned.
                                    if (failedIndex >= 0) {
                                        dragImages.remove(failedIndex);
                                        originImages.remove(failedIndex);
                                    }
                                    postArticleImgAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    });
                }
            }
        }
    }

    /**
     * Called with 1 from MyHandler after each batch of photos is merged; the token request is the
     * step that starts uploading.
     */
    private void requestSTSToken(int uploadType){//图片上传
        Map<String,String> params = new HashMap<>();
        params.put("uploadType", uploadType + "");

        showLoading(false);

        new HttpPostTask().doPost("https://app.host.example//front/sts/genSTSToken", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissDialog();

                Log.i(TAG,"error = " + e.getMessage());

                Toasty.info(ReturnCashApplyActivity.this,"附件上传失败，请稍候",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();

                JSONObject json = JSONObject.parseObject(response);

                // A failed token request only shows a toast; the photos stay in the grid
                // unuploaded until a later pick requests a token again.
                if (!json.getString("msgCode").equals("0")) {
                    Toasty.info(ReturnCashApplyActivity.this, "头像更新失败,请稍候重试", Toast.LENGTH_SHORT).show();
                }else{
                    STSTokenResultDTO tokenResultDTO = JSONObject.parseObject(json.getString("datas"),STSTokenResultDTO.class);

                    if(tokenResultDTO == null){
                        Toasty.info(ReturnCashApplyActivity.this, "头像更新失败,请稍候重试", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The upload uses the token's credentials, endpoint, bucket and folder.
                    uploadFile(tokenResultDTO);
                }
            }
        },this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Requests started with this activity as the tag are dropped, so their callbacks do not
        // act on a finished screen.
        OkHttpUtils.getInstance().cancelTag(this);//取消本页面发起的网络请求
    }

    /**
     * Holds the activity only weakly, so a pending message does not keep a destroyed activity
     * reachable; a message that arrives after the activity is collected is ignored.
     */
    private static class MyHandler extends Handler {

        private WeakReference<Activity> reference;

        public MyHandler(Activity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ReturnCashApplyActivity activity = (ReturnCashApplyActivity) reference.get();

            if (activity == null) {
                return;
            }

            // Message 1 is sent only by MyRunnable after the lists are merged: it refreshes the
            // grid, clears the loading and starts the token request.
            if (msg.what == 1) {
                activity.postArticleImgAdapter.notifyDataSetChanged();

                activity.dismissDialog();

                activity.requestSTSToken(1);
            }
        }
    }

    /**
     * Compression runs on a worker thread. The activity's own lists, which the adapter also
     * reads, are changed on the main thread.
     */
    class MyRunnable implements Runnable {
        /**
         * These fields alias the activity's lists and its handler; they are not copies.
         */
        ArrayList<String> images;
        ArrayList<String> originImages;
        ArrayList<String> dragImages;
        Handler handler;
        /**
         * The only construction in this screen passes true, so the merge branch below is the one
         * that runs.
         */
        boolean add;

        public MyRunnable(ArrayList<String> images, ArrayList<String> originImages, ArrayList<String> dragImages, Handler handler, boolean add) {
            this.images = images;
            this.originImages = originImages;
            this.dragImages = dragImages;
            this.handler = handler;
            this.add = add;//新增还是覆盖
        }

        @Override
        public void run() {
            SdcardUtils sdcardUtils = new SdcardUtils();
            final List<String> newImagePaths = new ArrayList<>();
            final List<String> pickedPaths = new ArrayList<>();
            for (int i = 0; i < images.size(); i++) {
                // Entries that contain the add tile string are skipped so the tile is never
                // compressed or added.
                if (!images.get(i).contains(MyApplication.getInstace().getString(R.string.glide_plus_icon_string))) {
                    String newImagePath = ImageCompressUtil.syncCompressImage(images.get(i));
                    // When not adding, the compressed path replaces the entry in images and
                    // nothing is added to the shown lists.
                    if (!add) {
                        images.set(i, newImagePath);
                    } else {//新增
                        newImagePaths.add(newImagePath);
                        pickedPaths.add(images.get(i));
                    }
                }
            }

            // Posting to the handler moves the list changes onto the main thread, where the
            // adapter reads them.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The insert index is taken once, before the add tile. With [a, tile] and
                    // picks x then y, x goes in at 1 and then y at 1, giving [a, y, x, tile] in
                    // both lists.
                    int addIndex = originImages.size() - 1;
                    for (int j = 0; j < newImagePaths.size(); j++) {
                        dragImages.add(addIndex, newImagePaths.get(j)); // 刷新界面所需数据
                        originImages.add(addIndex, pickedPaths.get(j));
                    }

                    // Sent after the merge, from the same main-thread runnable, so MyHandler
                    // refreshes the grid with the new photos in place.
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            });
        }
    }
}

/*
 * Lets the user pay for an order passed in through the launching intent, by Alipay or WeChat.
 * onClick stores the chosen channel in mPayChannel. The pay button runs requestPayInfo, which
 * fetches channel-specific pay parameters from the server, shows a dialog asking whether payment
 * is done, then hands the parameters to the matching SDK. Either dialog button runs
 * requestOrderPayStatus, which asks the server for the order's status and then opens
 * OrderInfoDetailActivity for the same order id, whether the query fails or succeeds. The Alipay
 * SDK runs on a worker thread and reports back through mHandler on the main thread.
 */
package com.valrario.android.mvp.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.valrario.android.R;
import com.valrario.android.mvp.model.OrderInfoDTO;
import com.valrario.android.mvp.model.OrderRequestPayInfoResultDTO;
import com.valrario.android.mvp.view.AlertDialogUtil;
import com.valrario.android.mvp.view.ReturnCashTipDialog;
import com.valrario.android.net.HttpPostTask;
import com.valrario.android.util.PayResult;
import com.valrario.android.util.StatusBarUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class PayOrderActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.alipaylayout)
    RelativeLayout mAlipayLayout;

    @BindView(R.id.wxpaylayout)
    RelativeLayout mWxPayLayout;

    @BindView(R.id.gopaybtn)
    Button mPayBtn;

    @BindView(R.id.pay_amount)
    TextView mPayAmount;

    @BindView(R.id.alipay_checkbox)
    CheckBox mAlipayCheckBox;

    @BindView(R.id.weixinpay_checkbox)
    CheckBox mWXPayCheckBox;


    @BindView(R.id.titleBox)
    RelativeLayout mTitleLayout;

    @BindView(R.id.titleLeft)
    LinearLayout mBack;

    @BindView(R.id.titleTv)
    TextView mTitle;

    @BindView(R.id.canceal_tip)
    TextView mCancealTip;


    /**
     * Order being paid, read from the "orderInfoDTO" intent extra. Its id keys both server
     * requests and the detail screen, and getNeedOfflinePay() supplies the displayed amount.
     */
    private OrderInfoDTO mOrder;

    private boolean mShowRedPacketDialog=true;
    private ReturnCashTipDialog mReturnCashTipDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payorder);

        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        // Binding has to happen before initView below, because initView sets text and listeners on
        // the injected views.
        ButterKnife.bind(this);
        mOrder = (OrderInfoDTO) getIntent().getSerializableExtra("orderInfoDTO");
        // The extra defaults to true, so a caller that omits it still gets the return-cash tip
        // when the order carries one.
        mShowTip = getIntent().getBooleanExtra("showTip",true);
        initView();

        // The tip appears only when all three hold: the flag is set, an order exists, and it has a
        // return-cash red packet. For example, showTip=false suppresses the tip even when the
        // packet exists.
        if(mShowTip && mOrder!=null && mOrder.getReturnCashRedPacketDTO()!=null){
            showTipDialog();
        }

    }

    private boolean mShowTip = true;


    /**
     * Shows the centered return-cash tip. When its callback delivers content, that text goes into
     * a second alert whose single button has an empty click handler.
     */
    private void showTipDialog(){
        ReturnCashTipDialog dialog = new ReturnCashTipDialog(this,"center");
        dialog.setListener(new ReturnCashTipDialog.Callback() {
            @Override
            public void onSuccess(String content) {
               AlertDialogUtil alertDialogUtil = new AlertDialogUtil(PayOrderActivity.this);
               alertDialogUtil.showAlertDialog("颜值工坊", content, "知道了", new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {

                   }
               }, null, null, true);
            }
        });
        dialog.show();
    }


    /**
     * Back, from the hardware key or from the title-bar arrow wired in initView, asks for
     * confirmation instead of leaving. Only the positive button calls finish(); the negative
     * button has no listener.
     */
    @Override
    public void onBackPressed() {
        AlertDialogUtil alertDialogUtil = new AlertDialogUtil(this);
        alertDialogUtil.showAlertDialog("颜值工坊", "仅差这一步就完成预约了，确定放弃本次支付吗?", "去意已决", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }, "再想想", null, true);

    }

    /**
     * The agreement text is parsed as HTML and given LinkMovementMethod so its anchor reacts to
     * taps instead of rendering as plain text. The row layouts and their checkboxes all share this
     * activity's onClick, so either one selects a channel.
     */
    private void initView(){
        mCancealTip.setText(Html.fromHtml("完成支付即表示您已阅读并同意颜值工坊APP <a href=\"imei://yzsapp/viewWeb?url=https://cdn.example/abouthtml/servicerule.html\">用户服务协议</a>"));
        mCancealTip.setMovementMethod(LinkMovementMethod.getInstance());
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitle.setText("在线支付");
        // The amount is the order's offline-pay value with the yuan sign appended, so a value of
        // 99 shows as 99元.
        mPayAmount.setText(mOrder.getNeedOfflinePay() + "元");
        mPayBtn.setOnClickListener(this);
        mWxPayLayout.setOnClickListener(this);
        mAlipayLayout.setOnClickListener(this);
        mWXPayCheckBox.setOnClickListener(this);
        mAlipayCheckBox.setOnClickListener(this);
    }
    //0为支付宝支付
    private int mPayChannel = 1;

    /**
     * 向服务器请求支付信息
     */
    private void requestPayInfo(){
        // Only channel 0 and channel 1 proceed. Any other value stops here with a prompt and sends
        // no request.
        if(mPayChannel != 0 && mPayChannel != 1 ){
            Toasty.info(this,"请选择付款方式,微信或支付宝支付",Toast.LENGTH_SHORT,true).show();
            return;
        }
        // The button stays unclickable while the request runs, which blocks repeated taps from
        // starting parallel pay requests. Both callbacks make it clickable again.
        mPayBtn.setClickable(false);
        showLoading();
        Map<String,String> map = new HashMap<>();
        map.put("orderId",mOrder.getId());
        String url = "";
        // The channel selects the endpoint; the same orderId parameter is sent to either one.
        if(mPayChannel == 0){
            url = "https://app.example/front/order/getAlipayInfo";
        }else{
            url = "https://app.example/front/order/getWXpayInfo";
        }
        new HttpPostTask().doPost(url, map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissDialog();
                mPayBtn.setClickable(true);
                Log.i(TAG, "error = " + e.getMessage());
                Toasty.info(PayOrderActivity.this,"获取支付信息失败，请稍候重试",Toast.LENGTH_SHORT,true).show();

            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();
                mPayBtn.setClickable(true);
                JSONObject jsonObject = JSONObject.parseObject(response);
                // msgCode "0" means pay parameters came back in "datas". "-99" means the order is
                // already paid, so the screen closes. Any other code shows the server's msg.
                if(jsonObject.getString("msgCode").equals("0")){
                    OrderRequestPayInfoResultDTO result = JSONObject.parseObject(jsonObject.getString("datas"),OrderRequestPayInfoResultDTO.class);
                    if(result == null){
                        Toasty.info(PayOrderActivity.this,"获取支付信息失败:"+jsonObject.getString("msg")+"，请稍候重试",Toast.LENGTH_SHORT,true).show();
                        return;
                    }
                    String msg = "";
                    if(mPayChannel == 0){
                        msg = "请在支付宝中完成本次支付";
                    }else{
                        msg = "请在微信中完成本次支付";
                    }
                    // The confirmation dialog opens before the SDK is launched, so it is already
                    // waiting when the user returns from the payment app. Both buttons dismiss it
                    // and query the server, so the outcome comes from that query rather than from
                    // the SDK result.
                    AlertDialogUtil alertDialogUtil = new AlertDialogUtil(PayOrderActivity.this);
                    alertDialogUtil.showAlertDialog("颜值工坊", msg, "已完成支付", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                            requestOrderPayStatus();

                        }
                    },"未完成支付" ,new DialogInterface.OnClickListener(){

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            requestOrderPayStatus();
                        }
                    }, false);





                    // Alipay takes the raw payInfo string. WeChat gets the whole DTO because its
                    // payInfo is itself JSON that has to be unpacked.
                    if(mPayChannel == 0){
                        callAliSDK(result.getPayInfo());
                    }else{
                        callWXSdk(result);
                    }
                }else if(jsonObject.getString("msgCode").equals("-99")){
                    Toasty.info(PayOrderActivity.this,"该笔订单已经成功支付，不要重复支付",Toast.LENGTH_SHORT,true).show();
                    finish();
                }else{
                    Toasty.info(PayOrderActivity.this,"获取支付信息失败:"+jsonObject.getString("msg")+"，请稍候重试",Toast.LENGTH_SHORT,true).show();
                }
            }
        },this);
    }

    /**
     * Builds a WeChat PayReq from the JSON in payInfo, copying the lowercase keys appid,
     * partnerid, prepayid, package, noncestr, timestamp and sign into the request fields. The app
     * is registered under that same appid before the request is sent. A null or empty payInfo
     * returns without doing anything. Any parse or SDK exception is only printed, so the user is
     * left with the pending confirmation dialog.
     */
    private void callWXSdk(OrderRequestPayInfoResultDTO result){
        try{
            if(result == null || TextUtils.isEmpty(result.getPayInfo())){
                return;
            }
            JSONObject jsonObject = JSONObject.parseObject(result.getPayInfo());
            IWXAPI wxApi = WXAPIFactory.createWXAPI(getApplicationContext(),null);
            wxApi.registerApp(jsonObject.getString("appid"));
            PayReq req = new PayReq();
            req.appId = jsonObject.getString("appid");
            req.partnerId =  jsonObject.getString("partnerid");
            req.prepayId = jsonObject.getString("prepayid");
            req.packageValue = jsonObject.getString("package");
            req.nonceStr = jsonObject.getString("noncestr");
            req.timeStamp = jsonObject.getString("timestamp");
            req.sign = jsonObject.getString("sign");
            wxApi.sendReq(req);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * The what-code that marks the Alipay result message handled in mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map
     * travels back to the main thread as msg.obj through mHandler. Passing true asks the SDK to
     * show its own loading indicator.
     */
    private void callAliSDK(final String orderInfo){
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayOrderActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }




    /**
     * 请求接口是否支付成功
     */
    private void requestOrderPayStatus(){
        // Asks the server whether the order is paid. In every outcome, including a network error
        // or a non-zero msgCode, the user is sent to OrderInfoDetailActivity for the same orderId
        // and this screen finishes.
        showLoading();
        Map<String,String> map = new HashMap<>();
        map.put("orderId",mOrder.getId());
        new HttpPostTask().doPost("https://app.example//front/order/queryOrderPayStatus", map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissDialog();
                Log.i(TAG,"error = "+e.getMessage());
                Toasty.info(PayOrderActivity.this,"未查询到订单支付成功信息。可能存在状态延迟，若您确已成功付款，请稍候再次查询或进入订单模块进行支付结果查询",Toast.LENGTH_SHORT,true).show();
                Intent intent = new Intent(PayOrderActivity.this,OrderInfoDetailActivity.class);
                intent.putExtra("orderId",mOrder.getId());
                startActivity(intent);
                finish();

            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();
                mPayBtn.setClickable(true);
                JSONObject jsonObject = JSONObject.parseObject(response);
                // With msgCode "0", datas holds an integer status. A value of 1 reports success;
                // any other value, for example 0, shows the delay notice. Both cases then open the
                // details screen.
                if(jsonObject.getString("msgCode").equals("0")){
                    Integer result = JSONObject.parseObject(jsonObject.getString("datas"),Integer.class);
                    if(result == 1){
                        Toasty.info(PayOrderActivity.this,"订单已支付成功",Toast.LENGTH_SHORT,true).show();
                    }else{
                        Toasty.info(PayOrderActivity.this,"暂未查询到订单支付成功信息。可能存在几分钟的网络延迟，请耐心等候一会再次查询,或联系平台客服人员",Toast.LENGTH_SHORT,true).show();
                    }
                    Intent intent = new Intent(PayOrderActivity.this,OrderInfoDetailActivity.class);
                    intent.putExtra("orderId",mOrder.getId());
                    startActivity(intent);
                    finish();
                }else{
                    Toasty.info(PayOrderActivity.this,"未查询到订单支付成功信息。可能存在状态延迟，若您确已成功付款，请稍候再次查询或进入订单模块进行支付结果查询",Toast.LENGTH_SHORT,true).show();
                    Intent intent = new Intent(PayOrderActivity.this,OrderInfoDetailActivity.class);
                    intent.putExtra("orderId",mOrder.getId());
                    startActivity(intent);
                    finish();
                }
            }
        },this);
    }


    /**
     * Each row layout and its checkbox are handled the same way. The tap stores the channel and
     * leaves exactly one box checked, even when the tapped box has just toggled itself off.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alipaylayout:
                mPayChannel = 0;
                mAlipayCheckBox.setChecked(true);
                mWXPayCheckBox.setChecked(false);
                break;
            case R.id.wxpaylayout:
                mPayChannel = 1;
                mAlipayCheckBox.setChecked(false);
                mWXPayCheckBox.setChecked(true);
                break;
            case R.id.alipay_checkbox:
                mPayChannel = 0;
                mAlipayCheckBox.setChecked(true);
                mWXPayCheckBox.setChecked(false);
                break;
            case R.id.weixinpay_checkbox:
                mPayChannel = 1;
                mAlipayCheckBox.setChecked(false);
                mWXPayCheckBox.setChecked(true);
                break;
            // Payment uses the current channel. If nothing was tapped, it falls back to
            // mPayChannel's initial value of 1, which is WeChat.
            case R.id.gopaybtn:
                requestPayInfo();
                break;
        }
    }

    /**
     * The Handler is created together with the activity on the main thread, so handleMessage runs
     * there. The Alipay result map is wrapped in PayResult, and its result and status are read.
     */
    private Handler mHandler = new Handler(){

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    payResult.getResultStatus();
                    break;
                }

            }
        };
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any OkHttpUtils requests tagged with this activity, so their callbacks do not
        // touch views or call finish after the screen is gone.
        OkHttpUtils.getInstance().cancelTag(this);
    }

}

/*
 * Shows the details of one order and lets the user change its booking date. onCreate reads the
 * "orderId" intent extra and posts it to the order-detail endpoint. When the reply's msgCode is
 * "0", its "datas" payload becomes mOrderDTO and initView fills every section; a network error or
 * any other code shows a toast and closes the screen. mOrderDTO is shared by all init methods and
 * click listeners, so none of them may run before that reply arrives. While the status is 0 or 1,
 * a date picker can post a new booking date. onDestroy cancels requests tagged with this activity
 * and frees the order-id QR bitmap.
 */
package com.valrario.android.mvp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.bruce.pickerview.popwindow.DatePickerPopWin;
import com.bumptech.glide.Glide;
import com.valrario.android.MyApplication;
import com.valrario.android.R;
import com.valrario.android.mvp.model.OrderInfoDTO;
import com.valrario.android.net.HttpPostTask;
import com.valrario.android.util.DateUtil;
import com.valrario.android.util.ScreenUtils;
import com.valrario.android.util.StatusBarUtil;
import com.valrario.android.util.ZXingUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class OrderInfoDetailActivity extends BaseActivity{

    @BindView(R.id.titleBox)
    RelativeLayout mTitleLayout;

    @BindView(R.id.titleLeft)
    LinearLayout mBackLayout;

    @BindView(R.id.titleTv)
    TextView mTitleView;

    @BindView(R.id.iteminfo_layout)
    LinearLayout mItemLayout;

    @BindView(R.id.item_cover)
    ImageView mItemCover;

    @BindView(R.id.item_name)
    TextView mItemName;

    @BindView(R.id.item_hospital)
    TextView mItemHospital;

    @BindView(R.id.item_doctor_name)
    TextView mItemDoctor;

    @BindView(R.id.item_discount)
    TextView mItemDiscount;

    @BindView(R.id.consume_layout)
    LinearLayout mConsumeLayout;

    @BindView(R.id.consume_code)
    TextView mConsumeCode;

    @BindView(R.id.hospitalinfo_layout)
    LinearLayout mHospitalLayout;

    @BindView(R.id.hospital_name)
    TextView mHospitalName;

    @BindView(R.id.hospital_addr)
    TextView mHospitalAddr;

    @BindView(R.id.orderinfo_id)
    ImageView mOrderIdView;

    @BindView(R.id.ope_btn)
    Button mOpeBtn;

    @BindView(R.id.orderinfo_status)
    TextView mOrderStatus;

    @BindView(R.id.orderinfo_phonenum)
    TextView mPhone;

    @BindView(R.id.orderinfo_createtime)
    TextView mOrderCreateTime;

    @BindView(R.id.orderinfo_discount)
    TextView mOrderDiscount;

    @BindView(R.id.hospital_redpacket)
    TextView mHospitalRedPacket;

    @BindView(R.id.coupon)
    TextView mCoupon;

    @BindView(R.id.voucher)
    TextView mVoucher;

    @BindView(R.id.real_pay)
    TextView mRealPay;

    @BindView(R.id.order_msg)
    TextView mOrderMsg;

    @BindView(R.id.bookTime)
    TextView mBookTime;

    @BindView(R.id.modify_booktime)
    Button mModifyBookTime;

    /**
     * Null until the detail request succeeds; every init method, listener and updateOrder reads
     * it.
     */
    private OrderInfoDTO mOrderDTO;
    /**
     * Taken from the intent's "orderId" extra; getStringExtra gives null when the extra is absent,
     * and that value is put into the request body as is.
     */
    private String mOrderId;

    /**
     * setContentView must come before ButterKnife.bind, because the bindings look the views up in
     * the content view; mTitleLayout can be used only after bind.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderinfodetail);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        ButterKnife.bind(this);
        // 255 is the top of the 0–255 alpha range, so the title background is drawn fully opaque.
        mTitleLayout.getBackground().setAlpha(255);
        mOrderId = getIntent().getStringExtra("orderId");
        requestDetail();
    }

    /**
     * showLoading here is paired with dismissDialog at the start of both callbacks, so the loading
     * dialog closes on either outcome.
     */
    private void requestDetail(){
        showLoading();
        Map<String, String> mBody = new HashMap<String, String>();
        mBody.put("id", mOrderId);
        // The activity is passed as the last argument, the same object onDestroy hands to
        // OkHttpUtils.cancelTag.
        new HttpPostTask().doPost("https://app.orders.example//front/order/detail", mBody, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                dismissDialog();
                Log.i(TAG, "error = "+e.getMessage());
                Toasty.info(OrderInfoDetailActivity.this, "订单查看失败，请稍候重试", Toast.LENGTH_SHORT, true).show();
                finish();
            }

            @Override
            public void onResponse(String s, int i) {
                dismissDialog();
                JSONObject object = JSONObject.parseObject(s);
                // The code is compared as a string: "0" continues, while any other value, such as
                // "1", shows the failure toast and finishes the activity.
                if (!object.getString("msgCode").equals("0")){
                    Toasty.info(OrderInfoDetailActivity.this, "订单查看失败，请稍候重试", Toast.LENGTH_SHORT, true).show();
                    finish();
                    return;
                }
                // The "datas" field is read as a JSON string and parsed into OrderInfoDTO.
                // initView runs only on this success path.
                mOrderDTO = JSONObject.parseObject(object.getString("datas"), OrderInfoDTO.class);
                initView();
            }
        }, this);
    }

    /**
     * The cover loads through the application context, and the loading drawable serves as both
     * placeholder and error image. Tapping the item block opens ItemDetailNewActivity with the
     * order's itemId.
     */
    private void initItemInfo(){
        Glide.with(MyApplication.getInstace())
                .load(mOrderDTO.getItemCover())
                .placeholder(R.drawable.pic_loading)
                .dontAnimate()
                .error(R.drawable.pic_loading)
                .into(mItemCover);

        mItemName.setText(mOrderDTO.getItemName());
        mItemHospital.setText(mOrderDTO.getHospitalName());
        mItemDoctor.setText(mOrderDTO.getDoctorName());
        // The amount is printed after a "￥" prefix with no extra formatting.
        mItemDiscount.setText("￥"+mOrderDTO.getItemDiscount());

        mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderInfoDetailActivity.this, ItemDetailNewActivity.class);
                intent.putExtra("itemId", mOrderDTO.getItemId());
                startActivity(intent);
            }
        });
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so an order without a consume code hides the
     * whole consume section.
     */
    private void initConsume(){
        if (TextUtils.isEmpty(mOrderDTO.getConsumeCode())){
            mConsumeLayout.setVisibility(View.GONE);
            return;
        }
        String consumeCode = mOrderDTO.getConsumeCode();
        mConsumeCode.setText(consumeCode);
    }

    private void initHospital(){
        mHospitalAddr.setText(mOrderDTO.getHospitalAddr());
        mHospitalName.setText(mOrderDTO.getHospitalName());
    }

    /**
     * Booking date to send in updateOrder. initView seeds it from the DTO, turning null into "". A
     * valid pick replaces it before each update, and it keeps the picked value even when the
     * update fails.
     */
    private String mCurBookTime="";
    /**
     * A previous picker that is still showing is dismissed first, so only one popup is on screen;
     * a non-showing one is simply replaced.
     */
    private void showDatePicker(){
        if (mDatePicker!=null){
            if (mDatePicker.isShowing()){
                mDatePicker.dismiss();
                mDatePicker=null;
            }
        }
        mDatePicker = new DatePickerPopWin.Builder(this, new DatePickerPopWin.OnDatePickedListener() {
            @Override
            public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                // The picked date is checked against today's date with DateUtil.isDayAfterSomeDay
                // in yyyy-MM-dd format. If the check fails, a toast explains the rule and
                // mCurBookTime stays unchanged.
                if (!DateUtil.isDayAfterSomeDay(dateDesc, DateUtil.getNowDate(), "yyyy-MM-dd")){
                    Toasty.info(OrderInfoDetailActivity.this, "面诊时间必须在今天或之后的某天", Toast.LENGTH_SHORT, true).show();
                    return;
                }
                // Set before updateOrder because updateOrder reads the field rather than taking a
                // parameter.
                mCurBookTime=dateDesc;
                updateOrder();
            }
        }).textConfirm("确 定") //text of confirm button
                .textCancel("取 消") //text of cancel button
                .btnTextSize(16) // button text size
                .viewTextSize(25) // pick view text size
                .colorCancel(getResources().getColor(R.color.text_gray)) //color of cancel button
                .colorConfirm(getResources().getColor(R.color.netease_red))//color of confirm button
                .showDayMonthYear(true) // show day、month、year wheel view
                .dateChose(DateUtil.getAfterNowDate(DateUtil.getNowDate(), 1)) // date chose when init popwindow
                .build();
        mDatePicker.showPopWin(this);
    }

    /**
     * Sends the new bookTime together with the order's existing id, message and phone. On success
     * only the mBookTime label changes; mOrderDTO keeps its old booking time. On failure the
     * server's "msg" text goes into the toast.
     */
    private void updateOrder(){
        showLoading();
        Map<String, String> mBody = new HashMap<String, String>();
        mBody.put("id", mOrderDTO.getId());
        mBody.put("bookTime", mCurBookTime);
        mBody.put("msg", mOrderDTO.getMessage());
        mBody.put("phone", mOrderDTO.getPhoneNum());
        new HttpPostTask().doPost("https://app.orders.example/front/order/updateOrder", mBody, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                dismissDialog();
                Toasty.info(OrderInfoDetailActivity.this, "面诊时间修改失败，请稍候重试", Toast.LENGTH_SHORT, true).show();
                Log.i(TAG, "error = "+e.getMessage());
            }

            @Override
            public void onResponse(String s, int i) {
                dismissDialog();
                JSONObject object = JSONObject.parseObject(s);
                if (!object.getString("msgCode").equals("0")){
                    Toasty.info(OrderInfoDetailActivity.this, "面诊时间修改失败:"+object.getString("msg")+"，请稍候重试", Toast.LENGTH_SHORT, true).show();
                    return;
                }
                mBookTime.setText(mCurBookTime);
                Toasty.info(OrderInfoDetailActivity.this, "面诊时间已成功修改为: "+mCurBookTime, Toast.LENGTH_SHORT, true).show();
            }
        }, this);
    }

    private void initOrderView(){

        // An empty or null booking time is shown as the placeholder "未设置".
        if (TextUtils.isEmpty(mOrderDTO.getBookTime())){
            mBookTime.setText("未设置");
        }else {
            mBookTime.setText(mOrderDTO.getBookTime());
        }
        // Rescheduling is offered only for status 0 or 1; every other status hides the button.
        if (mOrderDTO.getOrderStatus()==0||mOrderDTO.getOrderStatus()==1){
            mModifyBookTime.setVisibility(View.VISIBLE);
            mModifyBookTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePicker();
                }
            });
        }else {
            mModifyBookTime.setVisibility(View.GONE);
        }
        // QR generation runs off the main thread. The bitmap is posted back with runOnUiThread
        // because views may only be touched on the UI thread. Both sides are 180dp, converted to
        // pixels by ScreenUtils.dip2px.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = ZXingUtils.createQRImage(mOrderDTO.getId(), ScreenUtils.dip2px(OrderInfoDetailActivity.this,180.0F), ScreenUtils.dip2px(OrderInfoDetailActivity.this,180.0F));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mOrderIdView.setImageBitmap(bitmap);
                    }
                });
            }
        }).start();
        // Status codes 0 to 3 each map to a label; any other value leaves the label empty.
        String orderStatus = "";
        if (mOrderDTO.getOrderStatus()==0){
            orderStatus="待支付";
        }else if (mOrderDTO.getOrderStatus()==1){
            orderStatus="已支付，待消费";
        }else if (mOrderDTO.getOrderStatus()==2){
            orderStatus="已消费完成";
        }else if (mOrderDTO.getOrderStatus()==3){
            orderStatus="退款/已过期";
        }
        mOrderStatus.setText(orderStatus);

        mPhone.setText(mOrderDTO.getPhoneNum());
        mOrderCreateTime.setText(mOrderDTO.getCreateDate());
        mOrderDiscount.setText("￥"+mOrderDTO.getItemDiscount());
        // A zero amount is shown as "未使用", and a nonzero one is printed bare with no "￥". For
        // example, 0 gives "未使用" and 50 gives "50". The coupon and voucher lines work the same
        // way.
        mHospitalRedPacket.setText(mOrderDTO.getHospitalRedPacketMoney()==0?"未使用":""+mOrderDTO.getHospitalRedPacketMoney());
        mCoupon.setText(mOrderDTO.getCouponMoney()==0?"未使用":""+mOrderDTO.getCouponMoney());
        mVoucher.setText(mOrderDTO.getCashVoucherMoney()==0?"未使用":""+mOrderDTO.getCashVoucherMoney());
        mRealPay.setText("￥"+mOrderDTO.getNeedOfflinePay());
        mOrderMsg.setText(mOrderDTO.getMessage());
    }

    /**
     * Status 0 opens PayOrderActivity with the whole DTO and showTip false. Statuses 1, 2 and 3
     * all open the item page to buy again. For any other status the button is left as the layout
     * defines it.
     */
    private void initOpeBtn(){
        if (mOrderDTO.getOrderStatus()==0){
            mOpeBtn.setText("去支付");
            mOpeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderInfoDetailActivity.this, PayOrderActivity.class);
                    intent.putExtra("orderInfoDTO", mOrderDTO);
                    intent.putExtra("showTip", false);
                    startActivity(intent);
                }
            });
            mOpeBtn.setVisibility(View.VISIBLE);
        }else if(mOrderDTO.getOrderStatus()==1){
            mOpeBtn.setText("再次购买");
            mOpeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderInfoDetailActivity.this, ItemDetailNewActivity.class);
                    intent.putExtra("itemId", mOrderDTO.getItemId());
                    startActivity(intent);
                }
            });
            mOpeBtn.setVisibility(View.VISIBLE);
        }else if (mOrderDTO.getOrderStatus()==2){
            mOpeBtn.setText("再次购买");
            mOpeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderInfoDetailActivity.this, ItemDetailNewActivity.class);
                    intent.putExtra("itemId", mOrderDTO.getItemId());
                    startActivity(intent);
                }
            });
            mOpeBtn.setVisibility(View.VISIBLE);
        }else if (mOrderDTO.getOrderStatus()==3){
            mOpeBtn.setText("再次购买");
            mOpeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderInfoDetailActivity.this, ItemDetailNewActivity.class);
                    intent.putExtra("itemId", mOrderDTO.getItemId());
                    startActivity(intent);
                }
            });
            mOpeBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The picker created by the latest showDatePicker call, or null before the first one.
     */
    private DatePickerPopWin mDatePicker;
    /**
     * Must run only after mOrderDTO is set. It resets mCurBookTime from the DTO, then fills each
     * section; the back area in the title bar finishes the activity.
     */
    private void initView(){
        mCurBookTime = mOrderDTO.getBookTime();
        if (TextUtils.isEmpty(mCurBookTime)) mCurBookTime="";
        initItemInfo();
        initConsume();
        initHospital();
        initOrderView();
        initOpeBtn();
        mTitleView.setText("订单详情");
        mBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Cancelling tagged requests keeps late callbacks from touching views after destruction. Then
     * the QR bitmap is recycled. If no image was ever set, getDrawable returns null and the
     * resulting exception is caught and ignored.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            OkHttpUtils.getInstance().cancelTag(this);
            ((BitmapDrawable)mOrderIdView.getDrawable()).getBitmap().recycle();
        }catch (Exception e){

        }
    }
}

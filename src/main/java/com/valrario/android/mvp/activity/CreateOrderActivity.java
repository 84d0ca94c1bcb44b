/*
 * Runs the order-confirmation screen for one item that arrives as an ItemDTO extra: it shows the
 * item, picks default discounts and submits the order. On start it sends three independent
 * requests, for coupons, cash vouchers and hospital red packets. Each reply fills a list field, a
 * selector method picks the default entry, and refreshPrice recomputes every discount label and
 * the amount due from the current fields. Selector screens started for result can replace those
 * choices, and a date picker fills the booking time. Submitting needs a booking time; the order
 * request hands the created order to PayOrderActivity and closes this screen.
 */
package com.valrario.android.mvp.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bruce.pickerview.popwindow.DatePickerPopWin;
import com.bumptech.glide.Glide;
import com.valrario.android.MyApplication;
import com.valrario.android.R;
import com.valrario.android.loginfilter.annotation.LoginFilter;
import com.valrario.android.mvp.model.CashDeductionVoucherDTO;
import com.valrario.android.mvp.model.CouponDTO;
import com.valrario.android.mvp.model.HospitalRedPacketDTO;
import com.valrario.android.mvp.model.ItemDTO;
import com.valrario.android.mvp.model.OrderInfoDTO;
import com.valrario.android.mvp.view.AlertDialogUtil;
import com.valrario.android.net.HttpPostTask;
import com.valrario.android.util.DateUtil;
import com.valrario.android.util.LoginHelper;
import com.valrario.android.util.StatusBarUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 创建订单页.
 */
public class CreateOrderActivity extends BaseActivity {


    /**
     * Made visible after a valid date is picked and hidden again when pressed, which also clears
     * the booking time.
     */
    @BindView(R.id.reset_booktime)
    Button mResetBtn;
    @BindView(R.id.createorder_discount)
    TextView mDiscount;

    /**
     * Follows the reset button's visibility: set true when a date is accepted and false when the
     * booking time is reset.
     */
    private boolean mShowResetBtn = false;

    @BindView(R.id.titleLeft)
    LinearLayout mBack;

    @BindView(R.id.titleTv)
    TextView mTitle;

    @BindView(R.id.item_cover)
    ImageView mItemCover;

    @BindView(R.id.item_name)
    TextView mItemName;

    @BindView(R.id.item_hospital)
    TextView mItemHospital;

    @BindView(R.id.item_discount)
    TextView mItemDiscount;

    @BindView(R.id.item_doctor_name)
    TextView mItemDoctor;

    @BindView(R.id.createorder_wkmoney)
    TextView mWkMoney;

    @BindView(R.id.titleBox)
    RelativeLayout mTitleLayout;

    @BindView(R.id.coupon)
    TextView mCoupon;

    @BindView(R.id.iteminfo_layout)
    LinearLayout mItemLayout;

    @BindView(R.id.createorder_phonenum)
    TextView mPhoneNum;

    @BindView(R.id.createorder_phonenum_updatetip)
    TextView mUpdatePhone;

    @BindView(R.id.hospitalRedPacket)
    TextView mHospitalRedPacket;

    @BindView(R.id.createorder_liuyan)
    EditText mLiuYan;

    @BindView(R.id.createorder_zaixianfu)
    TextView mNeedPay;

    @BindView(R.id.cash_voucher)
    TextView mCashVoucher;

    @BindView(R.id.cash_voucher_layout)
    RelativeLayout mCashVoucherLayout;

    @BindView(R.id.hospital_redpacket_layout)
    RelativeLayout mHospitalRedPacketLayout;

    @BindView(R.id.coupon_layout)
    RelativeLayout mCouponLayout;

    @BindView(R.id.bookTime)
    TextView mBookTime;

    @BindView(R.id.book_layout)
    LinearLayout mBookTimeLayout;

    @BindView(R.id.bookTime_tip)
    TextView mBookTimeTip;

    @BindView(R.id.needpay_tip)
    TextView mNeedPayTip;

    @BindView(R.id.createorder_btn)
    Button mSubmit;

    /**
     * Item being ordered, read from the "itemDTO" extra in onCreate; nearly every method
     * dereferences it, so the extra has to be present.
     */
    private ItemDTO mItemDTO;
    /**
     * Contact phone, first taken from the logged-in user and replaced by the phone-change result;
     * the order request reads the phone from mPhoneNum rather than from this field.
     */
    private String mPhone;
    /**
     * Chosen coupon, or null for none; set by setCoupon or by a type 0 selector result, and sent
     * as couponId.
     */
    private CouponDTO mCurSelectCoupon;
    private HospitalRedPacketDTO mCurSelectHospitalRedPacket;
    private DatePickerPopWin mDatePicker;

    /**
     * Booking date string exactly as the picker returns it; empty means no date is chosen, and the
     * submit handler then refuses to send the order.
     */
    private String mCurBookTime = "";

    /**
     * Each successful fetch assigns a newly parsed list to these fields, so the references change;
     * read the field each time rather than keeping a copy.
     */
    private List<CouponDTO> mCouponList = new LinkedList<>();
    private List<HospitalRedPacketDTO> mHospitalRedPacketList = new LinkedList<>();

    private List<CashDeductionVoucherDTO> mVoucherList = new LinkedList<>();

    /**
     * Comma-joined ids of the vouchers counted by refreshPrice, sent as voucherId; stays empty
     * until a voucher list with items has been processed.
     */
    private String mVoucherIds = "";
    /**
     * Ids of counted vouchers, passed to the voucher selector as curSelectVoucherIds; refreshPrice
     * only ever adds to it, so it is cleared before a new selection is applied.
     */
    private ArrayList<String> mCurSelectVoucherIdList = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind fills the @BindView fields used
        // everywhere below.
        setContentView(R.layout.activity_createorder);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        // Must be read before initView, which dereferences mItemDTO throughout.
        mItemDTO = (ItemDTO) getIntent().getSerializableExtra("itemDTO");
        initView();
    }


    private void initItemInfo() {
        // Loads with the application context, so the load is tied to the application's lifecycle
        // instead of this activity's; the same loading image covers both pending and failed loads.
        Glide.with(MyApplication.getInstace())
                .load(mItemDTO.getCover())
                .placeholder(R.drawable.pic_loading)
                .dontAnimate()
                .error(R.drawable.pic_loading)
                .into(mItemCover);
        mItemName.setText(mItemDTO.getName());
        mItemHospital.setText(mItemDTO.getHospitalName());
        mItemDiscount.setText("￥"+mItemDTO.getDiscountPrice());
        // Tapping the item summary opens its detail page by id without closing this screen.
        mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreateOrderActivity.this,ItemDetailNewActivity.class);
                intent.putExtra("itemId",mItemDTO.getId());
                startActivity(intent);
            }
        });
    }

    /**
     * 创建订单.
     */
    @LoginFilter(loginDefine = 0)
    private void requestCreateOrder() {
        // The loading dialog and the unclickable submit button keep a second order from being
        // sent; both callbacks undo them before doing anything else.
        showLoading(false);
        mSubmit.setClickable(false);
        final CreateOrderActivity activity = this;
        Map<String, String> map = new HashMap<>();
        map.put("itemId", mItemDTO.getId());
        map.put("message", mLiuYan.getText().toString().trim());
        // Absent selections are sent as empty strings rather than leaving the keys out.
        map.put("couponId", mCurSelectCoupon != null ? mCurSelectCoupon.getId() : "");
        map.put("hospitalRedPacketId",
                mCurSelectHospitalRedPacket != null ? mCurSelectHospitalRedPacket.getId() : "");
        // Phone comes from the displayed text, which the phone-change result also updates.
        map.put("phoneNum", mPhoneNum.getText().toString().trim());
        map.put("voucherId", mVoucherIds);
        map.put("bookTime", mCurBookTime);


        HttpPostTask task = new HttpPostTask();
        task.doPost("https://api.shop.example/front/order/createOrder"
                , map, new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissDialog();
                        mSubmit.setClickable(true);
                        Toasty.info(activity, "订单创建失败，请稍候重试", Toast.LENGTH_SHORT, true).show();
                        Log.i(TAG, "error = " + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissDialog();
                        mSubmit.setClickable(true);
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        // Success needs msgCode "0" and a non-null parsed datas object; a null
                        // object gets the generic failure toast, and any other code gets a toast
                        // that includes the server's msg.
                        if (jsonObject.getString("msgCode").equals("0")) {
                            OrderInfoDTO data = JSONObject.parseObject(jsonObject.getString("datas"),
                                    OrderInfoDTO.class);
                            if (data == null) {
                                Toasty.info(activity, "订单创建失败，请稍候重试", Toast.LENGTH_SHORT, true).show();
                            } else {
                                // The created order moves to the payment screen and this screen
                                // finishes, so pressing back there does not return to an already
                                // submitted form.
                                Intent intent = new Intent(activity, PayOrderActivity.class);
                                intent.putExtra("orderInfoDTO", data);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            Toasty.info(activity, "订单创建失败:"
                                    + jsonObject.getString("msg") + "，请稍候重试", Toast.LENGTH_SHORT, true).show();
                        }
                    }

                }, activity);


    }

    @Override
    public void onBackPressed() {
        // Leaving asks for confirmation; only the positive button has a listener and finishes, and
        // the title bar's back control goes through here too.
        AlertDialogUtil alertDialogUtil = new AlertDialogUtil(this);
        alertDialogUtil.showAlertDialog("颜值工坊", "确定放弃本次预约吗?", "去意已决",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                },
                "再想想", null, true);
    }

    /**
     * Wires every click handler, fills the static texts and the user's phone, then starts the
     * three discount fetches, whose replies arrive later and each end in refreshPrice.
     */
    private void initView() {
        /**预约时间重置*/
        mResetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting restores the placeholder and empties mCurBookTime, so the next submit
                // prompts for a date again.
                mBookTime.setText("点击选择 (非必填,后面亦可修改调整)");
                mCurBookTime = "";
                mResetBtn.setVisibility(View.GONE);
                mShowResetBtn = false;
            }
        });
        mBookTimeTip.setText(Html.fromHtml("预约面诊时间<br/>"
                + "<font color='#3CCCF8'>VIP待遇 免排队 </font>"));
        initItemInfo();
        mBookTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mTitle.setText("在线预约");
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a booking date the order is not sent; the dialog's action button reopens
                // the date picker by clicking the booking layout, whose handler calls
                // showDatePicker.
                if (TextUtils.isEmpty(mCurBookTime)) {
                    AlertDialogUtil alertDialogUtil = new AlertDialogUtil(CreateOrderActivity.this);
                    alertDialogUtil.showAlertDialog("颜值工坊", "请设置预约面诊时间.\n提前预约,到店即可享受VIP免排队待遇.更高效变美呦~\n"
                                    + "后续若时间计划有变，可在'我的订单'中随时修改面诊时间"
                            , "去设置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    mBookTimeLayout.performClick();
                                }
                            }, null,
                            null, false);
                    return;
                }
                requestCreateOrder();
            }
        });
        mCouponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 进入优惠券选择.
                Intent intent = new Intent(CreateOrderActivity.this, SelectAvailableCouponActivity.class);
                // All three selectors share request code 0; the "type" extra (0 coupon, 1 red
                // packet, 2 voucher) is read back in onActivityResult to decide how to cast the
                // returned object.
                intent.putExtra("type", 0);
                intent.putExtra("hospitalId", mItemDTO.getHospitalId());
                intent.putExtra("discount", mItemDTO.getDiscountPrice());
                startActivityForResult(intent, 0);
            }
        });

        mHospitalRedPacketLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 医院红包选择
                Intent intent = new Intent(CreateOrderActivity.this, SelectAvailableCouponActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("discount", mItemDTO.getDiscountPrice());
                intent.putExtra("hospitalId", mItemDTO.getHospitalId());
                startActivityForResult(intent, 0);
            }
        });

        mUpdatePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CreateOrderActivity.this, ChangeOrderPhoneActivity.class);
                // Request code 99 is matched in onActivityResult to take the new phone.
                startActivityForResult(intent, 99);
            }
        });

        mCashVoucherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CreateOrderActivity.this, SelectAvailableCouponActivity.class);
                intent.putExtra("type", 2);
                // Passes the ids currently counted so the voucher selector receives the present
                // choice.
                intent.putStringArrayListExtra("curSelectVoucherIds", mCurSelectVoucherIdList);
                startActivityForResult(intent, 0);
            }
        });

        // Needs a logged-in user, because getUserDTO is dereferenced directly.
        mPhone = LoginHelper.getInstance().getUserDTO().getPhone();
        mPhoneNum.setText(mPhone);
        mDiscount.setText("￥"+mItemDTO.getDiscountPrice()+"/"+mItemDTO.getUnitName());

        // Three independent requests whose replies can arrive in any order; each one refreshes the
        // price using whatever the other lists hold at that moment.
        requestCouponList();
        requestVoucherList();
        requestHospitalRedPacketList();

    }

    /**
     * 刷新不同优惠之下的最终实付款.
     */
    private void refreshPrice() {
        // Recomputes every discount label and the amount due from the current fields only, so it
        // can be called after any single change; the coupon and red-packet labels show the
        // zero-available text whenever nothing is selected.
        if (mCurSelectCoupon == null) {
            mCoupon.setText("0张可用 >");
        } else {
            mCoupon.setText("-" + mCurSelectCoupon.getDiscountAmount() + "元 >");
        }

        if (mCurSelectHospitalRedPacket == null) {
            mHospitalRedPacket.setText("0张可用 >");
        } else {
            mHospitalRedPacket.setText("-" + mCurSelectHospitalRedPacket.getDiscountAmount() + "元 >");
        }

        int discount = 0;
        // Vouchers count only when their trimmed hospital id equals the item's and
        // DateUtil.isNowAvailable accepts their create and invalid times; e.g. matching vouchers a
        // (10) and b (15) give discount 25 and mVoucherIds "a,b". A null or empty list skips this
        // block and keeps the previous mVoucherIds.
        if (mVoucherList != null && mVoucherList.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (CashDeductionVoucherDTO curItem : mVoucherList) {
                if (curItem.getHospitalId().trim().equals(mItemDTO.getHospitalId())
                        && DateUtil.isNowAvailable(curItem.getCreateTime(), curItem.getInvalidTime())) {
                    discount += curItem.getDecuCount();
                    builder.append(curItem.getId()).append(",");
                    // The contains check stops repeated refreshes from adding the same id twice.
                    if (!mCurSelectVoucherIdList.contains(curItem.getId())) {
                        mCurSelectVoucherIdList.add(curItem.getId());
                    }

                }
            }
            // 去掉末尾的逗号
            if (builder.toString().length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            mVoucherIds = builder.toString();
        }

        if (discount > 0) {
            mCashVoucher.setText("-" + discount + "元 >");
        } else {
            mCashVoucher.setText("0张可用 >");
        }

        // Amount due is the item price minus coupon, red packet and voucher total; e.g. 500 - 50 -
        // 30 - 25 gives 395.
        int priceResult = mItemDTO.getDiscountPrice()
                - (mCurSelectCoupon != null ? mCurSelectCoupon.getDiscountAmount() : 0)
                - (mCurSelectHospitalRedPacket != null ? mCurSelectHospitalRedPacket.getDiscountAmount() : 0)
                - discount;
        mWkMoney.setText(priceResult + "元");
    }

    /**
     * 选择一个合适的的优惠券.
     */
    private void setCoupon() {
        // A null or empty list means no coupon, but the price is still refreshed so the labels
        // reset.
        if (mCouponList == null || mCouponList.size() == 0) {
            mCurSelectCoupon = null;
            refreshPrice();
            return;
        }

        List<CouponDTO> availableList = new LinkedList<>();
        for (CouponDTO curCoupon : mCouponList) {
            // Only the spending threshold is compared with the item price, and coupons are not
            // filtered by hospital here; with price 300, a coupon with limit 300 is kept and one
            // with limit 500 is dropped.
            if (curCoupon.getUseLimitAmount() <= mItemDTO.getDiscountPrice()) {
                availableList.add(curCoupon);
            }
        }

        if (availableList == null || availableList.size() == 0) {
            mCurSelectCoupon = null;
            refreshPrice();
            return;
        }

        // 默认取可用的满足使用条件的优惠券中优惠金额最多的那一张.

        Collections.sort(availableList, new Comparator<CouponDTO>() {
            @Override
            public int compare(CouponDTO couponDTO, CouponDTO t1) {
                // Sorts by discount amount in descending order, so index 0 holds the largest:
                // amounts 20, 50, 30 become 50, 30, 20 and the 50 coupon is chosen.
                return t1.getDiscountAmount() - couponDTO.getDiscountAmount();
            }
        });

        mCurSelectCoupon = availableList.get(0);

        refreshPrice();

    }

    /**
     * 选择一个合适的的医院红包.
     */
    private void setHospitalRedPacket() {
        if (mHospitalRedPacketList == null || mHospitalRedPacketList.size() == 0) {
            mCurSelectHospitalRedPacket = null;
            refreshPrice();
            return;
        }

        List<HospitalRedPacketDTO> availableList = new LinkedList<>();
        for (HospitalRedPacketDTO curCoupon : mHospitalRedPacketList) {
            // A red packet needs both hospital ids present and equal, plus a threshold no higher
            // than the item price; a packet with either id null is skipped.
            if (curCoupon.getHospitalId() != null && mItemDTO.getHospitalId() != null) {
                if (curCoupon.getHospitalId().equals(mItemDTO.getHospitalId())
                        && curCoupon.getUseLimitAmount() <= mItemDTO.getDiscountPrice()) {
                    availableList.add(curCoupon);
                }
            }

        }

        if (availableList == null || availableList.size() == 0) {
            mCurSelectHospitalRedPacket = null;
            refreshPrice();
            return;
        }

        // 默认取可用的满足使用条件的红包中优惠金额最多的那一张.

        Collections.sort(availableList, new Comparator<HospitalRedPacketDTO>() {
            @Override
            public int compare(HospitalRedPacketDTO couponDTO, HospitalRedPacketDTO t1) {
                // Same descending order as for coupons, so the first entry is the largest packet.
                return t1.getDiscountAmount() - couponDTO.getDiscountAmount();
            }
        });

        mCurSelectHospitalRedPacket = availableList.get(0);
        refreshPrice();
    }

    /**
     * 获取优惠券列表.
     */
    private void requestCouponList() {

        Map<String, String> map = new HashMap<>();
        // Page 1 with Integer.MAX_VALUE as the count asks for the whole list in a single page.
        map.put("page", "1");
        map.put("count", Integer.MAX_VALUE + "");
        map.put("status", "0");

        HttpPostTask task = new HttpPostTask();
        task.doPost("https://api.shop.example/front/coupon/listCouponByUserId", map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissDialog();
                // On failure the default is still recomputed from whatever mCouponList holds, so
                // the labels and price are refreshed.
                setCoupon();
                Log.i(TAG, "error = " + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();
                JSONObject jsonObject = JSONObject.parseObject(response);
                if (jsonObject.getString("msgCode").equals("0")) {
                    // The field is then replaced by the parsed list, which setCoupon tests for
                    // null before use.
                    mCouponList.clear();
                    mCouponList = JSONArray.parseArray(jsonObject.getString("datas"),
                            CouponDTO.class);
                    setCoupon();
                } else {
                    setCoupon();
                }

            }
        }, this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels OkHttp calls tagged with this activity; every doPost here receives the activity
        // as its last argument.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    private void requestVoucherList() {
        Map<String, String> map = new HashMap<>();
        map.put("hospitalId", mItemDTO.getHospitalId());
        // Only the first 10 vouchers for the item's hospital are requested, unlike the other two
        // lists, which ask for everything.
        map.put("count", "10");
        map.put("page", "1");
        map.put("status", "0");

        HttpPostTask task = new HttpPostTask();
        task.doPost("https://api.shop.example//front/cashvoucher/list", map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed voucher fetch reruns coupon selection, which also ends in refreshPrice.
                dismissDialog();
                setCoupon();
                Log.i(TAG, "error = " + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();
                JSONObject jsonObject = JSONObject.parseObject(response);
                // Any msgCode other than "0" leaves the voucher list and the displayed price as
                // they were.
                if (jsonObject.getString("msgCode").equals("0")) {
                    mVoucherList.clear();
                    mVoucherList = JSONArray.parseArray(jsonObject.getString("datas"),
                            CashDeductionVoucherDTO.class);
                    // refreshPrice checks the list for null before counting, and only counts
                    // vouchers that pass its hospital and date checks.
                    refreshPrice();
                }

            }
        }, this);
    }


    /**
     * 获取红包列表.
     */
    private void requestHospitalRedPacketList() {

        Map<String, String> map = new HashMap<>();
        // The item's hospital id is sent here, and setHospitalRedPacket also compares it on each
        // returned packet.
        map.put("hospitalId", mItemDTO.getHospitalId());
        map.put("status", "0");
        map.put("page", "1");
        map.put("count", Integer.MAX_VALUE + "");

        HttpPostTask task = new HttpPostTask();
        task.doPost("https://api.shop.example/front/hospitalRedPacket/list", map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissDialog();
                setHospitalRedPacket();
                Log.i(TAG, "error = " + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();
                JSONObject jsonObject = JSONObject.parseObject(response);
                if (jsonObject.getString("msgCode").equals("0")) {
                    mHospitalRedPacketList.clear();
                    mHospitalRedPacketList = JSONArray.parseArray(jsonObject.getString("datas"),
                            HospitalRedPacketDTO.class);
                    setHospitalRedPacket();
                } else {
                    setHospitalRedPacket();
                }

            }
        }, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 接收选择结果.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // A missing type defaults to 0, so the result is treated as a coupon.
            int type = intent.getIntExtra("type", 0);
            Serializable selectResultDTO = intent.getSerializableExtra("selectDTO");
            if (type == 0) {
                // A null selectDTO clears this choice, and refreshPrice then shows no discount for
                // it.
                mCurSelectCoupon = (CouponDTO) selectResultDTO;
                refreshPrice();
            } else if (type == 1) {
                mCurSelectHospitalRedPacket = (HospitalRedPacketDTO) selectResultDTO;
                refreshPrice();
            } else if (type == 2) {
                // A voucher selection replaces the whole list and resets the accumulated ids
                // first, since refreshPrice only adds ids; it then recounts every returned voucher
                // that meets the hospital and date rules.
                mCurSelectVoucherIdList.clear();
                mVoucherIds = "";
                mVoucherList = (ArrayList) selectResultDTO;
                refreshPrice();
            }
        } else if (requestCode == 99 && resultCode == RESULT_OK) {
            // Updates both the display, which the order request reads, and mPhone.
            String number = intent.getStringExtra("phone");
            mPhoneNum.setText(number);
            mPhone = number;
        }
    }


    /**
     * 弹出日期选择器.
     */
    private void showDatePicker() {
        // Any open picker is dismissed and dropped before a new one is built, so only one popup is
        // shown at a time.
        if (null != mDatePicker && mDatePicker.isShowing()) {
            mDatePicker.dismiss();
            mDatePicker = null;
        }

        mDatePicker = new DatePickerPopWin.Builder(this, new DatePickerPopWin.OnDatePickedListener() {
            @Override
            public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                // A date that fails the DateUtil.isDayAfterSomeDay check against today only shows
                // a toast; the booking time and reset button stay as they were.
                if (!DateUtil.isDayAfterSomeDay(dateDesc, DateUtil.getNowDate(), "yyyy-MM-dd")) {
                    Toasty.info(CreateOrderActivity.this, "面诊时间必须在今天或之后的某天", Toast.LENGTH_SHORT, true).show();
                    return;
                }
                // The accepted date is kept as the raw dateDesc string, shown as it is and sent to
                // the server as bookTime.
                mShowResetBtn = true;
                mResetBtn.setVisibility(View.VISIBLE);
                mCurBookTime = dateDesc;
                mBookTime.setText(dateDesc);


            }
        }).textConfirm("确 定")//text of confirm button
                .textCancel("取 消")//text of cancel button
                .btnTextSize(16)// button text size
                .viewTextSize(25) // pick view text size
                .colorCancel(getResources().getColor(R.color.text_gray))//color of cancel button
                .colorConfirm(getResources().getColor(R.color.netease_red))//color of confirm button
                .showDayMonthYear(true) // 设置是否显示日数据
                .dateChose(TextUtils.isEmpty(mCurBookTime) ? DateUtil.getAfterNowDate(DateUtil.getNowDate(), 1)
                        : mCurBookTime) // date chose when init popwindow
                .build();
        // The picker opens on the current booking date, or, when none is set, on the value
        // DateUtil.getAfterNowDate returns for today and 1.
        mDatePicker.showPopWin(this);
    }


}

/*
 * Shows the user's recent daily sign-in entries in a horizontal list with a date header and points
 * balance, and runs sign-in and make-up sign-in through server POST requests. onCreate binds the
 * views and runs initView; only when LoginHelper reports a login does it load the entry list and
 * the points. Tapping an unsigned entry for today calls signIn; tapping one for any other date
 * goes to requestSupplyCardList. That method either spends the first make-up card through
 * requestSupplySign or, with no cards, starts a share whose completion calls requestGenSupplyCard,
 * which then also ends in requestSupplySign. The tap stores its date in mSupplySignDate and the
 * share response stores its id in mShareId, so later callbacks can read them. Each successful
 * sign-in reloads both the list and the points.
 */
package com.valrario.android.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valrario.android.R;
import com.valrario.android.adapter.SignInRecyclerAdapter;
import com.valrario.android.loginfilter.annotation.LoginFilter;
import com.valrario.android.mvp.model.ShareDetailDTO;
import com.valrario.android.mvp.model.SignDetailListDTO;
import com.valrario.android.mvp.model.SignInSupplyCard;
import com.valrario.android.net.HttpPostTask;
import com.valrario.android.util.DateUtil;
import com.valrario.android.util.LoginHelper;
import com.valrario.android.util.ShareDialog;
import com.valrario.android.util.ShareUtil;
import com.valrario.android.util.StatusBarUtil;
import com.valrario.android.util.StringUtil;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * APP签到的Activity
 */

public class SignInActivity extends BaseActivity {
    @BindView(R.id.titleLeft)
    LinearLayout mBack;

    @BindView(R.id.titleTv)
    TextView mTitle;

    @BindView(R.id.titleBox)
    RelativeLayout mTitleLayout;

    /**
     * Together with mDay, filled once in initView by splitting DateUtil.getNowDate at its last
     * hyphen.
     */
    @BindView(R.id.month)
    TextView mMonthView;

    @BindView(R.id.day)
    TextView mDay;

    @BindView(R.id.xingqiji)
    TextView mXingqiView;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.integral)
    TextView mIntegral;

    @BindView(R.id.btn_go_award)
    Button mAwardBtn;

    /**
     * A new dialog is built for every successful share-link response, replacing any earlier one.
     */
    ShareDialog mShareDialog;

    /**
     * Date of the last unsigned entry the user tapped; it stays empty until a tap, and
     * requestSupplySign returns at once while it is empty.
     */
    private String mSupplySignDate = "";

    /**
     * Last points text received from the server, as shown in mIntegral.
     */
    String mIntegralString = "";

    private SignInRecyclerAdapter mAdapter;
    /**
     * Starts empty and is handed to the adapter; each list load replaces this field and passes the
     * new list through setDatas, so click positions always index the same list the adapter shows.
     */
    private List<SignDetailListDTO> mSignInList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Swipe-back is turned off here; leaving goes through the title's back area, which calls
        // onBackPressed.
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        setContentView(R.layout.activity_signin);
        // Must follow setContentView so the @BindView fields resolve before initView uses them.
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        initView();

        // Without a login no request is sent, so the list stays empty and the points label keeps
        // its placeholder.
        if (LoginHelper.getInstance().isLogin()) {
            requestSignInData();
            requestIntegral();//查询积分
        }
    }

    private void initView() {
        mTitle.setText("签 到");
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mAwardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SignInActivity.this, SignInActivityListNewActivity.class));
            }
        });

        // For a value shaped year-month-day, the month label gets everything before the last
        // hyphen (year and month) and the day label gets only the part after it.
        String nowDate = DateUtil.getNowDate();
        mMonthView.setText(nowDate.substring(0, nowDate.lastIndexOf("-")));
        mDay.setText(nowDate.substring(nowDate.lastIndexOf("-") + 1));
        mXingqiView.setText(DateUtil.getWeekInfo());
        // Placeholder until requestIntegral gets a successful response.
        mIntegral.setText("--积分");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts with the same empty list object that mSignInList holds at this point.
        mAdapter = new SignInRecyclerAdapter(this, mSignInList);
        mAdapter.setItemClickLitener(new SignInRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onSignClick(View view, int position) {
                // The position comes from the adapter, whose data is replaced together with
                // mSignInList on each load, so this lookup stays aligned with what was tapped.
                SignDetailListDTO dto = mSignInList.get(position);
                if (dto == null) {
                    return;
                }

                // Entries already signed do nothing on tap.
                if (dto.isSigned()) {
                    return;
                }

                // Saved in a field because the make-up path spans one or more async requests
                // before requestSupplySign reads it.
                mSupplySignDate = dto.getDate();
                if (StringUtil.isEmpty(mSupplySignDate)) {
                    Toasty.info(SignInActivity.this, "数据异常,签到失败.", Toast.LENGTH_SHORT, true).show();
                    return;
                }
                // The check is exact string equality, so only an entry whose date text matches
                // DateUtil.getNowDate takes the plain sign-in path; every other date goes through
                // the make-up card path.
                if (DateUtil.getNowDate().equals(mSupplySignDate)) {
                    signIn();
                } else {
                    requestSupplyCardList();
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @LoginFilter(loginDefine = 0)
    private void goSignInBookListActivity() {
        startActivity(new Intent(this, SignInActivityBookListActivity.class));
    }

    /**
     * Sends day=7 and, on success, turns the datas array into SignDetailListDTO objects for the
     * adapter.
     */
    private void requestSignInData() {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("day", "7");
        new HttpPostTask().doPost("https://app.service.example//front/signin/listSimple", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissDialog();
                Log.i(TAG, "error = " + e.getMessage());
                Toasty.info(SignInActivity.this, "获取签到信息失败,请稍候重试", Toast.LENGTH_SHORT, true).show();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();
                JSONObject object = JSONObject.parseObject(response);
                // A msgCode of "0" marks success; every response handler in this class uses the
                // same check before reading datas.
                if (!object.getString("msgCode").equals("0")) {
                    Toasty.info(SignInActivity.this, "获取签到信息失败,请稍候重试", Toast.LENGTH_SHORT, true).show();
                    return;
                }
                mSignInList = JSONArray.parseArray(object.getString("datas"), SignDetailListDTO.class);
                // A missing datas array becomes an empty list, so the adapter and the click
                // handler never see null.
                if (mSignInList == null) {
                    Toasty.info(SignInActivity.this, "无签到数据", Toast.LENGTH_SHORT, true).show();
                    mSignInList = new ArrayList<>();
                }
                mAdapter.setDatas(mSignInList);
                mAdapter.notifyDataSetChanged();
            }
        }, this);
    }

    /**
     * Asks the server for share content used to earn a make-up card, then opens the share dialog
     * with it.
     */
    @LoginFilter(loginDefine = 0)
    final void requestShareForSupply() {
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        // Cleared before the request; if the request fails it stays empty, and
        // requestGenSupplyCard then returns without sending anything.
        mShareId = "";
        new HttpPostTask().doPost("https://app.service.example//front/share/shareForSignInSupplyCard", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissDialog();
                Toasty.info(SignInActivity.this, "抱歉,分享失败，系统繁忙，请稍候重试", Toast.LENGTH_SHORT, true).show();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();
                JSONObject object = JSONObject.parseObject(response);
                if (!object.getString("msgCode").equals("0")) {
                    Toasty.info(SignInActivity.this, "抱歉,生成分享链接失败，请稍候重试", Toast.LENGTH_SHORT, true).show();
                    return;
                }
                // The raw datas text is kept: it is parsed once here for the share id and parsed
                // again into a JSONObject each time a share button is pressed.
                final String string = object.getString("datas");
                ShareDetailDTO dto = JSONObject.parseObject(string, ShareDetailDTO.class);
                mShareId = dto.getId();
                mShareDialog = new ShareDialog(SignInActivity.this);
                mShareDialog.builder().show();
                // Both share targets report back through mPlatActionListener, which continues the
                // make-up flow on completion.
                mShareDialog.setShareClickListener(new ShareDialog.ShareClickListener() {
                    @Override
                    public void shareWechat() {
                        ShareUtil.shareToWechat(JSONObject.parseObject(string), mPlatActionListener);
                    }

                    @Override
                    public void sharePyq() {
                        ShareUtil.shareToPYQ(JSONObject.parseObject(string), mPlatActionListener);
                    }
                });
            }
        }, this);
    }


    @LoginFilter(loginDefine = 0)
    private void requestSupplyCardList() {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("count", "1");
        new HttpPostTask().doPost("https://app.service.example//front/signin/listSupplyCard", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissDialog();
                Log.i(TAG, "error = " + e.getMessage());
                Toasty.info(SignInActivity.this, "抱歉，补签失败,请稍候重试", Toast.LENGTH_SHORT, true).show();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();
                JSONObject object = JSONObject.parseObject(response);
                if (!object.getString("msgCode").equals("0")) {
                    Toasty.info(SignInActivity.this, "抱歉，补签失败,请稍候重试", Toast.LENGTH_SHORT, true).show();
                    return;
                }
                List<SignInSupplyCard> list = JSONObject.parseArray(object.getString("datas"), SignInSupplyCard.class);
                // With no card, the user is prompted and the share flow starts; a card granted
                // after a completed share is spent through requestGenSupplyCard.
                if (list == null || list.size() == 0) {
                    Toasty.info(SignInActivity.this, "你还没有补签卡，先去分享下，就可以得到补签卡啦~", Toast.LENGTH_SHORT, true).show();
                    requestShareForSupply();
                    return;
                }
                // Spends the first returned card on the date saved by the tap.
                requestSupplySign(list.get(0).getId());
            }
        }, this);

    }


    /**
     * Reached from requestSupplyCardList and requestGenSupplyCard; it pairs the given card id with
     * mSupplySignDate and returns before showing the loading indicator if no date was saved.
     */
    final void requestSupplySign(String supplyId) {
        if (TextUtils.isEmpty(mSupplySignDate)) {
            return;
        }
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("supplyCardId", supplyId);
        params.put("signDate", mSupplySignDate);
        new HttpPostTask().doPost("https://app.service.example//front/signin/supplySignIn", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissDialog();
                Log.i(TAG, "error = " + e.getMessage());
                Toasty.info(SignInActivity.this, "抱歉，服务器繁忙，补签失败,请稍候重试", Toast.LENGTH_SHORT, true).show();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();
                JSONObject object = JSONObject.parseObject(response);
                if (!object.getString("msgCode").equals("0")) {
                    // The server's msg text is placed inside the failure message.
                    Toasty.info(SignInActivity.this, "抱歉，补签失败(" + object.getString("msg") + "),请稍候重试", Toast.LENGTH_SHORT, true).show();
                    return;
                }
                Toasty.info(SignInActivity.this, object.getString("msg"), Toast.LENGTH_SHORT, true).show();
                SignDetailListDTO dto = JSONObject.parseObject(object.getString("datas"), SignDetailListDTO.class);
                // Both the entry list and the points are reloaded so the newly signed date and the
                // new balance appear.
                requestSignInData();
                requestIntegral();//查询积分
            }
        }, this);
    }

    /**
     * Posts with no parameters; unlike requestSupplySign it sends neither a date nor a card id.
     */
    private void signIn() {
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        new HttpPostTask().doPost("https://app.service.example//front/signin/signIn", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissDialog();
                Log.i(TAG, "error = " + e.getMessage());
                Toasty.info(SignInActivity.this, "抱歉，服务器繁忙，签到失败,请稍候重试", Toast.LENGTH_SHORT, true).show();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();
                JSONObject object = JSONObject.parseObject(response);
                if (!object.getString("msgCode").equals("0")) {
                    // As in the make-up path, the server's msg text is placed inside the failure
                    // message.
                    Toasty.info(SignInActivity.this, "抱歉，签到失败(" + object.getString("msg") + "),请稍候重试", Toast.LENGTH_SHORT, true).show();
                    return;
                }
                Toasty.info(SignInActivity.this, object.getString("msg"), Toast.LENGTH_SHORT, true).show();
                SignDetailListDTO dto = JSONObject.parseObject(object.getString("datas"), SignDetailListDTO.class);
                requestSignInData();
                requestIntegral();//查询积分
            }
        }, this);
    }

    @LoginFilter(loginDefine = 0)
    private void requestIntegral() {
        HashMap<String, String> params = new HashMap<>();
        new HttpPostTask().doPost("https://app.service.example//front/signin/queryIntegral", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissDialog();
                Log.i(TAG, "error = " + e.getMessage());
                Toasty.info(SignInActivity.this, "抱歉，服务器繁忙，获取积分信息失败", Toast.LENGTH_SHORT, true).show();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();
                JSONObject object = JSONObject.parseObject(response);
                if (!object.getString("msgCode").equals("0")) {
                    Toasty.info(SignInActivity.this, "抱歉，服务器繁忙，获取积分信息失败", Toast.LENGTH_SHORT, true).show();
                    return;
                }
                // Concatenating with an empty string gives a String even when datas is missing; in
                // that case the text is "null".
                mIntegralString = "" + object.getString("datas");
                mIntegral.setText(Html.fromHtml("<font color=''>" + mIntegralString + "</font> 积分"));
            }
        }, this);
    }

    /**
     * Shared by both share buttons; only onComplete moves the flow on, passing the share id saved
     * by requestShareForSupply.
     */
    PlatActionListener mPlatActionListener = new PlatActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
            Log.i(ShareUtil.class.getSimpleName(), "onComplete");
            Toasty.info(SignInActivity.this, "分享成功.", Toast.LENGTH_SHORT, true).show();
            requestGenSupplyCard(mShareId);
        }

        @Override
        public void onError(Platform platform, int action, int errorCode, Throwable error) {
            Log.i(ShareUtil.class.getSimpleName(), "onError");
            // A null Throwable gives an empty message, and the platform error code is always
            // appended after "---".
            Toasty.info(SignInActivity.this, "分享失败:" + (error == null ? "" : error.getMessage()) + "---" + errorCode, Toast.LENGTH_SHORT, true).show();
        }

        @Override
        public void onCancel(Platform platform, int action) {
            Log.i(ShareUtil.class.getSimpleName(), "onCancel");
            Toasty.info(SignInActivity.this, "分享已取消.", Toast.LENGTH_SHORT, true).show();
        }
    };

    /**
     * Set from the share-link response, cleared at the start of each new share request, and read
     * when a share completes.
     */
    String mShareId = "";

    @LoginFilter(loginDefine = 0)
    private void requestGenSupplyCard(String shareId) {
        // An empty id means no share link was created, so no card is requested.
        if (TextUtils.isEmpty(shareId)) {
            return;
        }
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("shareId", shareId);
        new HttpPostTask().doPost("https://app.service.example//front/signin/genSupplyCard", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissDialog();
                Toasty.info(SignInActivity.this, "抱歉,补签失败，系统繁忙，请稍候重试", Toast.LENGTH_SHORT, true).show();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();
                JSONObject object = JSONObject.parseObject(response);
                if (!object.getString("msgCode").equals("0")) {
                    Toasty.info(SignInActivity.this, "抱歉,补签失败，请稍候重试", Toast.LENGTH_SHORT, true).show();
                    return;
                }
                // The parsed card's id is passed straight on to requestSupplySign.
                SignInSupplyCard card = JSONObject.parseObject(object.getString("datas"), SignInSupplyCard.class);
                requestSupplySign(card.getId());
            }
        }, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels OkHttpUtils requests tagged with this activity; each doPost call here gets the
        // activity as its last argument.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}

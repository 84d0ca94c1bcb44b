/*
 * Shows the user's header and a set of rows that each open another screen, and keeps the header in
 * step with the login state. refreshUserInfo fills the name, avatar and the follow, fan and points
 * counts; it runs on resume, when the fragment is shown again, on a user-info event and on
 * pull-to-refresh. Every row goes through one click listener into onRowClick, which dispatches by
 * view identity. The order, collection, like and history rows open a list fragment inside a page
 * laid over mContainer. mSubPage and mSubFragment record that page until closeSubPage removes it,
 * and back presses go to it while it is open.
 */
package com.valrario.android.mvp.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.valrario.android.MyApplication;
import com.valrario.android.R;
import com.valrario.android.loginfilter.annotation.LoginFilter;
import com.valrario.android.mvp.activity.CouponListActivity;
import com.valrario.android.mvp.activity.FollowerListActivity;
import com.valrario.android.mvp.activity.IMActivity;
import com.valrario.android.mvp.activity.PersonHomepageNewActivity;
import com.valrario.android.mvp.activity.ReturnCashRedPacketListActivity;
import com.valrario.android.mvp.activity.SettingActivity;
import com.valrario.android.mvp.activity.SignInActivity;
import com.valrario.android.mvp.activity.SignInActivityBookListActivity;
import com.valrario.android.mvp.activity.SignInActivityListNewActivity;
import com.valrario.android.mvp.activity.UpdateInfoActivity;
import com.valrario.android.mvp.model.MoreFragmentRefreshEvent;
import com.valrario.android.mvp.model.UserDTO;
import com.valrario.android.mvp.model.UserInfoUpdateEvent;
import com.valrario.android.net.HttpPostTask;
import com.valrario.android.util.LoginHelper;
import com.valrario.android.util.ShareUtil;
import com.valrario.android.util.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 我的: the user's header (avatar, name, follows, fans, points) and the rows to their screens.
 * Orders, collections, likes and history open as a page over this one, closed by back.
 */
public class NewMoreFragment extends BaseFragment {

    /**
     * View fields read by initView and refreshUserInfo; refreshUserInfo treats a null mName as the
     * views not being available yet.
     */
    SmartRefreshLayout refreshLayout;
    FrameLayout mContainer;
    LinearLayout mAwardLayout;
    CircleImageView mAvatar;
    LinearLayout mFollowLayout;
    LinearLayout mFansLayout;
    TextView mFollowCount;
    TextView mFansCount;
    TextView mJifen;
    LinearLayout mJifenLayout;
    RelativeLayout mHeadTotalLyaout;
    RelativeLayout mHeadLayout;
    TextView mName;
    TextView mOrderBtn;
    TextView mCouponBtn;
    TextView mHelpBtn;
    TextView mSignIn;
    RelativeLayout mSignInLayout;
    RelativeLayout mCouponLayout;
    RelativeLayout mOrderLayout;
    RelativeLayout mKeFuLayout;
    RelativeLayout mSettingLayout;
    RelativeLayout mSignInAwardLayout;
    ImageView mShareImg;
    RelativeLayout mViewHistoryLayout;
    RelativeLayout mCollectLayout;
    RelativeLayout mLikedLayout;
    RelativeLayout mReturnCashLayout;

    /** The page shown over this one, null when none is. */
    private View mSubPage;
    /**
     * Child fragment hosted in mSubPage; it is set and cleared together with mSubPage so
     * closeSubPage can remove it.
     */
    private Fragment mSubFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initImageWatcher();
        // Registered here and unregistered in onDestroy, so events keep arriving when the view is
        // recreated; onUserInfoUpdate is the subscriber.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_new_more, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView needs the view fields, so it runs once the view exists rather than in onCreate.
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also covers coming back from login or from the profile editor.
        if (!isHidden()) {
            refreshUserInfo();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only showing the tab reapplies the status-bar setting and reloads the header; hiding
        // does nothing.
        if (!hidden) {
            StatusBarUtil.setStatusBarDarkTheme(getActivity(), true);
            refreshUserInfo();
        }
    }

    /**
     * Delivered on the main thread, so the view updates in refreshUserInfo run there; that method
     * returns at once while mName is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoUpdate(UserInfoUpdateEvent event) {
        refreshUserInfo();
    }

    private void initView() {
        // Only pull-down refresh is on. The spinner is stopped by refreshUserInfo's paths: at once
        // when logged out, otherwise when the points request returns.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshUserInfo();
                // The lists of this tab reload on this event.
                EventBus.getDefault().post(new MoreFragmentRefreshEvent());
            }
        });

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRowClick(v);
            }
        };
        // Every row shares this one listener. A view left out of this array gets no click
        // handling, and a null entry would throw here.
        View[] rows = {mHeadLayout, mName, mAvatar, mShareImg, mFollowLayout, mFansLayout, mJifenLayout, mOrderBtn,
                mCouponBtn, mHelpBtn, mSignIn, mSignInLayout, mSignInAwardLayout, mAwardLayout, mOrderLayout,
                mCouponLayout, mReturnCashLayout, mCollectLayout, mLikedLayout, mViewHistoryLayout, mKeFuLayout,
                mSettingLayout};
        for (View row : rows) {
            row.setOnClickListener(listener);
        }
    }

    /**
     * Checks run in the order written, by reference equality, so a view listed in two branches
     * only takes the first. The avatar alone acts differently: with a user and a non-empty avatar
     * URL it opens that single image in the viewer at index 0; otherwise it opens the profile
     * editor.
     */
    private void onRowClick(View v) {
        if (v == mAvatar) {
            UserDTO userDTO = LoginHelper.getInstance().getUserDTO();
            if (userDTO != null && !TextUtils.isEmpty(userDTO.getAvatar())) {
                List<Uri> uris = new ArrayList<>();
                uris.add(Uri.parse(userDTO.getAvatar()));
                iwHelper.show(uris, 0);
            } else {
                goUpdateInfoActivity();
            }
        } else if (v == mHeadLayout || v == mName) {
            goUpdateInfoActivity();
        } else if (v == mShareImg) {
            requestShareReduce();
        } else if (v == mFollowLayout) {
            // The follow row passes type 1 and the fans row passes 0, the same codes
            // refreshUserInfo uses when it fills mFollowCount and mFansCount.
            goFollowerListActivity(1);
        } else if (v == mFansLayout) {
            goFollowerListActivity(0);
        } else if (v == mJifenLayout || v == mSignInAwardLayout) {
            goActivity(SignInActivityListNewActivity.class);
        } else if (v == mSignIn || v == mSignInLayout) {
            goActivity(SignInActivity.class);
        } else if (v == mAwardLayout) {
            goActivity(SignInActivityBookListActivity.class);
        } else if (v == mCouponBtn || v == mCouponLayout) {
            goActivity(CouponListActivity.class);
        } else if (v == mReturnCashLayout) {
            goActivity(ReturnCashRedPacketListActivity.class);
        } else if (v == mOrderBtn || v == mOrderLayout) {
            // Only the order list gets a bundle from here; showSubPage adds userId to it.
            Bundle args = new Bundle();
            args.putInt("orderStatus", -1);
            showSubPage("我的订单", new OrderListFragment(), args);
        } else if (v == mCollectLayout) {
            showSubPage("我的收藏", new CollectFragment(), null);
        } else if (v == mLikedLayout) {
            showSubPage("赞过", new LikedFragment(), null);
        } else if (v == mViewHistoryLayout) {
            showSubPage("浏览历史", new ViewHistoryFragment(), null);
        } else if (v == mHelpBtn || v == mKeFuLayout) {
            requestCustomerServiceInfo();
        } else if (v == mSettingLayout) {
            // Settings opens directly, without the LoginFilter annotation that the other helpers
            // carry.
            startActivity(new Intent(getActivity(), SettingActivity.class));
        }
    }

    /**
     * With no user, shows placeholder text, the default avatar and zero counts, and ends any
     * running refresh as successful. With a user, shows the name and avatar, requests both counts
     * and the points, and leaves ending the refresh to requestIntegral.
     */
    private void refreshUserInfo() {
        if (mName == null) {
            return;
        }
        UserDTO userDTO = LoginHelper.getInstance().getUserDTO();
        if (userDTO == null) {
            mName.setText("点击登录");
            mAvatar.setImageResource(R.drawable.defaultheadicon);
            mFollowCount.setText("0");
            mFansCount.setText("0");
            mJifen.setText("0");
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh(true);
            }
            return;
        }
        mName.setText(userDTO.getName());
        // Glide is bound to the application object, so the load is not tied to this fragment's
        // lifecycle; the default head icon shows while loading and on error.
        Glide.with(MyApplication.getInstace()).load(userDTO.getAvatar()).asBitmap().placeholder(R.drawable.defaultheadicon)
                .dontAnimate().error(R.drawable.defaultheadicon).into(mAvatar);
        PersonHomepageNewActivity.requestCount(1, userDTO.getId(), mFollowCount, "", this);
        PersonHomepageNewActivity.requestCount(0, userDTO.getId(), mFansCount, "", this);
        requestIntegral();
    }

    /**
     * Posts with an empty parameter map and uses the reply to end pull-to-refresh. An error ends
     * it as failed. A reply ends it as succeeded only when msgCode is "0", and only then is datas
     * shown as the points. For example, msgCode "0" with datas "120" finishes the refresh
     * successfully and shows 120.
     */
    private void requestIntegral() {
        new HttpPostTask().doPost("https://app.service.example//front/signin/queryIntegral", new HashMap<String, String>(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh(false);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject jsonObject = JSONObject.parseObject(response);
                boolean ok = jsonObject.getString("msgCode").equals("0");
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh(ok);
                }
                if (ok) {
                    mJifen.setText(jsonObject.getString("datas"));
                }
            }
        }, this);
    }

    @LoginFilter(loginDefine = 0)
    private void goUpdateInfoActivity() {
        startActivity(new Intent(getActivity(), UpdateInfoActivity.class));
    }

    @LoginFilter(loginDefine = 0)
    private void goFollowerListActivity(int type) {
        // Expects LoginHelper to hold a user here, since getUserDTO() is dereferenced without a
        // check.
        Intent intent = new Intent(getActivity(), FollowerListActivity.class);
        intent.putExtra("userId", LoginHelper.getInstance().getUserDTO().getId());
        intent.putExtra("type", type);
        startActivity(intent);
    }

    @LoginFilter(loginDefine = 0)
    private void goActivity(Class<?> activity) {
        startActivity(new Intent(getActivity(), activity));
    }

    /**
     * Shows a list of the user's over this page, under a title bar whose back closes it.
     */
    @LoginFilter(loginDefine = 0)
    private void showSubPage(String title, Fragment fragment, Bundle args) {
        // Opening a page while another is open closes the old one first, so at most one page and
        // one child fragment exist at a time.
        if (mSubPage != null) {
            closeSubPage();
        }
        if (args == null) {
            args = new Bundle();
        }
        // Every page gets the current user's id as userId, added to any bundle the caller passed,
        // such as the order list's; getUserDTO() is dereferenced here as well.
        args.putString("userId", LoginHelper.getInstance().getUserDTO().getId());
        fragment.setArguments(args);

        LinearLayout page = new LinearLayout(getActivity());
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundResource(R.color.white);
        // Keeps touches from reaching the page underneath.
        page.setClickable(true);
        // Inflated against page only for its layout params, without attaching; it is added
        // explicitly below.
        View titleBar = LayoutInflater.from(getActivity()).inflate(R.layout.view_title_bar, page, false);
        ((TextView) titleBar.findViewById(R.id.titleTv)).setText(title);
        titleBar.findViewById(R.id.titleLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSubPage();
            }
        });
        page.addView(titleBar);
        FrameLayout content = new FrameLayout(getActivity());
        // A generated id gives the child fragment transaction a container to add into. A height of
        // 0 with weight 1 lets the content take all the height left under the title bar.
        content.setId(View.generateViewId());
        page.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mContainer.addView(page, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // commitAllowingStateLoss lets the add go through even after state has been saved. The
        // page and fragment are recorded together below because closeSubPage relies on both.
        getChildFragmentManager().beginTransaction().add(content.getId(), fragment).commitAllowingStateLoss();
        mSubPage = page;
        mSubFragment = fragment;
    }

    /**
     * Removes the child fragment and the overlay view, then resets both fields. Callers check
     * mSubPage first, since mSubFragment is null whenever no page is open.
     */
    private void closeSubPage() {
        getChildFragmentManager().beginTransaction().remove(mSubFragment).commitAllowingStateLoss();
        mContainer.removeView(mSubPage);
        mSubPage = null;
        mSubFragment = null;
    }

    @Override
    public void onBackPressed() {
        // Back only closes an open page here; with none open, this override does nothing.
        if (mSubPage != null) {
            closeSubPage();
        }
    }

    /**
     * While a page is open every back press goes to it, so a quick second press does not exit.
     */
    @Override
    public boolean handleFastClickBack() {
        return mSubPage != null;
    }

    /**
     * 在线客服
     */
    @LoginFilter(loginDefine = 0)
    private void requestCustomerServiceInfo() {
        // The dialog shown here is closed through mDismissLoading, which is passed along to the
        // request helper.
        showLoading();
        IMActivity.requestCustomerService(getActivity(), "https://app.service.example//front/customerservice/getCustomerInfo",
                "", this, mDismissLoading);
    }

    /**
     * 邀请好友: asks for the app's share link, then offers WeChat or Moments.
     */
    @LoginFilter(loginDefine = 0)
    private void requestShareReduce() {
        showLoading();
        ShareUtil.requestShare(getActivity(), "https://app.service.example//front/share/share", "2", "", this, mDismissLoading);
    }

    /**
     * One Runnable shared by both requests that show a loading dialog; it only calls
     * dismissDialog.
     */
    private final Runnable mDismissLoading = new Runnable() {
        @Override
        public void run() {
            dismissDialog();
        }
    };

    @Override
    public void onDestroy() {
        // Matches the register call in onCreate; unregistering before super stops events from
        // reaching the fragment while it is being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

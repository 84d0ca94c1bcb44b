/*
 * Builds a profile screen in code: the shared title bar, a row of two count cells, and a tab strip
 * with a pager of three list pages. onCreate reads the user id first, because the count cells'
 * click handlers, the page arguments and both count requests use mUserId. The counts start at zero
 * and are each filled by one POST. Each request carries the activity as its tag, so onDestroy can
 * cancel any that are still pending. The static requestCount overload takes its own id, prefix and
 * tag and touches no activity state.
 */
package com.valrario.android.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.valrario.android.R;
import com.valrario.android.adapter.MyCustomerFragmentAdapter;
import com.valrario.android.mvp.fragment.CollectFragment;
import com.valrario.android.mvp.fragment.LikedFragment;
import com.valrario.android.mvp.fragment.NoteFragment;
import com.valrario.android.net.HttpPostTask;
import com.valrario.android.util.LoginHelper;
import com.valrario.android.util.ScreenUtil;
import com.valrario.android.util.StatusBarUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 个人主页 of the user in the "userId" extra: follow and fan counts (each opens its list) over the
 * user's notes, collections and likes.
 */
public class PersonHomepageNewActivity extends BaseActivity {

    /**
     * Taken from the "userId" extra and null if the extra is absent; a null id makes the title
     * read as someone else's page.
     */
    private String mUserId;
    /**
     * Set by addCount in onCreate and later rewritten by requestCount with the server's total.
     */
    private TextView mFollowCount;
    private TextView mFansCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserId = getIntent().getStringExtra("userId");

        // Vertical root: title bar, then the counts row, then the tab area.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(getLayoutInflater().inflate(R.layout.view_title_bar, root, false));
        LinearLayout counts = new LinearLayout(this);
        // Call order sets position: the follow cell is added first, so it sits to the left of the
        // fans cell.
        mFollowCount = addCount(counts, 1);
        mFansCount = addCount(counts, 0);
        root.addView(counts, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The tab strip and pager of the other tabbed pages (MsgFragment).
        View tabs = getLayoutInflater().inflate(R.layout.fragment_coupon_parent, root, false);
        // Height 0 with weight 1 gives the tab area all the height left below the title bar and
        // the counts row.
        root.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        // titleLeft and titleTv come from view_title_bar, so these lookups only work after
        // setContentView.
        findViewById(R.id.titleLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The page counts as the user's own only when someone is logged in and the viewed id
        // equals the logged-in id; no login or a null id gives "TA的主页".
        boolean mine = LoginHelper.getInstance().getUserDTO() != null
                && mUserId != null && mUserId.equals(LoginHelper.getInstance().getUserDTO().getId());
        ((TextView) findViewById(R.id.titleTv)).setText(mine ? "我的主页" : "TA的主页");

        // Each page gets its own Bundle carrying the same userId, which the page reads when the
        // pager creates it.
        FragmentPagerItems pages = FragmentPagerItems.with(this).create();
        pages.add(FragmentPagerItem.of("笔记", NoteFragment.class, new Bundler().putString("userId", mUserId).get()));
        pages.add(FragmentPagerItem.of("收藏", CollectFragment.class, new Bundler().putString("userId", mUserId).get()));
        pages.add(FragmentPagerItem.of("喜欢", LikedFragment.class, new Bundler().putString("userId", mUserId).get()));
        ViewPager viewPager = (ViewPager) tabs.findViewById(R.id.viewpager);
        viewPager.setAdapter(new MyCustomerFragmentAdapter(getSupportFragmentManager(), pages));
        ((SmartTabLayout) tabs.findViewById(R.id.viewpagertab)).setViewPager(viewPager);

        // Type 1 fills the follow cell and type 0 the fans cell, matching the types given to
        // addCount above.
        requestCount(1, mFollowCount);
        requestCount(0, mFansCount);
    }

    /**
     * A count cell; type as FollowerListActivity's: 0 fans, 1 followed persons.
     */
    private TextView addCount(LinearLayout parent, final int type) {
        // The cell is returned so onCreate can keep it for requestCount; type is final so the
        // click opens FollowerListActivity on the same list this cell counts.
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        int pad = ScreenUtil.dip2px(12);
        view.setPadding(pad, pad, pad, pad);
        // Placeholder text; it stays unless a response with msgCode "0" arrives.
        view.setText(type == 0 ? "粉丝 0" : "关注 0");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonHomepageNewActivity.this, FollowerListActivity.class);
                intent.putExtra("userId", mUserId);
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });
        // Width 0 with weight 1: the two cells share the row's width equally.
        parent.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return view;
    }

    private void requestCount(int type, TextView view) {
        // Derives the label prefix from the type and tags the request with this activity, so
        // cancelTag in onDestroy reaches it.
        requestCount(type, mUserId, view, type == 0 ? "粉丝 " : "关注 ", this);
    }

    /**
     * Asks userId's follow list with one entry per page, so its totalPage is the number of persons, and shows
     * prefix + that number in view. type as FollowerListActivity's: 0 fans, 1 followed persons.
     */
    public static void requestCount(int type, String userId, final TextView view, final String prefix, Object tag) {
        // All values are sent as strings; businessType is the int type turned into text, so 0
        // becomes "0".
        Map<String, String> map = new HashMap<>();
        map.put("page", "1");
        map.put("count", "1");
        map.put("businessType", type + "");
        map.put("businessId", userId);
        // Type 0 asks for the follower list; any other value asks for the followed-persons list.
        String url = type == 0 ? "https://app.example//front/follow/listFollower"
                : "https://app.example//front/follow/listFollowedPersons";
        new HttpPostTask().doPost(url, map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // With count 1 the page total equals the entry total: 37 followers make 37 pages,
                // shown as "粉丝 37".
                JSONObject json = JSONObject.parseObject(response);
                // Only a msgCode of "0" updates the view; any other answer leaves the previous
                // text in place.
                if (json.getString("msgCode").equals("0")) {
                    view.setText(prefix + json.getIntValue("totalPage"));
                }
            }
        }, tag);
    }

    @Override
    protected void onDestroy() {
        // Pending count requests are cancelled before super, so a late answer does not reach this
        // screen's views.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }
}

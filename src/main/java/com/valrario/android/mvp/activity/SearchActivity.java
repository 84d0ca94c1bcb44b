/*
 * Runs a keyword search screen that switches between three views: the saved history, suggestions
 * drawn from that history, and a four-tab result pager. The history lives in memory in mHistory
 * and is mirrored as a JSON array in SharedPreferences. It is loaded once in onCreate and written
 * again on each search or clear. doSearch is the one entry for every search source: the intent
 * extra, the editor action, a history tap and a suggestion tap. It stores the keyword, updates the
 * history, fills the input without reopening suggestions, shows the results and hands the keyword
 * to each page the adapter returns.
 */
package com.valrario.android.mvp.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.valrario.android.R;
import com.valrario.android.adapter.MyCustomerFragmentAdapter;
import com.valrario.android.adapter.SearchHistoryAdapter;
import com.valrario.android.adapter.SearchKwAutoCompleteAdapter;
import com.valrario.android.mvp.fragment.HospitalListBySearchResultNoPtrFrameFragment;
import com.valrario.android.mvp.fragment.ItemListBySearchResultNoPtrFrameFragment;
import com.valrario.android.mvp.fragment.NoteInfoListBySearchResultNoPtrFrameFragment;
import com.valrario.android.mvp.fragment.SearchAllFragment;
import com.valrario.android.mvp.model.SearchKeyWordTip;
import com.valrario.android.util.SPUtils;
import com.valrario.android.util.StatusBarUtil;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索: keyword input with the search history, suggestions from that history while typing, and
 * the results in four tabs (综合, 项目, 笔记, 医院). Optional extra "kw" searches at once.
 */
public class SearchActivity extends BaseActivity {

    /**
     * Preference file and key under which the history is stored as a JSON array of strings.
     */
    private static final String SP_FILE = "imei666_android_sp";
    private static final String SP_KEY_HISTORY = "search_history";
    /**
     * addHistory trims the list to this many entries by dropping the oldest.
     */
    private static final int MAX_HISTORY = 10;

    /**
     * Used from initView onward; onCreate calls ButterKnife.bind before that.
     */
    EditText mSearchEditText;
    TextView mCancel;
    GridView mHistoryListView;
    TextView mClear;
    LinearLayout mSearchHistoryLayout;
    LinearLayout mSearchResultLayout;
    ListView mSearchKwAutoCompleteListView;
    SmartTabLayout mTabLayout;
    ViewPager mItemViewPager;
    View mSearchEmptyView;

    /**
     * Empty until the first accepted doSearch; result pages read it through getSearchKw.
     */
    private String mKW = "";
    /**
     * Newest first, no repeats, at most MAX_HISTORY entries; grid clicks index into it by
     * position.
     */
    private List<String> mHistory = new ArrayList<>();
    private SearchHistoryAdapter mHistoryAdapter;
    /**
     * Parallel lists: mTipKws at i is the plain keyword behind the marked-up mTips at i, so
     * tapping suggestion i searches the plain text.
     */
    private List<String> mTipKws = new ArrayList<>();
    private List<SearchKeyWordTip> mTips = new ArrayList<>();
    private SearchKwAutoCompleteAdapter mTipAdapter;
    /**
     * doSearch also uses it to reach the result pages.
     */
    private MyCustomerFragmentAdapter mAdapter;
    /** Set while the input is filled from code, so that no suggestions open. */
    private boolean mSettingText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        // Must come after setContentView so the views exist, and before initView uses them.
        ButterKnife.bind(this);
        // History is loaded before initView, so the grid adapter starts with the saved entries.
        loadHistory();
        initView();
        initPager();

        String kw = getIntent().getStringExtra("kw");
        // A missing or empty kw extra opens on the history; otherwise the search runs at once.
        if (TextUtils.isEmpty(kw)) {
            showHistory();
        } else {
            doSearch(kw);
        }
    }

    /**
     * The keyword of the current search; the result pages read it when they are created.
     */
    public String getSearchKw() {
        return mKW;
    }

    private void initView() {
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                finish();
            }
        });
        mClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both the in-memory list and the stored copy, then showHistory redraws the
                // now empty grid.
                mHistory.clear();
                SPUtils.remove(SearchActivity.this, SP_KEY_HISTORY, SP_FILE);
                showHistory();
            }
        });

        mHistoryAdapter = new SearchHistoryAdapter(this);
        mHistoryAdapter.setDatas(mHistory);
        mHistoryListView.setAdapter(mHistoryAdapter);
        mHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mHistory, the list that was set on the grid adapter.
                doSearch(mHistory.get(position));
            }
        });

        mTipAdapter = new SearchKwAutoCompleteAdapter(this);
        mTipAdapter.setDatas(mTips);
        mSearchKwAutoCompleteListView.setAdapter(mTipAdapter);
        mSearchKwAutoCompleteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                doSearch(mTipKws.get(position));
            }
        });

        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the keyboard's search action or a hardware Enter; Enter counts only on
                // key down, so one press does not search twice, and event can be null for IME
                // actions.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    doSearch(mSearchEditText.getText().toString());
                    return true;
                }
                return false;
            }
        });
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skips the change made by doSearch itself, which would otherwise hide the results
                // and show suggestions.
                if (mSettingText) {
                    return;
                }
                // Blank or whitespace-only text goes back to the history; anything else filters it
                // after trimming, so " 眼皮 " is matched as "眼皮".
                if (TextUtils.isEmpty(s.toString().trim())) {
                    showHistory();
                } else {
                    showTips(s.toString().trim());
                }
            }
        });
    }

    private void initPager() {
        FragmentPagerItems pages = FragmentPagerItems.with(this).create();
        // Each page's "index" argument equals its tab position, 0 to 3.
        pages.add(FragmentPagerItem.of("综合", SearchAllFragment.class, new Bundler().putInt("index", 0).get()));
        pages.add(FragmentPagerItem.of("项目", ItemListBySearchResultNoPtrFrameFragment.class, new Bundler().putInt("index", 1).get()));
        pages.add(FragmentPagerItem.of("笔记", NoteInfoListBySearchResultNoPtrFrameFragment.class, new Bundler().putInt("index", 2).get()));
        pages.add(FragmentPagerItem.of("医院", HospitalListBySearchResultNoPtrFrameFragment.class, new Bundler().putInt("index", 3).get()));
        // The pages are kept once made, so each one can be asked to search again.
        mAdapter = new MyCustomerFragmentAdapter(getSupportFragmentManager(), pages);
        mItemViewPager.setAdapter(mAdapter);
        mTabLayout.setViewPager(mItemViewPager);
    }

    private void doSearch(String kw) {
        // Null becomes empty and surrounding spaces are removed before the check, so input of only
        // spaces is rejected with a toast.
        kw = kw == null ? "" : kw.trim();
        if (TextUtils.isEmpty(kw)) {
            Toasty.info(this, "请输入搜索关键词", Toast.LENGTH_SHORT, true).show();
            return;
        }
        mKW = kw;
        addHistory(kw);
        // mSettingText is true only around setText, so the TextWatcher ignores this one change;
        // setSelection puts the cursor after the text.
        mSettingText = true;
        mSearchEditText.setText(kw);
        mSearchEditText.setSelection(kw.length());
        mSettingText = false;
        hideSoftKeyboard();

        // Only the result area stays visible.
        mSearchHistoryLayout.setVisibility(View.GONE);
        mSearchKwAutoCompleteListView.setVisibility(View.GONE);
        mSearchEmptyView.setVisibility(View.GONE);
        mSearchResultLayout.setVisibility(View.VISIBLE);

        // Pages not made yet read the keyword through getSearchKw when they are created.
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // A page that is none of the four types, or null, matches no branch and is skipped.
            Fragment page = mAdapter.getPage(i);
            if (page instanceof SearchAllFragment) {
                ((SearchAllFragment) page).doSearch(kw);
            } else if (page instanceof ItemListBySearchResultNoPtrFrameFragment) {
                ((ItemListBySearchResultNoPtrFrameFragment) page).doSearch(kw);
            } else if (page instanceof NoteInfoListBySearchResultNoPtrFrameFragment) {
                ((NoteInfoListBySearchResultNoPtrFrameFragment) page).doSearch(kw);
            } else if (page instanceof HospitalListBySearchResultNoPtrFrameFragment) {
                ((HospitalListBySearchResultNoPtrFrameFragment) page).doSearch(kw);
            }
        }
    }

    private void showHistory() {
        // The grid is redrawn first because the history may have changed since it was last shown;
        // the empty view stays hidden even when the history is empty.
        mHistoryAdapter.notifyDataSetChanged();
        mSearchKwAutoCompleteListView.setVisibility(View.GONE);
        mSearchResultLayout.setVisibility(View.GONE);
        mSearchHistoryLayout.setVisibility(View.VISIBLE);
        mSearchEmptyView.setVisibility(View.GONE);
    }

    /**
     * Suggests the history entries that contain the typed text, the match marked in red.
     */
    private void showTips(String text) {
        // Both lists are rebuilt on every text change and cleared together so they stay parallel.
        mTipKws.clear();
        mTips.clear();
        for (String kw : mHistory) {
            // Case-sensitive substring match; only the first occurrence is marked.
            int start = kw.indexOf(text);
            if (start < 0) {
                continue;
            }
            SearchKeyWordTip tip = new SearchKeyWordTip();
            // Each part is HTML-escaped and only the match is wrapped in the font tag; keyword
            // "双眼皮手术" with text "眼皮" gives "双", then "眼皮" in red, then "手术".
            tip.setText(TextUtils.htmlEncode(kw.substring(0, start)) + "<font color=\"#E8434F\">"
                    + TextUtils.htmlEncode(text) + "</font>" + TextUtils.htmlEncode(kw.substring(start + text.length())));
            mTipKws.add(kw);
            mTips.add(tip);
        }
        mTipAdapter.notifyDataSetChanged();
        mSearchHistoryLayout.setVisibility(View.GONE);
        mSearchResultLayout.setVisibility(View.GONE);
        mSearchKwAutoCompleteListView.setVisibility(View.VISIBLE);
        // The empty view shows only when no history entry contains the text.
        mSearchEmptyView.setVisibility(mTips.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void loadHistory() {
        // The empty default means nothing has been saved yet; a stored value is the JSON array
        // written by addHistory.
        String json = (String) SPUtils.get(this, SP_KEY_HISTORY, "", SP_FILE);
        if (!TextUtils.isEmpty(json)) {
            mHistory.addAll(JSON.parseArray(json, String.class));
        }
    }

    /**
     * Newest first, without repeats, at most MAX_HISTORY entries.
     */
    private void addHistory(String kw) {
        // Removing first moves a repeated keyword to the front instead of listing it twice; with
        // 10 entries, a new keyword makes 11 and the last one is dropped.
        mHistory.remove(kw);
        mHistory.add(0, kw);
        while (mHistory.size() > MAX_HISTORY) {
            mHistory.remove(mHistory.size() - 1);
        }
        // The whole list is written back after each search.
        SPUtils.put(this, SP_KEY_HISTORY, JSON.toJSONString(mHistory), SP_FILE);
    }
}

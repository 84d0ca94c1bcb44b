/*
 * Hosts two child fragments, ItemDetailServiceContentFragment and ItemYDFragment, behind two tabs
 * with a sliding cursor view. The ItemDTO received under "itemDTO" is passed to both children in
 * one shared Bundle with mode 0. The detail child is shown first through replace; after that, tab
 * clicks move the cursor, then hide the current child and add or show the chosen one, so both stay
 * alive in the child FragmentManager.
 */
package com.valrario.android.mvp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrario.android.R;
import com.valrario.android.mvp.model.ItemDTO;

import java.util.ArrayList;
import java.util.List;

public class ItemServiceParentFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.ll_goods_config)
    LinearLayout mItemConfigLayout;
    @BindView(R.id.ll_goods_detail)
    LinearLayout mItemDetailLayout;
    @BindView(R.id.tv_goods_detail)
    TextView mItemDetailTextView;
    @BindView(R.id.tv_goods_config)
    TextView mItemYDTextView;
    @BindView(R.id.v_tab_cursor)
    View mTabView;
    private ItemDetailServiceContentFragment mItemDetailServiceFragment;
    private ItemYDFragment mItemYDFragment;
    private List<TextView> tabTextList;
    private List<Fragment> fragmentList = new ArrayList<>();
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private Fragment nowFragment;
    private ItemDTO mItemDTO;

    /**
     * 0 is the detail tab and 1 the ItemYDFragment tab; it also sets the cursor's x offset.
     */
    private int nowIndex;//当前是哪个tab页


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_itemservice_parent, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments carrying an "itemDTO"; with no arguments getArguments() returns null
        // and this line throws.
        mItemDTO = (ItemDTO) getArguments().getSerializable("itemDTO");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }


    private void initView() {
        // initFragments sets fragmentManager and nowFragment, and listeners come last, so a click
        // cannot reach switchFragment before they exist.
        initData();
        initFragments();
        initListener();
    }

    private void initListener() {
        mItemDetailLayout.setOnClickListener(this);
        mItemConfigLayout.setOnClickListener(this);
    }

    private void initData() {
        fragmentList = new ArrayList<>();
        tabTextList = new ArrayList<>();
        tabTextList.add(mItemDetailTextView);
        tabTextList.add(mItemYDTextView);
    }

    private void initFragments() {
        Bundle bundle = new Bundle();
        // One Bundle instance is given to both children, so both see the same itemDTO and mode.
        bundle.putSerializable("itemDTO", mItemDTO);
        bundle.putInt("mode", 0);
        mItemDetailServiceFragment = new ItemDetailServiceContentFragment();
        mItemYDFragment = new ItemYDFragment();
        mItemDetailServiceFragment.setArguments(bundle);
        mItemYDFragment.setArguments(bundle);
        fragmentList.add(mItemDetailServiceFragment);
        fragmentList.add(mItemYDFragment);

        nowFragment = mItemDetailServiceFragment;
        fragmentManager = getChildFragmentManager();
        // commitAllowingStateLoss lets the commit go ahead even after state has been saved.
        fragmentManager.beginTransaction().replace(R.id.fl_content, nowFragment).commitAllowingStateLoss();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_goods_detail:
                nowIndex = 0;
                scrollCursor();
                // switchFragment compares against nowFragment, so it must run before nowFragment
                // is reassigned.
                switchFragment(nowFragment,mItemDetailServiceFragment);
                nowFragment = mItemDetailServiceFragment;
                break;
            case R.id.ll_goods_config:
                nowIndex = 1;
                scrollCursor();
                switchFragment(nowFragment, mItemYDFragment);
                nowFragment = mItemYDFragment;
                break;
        }
    }

    /**
     * 切换fragment
     *
     * @param from      原先显示的fragment
     * @param to        切换的目标fragment
     */
    private void switchFragment(Fragment from, Fragment to) {
        // Clicking the tab that is already showing does nothing.
        if (nowFragment != to) {
            fragmentTransaction = fragmentManager.beginTransaction();
            // A child is added on its first selection and shown on later ones; the previous one is
            // hidden, not removed.
            if (!to.isAdded()) {
                fragmentTransaction.hide(from).add(R.id.fl_content, to).commitAllowingStateLoss();
            }else{
                fragmentTransaction.hide(from).show(to).commitAllowingStateLoss();
            }
        }
    }
    /**
     * The cursor's last target x offset, used as the starting point of the next animation.
     */
    private float fromX;
    /**
     * 平移cursor
     */
    private void scrollCursor() {
        TranslateAnimation animation;
        // Example: with a cursor 200 px wide, choosing tab 1 slides it from 0 to 200; fromX
        // becomes 200, so returning to tab 0 slides it from 200 back to 0.
        animation = new TranslateAnimation(fromX, nowIndex * mTabView.getWidth(), 0, 0);
        // Fill-after keeps the cursor at its end position once the 50 ms animation finishes.
        animation.setFillAfter(true);
        animation.setDuration(50);
        fromX = nowIndex * mTabView.getWidth();
        mTabView.startAnimation(animation);

        // Applies a text color to every tab title each time the cursor moves.
        for (int i = 0; i < tabTextList.size(); i++) {
            TextView textView = tabTextList.get(i);
            textView.setTextColor(i == nowIndex ? getActivity().getResources().getColor(R.color.text_black) : getActivity().getResources().getColor(R.color.text_black));
        }
    }


}

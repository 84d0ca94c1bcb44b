/*
 * Pages are built from the static list returned by GuessYouLikeUtil.getmDatas on each call, so the
 * page count and contents follow whatever that list holds at that moment. It must be filled before
 * the pager asks for pages, and the pager must be notified after the list changes.
 */
package com.valrario.android.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valrario.android.mvp.fragment.GuessYouLikeFragment;
import com.valrario.android.util.GuessYouLikeUtil;

/**
 * One GuessYouLikeFragment page per item held by GuessYouLikeUtil; each page gets its item under
 * "itemDTO".
 */
public class GuessYouLikeFragmentAdapter extends FragmentStatePagerAdapter {

    public GuessYouLikeFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        GuessYouLikeFragment fragment = new GuessYouLikeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("itemDTO", GuessYouLikeUtil.getmDatas().get(position));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return GuessYouLikeUtil.getmDatas().size();
    }
}

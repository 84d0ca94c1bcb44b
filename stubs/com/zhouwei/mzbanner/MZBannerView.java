/* Stand-in for the MZBannerView library (com.zhouwei.mzbanner), which is not served: only the members this app calls. */
package com.zhouwei.mzbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages the views of its holders: each page gets a fresh holder from the creator, whose view is bound to that
 * page's item. start() turns the pages every few seconds, pause() stops that.
 */
public class MZBannerView<T> extends RelativeLayout {
    private static final int DELAY = 3000;
    private final ViewPager mPager;
    private List<T> mPages = new ArrayList<>();
    private MZHolderCreator<?> mCreator;
    private BannerPageClickListener mClickListener;

    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            // Fewer than two pages turn nothing, yet the runnable keeps reposting itself until
            // pause(); from the last page it steps back to page 0, where MZBannerView loops its
            // pages without end.
            if (mPages.size() > 1) {
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mPages.size());
            }
            postDelayed(this, DELAY);
        }
    };

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPages(List<T> pages, MZHolderCreator<?> creator) {
        mPages = pages != null ? pages : new ArrayList<T>();
        mCreator = creator;
        // Only a bare ViewPager is filled here, with no page indicator and no scaled side pages as
        // the library draws.
        mPager.setAdapter(new Adapter());
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        mClickListener = listener;
    }

    public void start() {
        removeCallbacks(mTurn);
        postDelayed(mTurn, DELAY);
    }

    public void pause() {
        removeCallbacks(mTurn);
    }

    private class Adapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, final int position) {
            MZViewHolder<T> holder = (MZViewHolder<T>) mCreator.createViewHolder();
            View page = holder.createView(container.getContext());
            holder.onBind(container.getContext(), position, mPages.get(position));
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.onPageClick(v, position);
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }
}

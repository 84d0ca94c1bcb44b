/*
 * Shows the detail page for one diary entry, which arrives in the launching intent as a serialized
 * DiaryItemDTO. onCreate first turns the entry's attachment JSON into a list of image URLs, then
 * inflates and binds the layout, and initView fills in the text, avatars, counts and a photo pager
 * and wires up the like controls. Liking posts the entry id through HttpPostTask and puts the
 * button back to its old state if the request fails. OkHttp requests tagged with this activity are
 * cancelled in onDestroy. Scrolling fades in the title bar and status bar over a distance equal to
 * the pager's height, which is measured after the first layout pass.
 */
package com.valrario.android.mvp.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.valrario.android.MyApplication;
import com.valrario.android.R;
import com.valrario.android.adapter.PhotoViewPagerAdapter;
import com.valrario.android.mvp.model.DiaryItemAttach;
import com.valrario.android.mvp.model.DiaryItemDTO;
import com.valrario.android.mvp.view.HeadZoomScrollView;
import com.valrario.android.mvp.view.Love;
import com.valrario.android.net.HttpPostTask;
import com.valrario.android.util.StatusBarUtil;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Views are filled in by ButterKnife from activity_diaryitem_detail. mHeight is the pager's
 * measured height and the scroll distance over which the title bar fades in. It stays zero until
 * the first global layout sets it.
 */
public class DiaryItemDetailActivity extends BaseActivity implements HeadZoomScrollView.OnScrollListener{  @BindView(R.id.titleBox)
    RelativeLayout mTitleLayout;  @BindView(R.id.titleLeft)
    LinearLayout mBack;   @BindView(R.id.titleTv)
    TextView mTitle;  @BindView(R.id.scrollview)
    HeadZoomScrollView mScrollView; private int mHeight; @BindView(R.id.viewpager_index_text)
    TextView mViewPagerIndex;  @BindView(R.id.parent)
    RelativeLayout mParentView; @BindView(R.id.viewpager)
    ViewPager mViewPager; private PhotoViewPagerAdapter mPhotoViewPagerAdapter;   @BindView(R.id.author)
    TextView mAuthor;  @BindView(R.id.time)
    TextView mTime;  @BindView(R.id.author_avatar)
    ImageView mAvatar;  @BindView(R.id.title)
    TextView mItemTitle;  @BindView(R.id.content)
    TextView mItemContent;  @BindView(R.id.love)
    Love mLove;  @BindView(R.id.right_author_avatar)
    CircleImageView mRightAvatar;  @BindView(R.id.share_count)
    TextView mShareCount;  @BindView(R.id.comment_count)
    TextView mCommentCount;  @BindView(R.id.love_count)
    TextView mLoveCount;  @BindView(R.id.like_button)
    LikeButton mLikeBtn;  private DiaryItemDTO mDiaryItemDTO;
    /**
     * Holds the URLs of attachments whose type is "0", in the order they arrive. It stays null
     * when the entry has no attach text or no parsed items. It is empty when no item has type "0",
     * and initView treats that the same as null.
     */
    private ArrayList<String> mDiaryItemAttachList;
    /**
     * Created in initView and fed every touch event on mLove.
     */
    private GestureDetector mGestureDetector;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry a DiaryItemDTO under "diaryItemDTO", because initAttachList reads
        // it right away.
        Serializable serializable = getIntent().getSerializableExtra("diaryItemDTO");
        mDiaryItemDTO = (DiaryItemDTO) serializable;
        // Must run before initView, which decides from mDiaryItemAttachList whether to show the
        // pager.
        initAttachList();
        // ButterKnife.bind has to follow setContentView so the views it looks up exist. initView
        // on the next line relies on those bound fields.
        setContentView(R.layout.activity_diaryitem_detail);            StatusBarUtil.setTransparentAndPadding(this); ButterKnife.bind(this);
        initView();
    }

    /**
     * Expects attach text shaped like an object whose "datas" field is an array of items with a
     * type and a url. For example, three items typed "0", "1" and "0" give a two-URL list.
     */
    private void initAttachList() {
        if (TextUtils.isEmpty(mDiaryItemDTO.getAttach())) return;
       JSONObject attachJsonObject = JSONObject.parseObject(mDiaryItemDTO.getAttach());
        if (attachJsonObject != null) {
            List<DiaryItemAttach> diaryItemAttaches = JSONObject.parseArray(attachJsonObject.getString("datas"), DiaryItemAttach.class);
            if(diaryItemAttaches != null && diaryItemAttaches.size() > 0) {
                mDiaryItemAttachList = new ArrayList<>();
                for(DiaryItemAttach item: diaryItemAttaches) {
                    // Every parsed item needs a non-null type, since equals is called on it
                    // directly.
                    if(item.getType().equals("0"))
                        mDiaryItemAttachList.add(item.getUrl());
                }
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending requests tagged with this activity, so their callbacks do not reach views
        // of a destroyed screen.
        OkHttpUtils.getInstance().cancelTag(this);
    }        private void like(final boolean isLike) {
        Map<String, String> params = new HashMap<>();
        params.put("id", mDiaryItemDTO.getId());
        HttpPostTask postTask = new HttpPostTask();
        postTask.doPost("https://api.example//front/diaryitem/like", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the button is enabled again and reset to its previous state, so the user can
                // retry.
                Toasty.info(DiaryItemDetailActivity.this, "抱歉，点赞失败。请稍候重试", Toast.LENGTH_SHORT, true).show();
                mLikeBtn.setEnabled(true);
                mLikeBtn.setLiked(!isLike);
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();
                // The response must be a JSON object with a "msgCode" field, where "0" counts as
                // success. For example, with isLike true and msgCode "1", the button is re-enabled
                // and shown as not liked.
                JSONObject respJSON = JSONObject.parseObject(response);
                String msgCode = respJSON.getString("msgCode");
                if (!msgCode.equals("0")) {
                    Toasty.info(DiaryItemDetailActivity.this, "抱歉，点赞失败。请稍候重试", Toast.LENGTH_SHORT, true).show();
                    mLikeBtn.setEnabled(true);
                    mLikeBtn.setLiked(!isLike);
                }
            }
        }, this);
    }

    /**
     * Fills every bound view from mDiaryItemDTO and attaches listeners. It runs once from onCreate
     * after binding.
     */
    private void initView() {                mLove.setmListener(new Love.OnLikeListener() {
            @Override
            public void onStart() {
                // Forwarding to performClick sends the Love view's gesture through the
                // LikeButton's own toggle, so both controls reach like() by the same
                // OnLikeListener path.
                mLikeBtn.performClick();
            }

            @Override
            public void onEnd() {

            }
        });

        // liked and unLiked map the button's new state onto like(true) or like(false).
        mLikeBtn.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                like(true);
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                like(false);
            }
        });

        Glide.with(MyApplication.getInstace())
                .load(mDiaryItemDTO.getCreateAvatar())
                .placeholder(R.drawable.pic_loading)
                .dontAnimate()
                .error(R.drawable.pic_loading).into(mRightAvatar);

        // Appending each count to an empty string turns it into text for setText.
        mLoveCount.setText("" + mDiaryItemDTO.getLikeCount());
        mShareCount.setText("" + mDiaryItemDTO.getShareCount());
        mCommentCount.setText("" + mDiaryItemDTO.getCommentCount());
        mCommentCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mGestureDetector = new GestureDetector(this, new OnDoubleClick());
        mLove.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Whatever the gesture detector returns becomes onTouch's result, which tells the
                // view whether the touch was consumed.
                return mGestureDetector.onTouchEvent(event);
            }
        });

        Glide.with(MyApplication.getInstace())
                .load(mDiaryItemDTO.getCreateAvatar())
                .placeholder(R.drawable.pic_loading)
                .dontAnimate()
                .error(R.drawable.pic_loading).into(mAvatar);
        mAuthor.setText(mDiaryItemDTO.getCreateName());
        mTime.setText(mDiaryItemDTO.getCreateTime());
        mTitle.setText("日记详情");
        mItemTitle.setText(mDiaryItemDTO.getTitle());
        mItemContent.setText(mDiaryItemDTO.getContent());
        // The pager and its "current/total" label appear only when at least one image URL exists.
        // The label starts at "1/n" because the pager opens on page zero.
        if (mDiaryItemAttachList != null && mDiaryItemAttachList.size()>0) {
            mViewPager.setVisibility(View.VISIBLE);
            mViewPagerIndex.setVisibility(View.VISIBLE);
            mViewPagerIndex.setText("1/" + mDiaryItemAttachList.size());
            mPhotoViewPagerAdapter = new PhotoViewPagerAdapter(mDiaryItemAttachList, this);
            mViewPager.setAdapter(mPhotoViewPagerAdapter);
            mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    // The position is zero-based, and position + 1 is added as integers before the
                    // string is joined. Page index 2 of 5 images therefore shows "3/5".
                    mViewPagerIndex.setText(position + 1 + "/" + mDiaryItemAttachList.size());
                }
            });
        } else {
            mViewPagerIndex.setVisibility(View.GONE);
            mViewPager.setVisibility(View.GONE);
        }

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The pager is handed to the scroll view as the view it zooms at the top.
        mScrollView.setZoomView(mViewPager);
        mScrollView.setOnScrollListener(this);

                // The pager's height is only known after layout. The listener removes itself so it
                // runs once, then calls onScroll with the current offset so the bar matches where
                // the page already sits.
                mParentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mParentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mHeight = mViewPager.getHeight();
                onScroll(0, mScrollView.getScrollY(), 0, 0);
            }
        });     }

    /**
     * t is the vertical scroll offset. At or above the top the bar is fully transparent, past
     * mHeight it is fully opaque, and in between alpha grows in step with t. For example, with
     * mHeight 600 and t 150, scale is 0.25 and alpha is 63.75, cast to 63.
     */
    @Override
    public void onScroll(int l, int t, int oldl, int oldt) {
        
        if (t <= 0) { 
            mTitleLayout.getBackground().setAlpha(0);
            StatusBarUtil.setStatusBarColor(this,getResources().getColor(R.color.transparent));

        } else if (t > 0 && t <= mHeight) { 
            float scale = (float) t / mHeight;
            float alpha = (255 * scale);            mTitle.setTextColor(Color.argb((int) alpha, 255, 255, 255));
            StatusBarUtil.setStatusBarColor(this,Color.argb((int) alpha, 240, 78, 96));
            mTitleLayout.getBackground().setAlpha((int) alpha);
        } else {          mTitleLayout.getBackground().setAlpha(255);
            StatusBarUtil.setStatusBarColor(this,getResources().getColor(R.color.netease_red));
            mTitle.setTextColor(Color.argb((int) 255, 255, 255, 255));
        }
    }

    /**
     * Both callbacks return false, so the detector reports neither a confirmed single tap nor a
     * double tap as handled.
     */
    public class OnDoubleClick extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {

            return false;
        }
    }


}

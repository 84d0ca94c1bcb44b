/*
 * Plays notes full-screen in a vertically paged list, one video at a time, and lets the user read,
 * write and reply to comments in bottom sheets. onCreate takes the note from the intent and builds
 * the comment sheet, the player and the list, then requests the note's detail; that result
 * replaces the list's only item and starts recommendation paging, which appends further notes to
 * mDatas. The pager callbacks move one shared player container (texture, controls, gestures) into
 * the selected item and drive the single AlivcQuickPlayer through startPlay and stopPlay. Comment
 * and reply entry first pass a login check; a successful submit inserts the new comment into the
 * comment adapter.
 */
package com.valrario.android.mvp.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.vodplayer.media.AliyunMediaInfo;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer.PlayerState;
import com.valrario.android.R;
import com.valrario.android.adapter.CommentExpandAdapter;
import com.valrario.android.adapter.NewFullScreenAdapter;
import com.valrario.android.loginfilter.annotation.LoginFilter;
import com.valrario.android.loginfilter.logincore.ILoginFilter;
import com.valrario.android.loginfilter.logincore.LoginAssistant;
import com.valrario.android.loginfilter.logincore.LoginFilterAspect;
import com.valrario.android.mvp.model.CommentDTO;
import com.valrario.android.mvp.model.NoteInfoDTO;
import com.valrario.android.mvp.view.AlivcQuickPlayer;
import com.valrario.android.mvp.view.ControlView;
import com.valrario.android.mvp.view.GestureView;
import com.valrario.android.mvp.view.VideoLoadingView;
import com.valrario.android.mvp.view.ViewAction;
import com.valrario.android.net.HttpPostTask;
import com.valrario.android.util.PagerLayoutManager;
import com.valrario.android.util.ScreenUtil;
import com.valrario.android.util.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.wang.avi.AVLoadingIndicatorView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MemberSignature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 全屏观看笔记
 */
public class NewFullScreenActivity extends BaseActivity {

    /**
     * Comment page last requested; replaced by the server's curPage on success, decremented on
     * failure and clamped back to 1 before the next request.
     */
    private int mCommentPage = 1;
    private PagerLayoutManager mLayoutManager;
    /**
     * Notes shown by the pager; the same list object is handed to NewFullScreenAdapter, so changes
     * here appear after notifyDataSetChanged. It starts with the intent's note, is reset to the
     * detail result, then grows with each recommendation page.
     */
    private List<NoteInfoDTO> mDatas = new LinkedList<>();
    private NewFullScreenAdapter mAdapter;
    /**
     * Recommendation page number; incremented before a request, rolled back on error or a non-zero
     * msgCode, and overwritten by the server's curPage on success.
     */
    private int mPage = 1;
    private ControlView mControlView;
    private GestureView mGestureView;
    /**
     * The single inflated view holding texture, control and gesture views; it is detached and
     * re-added into whichever item is currently playing.
     */
    private View mPlayerViewContainer;
    private VideoLoadingView mLoadingView;
    private AliyunMediaInfo mAliyunMediaInfo;
    /**
     * While true, the one-second handler ticks leave the seek bar position alone so a drag or
     * pending seek is not overwritten; the seek-complete listener sets it back to false.
     */
    private boolean inSeek = false;
    private TextureView mTextureView;
    private List<CommentDTO> mCommentList = new LinkedList<>();
    private CommentExpandAdapter mCommentAdapter;
    private View commentListDialogView;
    private ExpandableListView mCommentListView;
    private SmartRefreshLayout mCommentRefreshLayout;
    private TextView mCommentCount;
    private AVLoadingIndicatorView mCommentLoadingView;
    private BottomSheetDialog mCommentListDialog;
    private RelativeLayout addCommentLayout;
    private NoteInfoDTO mDTO;
    private boolean isCompleted = false;
    private boolean isBackground;
    /**
     * Adapter position of the item that currently hosts the player container.
     */
    private int mCurrentPosition;
    /**
     * Preload threshold: a new recommendation page is requested once fewer than this many items
     * remain from the selected position to the end of the list.
     */
    private static final int DEFAULT_PRELOAD_NUMBER = 5;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.activity_base)
    FrameLayout mParentLayout;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    /**
     * Keeps recommendation requests to one at a time; set before posting and cleared in both
     * callbacks.
     */
    private boolean isLoadingData;
    /**
     * Set when the server reports no further recommendation pages; stops preloading from
     * onPageSelected.
     */
    private boolean isEnd;
    private AlivcQuickPlayer mQuickPlayer;
    /**
     * Each message refreshes the buffer and play positions, then re-posts itself one second later,
     * so a single post keeps the ticks going; if a call throws, the re-post in the same try block
     * is skipped and that chain of ticks ends.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (mControlView != null && !inSeek) {
                    mControlView.setVideoBufferPosition
                            (mQuickPlayer.getmCurrentSelectedPlayer().getBufferingPosition());
                    mControlView.setVideoPosition((int) mQuickPlayer.getmCurrentSelectedPlayer().getCurrentPosition()
                    );
                }
                mHandler.sendEmptyMessageDelayed(0, 1000);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Position whose playback onPageRelease stopped, or -1; lets onPageSelected restart the same
     * position after it was released.
     */
    private int mLastStopPosition = -1;
    /**
     * Input sheet for a new comment or a reply; a new one is created each time it is shown.
     */
    BottomSheetDialog mCommentDialog;

    /**
     * Adds a 5 px strip to the bottom of the parent layout, 4 dp above the edge; the player's
     * onLoadStart starts its animation.
     */
    private void initLoadingView() {
        mLoadingView = new VideoLoadingView(this);
        FrameLayout.LayoutParams Params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, 5);
        Params.setMargins(0, 0, 0, ScreenUtil.dip2px(4));
        Params.gravity = Gravity.BOTTOM;
        mParentLayout.addView(mLoadingView, Params);
    }

    /**
     * The play button toggles playback; the seek bar's start marks a seek as in progress so ticks
     * don't move the thumb.
     */
    private void initControlView() {

        mControlView.setOnPlayStateClickListener(new ControlView.OnPlayStateClickListener() {
            @Override
            public void onPlayStateClick() {
                switchPlayerState();
            }
        });
        mControlView.setOnSeekListener(new ControlView.OnSeekListener() {
            @Override
            public void onSeekEnd(int position) {
                if (mControlView != null) {
                    mControlView.setVideoPosition(position);
                }
                // When isCompleted is true the drag only moves the bar and clears inSeek;
                // otherwise it seeks, and inSeek stays true until the seek-complete listener
                // clears it.
                if (isCompleted) {
                    inSeek = false;
                } else {
                    seekTo(position);
                    inSeek = true;
                }
            }

            @Override
            public void onSeekStart() {
                inSeek = true;
            }
        });
    }

    /**
     * Does nothing without a selected player; otherwise seeks and calls start, so playback resumes
     * at the target even if it was paused.
     */
    public void seekTo(int position) {
        if (mQuickPlayer.getmCurrentSelectedPlayer() == null) {
            return;
        }
        inSeek = true;
        mQuickPlayer.getmCurrentSelectedPlayer().seekTo(position);
        mQuickPlayer.getmCurrentSelectedPlayer().start();
        if (mControlView != null) {
            mControlView.setPlayState(ControlView.PlayState.Playing);
        }
    }

    /**
     * Single tap shows or hides the controls and double tap toggles playback; the distance
     * callbacks do nothing.
     */
    private void initGestureView() {
        mGestureView.setOnGestureListener(new GestureView.GestureListener() {

            @Override
            public void onLeftVerticalDistance(float distanceX, float distanceY) {
            }

            @Override
            public void onRightVerticalDistance(float distanceX, float distanceY) {
            }

            @Override
            public void onHorizontalDistance(float distanceX, float distanceY) {
            }

            @Override
            public void onSingleTap() {
                if (mControlView != null) {
                    if (mControlView.getVisibility() != View.VISIBLE) {
                        mControlView.show();
                    } else {
                        mControlView.hide(ViewAction.HideType.Normal);
                    }
                }
            }

            @Override
            public void onDoubleTap() {
                switchPlayerState();

            }

            @Override
            public void onGestureEnd() {
            }
        });
    }

    /**
     * Started leads to pause; Paused or Prepared leads to start; any other state leaves playback
     * as it is.
     */
    private void switchPlayerState() {
        PlayerState playerState = mQuickPlayer.getmCurrentSelectedPlayer().getPlayerState();
        if (playerState == PlayerState.Started) {
            pause();
        } else if (playerState == PlayerState.Paused || playerState == PlayerState.Prepared) {
            start();
        }
    }

    public void pause() {
        // The control shows the paused icon even when no player is selected.
        if (mControlView != null) {
            mControlView.setPlayState(ControlView.PlayState.NotPlaying);
        }
        if (mQuickPlayer.getmCurrentSelectedPlayer() == null) {
            return;
        }
        // Pauses only when the player reports Started or is playing, so other states are not
        // touched.
        if (mQuickPlayer.getmCurrentSelectedPlayer().getPlayerState() == PlayerState.Started || mQuickPlayer.getmCurrentSelectedPlayer
                ().isPlaying()) {
            mQuickPlayer.pausePlay();
        }
    }

    /**
     * 开始播放
     */
    public void start() {
        // The play icon and controls are shown before the player is checked.
        if (mControlView != null) {
            mControlView.setPlayState(ControlView.PlayState.Playing);
        }
        mControlView.show();
        if (mQuickPlayer.getmCurrentSelectedPlayer() == null) {
            return;
        }
        PlayerState playerState = mQuickPlayer.getmCurrentSelectedPlayer().getPlayerState();
        // Resumes only when the player is Paused, Prepared or already playing; in any other state
        // the empty branch leaves it unchanged.
        if (playerState != PlayerState.Paused && playerState != PlayerState.Prepared && !mQuickPlayer.getmCurrentSelectedPlayer().isPlaying()
                ) {

        } else {
            mQuickPlayer.resumePlay();
        }
    }

    /**
     * The loading strip is added first, then the container is inflated and its control and gesture
     * views are wired before the player exists. The surface callback reads mQuickPlayer when it
     * fires, so it gets the player built below.
     */
    private void initPlayer() {
        initLoadingView();
        mPlayerViewContainer = View.inflate(this, R.layout.layout_player_view_full_screen, null);
        mControlView = (ControlView) mPlayerViewContainer.findViewById(R.id.controlView);
        mGestureView = (GestureView) mPlayerViewContainer.findViewById(R.id.gestureView);
        initControlView();
        initGestureView();

        mTextureView = (TextureView) mPlayerViewContainer.findViewById(R.id.video_textureview);
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
                // Every new surface is handed to the player, including after the view is
                // re-attached to another item.
                mQuickPlayer.setSurface(surfaceTexture);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // Releasing here and returning true tells the TextureView not to draw into this
                // surface again.
                surfaceTexture.release();
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });
        // The player is sized to the screen's width and height in pixels.
        mQuickPlayer = new AlivcQuickPlayer(this, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics()
                .heightPixels);
        mQuickPlayer.setOnSeekCompleteListener(new AlivcQuickPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                inSeek = false;
            }
        });

        mQuickPlayer.setLoadingListener(new IAliyunVodPlayer.OnLoadingListener() {
            @Override
            public void onLoadStart() {
                mLoadingView.start();
            }

            @Override
            public void onLoadEnd() {
            }

            @Override
            public void onLoadProgress(int i) {

            }
        });
        // Once a frame is drawn, the current item's cover is hidden, controls and gestures become
        // visible and the one-second progress ticks start.
        mQuickPlayer.setOnPlayerFirstFrameShowedListener(new AlivcQuickPlayer.OnPlayerFirstFrameShowedListener() {
            @Override
            public void onFrameShow() {
                NewFullScreenAdapter.ViewHolder viewHolder = (NewFullScreenAdapter.ViewHolder) mRecyclerView.findViewHolderForLayoutPosition
                        (mCurrentPosition);
                if (viewHolder != null) {
                    viewHolder.getCoverView().setVisibility(View.GONE);
                }
                mControlView.setVisibility(View.VISIBLE);
                mGestureView.setVisibility(View.VISIBLE);
                mHandler.sendEmptyMessageDelayed(0, 1000);
            }
        });

        mQuickPlayer.setOnPreparedListener(new AlivcQuickPlayer.OnPreparedListener() {
            @Override
            public void onPrepare() {
                // Without media info there is nothing to show, so the controls are left as they
                // are.
                mAliyunMediaInfo = mQuickPlayer.getmAliyunMediaInfo();
                if (mAliyunMediaInfo == null) {
                    return;
                }
                // The duration is copied from the selected player into the media info before the
                // control view reads it for the seek bar range.
                mAliyunMediaInfo.setDuration((int) mQuickPlayer.getmCurrentSelectedPlayer().getDuration());
                mControlView.setMediaInfo(mAliyunMediaInfo, "");
                mControlView.setHideType(ViewAction.HideType.Normal);
                mControlView.show();
            }
        });

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and ButterKnife binding must come before the player and list setup, which use the
        // bound views.
        setContentView(R.layout.activity_video_fullscreen_list);
        StatusBarUtil.setTransparentAndPadding(this);
        ButterKnife.bind(this);
        mDTO = (NoteInfoDTO) getIntent().getSerializableExtra("dto");
        // Without a note in the intent there is nothing to play, so the activity shows a message
        // and finishes.
        if (mDTO == null) {
            Toasty.info(this, "抱歉，数据异常，请稍候重试", Toast.LENGTH_SHORT, true).show();
            finish();
            return;
        }
        // The comment sheet comes first, then the player, then the list: the list's callbacks call
        // startPlay, which needs the container and player. The detail request runs last because
        // its response updates the adapter.
        mDatas.add(mDTO);
        initCommentListDialog();
        initPlayer();
        initView();
        requestDetail();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Going to the background pauses the shared player and shows the not-playing icon;
        // onResume reverses both.
        isBackground = true;
        mQuickPlayer.pausePlay();
        if (mControlView != null) {
            mControlView.setPlayState(ControlView.PlayState.NotPlaying);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isBackground = false;
        mQuickPlayer.resumePlay();
        if (mControlView != null) {
            mControlView.setPlayState(ControlView.PlayState.Playing);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 数据异常时 onCreate 提前结束，播放器与适配器未创建
        if (mQuickPlayer != null) {
            mQuickPlayer.releaseAll();
        }
        if (mAdapter != null) {
            mAdapter.destroy();
        }
        // Cancels pending OkHttp calls tagged with this activity; each request below passes the
        // activity as its last argument.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    private void initView() {
        // Pull-to-refresh is off and load-more must be triggered manually; paging mainly happens
        // through the preload in onPageSelected.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // The load-more spinner is closed after one second whatever the request's outcome.
                mPage++;
                requestRecommandRelate();
                NewFullScreenActivity.this.refreshLayout.finishLoadMore(1000);
            }
        });

        mLayoutManager = new PagerLayoutManager(this);
        mLayoutManager.setItemPrefetchEnabled(true);

        mAdapter = new NewFullScreenAdapter(this, mDatas);
        // Tapping an item opens its comment list; the add-comment action opens the input sheet,
        // which first checks login.
        mAdapter.setClickLitener(new NewFullScreenAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, String id, int position) {
                showCommentListDialog(mDatas.get(position));
            }

            @Override
            public void onAddCommentClick(int position) {
                showCommentDialog(mDatas.get(position));
            }
        });
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mLayoutManager.setOnViewPagerListener(new PagerLayoutManager.OnViewPagerListener() {

            // Runs after the first layout: the first visible item, if any, becomes current and
            // starts playing, and any stop marker is cleared.
            @Override
            public void onInitComplete() {
                Log.e(TAG, "onInitComplete mCurrentPosition= " + mCurrentPosition);
                int index = mLayoutManager.findFirstVisibleItemPosition();
                if (index != -1) {
                    mCurrentPosition = index;
                }
                int itemCount = mDatas.size();
                startPlay(mCurrentPosition);
                mLastStopPosition = -1;
                Log.e(TAG, "onInitComplete mCurrentPosition= " + mCurrentPosition);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Only the page that hosts the player is stopped; its cover is shown again so the
                // empty slot is hidden until the next first frame.
                if (mCurrentPosition == position) {
                    mLastStopPosition = position;
                    stopPlay();
                    NewFullScreenAdapter.ViewHolder viewHolder = (NewFullScreenAdapter.ViewHolder) mRecyclerView.findViewHolderForLayoutPosition
                            (position);
                    if (viewHolder != null) {
                        viewHolder.getCoverView().setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageSelected(int position, boolean isNext) {
                // A repeat selection of the playing page is ignored. If that page was released
                // first, mLastStopPosition matches it and playback restarts; for example,
                // releasing 3 then selecting 3 again replays item 3.
                if (mCurrentPosition == position && mLastStopPosition != position) {
                    return;
                }
                mCurrentPosition = position;
                mLastStopPosition = -1;
                int itemCount = mDatas.size();
                Log.i("itemcount", "itemCount = " + itemCount + "  position= " + position);
                // 接近列表末尾时预加载下一页
                if (itemCount - position < DEFAULT_PRELOAD_NUMBER && !isLoadingData && !isEnd) {
                    mPage++;
                    NewFullScreenActivity.this.requestRecommandRelate();
                }

                if (itemCount == (position + 1)) {
                    if (isEnd) {
                    } else {
                    }
                }
                startPlay(position);
            }
        });

    }

    /**
     * Detaches the container from its FrameLayout parent, if it has one, before stopping the
     * player.
     */
    private void stopPlay() {
        ViewParent viewParent = mPlayerViewContainer.getParent();
        if (viewParent != null && viewParent instanceof FrameLayout) {
            ((FrameLayout) viewParent).removeView(mPlayerViewContainer);
        }
        mQuickPlayer.stopPlay();
    }

    /**
     * The parameter shadows the field of the same name; this method never changes the field.
     * Positions outside mDatas are ignored.
     */
    private void startPlay(int mCurrentPosition) {
        try {
            if (mCurrentPosition < 0 || mCurrentPosition >= mDatas.size()) {
                return;
            }
            NewFullScreenAdapter.ViewHolder viewHolder = (NewFullScreenAdapter.ViewHolder) mRecyclerView.findViewHolderForLayoutPosition
                    (mCurrentPosition);
            ViewParent viewParent = mPlayerViewContainer.getParent();
            // The container has a single parent, so it is removed from the previous item before
            // being added to the new one.
            if (viewParent != null && viewParent instanceof FrameLayout) {
                ((ViewGroup) viewParent).removeView(mPlayerViewContainer);
            }
            if (viewHolder != null) {
                // Inserted at index 0 so it is drawn beneath the item's other children, such as
                // the cover and text overlays.
                viewHolder.getmRootView().addView(mPlayerViewContainer, 0);
            }

            // Plays the first attachment's URL; an item without attachments throws, and the catch
            // below prints it, so nothing plays.
            mQuickPlayer.startPlay(mDatas.get(mCurrentPosition).getAttachList().get(0).getAttachUrl());
            if (mControlView != null) {
                mControlView.setPlayState(ControlView.PlayState.Playing);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void requestDetail() {
        Map<String, String> map = new HashMap<>();
        map.put("id", mDTO.getId());
        // An error still loads recommendations, so the list can grow from the intent's note.
        new HttpPostTask().doPost("https://app.example/front/noteinfo/detail", map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                requestRecommandRelate();
                dismissDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();
                JSONObject object = JSONObject.parseObject(response);
                // A non-zero msgCode stops here and no recommendations are requested.
                if (!object.getString("msgCode").equals("0")) {
                    return;
                }
                NoteInfoDTO dto = JSONObject.parseObject(object.getString("datas"),
                        NoteInfoDTO.class);
                // Counts and content are merged into matching entries before the list is reset to
                // hold only the fresh detail.
                handleDetailResult(dto);
                mDTO = dto;
                mDatas.clear();
                mDatas.add(mDTO);
                mRecyclerView.getAdapter().notifyDataSetChanged();
                requestRecommandRelate();
            }
        }, this);
    }

    /**
     * Copies counts, content and the partial comment list onto every entry whose id matches,
     * including duplicates.
     */
    private void handleDetailResult(NoteInfoDTO dto) {
        for (int i = 0; i < mDatas.size(); i++) {
            NoteInfoDTO noteInfoDTO = mDatas.get(i);
            if (noteInfoDTO.getId().equals(dto.getId())) {
                noteInfoDTO.setCollectCount(dto.getCollectCount());
                noteInfoDTO.setCommentCount(dto.getCommentCount());
                noteInfoDTO.setContent(dto.getContent());
                noteInfoDTO.setParticalCommentList(dto.getParticalCommentList());
                noteInfoDTO.setShareCount(dto.getShareCount());
                noteInfoDTO.setZanCount(dto.getZanCount());
            }
        }
    }

    private void requestRecommandRelate() {
        // Returns at once while a request is running, so repeated load-more or preload calls
        // cannot fetch the same page twice.
        if (isLoadingData) {
            return;
        }
        isLoadingData = true;
        Map map = new HashMap<>();
        map.put("id", mDTO.getId());
        map.put("page", mPage + "");
        // Requests 10 notes per page related to the current note.
        map.put("count", 10 + "");
        map.put("limitType", 1 + "");
        new HttpPostTask().doPost("https://app.example/front/noteinfo/recommandRelate", map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Rolls back the increment made by the caller, so the same page is requested again
                // next time.
                mPage--;
                dismissDialog();
                isLoadingData = false;
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();
                isLoadingData = false;
                JSONObject object = JSONObject.parseObject(response);
                if (!object.getString("msgCode").equals("0")) {
                    mPage--;
                    return;
                }
                // The server's curPage becomes the page counter; if page 3 was asked for and 3
                // comes back, the next preload asks for 4.
                mPage = object.getInteger("curPage");
                // setRefreshLayoutHasMore reports whether more pages exist; its negation marks the
                // end of the list.
                isEnd = !setRefreshLayoutHasMore(object, refreshLayout);
                List<NoteInfoDTO> list = JSONObject.parseArray(object.getString("datas"),
                        NoteInfoDTO.class);
                // New notes are appended after existing ones, so playing positions stay valid.
                mDatas.addAll(list);
                mRecyclerView.getAdapter().notifyDataSetChanged();

            }
        }, this);

    }

    /**
     * Static description of showCommentDialog, built in the static block below and used to build
     * each call's join point.
     */
    private static final JoinPoint.StaticPart showCommentDialogJoinPoint;

    /**
     * Packs this activity and the note into a join point and hands it to the login check; the
     * input sheet is only built by the body method once the user is logged in.
     */
    @LoginFilter(loginDefine = 0)
    private void showCommentDialog(final NoteInfoDTO dto) {
        JoinPoint joinPoint = Factory
                .makeJP(showCommentDialogJoinPoint, this, this, dto);
        showCommentDialogAdvice(this, dto, joinPoint, LoginFilterAspect
                .aspectOf(), (ProceedingJoinPoint) joinPoint);

    }

    /**
     * Throws if no login filter is registered or the signature is not a member signature, and
     * returns quietly if the method lacks the LoginFilter annotation. A logged-in user gets the
     * sheet; otherwise login starts with the annotation's loginDefine.
     */
    private static final void showCommentDialogAdvice(final NewFullScreenActivity activity, NoteInfoDTO dto,
                                                      JoinPoint joinPoint, LoginFilterAspect aspect, ProceedingJoinPoint
                                                              proceedingJoinPoint) {
        ILoginFilter iLoginFilter = LoginAssistant.getInstance().getILoginFilter();
        if (iLoginFilter == null) {
            throw new RuntimeException("LoginManger没有初始化");
        }
        Signature signature = proceedingJoinPoint.getSignature();
        if (!(signature instanceof MemberSignature)) {
            throw new RuntimeException("该注解只能用于方法上");
        }
        LoginFilter loginFilterAnnotation = ((MethodSignature) signature).getMethod().getAnnotation(LoginFilter.class);
        if (loginFilterAnnotation == null) {
            return;
        }
        Context context = LoginAssistant.getInstance().getApplicationContext();
        boolean isLogin = iLoginFilter.isLogin(context);
        if (isLogin) {
            showCommentDialogBody(activity, dto, proceedingJoinPoint);
        } else {
            iLoginFilter.login(context, loginFilterAnnotation.loginDefine());
        }
    }

    private static final void showCommentDialogBody(final NewFullScreenActivity activity, final NoteInfoDTO dto,
                                                    JoinPoint joinPoint) {
        // A new sheet is built on each call and stored in the activity so the submit handler can
        // dismiss it.
        activity.mCommentDialog = new BottomSheetDialog(activity);
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.comment_dialog_layout, null);
        final EditText et = (EditText) view.findViewById(R.id.dialog_comment_et);
        final Button bt = (Button) view.findViewById(R.id.dialog_comment_bt);
        activity.mCommentDialog.setContentView(view);
        BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) view.getParent());
        view.measure(0, 0);
        // Peek height equals the measured content height, so the sheet opens fully expanded.
        mDialogBehavior.setPeekHeight(view.getMeasuredHeight());

        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text is trimmed before the check, so whitespace alone counts as empty and is
                // refused with a toast.
                String commentText = et.getText().toString().trim();
                if (!TextUtils.isEmpty(commentText)) {
                    activity.mCommentDialog.dismiss();
                    // Null parent and reply targets make this a top-level comment on the note.
                    activity.submitComment(null, null, commentText, dto);
                } else {
                    Toast.makeText(activity, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Button color follows the untrimmed length: two characters keep the second color,
                // a third switches to the first.
                if (!TextUtils.isEmpty(charSequence) && charSequence.length() >
                        2) {
                    bt.setBackgroundColor(Color.parseColor("#FFB568"));

                } else {
                    bt.setBackgroundColor(Color.parseColor("#D8D8D8"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        activity.mCommentDialog.show();
    }

    private void showCommentListDialog(final NoteInfoDTO noteInfoDTO) {
        // An open sheet is dismissed and rebuilt, so views, adapter and listeners start fresh for
        // the new note.
        if (mCommentListDialog != null && mCommentListDialog.isShowing()) {
            mCommentListDialog.dismiss();
            mCommentListDialog = null;
            initCommentListDialog();
        }
        // The old note's comments are cleared and paging restarts at 1 before anything is
        // requested.
        mCommentList.clear();
        mCommentAdapter.setDatas(mCommentList);
        mCommentAdapter.notifyDataSetChanged();
        mCommentPage = 1;

        BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) commentListDialogView.getParent());
        commentListDialogView.measure(0, 0);
        mDialogBehavior.setPeekHeight(commentListDialogView.getMeasuredHeight());
        // Placeholder header until the response supplies the total count.
        mCommentCount.setText("查看评论");
        // Load-more is re-bound on each open so it pages the note that was opened.
        mCommentRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                mCommentPage++;
                requestCommentList(noteInfoDTO.getId());
            }
        });
        mCommentListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {


            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {

                boolean isExpanded = expandableListView.isGroupExpanded(i);
                Log.e(TAG, "onGroupClick: 当前的评论id>>>" + mCommentList.get(i).getId());
                // Tapping a top comment opens a reply to it; a null sibling means the reply
                // targets the top comment itself.
                showReplyDialog(i, 0, mCommentList.get(i), null, noteInfoDTO);

                // Returning true consumes the click, so the list does not collapse or expand the
                // group.
                return true;
            }
        });
        mCommentListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPostion,
                                        int childPostion, long l) {
                // Tapping a reply opens a reply to that reply inside its top comment.
                showReplyDialog(groupPostion, childPostion, mCommentList.get(groupPostion), mCommentList.get(groupPostion)
                        .getReplyList().get(childPostion), noteInfoDTO);
                // Returning false leaves the click to the list's default handling.
                return false;
            }
        });
        addCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCommentDialog(noteInfoDTO);
            }
        });
        // The sheet is shown before the first page arrives; the response fills it in.
        mCommentListDialog.show();
        requestCommentList(noteInfoDTO.getId());
    }

    private void initCommentListDialog() {
        // Builds the comment sheet and keeps its views in fields so showCommentListDialog and
        // requestCommentList can update them.
        mCommentListDialog = new BottomSheetDialog(this);
        commentListDialogView = LayoutInflater.from(this).inflate(R.layout.view_comment_dialog, null);
        mCommentListDialog.setContentView(commentListDialogView);
        mCommentCount = (TextView) commentListDialogView.findViewById(R.id.comment_count);
        mCommentRefreshLayout = (SmartRefreshLayout) commentListDialogView.findViewById(R.id.commentRefreshLayout);
        mCommentRefreshLayout.setEnableRefresh(false);
        // Auto load-more is on here, unlike the notes list, so scrolling to the bottom requests
        // the next comment page.
        mCommentRefreshLayout.setEnableAutoLoadMore(true);
        mCommentLoadingView = (AVLoadingIndicatorView) commentListDialogView.findViewById(R.id.comment_loading);
        mCommentListView = (ExpandableListView) commentListDialogView.findViewById(R.id.commentListView);
        mCommentListView.setGroupIndicator(null);
        // The adapter gets the shared mCommentList, which requestCommentList fills.
        mCommentAdapter = new CommentExpandAdapter(this, mCommentList);
        mCommentListView.setAdapter(mCommentAdapter);
        // Expands every current group so replies are visible; the list is empty on the first call,
        // so this only matters after a rebuild.
        for (int i = 0; i < mCommentList.size(); i++) {
            mCommentListView.expandGroup(i);
        }

        addCommentLayout = (RelativeLayout) commentListDialogView.findViewById(R.id.publish_comment_layout);
    }

    private void requestCommentList(String id) {

        // A failed first page drops the counter to 0; this clamps it back to 1.
        if (mCommentPage <= 0) {
            mCommentPage = 1;
        }
        Map map = new HashMap<String, String>();
        map.put("page", "" + mCommentPage);
        map.put("count", "10");
        map.put("businessType", "0");
        map.put("businessId", id);
        new HttpPostTask().doPost("https://app.example/front/comment/listByBusiness", map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                Toasty.info(NewFullScreenActivity.this, "评论拉取失败，请稍候请求", Toast.LENGTH_SHORT, true).show();
                mCommentLoadingView.hide();
                // Rolls back the page so the next load-more retries it; the spinners are closed as
                // failed.
                mCommentPage--;
                if (mCommentRefreshLayout.isRefreshing()) {
                    mCommentRefreshLayout.finishRefresh(false);
                }
                if (mCommentRefreshLayout.isLoading()) {
                    mCommentRefreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onResponse(String response, int id) {

                mCommentLoadingView.hide();
                JSONObject object = JSONObject.parseObject(response);
                // Refresh and load-more spinners are closed as successful only when msgCode is
                // "0".
                if (mCommentRefreshLayout.isRefreshing()) {
                    mCommentRefreshLayout.finishRefresh(object.getString("msgCode").equals("0"));
                }

                if (mCommentRefreshLayout.isLoading()) {
                    mCommentRefreshLayout.finishLoadMore(object.getString("msgCode").equals("0"));
                }

                if (!object.getString("msgCode").equals("0")) {
                    Toasty.info(NewFullScreenActivity.this, object.getString("msg") + "" +
                            "，请下稍候重试", Toast.LENGTH_SHORT, true).show();
                    mCommentPage--;
                    return;
                }
                // Header shows the server's total count; page and has-more state come from the
                // same response.
                int totalCount = object.getInteger("totalCount");
                mCommentPage = object.getInteger("curPage");
                setRefreshLayoutHasMore(object, mCommentRefreshLayout);
                mCommentCount.setText("共" + totalCount + "条评论");
                List<CommentDTO> temp = JSONArray.parseArray(object.getString("datas"), CommentDTO.class);
                // A missing datas field parses to null and is treated as an empty page.
                if (temp == null) {
                    temp = new LinkedList<>();
                }

                // Page 1 replaces the list, and later pages append; for example, reopening a note
                // gets page 1 and starts from its first comments.
                if (mCommentPage == 1) {
                    mCommentList.clear();
                }
                for (CommentDTO dto : temp) {
                    mCommentList.add(dto);
                }
                mCommentAdapter.setDatas(mCommentList);
                mCommentAdapter.notifyDataSetChanged();
                // Groups are re-expanded after every load so new top comments show their replies.
                for (int i = 0; i < mCommentList.size(); i++) {
                    mCommentListView.expandGroup(i);
                }
            }
        }, this);
    }

    /**
     * Static description of showReplyDialog, used like showCommentDialogJoinPoint.
     */
    private static final JoinPoint.StaticPart showReplyDialogJoinPoint;

    // 登录拦截切面使用的连接点
    static {
        // Builds both static parts with each method's name, parameter types and names; the advice
        // methods read the LoginFilter annotation through these signatures.
        Factory factory = new Factory("NewFullScreenActivity.java", NewFullScreenActivity.class);
        showCommentDialogJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "showCommentDialog",
                        "com.valrario.android.mvp.activity.NewFullScreenActivity", "com.valrario.android.mvp.model.NoteInfoDTO",
                        "dto", "", "void"), 641);
        showReplyDialogJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "showReplyDialog", "com.valrario.android.mvp.activity.NewFullScreenActivity",
                        "int:int:com.valrario.android.mvp.model.CommentDTO:com.valrario.android.mvp.model.CommentDTO:com.valrario.android.mvp.model.NoteInfoDTO",
                        "position:childPostion:parentCommentDTO:brotherCommentDTO:noteInfoDTO", "", "void"), 830);
    }

    /**
     * The two int positions are boxed so they can travel in the join point's argument array with
     * the comment and note objects.
     */
    @LoginFilter(loginDefine = 0)
    private void showReplyDialog(final int groupPosition, final int childPosition, final CommentDTO parentCommentDTO,
                                 final CommentDTO brotherCommentDTO, final NoteInfoDTO noteInfoDTO) {
        JoinPoint joinPoint = Factory
                .makeJP(showReplyDialogJoinPoint, this, this, new Object[]{
                        Conversions.intObject(groupPosition),
                        Conversions.intObject(childPosition), parentCommentDTO, brotherCommentDTO,
                        noteInfoDTO});
        showReplyDialogAdvice(this, groupPosition, childPosition, parentCommentDTO, brotherCommentDTO, noteInfoDTO, joinPoint,
                LoginFilterAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Same login check as showCommentDialogAdvice: exceptions for a missing login filter or a
     * non-member signature, a silent return without the annotation, then either the reply sheet or
     * login.
     */
    private static final void showReplyDialogAdvice(final NewFullScreenActivity activity,
                                                    final int groupPosition, final int childPosition, final CommentDTO parentCommentDTO, final
                                                    CommentDTO brotherCommentDTO, final NoteInfoDTO noteInfoDTO, JoinPoint joinPoint,
                                                    LoginFilterAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        ILoginFilter iLoginFilter = LoginAssistant.getInstance().getILoginFilter();
        if (iLoginFilter == null) {
            throw new RuntimeException("LoginManger没有初始化");
        }
        Signature signature = proceedingJoinPoint.getSignature();
        if (!(signature instanceof MemberSignature)) {
            throw new RuntimeException("该注解只能用于方法上");
        }
        LoginFilter loginFilterAnnotation = ((MethodSignature) signature).getMethod().getAnnotation(LoginFilter.class);
        if (loginFilterAnnotation == null) {
            return;
        }
        Context context = LoginAssistant.getInstance().getApplicationContext();
        boolean isLogin = iLoginFilter.isLogin(context);
        if (isLogin) {
            showReplyDialogBody(activity, groupPosition, childPosition, parentCommentDTO, brotherCommentDTO,
                    noteInfoDTO, proceedingJoinPoint);
        } else {
            iLoginFilter.login(context, loginFilterAnnotation.loginDefine());
        }
    }

    private static final void showReplyDialogBody(final NewFullScreenActivity activity, final int groupPosition, final
    int childPosition, final CommentDTO parentCommentDTO, final CommentDTO brotherCommentDTO, final NoteInfoDTO noteInfoDTO,
                                                  JoinPoint joinPoint) {
        activity.mCommentDialog = new BottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.comment_dialog_layout, null);
        final EditText et = (EditText) view.findViewById(R.id.dialog_comment_et);
        final Button bt = (Button) view.findViewById(R.id.dialog_comment_bt);
        // A null sibling means a top comment was tapped, so the reply target is that group;
        // otherwise it is the tapped reply inside that group.
        CommentDTO c = null;
        if (brotherCommentDTO == null) {//点击的父评论
            c = activity.mCommentList.get(groupPosition);
        } else {//点击的子评论
            c = activity.mCommentList.get(groupPosition).getReplyList().get(childPosition);
        }
        // The hint names the author of the comment being answered.
        et.setHint("回复 " + c.getCreateName() + " 的评论:");
        activity.mCommentDialog.setContentView(view);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String editString = et.getText().toString().trim();
                if (!TextUtils.isEmpty(editString)) {
                    activity.mCommentDialog.dismiss();
                    // Passes the top comment and, for a reply to a reply, the tapped reply, so
                    // submitComment can set the reply target fields.
                    activity.submitComment(parentCommentDTO, brotherCommentDTO, editString, noteInfoDTO);
                } else {
                    Toast.makeText(activity, "回复内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(charSequence) && charSequence.length() >
                        2) {
                    bt.setBackgroundColor(Color.parseColor("#FFB568"));

                } else {
                    bt.setBackgroundColor(Color.parseColor("#D8D8D8"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        activity.mCommentDialog.show();
    }

    final void submitComment(CommentDTO dto, CommentDTO secondDto, String content, NoteInfoDTO noteInfoDTO) {
        Map<String, String> map = new HashMap<>();
        // An empty parentId marks a top-level comment; a reply sends the top comment's id.
        map.put("parentId", dto != null ? dto.getId() : "");
        map.put("businessType", "0");// 区分业务类型：0：笔记
        map.put("businessId", noteInfoDTO.getId());
        map.put("content", content);
        // Reply-to ids are only sent when answering a reply rather than the top comment.
        if (secondDto != null) {
            map.put("replyToCommentId", secondDto.getId());
            map.put("replyToUserId", secondDto.getCreateId());
        }

        new HttpPostTask().doPost("https://app.example//front/comment/save", map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissDialog();
                Toasty.info(NewFullScreenActivity.this, "评论失败，请稍候重试", Toast.LENGTH_SHORT, true).show();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();
                JSONObject object = JSONObject.parseObject(response);
                if (!object.getString("msgCode").equals("0")) {
                    Toasty.info(NewFullScreenActivity.this, object.getString("msg") + "" +
                            "，请下稍候重试", Toast.LENGTH_SHORT, true).show();
                    return;
                }
                CommentDTO dto = JSONObject.parseObject(object.getString("datas"), CommentDTO.class);
                // A missing comment or a non-zero status leaves the UI unchanged and shows no
                // toast.
                if (dto == null || dto.getStatus() != 0) {

                    return;
                }

                changeUIAfterCommentSuccess(dto);
                Toasty.info(NewFullScreenActivity.this, "评论成功", Toast.LENGTH_SHORT, true).show();
            }
        }, this);
    }

    /**
     * A new reply is added under the loaded top comment with its parent id; if none is loaded it
     * is dropped. A new top comment is appended and the list scrolls to its last row.
     */
    private void changeUIAfterCommentSuccess(final CommentDTO dto) {

        if (!TextUtils.isEmpty(dto.getParentId())) { //子评论
            if (mCommentList == null || mCommentList.size() == 0) {
            } else {
                int index = -1;
                for (int i = 0; i < mCommentList.size(); i++) {
                    CommentDTO temp = mCommentList.get(i);
                    // Matches by id and stops at the first match, so only one top comment receives
                    // the reply.
                    if (temp.getId().equals(dto.getParentId())) {
                        index = i;
                        break;
                    }
                }
                if (index != -1) {
                    mCommentAdapter.addTheReplyData(dto, index);
                }
            }
        } else { //父评论
            mCommentAdapter.addTheCommentData(dto);
            mCommentListView.setSelection(mCommentListView.getCount() - 1);
        }
    }
}

/*
 * Plays one video at a time through the Aliyun VOD player and keeps stopped player instances in a
 * pool for reuse. startPlay stops the current player, takes the most recently pooled one or builds
 * a new one with all callbacks attached, loads the address with prepareAsync, and attaches the
 * shared Surface if one exists. When preparation finishes, onPrepared starts the player only if it
 * is still current and not paused, then applies mute and scaling and notifies listeners. The
 * Surface created by setSurface is shared state that stopPlay and releaseSurface release, and
 * releaseAll frees every player.
 */
package com.valrario.android.mvp.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.widget.Toast;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunMediaInfo;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.valrario.android.util.AppUtil;

import java.io.File;
import java.util.LinkedList;

/**
 * 阿里云-点播视频播放器的封装，需要传递Context、显示区域的宽度值、显示区域的高度值
 * ====================================================================================================================================================
 * 创建播放器createVodplayer时，设置AliyunVodPlayer的以下回调接口
 * （1）<b>OnLoadingListener：</b>视频加载回调
 * ->onLoadStart：视频开始加载
 * ->onLoadEnd：视频加载结束
 * ->onLoadProgress：加载进度更改
 * （2）<b>OnPreparedListener：</b>播放器准备完成的回调，设置静音和视频显示比例，由prepareAsync()触发
 * （3）<b>OnFirstFrameStartListener：</b>播放器视频首帧显示后的回调
 * （4）<b>OnErrorListener：</b>播放错误回调，提示错误信息
 * （5）<b>OnTimeExpiredErrorListener：</b>时间戳鉴权过期回调
 * （6）<b>OnSeekCompleteListener：</b>寻道完成回调
 * ====================================================================================================================================================
 * 通过setSurface把播放器和Surface纹理进行绑定
 */
public class AlivcQuickPlayer {

    /**
     * Bounds applied by setMaxVideoCount; mMaxPlayerCount starts at the lower bound of 3.
     */
    protected static final int PLAYER_COUNT_MIN = 3;
    protected static final int PLAYER_COUNT_MAX = 10;
    private int mMaxPlayerCount = PLAYER_COUNT_MIN;
    /**
     * Idle players: stopPlay appends with addLast and startPlay takes with removeLast, so the most
     * recently stopped player is reused first.
     */
    private LinkedList<IAliyunVodPlayer> mPreparePlayerList = new LinkedList<IAliyunVodPlayer>();
    private Context mContext;
    private Point mScreenPoint = new Point();
    /**
     * The player now in use; null before the first startPlay, after stopPlay moves it to the pool,
     * and after releaseAll.
     */
    private IAliyunVodPlayer mCurrentSelectedPlayer;
    /**
     * Wraps surfaceTexture; releaseSurface releases both together, including the texture the
     * caller passed in.
     */
    private Surface mSurface;
    private IAliyunVodPlayer.OnLoadingListener mLoadingListener;
    OnPreparedListener onPreparedListener;
    OnPlayerFirstFrameShowedListener onPlayerFirstFrameShowedListener;
    OnSeekCompleteListener onSeekCompleteListener;
    /**
     * Set in onPrepared of whichever player finishes preparing, which need not be the current one.
     */
    private AliyunMediaInfo mAliyunMediaInfo;
    /**
     * 暂停标记，准备完成后据此决定是否开始播放
     */
    private boolean isPause = false;
    private SurfaceTexture surfaceTexture;
    /**
     * mMute and mVideoScalingMode hold the arguments of the latest startPlay and are read when a
     * player finishes preparing.
     */
    private boolean mMute;
    private IAliyunVodPlayer.VideoScalingMode mVideoScalingMode;

    /**
     * width and height describe the display area; onPrepared compares their ratio with the video's
     * to choose a scaling mode.
     */
    public AlivcQuickPlayer(Context context, int width, int height) {
        this.mContext = context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        mScreenPoint.x = width;
        mScreenPoint.y = height;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener onSeekCompleteListener) {
        this.onSeekCompleteListener = onSeekCompleteListener;
    }

    public void setLoadingListener(IAliyunVodPlayer.OnLoadingListener mLoadingListener) {
        this.mLoadingListener = mLoadingListener;
    }

    public void setOnPreparedListener(OnPreparedListener onPreparedListener) {
        this.onPreparedListener = onPreparedListener;
    }

    public void setOnPlayerFirstFrameShowedListener(OnPlayerFirstFrameShowedListener onPlayerFirstFrameShowedListener) {
        this.onPlayerFirstFrameShowedListener = onPlayerFirstFrameShowedListener;
    }

    public IAliyunVodPlayer getmCurrentSelectedPlayer() {
        return mCurrentSelectedPlayer;
    }

    /**
     * *
     * 设置播放器的最大个数，限定在PLAYER_COUNT_MIN到PLAYER_COUNT_MAX之间
     * *
     */
    public void setMaxVideoCount(int count) {
        // Clamps into 3..10: for example, 1 becomes 3, 15 becomes 10 and 5 stays 5.
        if (count < PLAYER_COUNT_MIN) {
            mMaxPlayerCount = PLAYER_COUNT_MIN;
        } else if (count > PLAYER_COUNT_MAX) {
            mMaxPlayerCount = PLAYER_COUNT_MAX;
        } else {
            mMaxPlayerCount = count;
        }
    }

    /**
     * 装载每个播放器的视频源
     */
    private void bindPlayerAndSource(IAliyunVodPlayer player, String address) {
        prepareSource(player, address);
    }

    private void prepareSource(IAliyunVodPlayer player, String address) {
        // Stop and reset first so a player taken from the pool drops its previous media before the
        // new source is prepared.
        player.stop();
        player.reset();
        AliyunLocalSource.AliyunLocalSourceBuilder alsb = new AliyunLocalSource.AliyunLocalSourceBuilder();
        alsb.setSource(address);
        alsb.setTitle("");
        addSourceToPlayer(player, alsb.build());
    }

    private void addSourceToPlayer(IAliyunVodPlayer player, AliyunLocalSource source) {
        //阿里云播放器-准备异步
        player.prepareAsync(source);
    }

    /**
     * Any earlier Surface and texture are released before the new texture is wrapped; if no player
     * is current yet, startPlay attaches mSurface when it picks one.
     */
    public void setSurface(SurfaceTexture surfaceTexture) {
        releaseSurface();
        this.surfaceTexture = surfaceTexture;
        mSurface = new Surface(surfaceTexture);
        if (mCurrentSelectedPlayer != null) {
            mCurrentSelectedPlayer.setSurface(mSurface);
        }
    }

    /**
     * Detaches the current player before releasing the Surface it renders into, then releases the
     * wrapped SurfaceTexture and clears both fields.
     */
    public void releaseSurface() {
        if (mCurrentSelectedPlayer != null) {
            mCurrentSelectedPlayer.setSurface(null);
        }
        if (mSurface != null) {
            mSurface.release();
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        surfaceTexture = null;
        mSurface = null;
    }

    /**
     * *
     * 停止播放，释放Surface，并将当前播放器放回待用列表
     * *
     */
    public void stopPlay() {
        if (mCurrentSelectedPlayer != null) {
            //释放Surface后停止视频
            AliyunMediaInfo info = mCurrentSelectedPlayer.getMediaInfo();
            // Because this also releases the Surface, startPlay (which calls stopPlay) leaves
            // mSurface null whenever a player was already current, so setSurface must be called
            // again for the next video to be shown.
            releaseSurface();
            if (mMaxPlayerCount == 1) {
                mCurrentSelectedPlayer.stop();
            } else {
                mCurrentSelectedPlayer.stop();
                // Auto-play is turned off so the pooled player stays idle; startPlay turns it back
                // on when the player is reused.
                mCurrentSelectedPlayer.setAutoPlay(false);
                mPreparePlayerList.addLast(mCurrentSelectedPlayer);
                mCurrentSelectedPlayer = null;
            }
        }
    }

    public void setMute(boolean mute) {
        if (mCurrentSelectedPlayer != null) {
            mCurrentSelectedPlayer.setMuteMode(mute);
        }
    }

    public AliyunMediaInfo getmAliyunMediaInfo() {
        return mAliyunMediaInfo;
    }

    /**
     * *
     * 创建阿里云播放器并设置其回调方法
     * @param mute 视频是否静音
     * @param videoScalingMode 播放器视频显示比例模式，为null时按视频和显示区域的比例选择
     */
    private IAliyunVodPlayer createVodplayer(final boolean mute, IAliyunVodPlayer.VideoScalingMode videoScalingMode) {
        // onPrepared reads the mute flag and scaling mode of the latest startPlay call, so a
        // pooled player follows the arguments it is reused with.
        final IAliyunVodPlayer vodPlayer;
        vodPlayer = new AliyunVodPlayer(mContext);
        // The cache lives in a vod_cache folder named after the package under external storage,
        // and the folder is created on first use.
        String cachePath = Environment.getExternalStorageDirectory() + "/" + AppUtil.getPackageName() + "/vod_cache";
        File file = new File(cachePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        //设置播放缓存
        vodPlayer.setPlayingCache(true, cachePath, 60 * 60, 300);
        //开启调试记录日志
        vodPlayer.enableNativeLog();
        //设置是否循环播放
        vodPlayer.setCirclePlay(true);
        //准备后是否自动播放
        vodPlayer.setAutoPlay(false);
        //设置请求视频地址的Referer
        vodPlayer.setReferer("http://aliyun.com");
        //播放器第一帧显示回调
        vodPlayer.setOnFirstFrameStartListener(new IAliyunVodPlayer.OnFirstFrameStartListener() {
            // Also reports onLoadEnd to the loading listener, then notifies the first-frame
            // listener, so both hear of the first visible frame.
            @Override
            public void onFirstFrameStart() {
                if (mLoadingListener != null) {
                    mLoadingListener.onLoadEnd();
                }
                if (onPlayerFirstFrameShowedListener != null) {
                    onPlayerFirstFrameShowedListener.onFrameShow();
                }
            }
        });
        //播放器加载-视频加载的回调接口
        vodPlayer.setOnLoadingListener(new IAliyunVodPlayer.OnLoadingListener() {
            @Override
            public void onLoadStart() {
                if (mLoadingListener != null) {
                    mLoadingListener.onLoadStart();
                }
            }

            @Override
            public void onLoadEnd() {
                if (mLoadingListener != null) {
                    mLoadingListener.onLoadEnd();
                }
            }

            @Override
            public void onLoadProgress(int percent) {
                if (mLoadingListener != null) {
                    mLoadingListener.onLoadProgress(percent);
                }
            }
        });
        //设置寻道完成回调
        vodPlayer.setOnSeekCompleteListener(new IAliyunVodPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete();
                }
            }
        });
        //播放器准备完成回调，设置静音和缩放比例
        vodPlayer.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Only the current, unpaused player is started; a player replaced by a later
                // startPlay or paused during preparation stays Prepared, and resumePlay handles
                // that state by calling start.
                if (vodPlayer == mCurrentSelectedPlayer && !isPause) {
                    mCurrentSelectedPlayer.start();
                }
                int videoW = vodPlayer.getVideoWidth();
                int videoH = vodPlayer.getVideoHeight();
                double rotation = vodPlayer.getRotation();
                //设置静音模式
                vodPlayer.setMuteMode(mMute);
                // Ratios are height over width, and a rotation of 90 or 270 swaps the video's
                // sides. For example, a 1080x1920 area gives 1.78: a 720x1600 video gives 2.22,
                // which is above it, so it gets SCALE_TO_FIT_WITH_CROPPING, while a 720x1280 video
                // gives 1.78, which is not above it, so it gets SCALE_TO_FIT.
                float screenRatio = ((float) mScreenPoint.y) / mScreenPoint.x;
                float videoRatio = (rotation == 90 || rotation == 270) ? ((float) videoW) / videoH : ((float) videoH)
                        / videoW;
                // An explicit mode passed to startPlay overrides the computed one.
                IAliyunVodPlayer.VideoScalingMode scalingMode = mVideoScalingMode;
                if (scalingMode == null) {
                    scalingMode = videoRatio > screenRatio ? IAliyunVodPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
                            : IAliyunVodPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT;
                }
                vodPlayer.setVideoScalingMode(scalingMode);
                mAliyunMediaInfo = vodPlayer.getMediaInfo();
                // Listeners are notified last, after mute, scaling and mAliyunMediaInfo are set,
                // so onPrepare can read getmAliyunMediaInfo.
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepare();
                }
            }
        });
        //播放错误回调，提示错误信息
        vodPlayer.setOnErrorListener(new IAliyunVodPlayer.OnErrorListener() {
            @Override
            public void onError(int i, int i1, String s) {
                // Shows the SDK's error message text as a short toast; the two numeric codes are
                // not used.
                Toast.makeText(mContext.getApplicationContext(), s, Toast.LENGTH_SHORT).show();
            }
        });
        //时间戳鉴权过期回调
        vodPlayer.setOnTimeExpiredErrorListener(new IAliyunVodPlayer.OnTimeExpiredErrorListener() {
            @Override
            public void onTimeExpiredError() {
            }
        });
        return vodPlayer;
    }


    /**
     * Affects only the current player and is overwritten when the next player prepares, since
     * onPrepared applies mVideoScalingMode or the computed mode.
     */
    public void setScaleMode(IAliyunVodPlayer.VideoScalingMode scalingMode) {
        if (getmCurrentSelectedPlayer() == null) {
            return;
        }
        getmCurrentSelectedPlayer().setVideoScalingMode(scalingMode);
    }

    public void startPlay(String address) {
        startPlay(address, false, null);
    }

    public void startPlay(String address, boolean mute) {
        startPlay(address, mute, null);
    }

    /**
     * isPause is cleared before stopPlay so the newly loaded player starts when prepared; mute and
     * scaling are stored before loading because onPrepared reads them.
     */
    public void startPlay(String address, boolean mute, IAliyunVodPlayer.VideoScalingMode videoScalingMode) {
        isPause = false;
        stopPlay();
        mMute = mute;
        mVideoScalingMode = videoScalingMode;
        // Reuse the most recently stopped player if there is one; otherwise build a new one with
        // all callbacks attached.
        if (mPreparePlayerList.isEmpty()) {
            mCurrentSelectedPlayer = createVodplayer(mute, videoScalingMode);
        } else {
            mCurrentSelectedPlayer = mPreparePlayerList.removeLast();
        }
        //设置自动播放并装载视频源
        mCurrentSelectedPlayer.setAutoPlay(true);
        bindPlayerAndSource(mCurrentSelectedPlayer, address);
        // Non-null only when no player was current before this call, since stopPlay releases the
        // Surface when one was.
        if (mSurface != null) {
            mCurrentSelectedPlayer.setSurface(mSurface);
        }
    }

    public void pausePlay() {
        // Set even with no current player; if the current player is still preparing, onPrepared
        // then skips start, and disabling auto-play keeps preparation from starting it.
        isPause = true;
        if (mCurrentSelectedPlayer != null) {
            mCurrentSelectedPlayer.pause();
            mCurrentSelectedPlayer.setAutoPlay(false);
        }
    }

    /**
     * Paused players resume, Prepared ones start, and any other state only re-enables auto-play;
     * isPause is not cleared, so onPrepared will not call start itself.
     */
    public void resumePlay() {
        if (mCurrentSelectedPlayer != null) {
            if (mCurrentSelectedPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Paused) {
                mCurrentSelectedPlayer.resume();
            } else if (mCurrentSelectedPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Prepared) {
                mCurrentSelectedPlayer.start();
            } else {
                mCurrentSelectedPlayer.setAutoPlay(true);
            }
        }
    }

    public void releaseAll() {
        // Releases the Surface, the current player and every pooled player; a later startPlay
        // builds fresh players because the pool is then empty.
        releaseSurface();
        if (mCurrentSelectedPlayer != null) {
            mCurrentSelectedPlayer.release();
            mCurrentSelectedPlayer = null;
        }
        for (IAliyunVodPlayer player : mPreparePlayerList) {
            player.release();
        }
        mPreparePlayerList.clear();
    }

    /**
     * *
     * 播放器视频准备完成后的回调
     * *
     */
    public interface OnPreparedListener {
        /**
         * Called at the end of onPrepared for any player that finishes preparing.
         */
        void onPrepare();
    }

    /**
     * *
     * 播放器视频首帧显示后的回调
     * *
     */
    public interface OnPlayerFirstFrameShowedListener {
        void onFrameShow();
    }

    /**
     * 当播放器寻道完成后被调用
     */
    public interface OnSeekCompleteListener {
        void onSeekComplete();
    }
}

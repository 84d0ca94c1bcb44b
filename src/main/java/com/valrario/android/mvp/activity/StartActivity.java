/*
 * Splash screen that can show a locally stored ad before moving on to the next screen. On first
 * launch a personal information notice dialog comes first; otherwise message 0 is posted after one
 * second. All timing goes through mHandler: message 0 runs showAD, and message 1 opens the next
 * screen. showAD posts message 1 at once when there is no usable ad. Otherwise showADContent
 * displays the ad and posts message 1 after its show time.
 */
package com.valrario.android.mvp.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.iwgang.countdownview.CountdownView;

import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.bumptech.glide.Glide;
import com.valrario.android.MyApplication;
import com.valrario.android.R;
import com.valrario.android.db.DBUtil;
import com.valrario.android.mvp.model.AD;
import com.valrario.android.mvp.view.AlertDialogUtil;
import com.valrario.android.mvp.view.AlivcQuickPlayer;
import com.valrario.android.util.AppUtil;
import com.valrario.android.util.DateUtil;
import com.valrario.android.util.DownloadTask;
import com.valrario.android.util.SPUtils;
import com.valrario.android.util.StatusBarUtil;

import java.io.File;

public class StartActivity extends BaseActivityNoSwipe
{
	private AlivcQuickPlayer mQuickPlayer;

	/**
	 * Set only after showAD's checks pass; onDestroy reads it to pick what to release.
	 */
	private AD mAD;//广告，类型2表示视频，其余为图片

	private ImageView mImgAd;
	private TextureView mTextureView;
	private RelativeLayout mAdLayout;
	private CountdownView mCountDown;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_start);

		//通过判断activity堆栈来避免activity  多开
		if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0)
		{
			finish();

			return;
		}

		mTextureView = (TextureView) findViewById(R.id.video_textureview);

		mAdLayout = (RelativeLayout) findViewById(R.id.ad_layout);

		mCountDown = (CountdownView) findViewById(R.id.count_down_time);

		mImgAd = (ImageView) findViewById(R.id.img_ad);

		StatusBarUtil.setTransparentAndPadding(this);

		// 0 means the notice was never acknowledged; the dialog button writes 1 under this same
		// key and file.
		int isShow = (int) SPUtils.get(MyApplication.getInstace(), "show_canceal_dialog", 0, "imei666_android_sp");

		if(isShow == 0)
			showConcealDialog();
		else
			mHandler.sendEmptyMessageDelayed(0, 1000);
	}

	private void showAD()
	{
		// Each failed check posts message 1, skipping the ad entirely.
		final AD ad = DBUtil.getInstance(MyApplication.getInstace()).getAD();

		if(ad == null)
		{
			mHandler.sendEmptyMessage(1);
			return;
		}
		else if(!DateUtil.isNowAvailable(ad.getStartTime(), ad.getEndTime()))
		{
			//广告过期
			mHandler.sendEmptyMessage(1);

			return;
		}
		else
		{
			// The file must already exist locally; if not, a download starts and this launch moves
			// on without waiting for it.
			if(!checkFileExists(ad))
			{
				DownloadTask task = new DownloadTask(this, null);
				// Second argument is the last URL segment, e.g. a URL ending in /x/ad.mp4 gives
				// ad.mp4, the same name checkFileExists looks for.
				task.execute(ad.getUrl(), ad.getUrl().substring(ad.getUrl().lastIndexOf("/") + 1));

				mHandler.sendEmptyMessage(1);

				return;
			}
		}

		mAD = ad;

		// A tap opens the jump URL with the title and a fromAd flag, then finishes; onDestroy then
		// removes any pending message 1.
		mAdLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				//跳转到第三方链接
				Bundle bundle = new Bundle();
				bundle.putString("title", ad.getTitle());
				bundle.putBoolean("fromAd", true);

				Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(ad.getJumpUrl()));

				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		});

		showADContent();
	}

	private void showConcealDialog()
	{
		new AlertDialogUtil(this).showAlertDialog("个人信息保护指引", "1.我们会遵循隐私政策收集.使用信息,但不会仅因同意本隐私政策而采用强制捆绑的方式收集信息;\n\n\n2.在仅浏览时,为保障服务所必需,我们会收集设备信息与日志信息用于资讯推送;\n\n\n3.GPS.摄像头.麦克风.相册权限均不会默认开启,只有经过明示授权才会在为实现功能或服务时使用,不会在功能或服务不需要时而通过您授权的权限收集信息.\n\n\n你也可以在app首页->我的->设置 界面中查看完整版本的 隐私政策"
				, "我知道了", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Later launches skip the dialog; the ad check starts 500 ms after the tap.
				SPUtils.put(MyApplication.getInstace(), "show_canceal_dialog", 1, "imei666_android_sp");
				mHandler.sendEmptyMessageDelayed(0, 500);
			}
		}, null, null, false);
	}

	private Handler mHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			switch(msg.what)
			{
				case 0:
					showAD();
					break;

				case 1:
					// The key includes the app version, so a flag stored for one version does not
					// count for the next.
					boolean isShowed = (boolean) SPUtils.
							get(StartActivity.this, "showed_itemtype_select_guide_" + AppUtil.getVersion(), false, "imei666_android_sp");

					if(!isShowed)
						startActivity(new Intent(StartActivity.this, ItemTypeSelectActivity.class));
					else
						startActivity(new Intent(StartActivity.this, NewMainActivity.class));

					overridePendingTransition(R.anim.fade_in, R.anim.fade_exit);
					finish();
					break;
			}
		}
	};

	private void showADContent()
	{
		// Type "2" plays the file as video; any other type is loaded as an image from the same
		// local path.
		if(mAD.getType().equals("2"))
		{
			//视频
			mTextureView.setVisibility(View.VISIBLE);
			mQuickPlayer = new AlivcQuickPlayer(this, mTextureView.getMeasuredWidth(), mTextureView.getMeasuredHeight());
			mQuickPlayer.setOnPlayerFirstFrameShowedListener(new AlivcQuickPlayer.OnPlayerFirstFrameShowedListener()
			{
				@Override
				public void onFrameShow()
				{
					mCountDown.setVisibility(View.VISIBLE);
					// Runs one second longer than showTime and starts only at the first frame:
					// showTime "5" gives 6000 ms.
					mCountDown.start(1000 + Long.parseLong(mAD.getShowTime()) * 1000);
				}
			});
			mImgAd.setVisibility(View.GONE);
			// getSurfaceTexture is null until the texture is ready; the listener below hands the
			// surface over once it is.
			mQuickPlayer.setSurface(mTextureView.getSurfaceTexture());
			mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener()
			{
				@Override
				public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height)
				{
					mQuickPlayer.setSurface(surface);
				}

				@Override
				public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
				{
				}

				@Override
				public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
				{
					surface.release();
					return true;
				}

				@Override
				public void onSurfaceTextureUpdated(SurfaceTexture surface)
				{
				}
			});

			String path = Environment.getExternalStorageDirectory() + "/" + AppUtil.getPackageName() + "/"
					+ mAD.getUrl().substring(mAD.getUrl().lastIndexOf("/") + 1);

			mQuickPlayer.startPlay(path, true, IAliyunVodPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
		}
		else
		{
			//图片
			mImgAd.setVisibility(View.VISIBLE);
			mTextureView.setVisibility(View.GONE);
			mCountDown.setVisibility(View.VISIBLE);
			mCountDown.start(1000 + Long.parseLong(mAD.getShowTime()) * 1000);

			String path = Environment.getExternalStorageDirectory() + "/" + AppUtil.getPackageName() + "/"
					+ mAD.getUrl().substring(mAD.getUrl().lastIndexOf("/") + 1);

			Glide.with(MyApplication.getInstace()).load(path).placeholder(R.drawable.pic_loading).dontAnimate()
					.error(R.drawable.pic_loading).into(mImgAd);
		}

		// Counted from now, not from the first frame: showTime "5" posts message 1 after 5000 ms.
		mHandler.sendEmptyMessageDelayed(1, Long.parseLong(mAD.getShowTime()) * 1000);
	}


	/**
	 * A null ad counts as missing; the path is storage root, package name, last URL segment.
	 */
	private boolean checkFileExists(AD ad)
	{
		if(ad == null)
			return false;

		String url = ad.getUrl();
		String name = url.substring(url.lastIndexOf("/") + 1);

		File file = new File(Environment.getExternalStorageDirectory() + "/" + AppUtil.getPackageName(), name);

		return file != null && file.exists();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// Stops a delayed showAD or navigation from running after destruction.
		mHandler.removeMessages(0);
		mHandler.removeMessages(1);

		if(mAD != null)
		{
			// Only video ads create mQuickPlayer; image ads just drop the drawable, and any
			// exception is only logged.
			if(mAD.getType().equals("2"))
			{
				try
				{
					mQuickPlayer.releaseAll();
					mQuickPlayer = null;
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				try
				{
					Bitmap image = ((BitmapDrawable) mImgAd.getDrawable()).getBitmap();

					mImgAd.setImageDrawable(null);
					mImgAd = null;
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
}

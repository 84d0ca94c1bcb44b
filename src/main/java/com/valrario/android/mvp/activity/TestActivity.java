/*
 * Screen that loads one remote image as a bitmap with Glide and sizes its ImageView to match. The
 * image view takes the full screen width, and its height keeps the bitmap's aspect ratio.
 * Swipe-back is turned off for this page.
 */
package com.valrario.android.mvp.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.valrario.android.R;
import com.valrario.android.util.StatusBarUtil;
import com.jude.swipbackhelper.SwipeBackHelper;

public class TestActivity extends BaseActivity
{
	private ImageView imageView;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_content_detail_normal);
		StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.netease_red));
		ButterKnife.bind(this);
		SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);

		imageView = (ImageView) findViewById(R.id.img);
		Glide.with(this).load("https://cdn.beautyapp.example/fileidc/notetest.jpeg").asBitmap().
				placeholder(R.drawable.pic_loading).error(R.drawable.pic_loading).listener(new RequestListener<String, Bitmap>()
		{
			@Override
			public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource)
			{
				return false;
			}

			@Override
			public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource)
			{
				ViewGroup.LayoutParams params = imageView.getLayoutParams();

				// Height-to-width ratio, e.g. 1200 / 800 = 1.5; on a 1080 px wide screen the view
				// becomes 1080 x 1620.
				float multiplication = (float) resource.getHeight() / resource.getWidth();

				WindowManager wm = getWindowManager();
				DisplayMetrics outMetrics = new DisplayMetrics();
				wm.getDefaultDisplay().getMetrics(outMetrics);
				int width = outMetrics.widthPixels;
				int height = outMetrics.heightPixels;

				params.width = width;
				params.height = (int) (width * multiplication);

				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setAdjustViewBounds(true);
				imageView.setLayoutParams(params);
				imageView.setImageBitmap(resource);

				// Returning false lets Glide also deliver the bitmap into the target as usual.
				return false;
			}
		}).into(imageView);
	}
}

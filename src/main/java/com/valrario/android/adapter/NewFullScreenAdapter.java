/*
 * Binds a list of notes to full-screen item views and carries out each item's follow, like,
 * collect and share actions over HTTP POST. Like and collect change the visible count and the
 * matching note first, then send the request. They undo both changes when the request fails or the
 * reply's msgCode is not "0". Follow shows a loading indicator and changes the label only after a
 * "0" reply. Every request is tagged with the adapter, so destroy can cancel whatever is still
 * pending, and the hosting Activity must be a NewFullScreenActivity because sharing shows and
 * dismisses its loading dialog.
 */
package com.valrario.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.valrario.android.MyApplication;
import com.valrario.android.R;
import com.valrario.android.loginfilter.annotation.LoginFilter;
import com.valrario.android.mvp.activity.NewFullScreenActivity;
import com.valrario.android.mvp.activity.PersonHomepageNewActivity;
import com.valrario.android.mvp.model.NoteInfoDTO;
import com.valrario.android.net.HttpPostTask;
import com.valrario.android.util.LoginHelper;
import com.valrario.android.util.ShareDialog;
import com.valrario.android.util.ShareUtil;
import com.valrario.android.util.video.BaseVideoItem;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.wang.avi.AVLoadingIndicatorView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class NewFullScreenAdapter extends RecyclerView.Adapter<NewFullScreenAdapter.ViewHolder> {

	/**
	 * Once the constructor or setDatas runs, this holds the caller's list itself. So updateNote
	 * and the follow reply change the same note objects the caller holds, and the next bind of a
	 * row reads those changed values.
	 */
	private List<NoteInfoDTO> mDatas = new LinkedList<>();
	/**
	 * Optional; each listener checks it for null first, so without one, taps on the comment-count
	 * area do nothing.
	 */
	private OnItemClickLitener clickLitener;
	Activity context;
	private BaseVideoItem.PlayInterface playInterface;
	/**
	 * Built once in the constructor and passed to every share call, so all share results are
	 * reported with the same toasts.
	 */
	private PlatActionListener mPlatActionListener;

	/**
	 * Looks up every child view once when the row is created, so binding only sets values and
	 * listeners on the cached views.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder{
		public ImageView coverView;

		public ViewGroup mRootView;

		CircleImageView mAvatar;
		TextView mAuthorName;
		TextView mContent;
		RelativeLayout mFollowLayout;
		public TextView zanCount;
		public TextView collectCount;
		public TextView commentCount;
		LinearLayout mCommentCountLayout;
		public LikeButton mZanBtn;
		CircleImageView mRightAvatar;
		public LikeButton mCollectBtn;
		TextView mFollowText;
		AVLoadingIndicatorView mFollowAnim;
		ImageView mRightFollow;
		public LinearLayout mShareLayout;

		public ViewHolder(View view) {
			super(view);

			coverView = (ImageView) view.findViewById(R.id.img_thumb);
			mRootView = (ViewGroup) view.findViewById(R.id.root_view);
			mAvatar = (CircleImageView) view.findViewById(R.id.author_avatar);
			mAuthorName = (TextView) view.findViewById(R.id.titleTv);
			mContent = (TextView) view.findViewById(R.id.expandable_text);
			mFollowLayout = (RelativeLayout) view.findViewById(R.id.follow_layout);
			zanCount = (TextView) view.findViewById(R.id.zan_count);
			collectCount = (TextView) view.findViewById(R.id.collect_count);
			commentCount = (TextView) view.findViewById(R.id.comment_count);
			mCommentCountLayout = (LinearLayout) view.findViewById(R.id.comment_count_layout);
			mZanBtn = (LikeButton) view.findViewById(R.id.like_button);
			mRightAvatar = (CircleImageView) view.findViewById(R.id.right_author_avatar);
			mCollectBtn = (LikeButton) view.findViewById(R.id.collect_button);
			mFollowText = (TextView) view.findViewById(R.id.follow_btn);
			mFollowAnim = (AVLoadingIndicatorView) view.findViewById(R.id.loading_anim);
			mRightFollow = (ImageView) view.findViewById(R.id.right_follow);
			mShareLayout = (LinearLayout) view.findViewById(R.id.share_layout);
		}

		public ViewGroup getmRootView() {
			return mRootView;
		}
		public ImageView getCoverView() {
			return coverView;
		}
	}

	/**
	 * Stores the list without copying it; see the note on the list field.
	 */
	public NewFullScreenAdapter(Activity context, List<NoteInfoDTO> datas) {
		this.context = context;
		this.mDatas = datas;

		mPlatActionListener = new PlatActionListener() {

			@Override
			public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
				Log.i(ShareUtil.class.getSimpleName(), "onComplete");
				Toasty.info(context, "分享成功.", Toast.LENGTH_SHORT, true).show();
			}

			@Override
			public void onError(Platform platform, int i, int i1, Throwable throwable) {
				Log.i(ShareUtil.class.getSimpleName(), "onError");
				// When the platform gives no throwable, the message part is left empty and only
				// the error code i1 follows the dashes.
				if(throwable == null) 
					Toasty.info(context, "分享失败:" + "" + "---" + i1, Toast.LENGTH_SHORT, true).show();
				else
					Toasty.info(context, "分享失败:" + throwable.getMessage() +"---"+i1, Toast.LENGTH_SHORT, true).show();
					
			}

			@Override
			public void onCancel(Platform platform, int i) {
				Log.i(ShareUtil.class.getSimpleName(), "onCancel");
				Toasty.info(context, "分享已取消.", Toast.LENGTH_SHORT, true).show();
			}
		};

	}

	public void setClickLitener(OnItemClickLitener clickLitener) {
		this.clickLitener = clickLitener;
	}

	/**
	 * Implemented by the host to handle taps; onAddCommentClick gets only the row position,
	 * onItemClick also gets the tapped view and the note id.
	 */
	public interface OnItemClickLitener
	{
		void onItemClick(View view, String noteId, int position);
		void onAddCommentClick(int postion);
	}


	/**
	 * Only swaps the list reference; nothing here tells the RecyclerView, so the caller must call
	 * a notify method for rows to redraw.
	 */
	public void setDatas(List<NoteInfoDTO> datas) {
		mDatas = datas;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_full_screen, parent, false);
		ViewHolder holder = new ViewHolder(view);
		view.setTag(holder);
		return holder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		// These are final so the listeners below, created anew on each bind, act on the note this
		// row currently shows.
		final NoteInfoDTO dto = mDatas.get(position);
		final String noteId = dto.getId();

		// A coverType of 0 loads the cover as a still bitmap; any other value loads it as an
		// animated GIF, with the same placeholder and error image.
		if(dto.getCoverType() == 0)
			Glide.with(MyApplication.getInstace()).load(dto.getCover()).asBitmap().placeholder(R.drawable.timeg).dontAnimate().error(R.drawable.timeg).into(holder.coverView);
		else
			Glide.with(MyApplication.getInstace()).load(dto.getCover()).asGif().placeholder(R.drawable.timeg).dontAnimate().error(R.drawable.timeg).into(holder.coverView);

		holder.mCommentCountLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickLitener != null) {
					clickLitener.onAddCommentClick(position);
				}
			}
		});

		Glide.with(MyApplication.getInstace()).load(dto.getPublisherAvatar()).dontAnimate().placeholder(R.drawable.pic_loading).error(R.drawable.pic_loading).into(holder.mAvatar);
		Glide.with(MyApplication.getInstace()).load(dto.getPublisherAvatar()).dontAnimate().placeholder(R.drawable.pic_loading).error(R.drawable.pic_loading).into(holder.mRightAvatar);

		// TextUtils.isEmpty is true for null as well as "", so a note without content hides the
		// text view. Non-empty content is rendered as HTML.
		if(!TextUtils.isEmpty(dto.getContent())) {
			holder.mContent.setVisibility(View.VISIBLE);
			holder.mContent.setText(Html.fromHtml(dto.getContent()));
		}else 
			holder.mContent.setVisibility(View.GONE);

		holder.mContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		holder.mAuthorName.setText(dto.getPublisherName());
		holder.zanCount.setText( "" + dto.getZanCount());
		holder.collectCount.setText( "" + dto.getCollectCount());
		// A view keeps only one click listener, so this replaces the one set on the same layout
		// near the top of this method. A tap here calls onItemClick, not onAddCommentClick.
		holder.mCommentCountLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickLitener != null) {
					clickLitener.onItemClick(v, dto.getId(), position);
				}
			}
		});

		// Following hides the plus icon and shows "已关注"; not following shows the icon and "关 注".
		// follow() keeps the same pairing, and the follow tap relies on this exact label text.
		if(dto.isPublisherFollowFlag()) {
			holder.mRightFollow.setVisibility(View.INVISIBLE);
			holder.mFollowText.setText("已关注");
		}
		else {
			holder.mRightFollow.setVisibility(View.VISIBLE);
			holder.mFollowText.setText("关 注");
		}

		// The right-side icon and the right avatar only forward to the follow layout and the left
		// avatar, so each action has a single listener.
		holder.mRightFollow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				holder.mFollowLayout.performClick();
			}
		});

		holder.mFollowLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Follow vs. unfollow is read from the label text. The label must be exactly "已关注"
				// when following, as set at 213 and by follow().
				follow(dto.getPublisherId(), !holder.mFollowText.getText().toString().equals("已关注"), holder.mFollowText, holder.mRightFollow, holder.mFollowLayout, holder.mFollowAnim);
			}
		});

		holder.mAvatar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goHomePage(dto.getPublisherId());
			}
		});

		holder.mRightAvatar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				holder.mAvatar.performClick();
			}
		});

		holder.mAuthorName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goHomePage(dto.getPublisherId());
			}
		});

		// Sharing first asks the server for share data; the dialog appears only when that request
		// succeeds.
		holder.mShareLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				requestShareReduce(noteId);
			}
		});


		//点赞与收藏
		holder.mZanBtn.setLiked(dto.isZanFlag());
		// The button states come from the note's flags, which updateNote keeps in step with each
		// tap, so a rebound row shows the last chosen state.
		holder.mCollectBtn.setLiked(dto.isCollectFlag());
		holder.commentCount.setText(dto.getCommentCount() + "");

		holder.mZanBtn.setOnLikeListener(new OnLikeListener() {
			@Override
			public void liked(LikeButton likeButton) {
				// The button has already toggled on tap, so it is set back and the login screen
				// opens; no count changes and no request is sent.
				if(!LoginHelper.getInstance().isLogin()) {
					LoginHelper.getInstance().goLoginActivity(context);
					likeButton.setLiked(false);
					return;
				}

				// Works from the shown text, not from the note. With "5" displayed, a like shows
				// "6", updateNote moves the note's zanCount from 5 to 6, and like() then sends the
				// request. The note changes before the request, so a rebind while the request is
				// pending still shows 6.
				holder.zanCount.setText("" + (Integer.parseInt(holder.zanCount.getText().toString().trim()) + 1));
				updateNote(noteId, true, true);
				like(noteId, true, holder.mZanBtn, holder.zanCount);
			}

			@Override
			public void unLiked(LikeButton likeButton) {
				if(!LoginHelper.getInstance().isLogin()) {
					LoginHelper.getInstance().goLoginActivity(context);
					likeButton.setLiked(true);
					return;
				}

				// Mirrors liked: "6" becomes "5", and the note's flag and count go down before the
				// unlike request.
				holder.zanCount.setText("" + (Integer.parseInt(holder.zanCount.getText().toString().trim()) - 1));
				updateNote(noteId, true, false);
				like(noteId, false, holder.mZanBtn, holder.zanCount);
			}
		});

		holder.mCollectBtn.setOnLikeListener(new OnLikeListener() {
			@Override
			public void liked(LikeButton likeButton) {
				if(!LoginHelper.getInstance().isLogin()) {
					LoginHelper.getInstance().goLoginActivity(context);
					likeButton.setLiked(false);
					return;
				}

				// Same optimistic step as for likes, applied to the collect count and the note's
				// collect fields.
				holder.collectCount.setText( "" + (Integer.parseInt(holder.collectCount.getText().toString().trim()) + 1));
				updateNote(noteId, false, true);
				collect(noteId, true, holder.mCollectBtn, holder.collectCount);
			}

			@Override
			public void unLiked(LikeButton likeButton) {
				if(!LoginHelper.getInstance().isLogin()) {
					LoginHelper.getInstance().goLoginActivity(context);
					likeButton.setLiked(true);
					return;
				}

				holder.collectCount.setText( "" + (Integer.parseInt(holder.collectCount.getText().toString().trim()) - 1));
				updateNote(noteId, false, false);
				collect(noteId, false, holder.mCollectBtn, holder.collectCount);
			}
		});

	}

	private void goHomePage(String userId) {
		Intent intent = new Intent(context, PersonHomepageNewActivity.class);
		intent.putExtra("userId", userId);
		context.startActivity(intent);
	}

	/**
	 * Posts to the like or unlike endpoint with businessType "0" and the note id. The caller has
	 * already changed the count and the note, so both failure paths reverse that change. If a like
	 * moved "5" to "6", an error or a non-zero msgCode sets the text back to "5", the note back to
	 * unliked with count 5, and the button to unliked.
	 */
	@LoginFilter(loginDefine = 0)
	private void like(String id, boolean like, LikeButton likeButton, TextView zanCount) {
		Map<String, String> param = new HashMap<>();
		param.put("businessType", "0");
		param.put("businessId", id);
		String url = "";
		if(like)
			url = "https://app.example/front/like/like";
		else
			url = "https://app.example/front/like/unlike";

		new HttpPostTask().doPost(url, param, new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int i) {
				likeButton.setEnabled(true);
				likeButton.setLiked(!like);
				updateNote(id, true, !like);
				if(like)
					zanCount.setText("" + (Integer.parseInt(zanCount.getText().toString().trim()) - 1));
				else
					zanCount.setText("" + (Integer.parseInt(zanCount.getText().toString().trim()) + 1));
			}

			@Override
			public void onResponse(String s, int i) {
				JSONObject jsonObject = JSONObject.parseObject(s);
				likeButton.setEnabled(true);
				if(!jsonObject.getString("msgCode").equals("0")){
					updateNote(id, true, !like);
					if(like)
						zanCount.setText("" + (Integer.parseInt(zanCount.getText().toString().trim()) - 1));
					else
						zanCount.setText("" + (Integer.parseInt(zanCount.getText().toString().trim()) + 1));
					likeButton.setLiked(!like);
					return;
				}

				// On msgCode "0" the optimistic state stays, and the button is set to the chosen
				// state.
				likeButton.setLiked(like);
			}
		}, this);
	}

	/**
	 * Changes every note whose id matches, not only the first. It sets the zan or collect flag to
	 * on and moves the matching count one up or down. Callers pass on as the opposite of the
	 * current flag, so each flag change moves the count by exactly one.
	 */
	private void updateNote(String id, boolean zan, boolean on) {
		for (NoteInfoDTO d : mDatas) {
			if (id.equals(d.getId())) {
				if (zan) {
					d.setZanFlag(on);
					d.setZanCount(d.getZanCount() + (on ? 1 : -1));
				} else {
					d.setCollectFlag(on);
					d.setCollectCount(d.getCollectCount() + (on ? 1 : -1));
				}
			}
		}
	}

	/**
	 * Same flow as like() against the collect endpoints. zanCount here is the collect count view
	 * the caller passes, and each failure puts the text, the note and the button back to their
	 * state before the tap.
	 */
	private void collect(String noteId, boolean collect, LikeButton likeButton, TextView zanCount) {
		Map<String, String> params = new HashMap<>();
		params.put("businessType", "0");
		params.put("businessId", noteId);
		String url = "";
		if(collect)
			url = "https://app.example/front/collect/collect";
		else
			url = "https://app.example/front/collect/uncollect";
		new HttpPostTask().doPost(url, params, new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int i) {
				likeButton.setEnabled(true);
				likeButton.setLiked(!collect);
				updateNote(noteId, false, !collect);
				if(collect)
					zanCount.setText("" + (Integer.parseInt(zanCount.getText().toString().trim()) - 1));
				else
					zanCount.setText("" + (Integer.parseInt(zanCount.getText().toString().trim()) + 1));
			}

			@Override
			public void onResponse(String s, int i) {
				JSONObject jsonObject = JSONObject.parseObject(s);
				likeButton.setEnabled(true);
				if(!jsonObject.getString("msgCode").equals("0")){
					likeButton.setLiked(!collect);
					updateNote(noteId, false, !collect);
					if(collect)
						zanCount.setText("" + (Integer.parseInt(zanCount.getText().toString().trim()) - 1));
					else
						zanCount.setText("" + (Integer.parseInt(zanCount.getText().toString().trim()) + 1));
					return;
				}
				likeButton.setLiked(collect);
			}
		}, this);
	}

	/**
	 * Posts to the follow or unfollow endpoint. While the request runs, the layout is unclickable
	 * and the label is swapped for the loading indicator. Every reply or error makes the layout
	 * clickable again, hides the indicator and shows the label.
	 */
	@LoginFilter(loginDefine = 0)
	private void follow(String postId, boolean doFollow, TextView view, ImageView img, RelativeLayout layout, AVLoadingIndicatorView loadingAnim) {
		Map<String, String> param = new HashMap<>();
		param.put("businessType", "0");
		param.put("businessId", postId);
		layout.setClickable(false);
		view.setVisibility(View.GONE);
		loadingAnim.setVisibility(View.VISIBLE);
		loadingAnim.show();
		String url = "";
		if(doFollow)
			url = "https://app.example/front/follow/follow";
		else
			url = "https://app.example/front/follow/unfollow";
		new HttpPostTask().doPost(url, param, new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int i) {
				layout.setClickable(true);
				loadingAnim.hide();
				loadingAnim.setVisibility(View.GONE);
				view.setVisibility(View.VISIBLE);
				// Sets the label and icon back to their state before the tap: a failed follow
				// shows "关 注" with the icon, and a failed unfollow shows "已关注" without it.
				if(doFollow) {
					img.setVisibility(View.VISIBLE);
					view.setText("关 注");
				}
				else {
					view.setText("已关注");
					img.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onResponse(String s, int i) {
				layout.setClickable(true);
				loadingAnim.hide();
				loadingAnim.setVisibility(View.GONE);
				view.setVisibility(View.VISIBLE);
                JSONObject jsonObject = JSONObject.parseObject(s);
                // A non-zero msgCode restores the earlier label just as the error path does, and
                // no note's flag changes.
                if(!jsonObject.getString("msgCode").equals("0")){
                	if(doFollow) {
						img.setVisibility(View.VISIBLE);
						view.setText("关 注");
					}
					else {
						img.setVisibility(View.INVISIBLE);
						view.setText("已关注");
					}
                    return;
                }

                // Only a msgCode of "0" moves the label and icon to the new state, and the flag of
                // every note by this publisher, which the next bind reads. The label's text is
                // what the next tap reads at 232.
				for (NoteInfoDTO d : mDatas) {
					if (postId.equals(d.getPublisherId())) d.setPublisherFollowFlag(doFollow);
				}
                if(doFollow) {
					img.setVisibility(View.INVISIBLE);
					Toasty.info(context, "关注成功", Toast.LENGTH_SHORT, true).show();
					view.setText("已关注");
				}
                else {
					img.setVisibility(View.VISIBLE);
					Toasty.info(context, "关注已取消", Toast.LENGTH_SHORT, true).show();
					view.setText("关 注");
				}
			}
		}, this);
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}

	/**
	 * 用于请求取消
	 */
	public void destroy() {
		// Every request in this class is posted with this adapter as its tag, so this cancels all
		// like, collect, follow and share requests still pending.
		OkHttpUtils.getInstance().cancelTag(this);
	}

	/**
	 * 申请分享
	 * @param noteId
	 */
	private void requestShareReduce(final String noteId) {
		((NewFullScreenActivity)context).showLoading();
		// The loading dialog shown just above is dismissed first in both callbacks, before any
		// result is handled.
		Map<String, String> params = new HashMap<>();
		params.put("businessId", noteId);
		// Sharing uses businessType "1", unlike the "0" sent by like, collect and follow.
		params.put("businessType", "1");
		new HttpPostTask().doPost("https://app.example//front/share/share", params, new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int i) {
				((NewFullScreenActivity)context).dismissDialog();
				Toasty.info(context, "抱歉,生成分享链接失败，请稍候重试", Toast.LENGTH_SHORT, true).show();
			}

			@Override
			public void onResponse(String s, int i) {
				((NewFullScreenActivity)context).dismissDialog();
				JSONObject jsonObject = JSONObject.parseObject(s);
				// Any msgCode other than "0" shows the same failure toast as a network error and
				// opens no dialog.
				if(jsonObject.getString("msgCode").equals("0")) {
					// Kept as a string and parsed into a fresh JSONObject each time one of the two
					// share choices is picked; both choices report through mPlatActionListener.
					final String result = jsonObject.getString("datas");
					ShareDialog dialog = new ShareDialog(context);
					dialog.builder().show();
					dialog.setShareClickListener(new ShareDialog.ShareClickListener() {
						@Override
						public void shareWechat() {
							ShareUtil.shareToWechat(JSONObject.parseObject(result), mPlatActionListener);
						}

						@Override
						public void sharePyq() {
							ShareUtil.shareToPYQ(JSONObject.parseObject(result), mPlatActionListener);
						}
					});
				}
				else
					Toasty.info(context, "抱歉,生成分享链接失败，请稍候重试", Toast.LENGTH_SHORT, true).show();
			}
		}, this);
	}
}

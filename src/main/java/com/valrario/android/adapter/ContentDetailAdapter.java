/*
 * Binds a list of NoteInfoDTO entries to rows that show a Glide-loaded image scaled to screen
 * width, plus like, comment and collect counters and a share button. Tapping like or collect
 * changes the counter text and the matching list entry at once, then posts to the server. On a
 * failed request or a msgCode other than "0", the list entry is reverted, and the button and
 * counter are reverted too if the row still shows the same note. Share goes through a login check
 * built on an AspectJ join point. It then requests share data and opens a ShareDialog, whose
 * results are reported to mPlatActionListener.
 */
package com.valrario.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.valrario.android.R;
import com.valrario.android.loginfilter.annotation.LoginFilter;
import com.valrario.android.loginfilter.logincore.ILoginFilter;
import com.valrario.android.loginfilter.logincore.LoginAssistant;
import com.valrario.android.loginfilter.logincore.LoginFilterAspect;
import com.valrario.android.mvp.model.NoteInfoDTO;
import com.valrario.android.mvp.view.ContentDetailScrollView;
import com.valrario.android.net.HttpPostTask;
import com.valrario.android.util.LoginHelper;
import com.valrario.android.util.ShareDialog;
import com.valrario.android.util.ShareUtil;
import com.like.LikeButton;
import com.like.OnLikeListener;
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
import org.aspectj.runtime.reflect.Factory;

public class ContentDetailAdapter extends RecyclerView.Adapter<ContentDetailAdapter.ViewHolder> {
    /**
     * Callbacks to the host screen; onItemClick is fired from a row's comment layout with that
     * layout view, the note id and the bound position.
     */
    public interface OnItemClickLitener
    {
        void onItemClick(View view, String id, int position);

        void onAddCommentClick(int position);
    }

    /**
     * Stays null until setClickLitener is called; while null, comment taps do nothing.
     */
    private OnItemClickLitener clickLitener;

    public void setClickLitener(OnItemClickLitener clickLitener) {
        this.clickLitener = clickLitener;
    }

    /**
     * The constructor replaces this empty list with the caller's list reference, so the caller and
     * updateNote work on the same entries.
     */
    private List<NoteInfoDTO> mDatas = new LinkedList<>();
    /**
     * Must be an Activity because onResourceReady reads the window manager to get the screen
     * width; it is also used for Glide, toasts and opening the login screen.
     */
    Activity context;

    public ContentDetailAdapter (Activity context, List<NoteInfoDTO> datas) {
        this.context = context;
        this.mDatas = datas;
    }

    /**
     * Only swaps the list reference; the RecyclerView is not notified here.
     */
    public void setDatas (List<NoteInfoDTO> datas) {
        mDatas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same layout, since viewType is not read; the holder is also
        // stored as the view's tag.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_detail_normal, parent, false);
        ViewHolder holder = new ViewHolder(view);
        view.setTag(holder);

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The DTO's type becomes the view type, which only affects how RecyclerView pools holders,
        // because each type gets the same layout.
        NoteInfoDTO dto = mDatas.get(position);
        return dto.getType();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final NoteInfoDTO dto = mDatas.get(position);

        // Holders are recycled, so the scroll position left from a previous note is reset to the
        // top.
        holder.scrollView.scrollTo(0, 0);

        // The note id is set as the tag on both buttons so async callbacks can tell whether this
        // holder has since been rebound to a different note.
        final String bId = dto.getId();

        // The content string is loaded as a bitmap at its original size, so the listener sees the
        // true width and height to compute the aspect ratio.
        Glide.with(context)
                .load(dto.getContent())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .placeholder(R.drawable.pic_loading)
                .error(R.drawable.pic_loading)
                .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String s, Target<Bitmap> target, boolean b) {
                        // Returning false lets Glide fall back to the error drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap bitmap, String s, Target<Bitmap> target, boolean b, boolean b1) {
                        // Height is scaled to keep the bitmap's aspect ratio at full screen width;
                        // for example, a 1080 px screen and an 800x1200 bitmap give 1080 *
                        // (1200/800) = 1620 px.
                        ViewGroup.LayoutParams params = holder.img.getLayoutParams();
                        float w = bitmap.getWidth();
                        float h = bitmap.getHeight();
                        WindowManager windowManager = context.getWindowManager();
                        Display display = windowManager.getDefaultDisplay();
                        DisplayMetrics metrics = new DisplayMetrics();
                        display.getMetrics(metrics);
                        int screenW = metrics.widthPixels;
                        int screenH = metrics.heightPixels;
                        params.width = screenW;
                        params.height = (int)(screenW * (h / w));
                        holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        holder.img.setAdjustViewBounds(true);
                        holder.img.setLayoutParams(params);

                        // Returning false below also lets Glide hand the bitmap to the target
                        // given in into().
                        holder.img.setImageBitmap(bitmap);
                        return false;
                    }
                })
                .into(holder.img);

        // Counters are written as plain integers because the like and collect handlers parse this
        // text back with Integer.parseInt.
        holder.zanCount.setText(dto.getZanCount() + "");
        holder.commentCount.setText(dto.getCommentCount() + "");
        holder.collectCount.setText(dto.getCollectCount() + "");
        holder.mZanBtn.setLiked(dto.isZanFlag());
        holder.mCollectBtn.setLiked(dto.isCollectFlag());
        holder.mZanBtn.setTag(bId);
        holder.mCollectBtn.setTag(bId);
        holder.mZanBtn.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // When the user is not logged in, this opens the login screen and undoes the
                // toggle, leaving the count and the data untouched.
                if (!LoginHelper.getInstance().isLogin()) {
                    LoginHelper.getInstance().goLoginActivity(context);
                    likeButton.setLiked(false);
                    return;
                }

                // Optimistic update: the text goes up by one (for example "12" to "13") and the
                // list entry is changed before the request, which like() reverts if the request
                // fails.
                holder.zanCount.setText((Integer.parseInt(holder.zanCount.getText().toString().trim()) + 1) + "");
                updateNote(bId, true, true);
                like(bId, true, holder.mZanBtn, holder.zanCount);
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                if (!LoginHelper.getInstance().isLogin()) {
                    LoginHelper.getInstance().goLoginActivity(context);
                    likeButton.setLiked(true);
                    return;
                }

                // Mirror of liked: decrements the text and the entry, then sends the unlike
                // request.
                holder.zanCount.setText((Integer.parseInt(holder.zanCount.getText().toString().trim()) - 1) + "");
                updateNote(bId, true, false);
                like(bId, false, holder.mZanBtn, holder.zanCount);
            }
        });

        holder.mCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position captured at bind time along with the note id.
                if (clickLitener != null)
                    clickLitener.onItemClick(holder.mCommentLayout, bId, position);
            }
        });

        holder.mCollectBtn.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // Same login guard as the like button, restoring the collect toggle.
                if (!LoginHelper.getInstance().isLogin()) {
                    LoginHelper.getInstance().goLoginActivity(context);
                    likeButton.setLiked(false);
                    return;
                }

                // Collect uses updateNote with zan=false, so only the collect flag and count
                // change.
                holder.collectCount.setText((Integer.parseInt(holder.collectCount.getText().toString().trim()) + 1) + "");
                updateNote(bId, false, true);
                collect(bId, true, holder.mCollectBtn, holder.collectCount);
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                if (!LoginHelper.getInstance().isLogin()) {
                    LoginHelper.getInstance().goLoginActivity(context);
                    likeButton.setLiked(true);
                    return;
                }

                holder.collectCount.setText((Integer.parseInt(holder.collectCount.getText().toString().trim()) - 1) + "");
                updateNote(bId, false, false);
                collect(bId, false, holder.mCollectBtn, holder.collectCount);
            }
        });
        holder.mShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Share is only reached through the login-checking wrapper below.
                requestShareReduce();
            }
        });


    }
    /**
     * Set once in the static initializer; it describes the execution of requestShareReduce for the
     * join point built on each call.
     */
    private static JoinPoint.StaticPart requestShareReduceJoinPoint;
    @LoginFilter(loginDefine = 0)
            private  void requestShareReduce() {
       // Builds a join point with this adapter as both this and target and no arguments, then
       // hands it to the advice, which reads the method signature from it.
       JoinPoint joinPoint=Factory.makeJP(requestShareReduceJoinPoint,this,this);
       LoginFilterAspect aspect =LoginFilterAspect.aspectOf();
       requestShareReduceAdvice(this,joinPoint,aspect,(ProceedingJoinPoint) joinPoint);

       }

        /**
         * 登录检查：已登录才执行请求，否则跳转登录
         */
        private static final void requestShareReduceAdvice(ContentDetailAdapter contentDetailAdapter, JoinPoint joinPoint, LoginFilterAspect loginFilterAspect, ProceedingJoinPoint proceedingJoinPoint){
            // A login filter must be registered with LoginAssistant before any share tap;
            // otherwise a RuntimeException is thrown.
            ILoginFilter loginFilter = LoginAssistant.getInstance().getILoginFilter();
            if (loginFilter == null) {
                throw new RuntimeException("LoginManger没有初始化");
            }
            Signature signature = proceedingJoinPoint.getSignature();
            // Only method signatures can carry the annotation, so anything else is rejected before
            // the cast to MethodSignature.
            if (!(signature instanceof MemberSignature))
            {
                throw new RuntimeException("该注解只能用于方法上");
            }
                MethodSignature methodSignature= (MethodSignature) signature;

                // Reads @LoginFilter from the reflected requestShareReduce; if it is absent the
                // call silently does nothing.
                LoginFilter annotation=methodSignature.getMethod().getAnnotation(LoginFilter.class);
               if(annotation==null)
               {
                   return;
               }else
               {
                   Context ctx = LoginAssistant.getInstance().getApplicationContext();
                   // Logged in: run the share request; otherwise ask the filter to log in, passing
                   // loginDefine (0 on requestShareReduce).
                   if (loginFilter.isLogin(ctx) ) {
                       doRequestShareReduce(contentDetailAdapter,proceedingJoinPoint);
                   }else {
                       loginFilter.login(ctx, annotation.loginDefine());
                   }
               }



    }

    /**
     * 请求分享链接并弹出分享对话框
     */

        private static void doRequestShareReduce(final ContentDetailAdapter contentDetailAdapter, JoinPoint joinPoint) {
            // Share requests use businessType 2, while like and collect send businessType 0.
            Map<String, String> params = new HashMap<>();


            params.put("businessId", "");
            params.put("businessType", 2 + "");
            // The adapter is passed as the request's last argument, the same as in like and
            // collect, and destroy() cancels OkHttpUtils requests by that tag.
            new HttpPostTask().doPost("https://api.app.example//front/share/share", params, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    // Network failure shows a failure toast, and no dialog opens.
                    Toasty.info(contentDetailAdapter.context, "抱歉,生成分享链接失败，请稍候重试",Toast.LENGTH_SHORT, true).show();
                }

                @Override
                public void onResponse(String s, int i) {
                    // Only msgCode "0" counts as success; any other code shows the same failure
                    // toast.
                    JSONObject json = JSONObject.parseObject(s);
                    if (!json.getString("msgCode").equals("0")) {
                        Toasty.info(contentDetailAdapter.context, "抱歉,生成分享链接失败，请稍候重试",Toast.LENGTH_SHORT, true).show();
                        return;
                    }
                    // The datas field is kept as a raw JSON string and parsed again each time a
                    // share option is chosen.
                    final String datas = json.getString("datas");
                    // The dialog is built and shown first, then the listener for its two share
                    // options is attached.
                    ShareDialog shareDialog = new ShareDialog(contentDetailAdapter.context);
                    shareDialog.builder().show();
                    shareDialog.setShareClickListener(new ShareDialog.ShareClickListener() {
                        @Override
                        public void shareWechat() {
                            // Both share options report their outcome to the adapter's
                            // mPlatActionListener.
                            ShareUtil.shareToWechat(JSONObject.parseObject(datas), contentDetailAdapter.mPlatActionListener);
                        }

                        @Override
                        public void sharePyq() {
                            ShareUtil.shareToPYQ(JSONObject.parseObject(datas), contentDetailAdapter.mPlatActionListener);
                        }
                    });
                }
            }, contentDetailAdapter);

       }

    /**
     * Sends a like or unlike for one note, chosen by isLike. It then reconciles the optimistic
     * change made in onBindViewHolder with the server result. Data is reverted whatever row the
     * button now shows, but the view is only touched if the button's tag still equals bId.
     */
    private void like(final String bId, final boolean isLike, final LikeButton likeButton, final TextView zanCount) {
        Map<String, String> params = new HashMap<>();
        params.put("businessType", "0");
        params.put("businessId", bId);

        String url;
        if (isLike) {
            url = "https://api.app.example/front/like/like";
        }
        else {
            url = "https://api.app.example/front/like/unlike";
        }

        new HttpPostTask().doPost(url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // On failure the list entry is restored to !isLike before the tag check, because
                // the data belongs to the note and not to the holder.
                likeButton.setEnabled(true);
                updateNote(bId, true, !isLike);
                // The holder was rebound to another note, so this row's button and counter must
                // not be changed.
                if (!bId.equals(likeButton.getTag())) {
                    return;
                }
                // Undo the view change; for example, a failed like turns "13" back into "12" and
                // clears the heart.
                likeButton.setLiked(!isLike);
                if (isLike) {
                    zanCount.setText((Integer.parseInt(zanCount.getText().toString().trim()) - 1) + "");
                }
                else {
                    zanCount.setText((Integer.parseInt(zanCount.getText().toString().trim()) + 1) + "");
                }
            }

            @Override
            public void onResponse(String s, int i) {
                JSONObject object = JSONObject.parseObject(s);
                likeButton.setEnabled(true);
                // A non-"0" msgCode is treated like a failure for the data.
                if (!object.getString("msgCode").equals("0")) {
                    updateNote(bId, true, !isLike);
                }
                if (!bId.equals(likeButton.getTag())) {
                    return;
                }

                // On success the button is set to the requested state. Otherwise the button and
                // the counter text are reverted the same way as in onError.
                if (object.getString("msgCode").equals("0")) {
                    likeButton.setLiked(isLike);
                }
                else {
                    if (isLike) {
                        zanCount.setText((Integer.parseInt(zanCount.getText().toString().trim()) - 1) + "");
                    }
                    else {
                        zanCount.setText((Integer.parseInt(zanCount.getText().toString().trim()) + 1) + "");
                    }
                    likeButton.setLiked(!isLike);
                }
            }
        }, this);
    }

    /**
     * Same flow as like() but for collect and uncollect. The TextView parameter named zanCount
     * receives the collect counter from onBindViewHolder, and updateNote is called with zan=false.
     */
    private void collect(final String bId, final boolean isCollect, final LikeButton likeButton, final TextView zanCount) {
        Map<String, String> params = new HashMap<>();
        params.put("businessType", "0");
        params.put("businessId", bId);

        String url;
        if (isCollect) {
            url = "https://api.app.example/front/collect/collect";
        }
        else {
            url = "https://api.app.example/front/collect/uncollect";
        }

        new HttpPostTask().doPost(url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                likeButton.setEnabled(true);
                // Revert the collect flag and count in the list entry before checking whether the
                // row still shows this note.
                updateNote(bId, false, !isCollect);
                if (!bId.equals(likeButton.getTag())) {
                    return;
                }
                likeButton.setLiked(!isCollect);
                if (isCollect) {
                    zanCount.setText((Integer.parseInt(zanCount.getText().toString().trim()) - 1) + "");
                }
                else {
                    zanCount.setText((Integer.parseInt(zanCount.getText().toString().trim()) + 1) + "");
                }
            }

            @Override
            public void onResponse(String s, int i) {
                JSONObject object = JSONObject.parseObject(s);
                likeButton.setEnabled(true);
                // A non-"0" msgCode restores the entry's collect state, as in onError.
                if (!object.getString("msgCode").equals("0")) {
                    updateNote(bId, false, !isCollect);
                }
                if (!bId.equals(likeButton.getTag())) {
                    return;
                }

                // Success keeps the optimistic count and confirms the button state. Failure
                // reverts both the button and the counter, for example "8" back to "7" after a
                // failed collect.
                if (object.getString("msgCode").equals("0")) {
                    likeButton.setLiked(isCollect);
                }
                else {
                    likeButton.setLiked(!isCollect);
                    if (isCollect) {
                        zanCount.setText((Integer.parseInt(zanCount.getText().toString().trim()) - 1) + "");
                    }
                    else {
                        zanCount.setText((Integer.parseInt(zanCount.getText().toString().trim()) + 1) + "");
                    }
                }
            }
        }, this);
    }

    /**
     * Updates every entry whose id equals bId, so duplicate ids all change. Here zan selects the
     * like fields or the collect fields, and on adds or removes one; for example, a count of 5
     * with on=false becomes 4. Calling it with the opposite flag undoes an earlier call.
     */
    private void updateNote(String bId, boolean zan, boolean on) {
        for (NoteInfoDTO d : mDatas) {
            if (bId.equals(d.getId())) {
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

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Looks up the row's views by id once, so binding does no view searches.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public TextView zanCount;
        public TextView shareCount;
        public TextView collectCount;
        public TextView commentCount;
        public LikeButton mZanBtn;
        public LikeButton mCollectBtn;
        public LinearLayout mShareLayout;
        public LinearLayout mCommentLayout;
        public ContentDetailScrollView scrollView;

        public ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            scrollView = (ContentDetailScrollView) itemView.findViewById(R.id.scrollview);
            zanCount = (TextView) itemView.findViewById(R.id.love_count);
            shareCount = (TextView) itemView.findViewById(R.id.share_count);
            collectCount = (TextView) itemView.findViewById(R.id.collect_count);
            commentCount = (TextView) itemView.findViewById(R.id.comment_count);
            mZanBtn = (LikeButton) itemView.findViewById(R.id.like_button);
            mCollectBtn = (LikeButton) itemView.findViewById(R.id.collect_button);
            mShareLayout = (LinearLayout) itemView.findViewById(R.id.share_layout);
            mCommentLayout = (LinearLayout) itemView.findViewById(R.id.comment_layout);
        }
    }

    /**
     * Looks up the same view ids as ViewHolder.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public TextView zanCount;
        public TextView shareCount;
        public TextView collectCount;
        public TextView commentCount;
        public LikeButton mZanBtn;
        public LikeButton mCollectBtn;
        public LinearLayout mShareLayout;
        public LinearLayout mCommentLayout;
        public ContentDetailScrollView scrollView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            scrollView = (ContentDetailScrollView) itemView.findViewById(R.id.scrollview);
            zanCount = (TextView) itemView.findViewById(R.id.love_count);
            shareCount = (TextView) itemView.findViewById(R.id.share_count);
            collectCount = (TextView) itemView.findViewById(R.id.collect_count);
            commentCount = (TextView) itemView.findViewById(R.id.comment_count);
            mZanBtn = (LikeButton) itemView.findViewById(R.id.like_button);
            mCollectBtn = (LikeButton) itemView.findViewById(R.id.collect_button);
            mShareLayout = (LinearLayout) itemView.findViewById(R.id.share_layout);
            mCommentLayout = (LinearLayout) itemView.findViewById(R.id.comment_layout);
        }
    }

    /**
     * Cancels pending OkHttpUtils requests tagged with this adapter, so their callbacks do not run
     * against views or toasts after the host is gone.
     */
    public void destroy() {
        OkHttpUtils.getInstance().cancelTag(this);
    }
    /**
     * Receives the share outcome for both share options. Each result is logged and shown as a
     * toast on the adapter's context; onError adds the throwable's message, or nothing if it is
     * null, and the error code.
     */
    PlatActionListener mPlatActionListener=new PlatActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            Log.i(ShareUtil.class.getSimpleName(), "onComplete");

            Toasty.info(context, "分享成功.每成功邀请一位好友注册，你都将会获得相应奖品哦~",Toast.LENGTH_SHORT, true).show();
        }

        @Override
        public void onError(Platform platform, int i, int i1, Throwable throwable) {
            Log.i(ShareUtil.class.getSimpleName(), "onError");
            Toasty.info(context, "分享失败:"+(throwable!=null?throwable.getMessage():"")+"---" +i1, Toast.LENGTH_SHORT, true).show();
        }

        @Override
        public void onCancel(Platform platform, int i) {
            Log.i(ShareUtil.class.getSimpleName(), "onCancel");
            Toasty.info(context, "分享已取消.每成功邀请一位好友注册，你都将会获得相应奖品哦~",Toast.LENGTH_SHORT, true).show();
        }
    };


    static {
        // Runs before any instance exists, so requestShareReduceJoinPoint is set before the first
        // share tap.
        ajc$initJoinPointInfos();
    }

    private static void ajc$initJoinPointInfos() {
        // The Factory records the source name and class, and makeSJP builds a method-execution
        // static part for requestShareReduce with no parameters and a void return.
        Factory factory = new Factory("ContentDetailAdapter.java", ContentDetailAdapter.class);
        requestShareReduceJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2","requestShareReduce","com.valrario.android.adapter.ContentDetailAdapter","","","","void"),203);
    }
}

/*
 * Shows the replies under one comment in a paged, pull-to-refresh list and lets the user post new
 * replies. onCreate takes the parent comment either whole from the intent or by id, fetching it
 * first with requestDetail. Only once mCommentDTO is set do initView and requestReplyList run,
 * since both read it. mPage is shared by the refresh and load-more listeners and the list
 * callbacks, which roll it back on failure. mReplyList and mReplyIdList are kept in step so each
 * reply id is shown once, whether it came from a loaded page or from submitComment's success path.
 */
package com.valrario.android.mvp.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valrario.android.R;
import com.valrario.android.adapter.ReplyListAdapter;
import com.valrario.android.loginfilter.annotation.LoginFilter;
import com.valrario.android.mvp.model.CommentDTO;
import com.valrario.android.net.HttpPostTask;
import com.valrario.android.util.StatusBarUtil;
import com.valrario.android.util.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ReplyListActivity extends BaseActivity {
    @BindView(R.id.recycler_view)
    RecyclerView mListView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.titleBox)
    RelativeLayout mTitleLayout;
    @BindView(R.id.titleLeft)
    LinearLayout mBack;
    @BindView(R.id.titleTv)
    TextView mTitle;
    @BindView(R.id.publish_comment_layout)
    RelativeLayout mPublishCommentLayout;
    @BindView(R.id.comment_tip)
    Button mTipBtn;

    /**
     * Page number sent to the server. Refresh sets it to 1 and load-more increments it before
     * requesting. A successful response overwrites it with the server's curPage.
     */
    private int mPage = 1;
    /**
     * Page size, sent as the count parameter on every list request.
     */
    private int mCount = 10;
    private CommentDTO mCommentDTO;
    /**
     * Replies handed to the adapter. mReplyIdList holds their ids in the same order, and the two
     * lists are always appended and cleared together.
     */
    private List<CommentDTO> mReplyList = new LinkedList<>();
    private ReplyListAdapter mAdapter;
    private List<String> mReplyIdList = new LinkedList<>(); // 评论ID列表
    /**
     * Rebuilt on each showReplyDialog call and dismissed by its send button.
     */
    BottomSheetDialog mCommentDialog;
    private String mCommentId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_list);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        mCommentDTO = (CommentDTO)getIntent().getSerializableExtra("commentDTO");
        mCommentId = getIntent().getStringExtra("commentId");
        // Either extra is enough: a full CommentDTO skips the detail request, while a bare id
        // triggers it. With neither, the screen closes before any view is bound.
        if (mCommentDTO == null && StringUtil.isEmpty(mCommentId)) {
            Toasty.info(this, "数据异常,请稍候重试", Toast.LENGTH_SHORT, true).show();
            finish();
            return;
        }
        // Views are bound only after the input check, because initView, which both branches below
        // lead to, uses them.
        ButterKnife.bind(this);
        if (mCommentDTO != null) {
            initView();
            requestReplyList();
        } else {
            requestDetail();
        }
    }

    /**
     * Loads the parent comment by mCommentId. A network error, a msgCode other than "0", or datas
     * that parse to null all close the screen, because every later request needs mCommentDTO's id.
     */
    private void requestDetail() {
        showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("id", mCommentId);
        new HttpPostTask().doPost("https://server.example//front/comment/detail", map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissDialog();
                Toasty.info(ReplyListActivity.this, "数据异常,请稍候重试", Toast.LENGTH_SHORT, true).show();
                finish();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();
                JSONObject jsonObject = JSONObject.parseObject(response);
                if (!jsonObject.getString("msgCode").equals("0")) {
                    Toasty.info(ReplyListActivity.this, "数据异常,请稍候重试", Toast.LENGTH_SHORT, true).show();
                    finish();
                    return;
                }
                mCommentDTO = JSONObject.parseObject(jsonObject.getString("datas"), CommentDTO.class);
                if (mCommentDTO == null) {
                    Toasty.info(ReplyListActivity.this, "数据异常,请稍候重试", Toast.LENGTH_SHORT, true).show();
                    finish();
                    return;
                }
                initView();
                // Starts paging from the first page for the initial list request.
                mPage = 1;
                requestReplyList();
            }
        }, this);
    }

    /**
     * 获取回复列表
     */
    private void requestReplyList() {
        // Clamps the page to 1, because the failure paths decrement mPage and can leave it at 0.
        if (mPage <= 0) mPage = 1;
        Map map = new HashMap<>();
        map.put("page", "" + mPage);
        map.put("count", "" + mCount);
        // Requires mCommentDTO to be non-null; both callers of the first request set it
        // beforehand.
        map.put("id", mCommentDTO.getId());
        new HttpPostTask().doPost("https://server.example//front/comment/replyList", map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toasty.info(ReplyListActivity.this, "回复列表拉取失败，请稍候请求", Toast.LENGTH_SHORT, true).show();
                // Undoes the increment made by load-more so the next attempt asks for the same
                // page again. A failed page 1 is left at 1.
                if (mPage > 1) mPage--;
                if (refreshLayout.isRefreshing()) refreshLayout.finishRefresh(false);
                if (refreshLayout.isLoading()) refreshLayout.finishLoadMore(false);
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject jsonObject = JSONObject.parseObject(response);
                // Both indicators are ended before the msgCode check, so the spinner stops either
                // way and is marked as failed when msgCode is not "0".
                if (refreshLayout.isRefreshing()) refreshLayout.finishRefresh(jsonObject.getString("msgCode").equals("0"));
                if (refreshLayout.isLoading()) refreshLayout.finishLoadMore(jsonObject.getString("msgCode").equals("0"));
                if (!jsonObject.getString("msgCode").equals("0")) {
                    Toasty.info(ReplyListActivity.this, jsonObject.getString("msg") + "，请下稍候重试", Toast.LENGTH_SHORT, true).show();
                    mPage--;
                    return;
                }
                mPage = jsonObject.getInteger("curPage");
                // Hands the response and refreshLayout to the BaseActivity helper before the data
                // is merged.
                setRefreshLayoutHasMore(jsonObject, refreshLayout);
                List<CommentDTO> tList = JSONArray.parseArray(jsonObject.getString("datas"), CommentDTO.class);
                if (tList == null) tList = new LinkedList<>();
                // Page 1 means a refresh or a first load, so the old entries are replaced rather
                // than extended.
                if (mPage == 1) {
                    mReplyList.clear();
                    mReplyIdList.clear();
                }
                // Skips ids already listed. For example, if page 1 held ids a to j, reply k was
                // then posted here, and page 2 returns k, then k is not added a second time.
                for (CommentDTO tt : tList) {
                    if (!mReplyIdList.contains(tt.getId())) {
                        mReplyList.add(tt);
                        mReplyIdList.add(tt.getId());
                    }
                }
                // The adapter receives the same list object that is merged into here.
                mAdapter.setDatas(mReplyList);
                mAdapter.notifyDataSetChanged();
            }
        }, this);
    }

    /**
     * 评论成功后
     */
    private void changeUIAfterCommentSuccess(CommentDTO commentDTO) {
        // Appends the saved reply at the end and records its id, so a later page that contains it
        // is skipped in the merge loop.
        mReplyList.add(commentDTO);
        mReplyIdList.add(commentDTO.getId());
        mAdapter.setDatas(mReplyList);
        mAdapter.notifyDataSetChanged();
        // Scrolls to adapter position size(). With the one-position offset used in
        // onBrotherCommentClick, 5 replies put the newest at position 5.
        mListView.smoothScrollToPosition(mReplyList.size());
    }

    /**
     * 初始化UI
     */
    private void initView() {
        // Must run after mCommentDTO is set, because the adapter below is built with it.
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mPage = 1;
                requestReplyList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is raised before requesting; onError and a failed msgCode lower it
                // again.
                mPage++;
                requestReplyList();
            }
        });
        mPublishCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showReplyDialog(null);
            }
        });
        mTipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showReplyDialog(null);
            }
        });
        mTitle.setText("评论列表");
        mTitleLayout.getBackground().setAlpha(255);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The adapter shares mReplyList and is also given the parent comment.
        mAdapter = new ReplyListAdapter(this, mReplyList, mCommentDTO);
        mAdapter.setClickListener(new ReplyListAdapter.OnItemClickListener() {
            @Override
            public void onParentCommentClick() {
                showReplyDialog(null);
            }

            @Override
            public void onBrotherCommentClick(int position) {
                // Adapter positions are one ahead of mReplyList indices, so position 1 opens a
                // reply to mReplyList.get(0).
                showReplyDialog(mReplyList.get(position - 1));
            }
        });
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mListView.setAdapter(mAdapter);
    }

    /**
     * 弹出评论对话框，需登录
     */
    @LoginFilter(loginDefine = 0)
    private void showReplyDialog(CommentDTO brotherCommentDTO) {
        // A fresh dialog and view are built on each call, so text typed into an earlier dismissed
        // dialog is not kept.
        mCommentDialog = new BottomSheetDialog(this);
        View commentView = LayoutInflater.from(this).inflate(R.layout.comment_dialog_layout, null);
        EditText commentText = commentView.findViewById(R.id.dialog_comment_et);
        Button bottomSheetButton = commentView.findViewById(R.id.dialog_comment_bt);
        // A null brotherCommentDTO means a reply to the parent comment itself, so the layout's own
        // hint is left unchanged.
        if (brotherCommentDTO != null) {
            commentText.setHint("回复 " + brotherCommentDTO.getCreateName() + " 的评论:");
        }
        mCommentDialog.setContentView(commentView);
        bottomSheetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取点击事件的评论信息
                String commentContent = commentText.getText().toString().trim();
                //输入框内容不为空时才能发送
                if (!TextUtils.isEmpty(commentContent)) {
                    // The trimmed text is already captured, so the dialog can close before the
                    // request goes out.
                    mCommentDialog.dismiss();
                    // 请求回复
                    submitComment(brotherCommentDTO, commentContent);

                } else {
                    Toast.makeText(ReplyListActivity.this, "回复内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only changes the button colour: "ab" stays grey and "abc" is highlighted.
                // Sending needs only non-blank trimmed text, so a grey button still sends.
                if (!TextUtils.isEmpty(s) && s.length() > 2) {  //长度大于2时按钮高亮
                    bottomSheetButton.setBackgroundColor(Color.parseColor("#FFB568"));
                } else {
                    //否则按钮置灰
                    bottomSheetButton.setBackgroundColor(Color.parseColor("#D8D8D8"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mCommentDialog.show();
    }

    /**
     * 提交评论
     * @param brotherCommentDTO 若不为空,为对同级评论中一个评论回复
     */

    final void submitComment(CommentDTO brotherCommentDTO, String commentContent) {
        // Posts the reply under mCommentDTO together with its business type and id. When a brother
        // reply is given, its id and its author's id are added as the reply target.
        Map map = new HashMap();
        map.put("parentId", mCommentDTO.getId());
        map.put("businessType", mCommentDTO.getBusinessType() + "");
        map.put("businessId", mCommentDTO.getBusinessId());
        map.put("content", commentContent);
        if (brotherCommentDTO != null) {
            map.put("replyToCommentId", brotherCommentDTO.getId());
            map.put("replyToUserId", brotherCommentDTO.getCreateId());
        }
        new HttpPostTask().doPost("https://server.example//front/comment/save", map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissDialog();
                Toasty.info(ReplyListActivity.this, "评论失败，请稍候重试", Toast.LENGTH_SHORT, true).show();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();
                JSONObject jsonObject = JSONObject.parseObject(response);
                if (!jsonObject.getString("msgCode").equals("0")) {
                    Toasty.info(ReplyListActivity.this, jsonObject.getString("msg") + "，请下稍候重试", Toast.LENGTH_SHORT, true).show();
                    return;
                }
                CommentDTO sonCommentDTO = JSONObject.parseObject(jsonObject.getString("datas"), CommentDTO.class);
                // Only a returned reply with status 0 is appended and confirmed. Any other status
                // ends silently after the dialog is dismissed.
                if (sonCommentDTO != null && sonCommentDTO.getStatus() == 0) {
                    changeUIAfterCommentSuccess(sonCommentDTO);
                    Toasty.info(ReplyListActivity.this, "评论成功", Toast.LENGTH_SHORT, true).show();
                }
            }
        }, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels OkHttpUtils requests tagged with this activity, so their callbacks do not reach
        // refreshLayout or mAdapter after destruction.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}

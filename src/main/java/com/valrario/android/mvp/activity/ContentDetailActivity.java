/*
 * Shows a note passed in under "dto" in a horizontal list, then reloads its detail and appends
 * related notes from the server. onCreate seeds mDatas with the passed note, builds the comment
 * bottom sheet and the list, and calls requestDetail. On success, requestDetail replaces the list
 * with the fresh note and then calls requestRecommandRelate, which appends a page of related
 * notes. On a network error the related request still runs after the passed note. mDatas, mPage
 * and isLoadingData are shared between these callbacks.
 */
package com.valrario.android.mvp.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.valrario.android.R;
import com.valrario.android.adapter.CommentExpandAdapter;
import com.valrario.android.adapter.ContentDetailAdapter;
import com.valrario.android.mvp.model.CommentDTO;
import com.valrario.android.mvp.model.NoteInfoDTO;
import com.valrario.android.mvp.view.AlivcQuickPlayer;
import com.valrario.android.mvp.view.ControlView;
import com.valrario.android.mvp.view.GestureView;
import com.valrario.android.net.HttpPostTask;
import com.valrario.android.util.StatusBarUtil;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wang.avi.AVLoadingIndicatorView;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ContentDetailActivity extends BaseActivity {
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;

    /**
     * Backs the horizontal adapter: item 0 is the current note, and related notes are appended
     * after it.
     */
    private List<NoteInfoDTO> mDatas = new LinkedList<>();
    private List<CommentDTO> mCommentList = new LinkedList<>();
    private LinearLayoutManager mLayoutManager;
    /**
     * Page sent with the related-notes request; a successful response overwrites it with the
     * server's curPage, and failures step it back by one.
     */
    private int mPage = 1;
    /**
     * isLoadingData stops a second related-notes request while one is still in flight.
     */
    private boolean isEnd, isLoadingData;
    private ContentDetailAdapter mAdapter;
    private static final int DEFAULT_PRELOAD_NUMBER = 5;
    private ControlView mControlView;
    @BindView(R.id.activity_base)
    FrameLayout mParentLayout;
    private GestureView mGestureView;
    private AlivcQuickPlayer mQuickPlayer;
    private View mPlayerViewContainer;
    private int mCurrentPosition;
    private int mLastStopPosition = -1;
    private NoteInfoDTO mDTO;

    private View commentListDialogView;
    private CommentExpandAdapter mCommentAdapter;
    private ExpandableListView mCommentListView;
    private BottomSheetDialog mCommentListDialog;
    private AVLoadingIndicatorView mCommentLoadingView;
    private BottomSheetDialog mCommentDialog;
    private TextView mCommentCount;
    private SmartRefreshLayout mCommentRefreshLayout;
    private RelativeLayout addCommentLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_fullscreen_list);

        StatusBarUtil.setTransparentAndPadding(this);

        ButterKnife.bind(this);

        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);

        // Without the extra there is nothing to show, so the screen toasts and finishes before any
        // view or request is set up.
        mDTO = (NoteInfoDTO) getIntent().getSerializableExtra("dto");
        if (mDTO == null) {
            Toasty.info(this, "抱歉，数据异常，请稍候重试", Toast.LENGTH_SHORT, true).show();
            this.finish();
            return;
        }

        mDatas.add(mDTO);

        initCommentListDialog();

        initView();

        requestDetail();
    }

    private void initCommentListDialog() {
        mCommentListDialog = new BottomSheetDialog(this);
        commentListDialogView = LayoutInflater.from(this).inflate(R.layout.view_comment_dialog, null);
        mCommentListDialog.setContentView(commentListDialogView);

        mCommentCount = (TextView) commentListDialogView.findViewById(R.id.comment_count);

        mCommentRefreshLayout = (SmartRefreshLayout) commentListDialogView.findViewById(R.id.commentRefreshLayout);
        // The comment sheet only loads more when scrolled to the bottom; pull-down refresh is off.
        mCommentRefreshLayout.setEnableRefresh(false);
        mCommentRefreshLayout.setEnableAutoLoadMore(true);

        mCommentLoadingView = (AVLoadingIndicatorView) commentListDialogView.findViewById(R.id.comment_loading);

        mCommentListView = (ExpandableListView) commentListDialogView.findViewById(R.id.commentListView);

        // Passing null hides the default expand indicator.
        mCommentListView.setGroupIndicator(null);
        mCommentAdapter = new CommentExpandAdapter(this,mCommentList);
        mCommentListView.setAdapter(mCommentAdapter);

        // Meant to open every comment group so replies show without a tap; mCommentList is still
        // empty here, so the loop expands nothing.
        for (int i = 0; i < mCommentList.size(); i++) {
            mCommentListView.expandGroup(i);
        }

        addCommentLayout = (RelativeLayout) commentListDialogView.findViewById(R.id.publish_comment_layout);
    }

    private void initView() {
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mAdapter = new ContentDetailAdapter(this, mDatas);
        mAdapter.setClickLitener(new ContentDetailAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, String type, int position) {

            }

            @Override
            public void onAddCommentClick(int position) {

            }
        });
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Fetches up to 10 related notes for page mPage and appends them after the notes already
     * shown. It returns at once if a request is already running.
     */
    private void requestRecommandRelate() {
        if (isLoadingData) {
            return;
        }

        // Set before the post and cleared in both callbacks, so a failed call does not block later
        // requests.
        isLoadingData = true;

        Map<String, String> params = new HashMap<>();
        params.put("id", mDTO.getId());
        params.put("page", mPage + "");
        params.put("count", "10");
        params.put("limitType", "-1");

        new HttpPostTask().doPost("https://app.service.example/front/noteinfo/recommandRelate", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                mPage--;
                dismissDialog();
                isLoadingData = false;
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();
                isLoadingData = false;

                JSONObject result = JSONObject.parseObject(response);

                if (!result.getString("msgCode").equals("0")) {
                    mPage--;
                    return;
                }

                mPage = result.getInteger("curPage");
                List<NoteInfoDTO> tempList = JSONObject.parseArray(result.getString("datas"), NoteInfoDTO.class);

                mDatas.addAll(tempList);
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }, this);
    }

    /**
     * Fetches the full note by id. On success the fresh note replaces the whole list before
     * related notes are requested, so they are appended after the fresh note rather than the
     * passed one.
     */
    private void requestDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("id", mDTO.getId());

        new HttpPostTask().doPost("https://app.service.example/front/noteinfo/detail", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Runs the related request even when the detail call fails, so related notes still
                // follow the passed note.
                requestRecommandRelate();
                dismissDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();

                JSONObject result = JSONObject.parseObject(response);

                // A non-zero msgCode ends the flow here, and no related-notes request is made.
                if (!result.getString("msgCode").equals("0")) {
                    return;
                }

                NoteInfoDTO dto = JSONObject.parseObject(result.getString("datas"), NoteInfoDTO.class);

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
     * Copies the collect, comment, share and like counts, the content and the partial comment list
     * from dto onto every item with the same id. Other fields, and items with other ids, are left
     * as they were. When called from requestDetail the list holds only the passed note, so at most
     * that one item changes.
     */
    private void handleDetailResult(NoteInfoDTO dto) {
        for (int i = 0; i < mDatas.size(); i++) {
            NoteInfoDTO listDto = mDatas.get(i);

            // Calls equals on the list item's id, so every item in mDatas needs a non-null id.
            if (listDto.getId().equals(dto.getId())) {
                listDto.setCollectCount(dto.getCollectCount());
                listDto.setCommentCount(dto.getCommentCount());
                listDto.setContent(dto.getContent());
                listDto.setParticalCommentList(dto.getParticalCommentList());
                listDto.setShareCount(dto.getShareCount());
                listDto.setZanCount(dto.getZanCount());
            }
        }
    }
}

/*
 * Shows one note per page in a vertical RecyclerViewPager, appends related notes after it, and
 * handles the note's comments in bottom sheets. onCreate takes the starting note from a serialized
 * "dto" extra or from a "noteId" query parameter on the launch Uri, then builds the comment sheet,
 * the title bar and the pager, and calls requestDetail last. A successful detail response rebuilds
 * mDatas and mIdList around the fetched note. When the note came from the extra,
 * requestRecommandRelate then appends unseen related notes and rebuilds the contents menu. The
 * comment flows share mCommentList, mCommentPage and mCommentDialog: showCommentListDialog resets
 * and pages in comments, and the compose and reply sheets call submitComment, whose success
 * inserts the new comment through changeUIAfterCommentSuccess.
 */
package com.valrario.android.mvp.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valrario.android.R;
import com.valrario.android.adapter.CommentExpandAdapter;
import com.valrario.android.adapter.ContentDetailAdapter;
import com.valrario.android.loginfilter.annotation.LoginFilter;
import com.valrario.android.mvp.model.CommentDTO;
import com.valrario.android.mvp.model.NoteInfoDTO;
import com.valrario.android.net.HttpPostTask;
import com.valrario.android.util.ScreenUtils;
import com.valrario.android.util.StatusBarUtil;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.wang.avi.AVLoadingIndicatorView;
import com.yalantis.contextmenu.lib.ContextMenuDialogFragment;
import com.yalantis.contextmenu.lib.MenuObject;
import com.yalantis.contextmenu.lib.interfaces.OnMenuItemClickListener;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class NewContentDetailActivity extends BaseActivity {

    private final static int DEFAULT_PRELOAD_NUMBER = 5;

    @BindView(R.id.titleTv)
    TextView mTitle;

    @BindView(R.id.titleBox)
    RelativeLayout mTitleLayout;

    @BindView(R.id.titleLeft)
    LinearLayout mBack;

    @BindView(R.id.right_ope)
    TextView mRightView;

    /**
     * Pager bound to mDatas through mAdapter; page index n shows mDatas.get(n).
     */
    @BindView(R.id.list)
    RecyclerViewPager mViewPager;
    
    /**
     * Note currently at the head of the list; stays null for a Uri launch until requestDetail
     * succeeds.
     */
    private NoteInfoDTO mDTO;
    /**
     * Same list instance is handed to the pager adapter and read by getMenuObjects, so its order
     * defines both page and menu positions.
     */
    private List<NoteInfoDTO> mDatas = new LinkedList<>();
    /**
     * Ids of mDatas kept in the same order; requestRecommandRelate checks it to skip notes already
     * shown.
     */
    private List<String> mIdList = new LinkedList<>();

    private LinearLayoutManager mLayoutManager;
    private ContentDetailAdapter mAdapter;

    /**
     * Overwritten with the related response's curPage; the related request itself always sends
     * page 1.
     */
    private int mPage = 1;

    private ContextMenuDialogFragment mContextMenuDialogFragment;

    BottomSheetDialog mCommentDialog;
    /**
     * Set to curPage >= totalPage from the related response.
     */
    private boolean isEnd;
    private String mNoteId;
    /**
     * True only for a Uri launch with a non-empty noteId; it selects the fixed title and stops the
     * related request after the detail loads.
     */
    private boolean mFromSignInActivity;

    private BottomSheetDialog mCommentListDialog;
    private View commentListDialogView;
    private TextView mCommentCount;
    private SmartRefreshLayout mCommentRefreshLayout;
    private ExpandableListView mCommentListView;
    private CommentExpandAdapter mCommentAdapter;
    private RelativeLayout addCommentLayout;
    /**
     * Reset to 1 each time the comment sheet opens, increased before a load-more and decreased
     * when a request fails, so a retry asks for the same page again.
     */
    private int mCommentPage = 1; //评论的页数
    /**
     * Shared with mCommentAdapter; ExpandableListView group positions index directly into this
     * list.
     */
    private List<CommentDTO> mCommentList = new LinkedList<>();
    private AVLoadingIndicatorView mCommentLoadingView;
    /**
     * Guards requestRecommandRelate so only one related request is in flight; both callbacks clear
     * it.
     */
    private boolean isLoadingData;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_content_detail);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.netease_red));
        // Runs after setContentView so the @BindView fields find their views in the inflated
        // layout.
        ButterKnife.bind(this);

        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        //用于展示详情列表
        //若为外链跳入，则只有id,mDTO则是空数据
        mDTO = (NoteInfoDTO) getIntent().getSerializableExtra("dto");
        // No serialized note means the screen was opened from a link, so the id has to come from
        // the Uri.
        if (mDTO == null){
            //外链进入:获取data
            Uri data = getIntent().getData();
            if (data == null){
                Toasty.info(this,"数据异常,请稍候",Toast.LENGTH_SHORT,true).show();
                finish();
                return;
            }

            // getQueryParameter returns null when the key is absent, and TextUtils.isEmpty treats
            // null and "" alike; either case leaves mFromSignInActivity false, so the next check
            // finishes the activity because mDTO is still null.
            mNoteId = data.getQueryParameter("noteId");
            if (!TextUtils.isEmpty(mNoteId)){
                mFromSignInActivity = true;//第一条必为通过id请求到的详情
            }

        }

        //若都无的话则退出
        if (!mFromSignInActivity){
            // Reached only when no usable noteId was found, so a missing dto means there is
            // nothing to show.
            if (mDTO == null){
                Toasty.info(this,"抱歉，数据异常，请稍候重试",Toast.LENGTH_SHORT,true).show();
                finish();
                return;
            }
        }

        // With a dto extra, the note goes on screen at once, and requestDetail later replaces it
        // with server data.
        if (!mFromSignInActivity){//非外链进入时，需为id赋值
            mNoteId = mDTO.getId();
            mDatas.add(mDTO);
            mIdList.add(mDTO.getId());
        }

        // Order matters: initTitleBar reads mDTO, which is non-null on this path, and
        // requestDetail comes last because its callback uses mAdapter, which initFragment creates.
        initCommentListDialog();

        initTitleBar();

        initFragment();


        requestDetail();
    }


    /**
     * Index 0 is the close item and note i sits at index i + 1; with three notes the menu has four
     * items, and item 2 maps to mDatas index 1.
     */
    private List<MenuObject> getMenuObjects(){
        List<MenuObject> menuObjects = new ArrayList<>();
        MenuObject close = new MenuObject();
        close.setResource(R.drawable.icn_close);
        menuObjects.add(close);

        for (NoteInfoDTO noteInfoDTO:mDatas){
            MenuObject object = new MenuObject(noteInfoDTO.getTitle());
            object.setResource(R.drawable.icn_1);
            menuObjects.add(object);
        }

        return menuObjects;
    }

    /**
     * Called after every load that changes mDatas; it replaces mContextMenuDialogFragment with one
     * built from the current list and shows the guide layer over the contents button again.
     */
    private void initMenu(){
        mRightView.setVisibility(View.VISIBLE);

        showGuide(mRightView,R.layout.layer_frends);

        mContextMenuDialogFragment = ContextMenuDialogFragment.newInstance(ScreenUtils.dip2px(this,48),getMenuObjects());

        mContextMenuDialogFragment.setItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(View clickedView, int position) {
                // Position 0 is the close entry, so no page is selected.
                if (position == 0){
                    return;
                }
                // Valid note positions run from 1 to mDatas.size(); anything beyond is ignored.
                if (position > mDatas.size()){
                    return;
                }

                NoteInfoDTO infoDTO = mDatas.get(position - 1);

                Log.i("content","show index = "+(position-1));

                // Menu position p maps to page p - 1; tapping item 3 scrolls to page 2.
                mViewPager.smoothScrollToPosition(position - 1);
            }
        });

    }

    /**
     * When launched with a dto, the title uses the first tag's type name if any tags exist;
     * otherwise, and for every link launch, the fixed title is used.
     */
    private void initTitleBar(){

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //非外链进入
        if (!mFromSignInActivity){
            if (mDTO.getTagList() != null && mDTO.getTagList().size() > 0){
                mTitle.setText(mDTO.getTagList().get(0).getItemTypeName() + " 达人养成");
            }else {
                mTitle.setText("知识达人养成");
            }
        }else {
            mTitle.setText("知识达人养成");
        }

        // Replaces the red status bar set in onCreate with white and dark icons to match the title
        // bar.
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setStatusBarDarkTheme(this, true);
    }

    private void initFragment(){

        mRightView.setText("目 录");
        //初始化目录
        mRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContextMenuDialogFragment is assigned only in initMenu, after a detail or
                // related load succeeds.
                mContextMenuDialogFragment.show(getSupportFragmentManager(),ContextMenuDialogFragment.TAG);
            }
        });

        // Vertical orientation makes each note a full page that is paged up and down.
        mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // Sets the progress required to be reached in order to smooth scroll after release
        mViewPager.setTriggerOffset(0.15f);
        // Sets the fling distance factor
        mViewPager.setFlingFactor(0.25f);
        mViewPager.setLayoutManager(mLayoutManager);

        // The adapter receives mDatas itself; later setDatas calls pass the same instance.
        mAdapter = new ContentDetailAdapter(this, mDatas);
        mAdapter.setClickLitener(new ContentDetailAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, String type, int position) {
                // The position comes from the adapter, so it indexes mDatas and picks the note
                // whose comments are opened.
                showCommentListDialog(mDatas.get(position));
            }

            @Override
            public void onAddCommentClick(int position) {

            }
        });
        mViewPager.setAdapter(mAdapter);

        mViewPager.setHasFixedSize(true);

        mViewPager.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });

        mViewPager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                Log.i("newcontent","old = "+oldPosition+"  ,new = "+newPosition);
            }
        });

        mViewPager.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

            }
        });

    }

    /**
     * Posts only the id, so it serves both launch paths once mNoteId is set in onCreate.
     */
    private void requestDetail(){
        Map<String,String> params = new HashMap<>();
        params.put("id",mNoteId);

        new HttpPostTask().doPost("https://app.service.example/front/noteinfo/detail", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // For a dto launch, a failed detail request still loads related notes using the
                // seed mDTO; a link launch has no note to relate to, so nothing more is requested.
                if (!mFromSignInActivity){ //外链进入时没有 mDTO
                    requestRecommandRelate();
                }

                dismissDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();

                JSONObject result = JSONObject.parseObject(response);
                // Any msgCode other than "0" leaves the pager untouched, and in that case no
                // related request is made either.
                if (!result.getString("msgCode").equals("0")){
                    return;
                }

                NoteInfoDTO dto = JSONObject.parseObject(result.getString("datas"), NoteInfoDTO.class);
                // Copies the fresh counters, content and partial comments into any listed entry
                // with the same id.
                handleDetailResult(dto);

                mDTO = dto;

                // The list is reduced to the fetched note alone, and mIdList is kept in step so
                // the related dedupe sees this id.
                mDatas.clear();
                mIdList.clear();
                mDatas.add(mDTO);
                mIdList.add(mDTO.getId());

                mAdapter.setDatas(mDatas);
                mAdapter.notifyDataSetChanged();

                // Rebuilds the menu, which now holds the close item plus one note.
                initMenu();

                if (!mFromSignInActivity){ //非外链进入，请求推荐相关数据
                    requestRecommandRelate();
                }

            }
        },this);
    }

    /**
     * 当有评论点赞的时候，进行设置
     */
    private void handleDetailResult(NoteInfoDTO dto) {
        // Every entry with a matching id is updated, not only the first; each listed entry needs a
        // non-null id for equals.
        for (int i=0;i<mDatas.size();i++){
            NoteInfoDTO dtoInfo = mDatas.get(i);
            if (dtoInfo.getId().equals(dto.getId())){
                dtoInfo.setCollectCount(dto.getCollectCount());
                dtoInfo.setCommentCount(dto.getCommentCount());
                dtoInfo.setContent(dto.getContent());
                dtoInfo.setParticalCommentList(dto.getParticalCommentList());
                dtoInfo.setShareCount(dto.getShareCount());
                dtoInfo.setZanCount(dto.getZanCount());
            }
        }
    }


    /**
     * 根据当前详情内容的 id 请求 推荐相关 数据
     */
    private void requestRecommandRelate() {
        // Overlapping calls are dropped, not queued.
        if (isLoadingData){
            return;
        }

        isLoadingData = true;
        Map<String, String> params = new HashMap<>();
        // Needs a non-null mDTO; both callers reach this point only after a dto launch or a
        // successful detail response.
        params.put("id", mDTO.getId());
        params.put("page", "1");
        // The count is Integer.MAX_VALUE sent as "2147483647" with page 1, asking for the whole
        // related list in one response.
        params.put("count", Integer.MAX_VALUE + "");
        params.put("limitType", "0");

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
                // Released before any parsing so that every response frees the guard.
                isLoadingData = false;

                JSONObject result = JSONObject.parseObject(response);
                if (!result.getString("msgCode").equals("0")){
                    mPage--;
                    return;
                }
                mPage = result.getInteger("curPage");

                int totalPage = result.getInteger("totalPage");
                int curPage = result.getInteger("curPage");

                // For example, curPage 1 and totalPage 1 give true, while curPage 1 and totalPage
                // 3 give false.
                isEnd = curPage >= totalPage;

                List<NoteInfoDTO> list = JSONObject.parseArray(result.getString("datas"), NoteInfoDTO.class);
                if (list != null && list.size() != 0){
                    for (NoteInfoDTO dto:list){
                        // Appends only ids not yet listed, in response order, so the detail note
                        // at index 0 is not repeated if the server returns it again.
                        if (!mIdList.contains(dto.getId())){
                            mIdList.add(dto.getId());
                            mDatas.add(dto);
                        }
                    }

                    mAdapter.setDatas(mDatas);
                    mAdapter.notifyDataSetChanged();

                    // The menu is rebuilt only when the response held at least one note.
                    initMenu();
                }
            }
        }, this);
    }

    /**
     * 显示类似于微信公众号文字详情的评论框
     */
    @LoginFilter(loginDefine = 0)
    private void showCommentDialog(NoteInfoDTO dto) {
        // Each call creates a new sheet and stores it in mCommentDialog, which submitComment
        // dismisses on success; a reply sheet opened later takes over the same field.
        mCommentDialog = new BottomSheetDialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.comment_dialog_layout, null);
        final EditText commentEditText = (EditText) dialogView.findViewById(R.id.dialog_comment_et);
        Button sendButton = (Button) dialogView.findViewById(R.id.dialog_comment_bt);

        mCommentDialog.setContentView(dialogView);

        BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) dialogView.getParent());
        // measure(0, 0) passes UNSPECIFIED specs for both sides, so the measured height is the
        // content's natural height; using it as the peek height shows the whole input row when the
        // sheet opens.
        dialogView.measure(0, 0);

        mDialogBehavior.setPeekHeight(dialogView.getMeasuredHeight());

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = commentEditText.getText().toString();
                // TextUtils.isEmpty rejects only zero-length text, so whitespace-only input is
                // still sent.
                if (TextUtils.isEmpty(content)) {
                    Toasty.info(NewContentDetailActivity.this, "回复内容不能为空", Toast.LENGTH_SHORT, true).show();
                    return;
                }
                // A null parent and a null reply target mark a top-level comment on the note.
                submitComment(null, null, content, dto);
            }
        });

        commentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mCommentDialog.show();
    }


    /**
     * 提交评论的内容，可能是对笔记的评论，与目录中不一样即可
     *
     * @param parentComment  父级评论
     * @param replyToComment 若是评论层楼内的内容，则有该数据时评论则有了回复的层次
     * @param content        评论的内容
     * @param noteInfoDTO    被评论的笔记
     */
    final void submitComment(CommentDTO parentComment, CommentDTO replyToComment, String content, NoteInfoDTO noteInfoDTO) {
        // parentId is "" for a top-level comment; changeUIAfterCommentSuccess checks the returned
        // parentId with isEmpty to decide where to insert.
        Map<String, String> params = new HashMap<>();
        params.put("parentId", parentComment != null ? parentComment.getId() : "");
        params.put("businessType", "0"); //笔记 评论
        params.put("businessId", noteInfoDTO.getId());
        params.put("content", content);
        // Replies inside a thread also send the target comment id and its creator id; a click on a
        // group comment passes null here, so only parentId is sent.
        if (replyToComment != null) {//楼内对话
            params.put("replyToCommentId", replyToComment.getId());
            params.put("replyToUserId", replyToComment.getCreateId());
        }
        new HttpPostTask().doPost("https://app.service.example//front/comment/save", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissDialog();
                Toasty.info(NewContentDetailActivity.this, "评论失败，请稍候重试", Toast.LENGTH_SHORT, true).show();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();
                JSONObject jsonObject = JSONObject.parseObject(response);
                if (!jsonObject.getString("msgCode").equals("0")) {
                    // Shows the server's msg with a retry hint, and the sheet stays open so the
                    // typed text is kept.
                    Toasty.info(NewContentDetailActivity.this, jsonObject.getString("msg") + "，请下稍候重试", Toast.LENGTH_SHORT, true).show();
                    return;
                }
                CommentDTO commentDTO = JSONObject.parseObject(jsonObject.getString("datas"), CommentDTO.class);

                if (commentDTO != null) {
                    // Only status 0 closes the sheet and updates the list; any other status leaves
                    // the sheet open with no message.
                    switch (commentDTO.getStatus()) {
                        case 0:
                            if (mCommentDialog != null) {
                                mCommentDialog.dismiss();
                            }
                            changeUIAfterCommentSuccess(commentDTO);
                            Toasty.info(NewContentDetailActivity.this, "评论成功", Toast.LENGTH_SHORT, true).show();
                            break;
                    }
                }
            }
        }, this);

    }

    /**
     * 评论提交成功后开始更新UI
     */
    private void changeUIAfterCommentSuccess(CommentDTO dto) {
        // A non-empty parentId means a reply: a linear search finds the parent in mCommentList,
        // and with the parent at index 2 the reply goes to addTheReplyData(dto, 2). If the list is
        // empty or the parent is not loaded, nothing changes on screen.
        if (!TextUtils.isEmpty(dto.getParentId())) {//楼内评论
            if (mCommentList == null || mCommentList.size() == 0) return;
            //查找父评论的位置
            int parentPosition = -1;
            for (int i = 0; i < mCommentList.size(); i++) {
                if (mCommentList.get(i).getId().equals(dto.getParentId())) {
                    parentPosition = i;
                    break;
                }
            }
            if (parentPosition == -1) return;
            mCommentAdapter.addTheReplyData(dto, parentPosition);
        } else { //直接的评论
            // A top-level comment is appended through the adapter, and the list moves to the last
            // group, getGroupCount() - 1.
            mCommentAdapter.addTheCommentData(dto);
            mCommentListView.setSelectedGroup(mCommentAdapter.getGroupCount() - 1);
        }
    }


    /**
     * 展示评论列表的过程
     */
    private void showCommentListDialog(NoteInfoDTO noteInfoDTO) {
        // One sheet is reused for every note, so an open one is closed and the shared list and
        // page are reset before loading another note's comments.
        if(mCommentListDialog != null && mCommentListDialog.isShowing()){
            mCommentListDialog.dismiss();
        }

        mCommentList.clear();
        // Cleared first so the previous note's comments do not show while the request runs.
        mCommentAdapter.setDatas(mCommentList);
        mCommentAdapter.notifyDataSetChanged();


        mCommentPage = 1;

        // Uses the same natural-height peek technique as the compose sheet.
        BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) commentListDialogView.getParent());
        commentListDialogView.measure(0, 0);
        mDialogBehavior.setPeekHeight(commentListDialogView.getMeasuredHeight());

        mCommentCount.setText("查看评论");

        // Listeners are reassigned on every open so that they capture this call's noteInfoDTO
        // rather than an earlier note.
        mCommentRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page goes up before the request; requestCommentList lowers it again if the
                // request fails.
                mCommentPage++;
                requestCommentList(noteInfoDTO.getId());
            }
        });

        //设置组被点击的监听
        mCommentListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                parent.isGroupExpanded(groupPosition);
                //需要全部展开还是全部收起 通过返回值来决定
                Log.e(TAG, "onGroupClick: 当前的评论id>>>" + mCommentList.get(groupPosition).getId());
                showReplyDialog(groupPosition, 0, mCommentList.get(groupPosition), null, noteInfoDTO);
                // Returning true consumes the click, so the group keeps the expanded state that
                // requestCommentList set instead of collapsing.
                return true;
            }
        });
        //设置子条目被点击的监听
        mCommentListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The group comment becomes the parent and the tapped reply becomes the reply
                // target, so the new reply is threaded in the same group.
                showReplyDialog(groupPosition, childPosition, mCommentList.get(groupPosition), mCommentList.get(groupPosition).getReplyList().get(childPosition), noteInfoDTO);
                return false;
            }
        });

        addCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentDialog(noteInfoDTO);
            }
        });

        mCommentListDialog.show();

        // The sheet appears first, and the loading view is hidden in both callbacks.
        requestCommentList(noteInfoDTO.getId());

    }

    /**
     * A page at zero or below, for example after the first page failed and was decremented, is
     * clamped back to 1; each page asks for 10 comments.
     */
    private void requestCommentList(String businessId) {
        if (mCommentPage <= 0) {
            mCommentPage = 1;
        }

        Map<String,String> params = new HashMap<>();
        params.put("page", mCommentPage + "");
        params.put("count", "10");
        params.put("businessType", "0"); //笔记 评论
        params.put("businessId", businessId);

        new HttpPostTask().doPost("https://app.service.example/front/comment/listByBusiness", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toasty.info(NewContentDetailActivity.this, "评论拉取失败，请稍候请求",Toast.LENGTH_SHORT,true).show();
                mCommentLoadingView.hide();
                mCommentPage--;
                // Ends whichever refresh or load-more animation is running and marks it failed so
                // the footer can try again.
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
                JSONObject resultMsg = JSONObject.parseObject(response);
                // The animation's success flag follows whether msgCode is "0".
                if (mCommentRefreshLayout.isRefreshing()) {
                    mCommentRefreshLayout.finishRefresh(resultMsg.getString("msgCode").equals("0"));
                }
                if (mCommentRefreshLayout.isLoading()) {
                    mCommentRefreshLayout.finishLoadMore(resultMsg.getString("msgCode").equals("0"));
                }
                if (!resultMsg.getString("msgCode").equals("0")) {
                    Toasty.info(NewContentDetailActivity.this, resultMsg.getString("msg") + "，请下稍候重试",Toast.LENGTH_SHORT,true).show();
                    mCommentPage--;
                    return;
                }

                int totalcount = resultMsg.getInteger("totalCount");
                // Syncs the local page with the server's curPage.
                mCommentPage = resultMsg.getInteger("curPage");

                setRefreshLayoutHasMore(resultMsg, mCommentRefreshLayout);

                mCommentCount.setText("共" + totalcount + "条评论");


                List<CommentDTO> commentList = JSONArray.parseArray(resultMsg.getString("datas"), CommentDTO.class);
                // A null datas value is treated as an empty page, so the count text still updates.
                if (commentList == null) {
                    commentList = new LinkedList<>();

                }

                // Page 1 replaces the list and later pages append; a second page of 10 grows the
                // list from 10 to 20.
                if (mCommentPage == 1){
                    mCommentList.clear();
                }

                for (CommentDTO dto:commentList){
                    mCommentList.add(dto);
                }

                mCommentAdapter.setDatas(mCommentList);
                mCommentAdapter.notifyDataSetChanged();

                // Expands every loaded group, not only the new page, so all replies stay visible.
                for (int i = 0; i < mCommentList.size(); i++) {
                    mCommentListView.expandGroup(i);
                }
            }
        },this);
    }


    /**
     * 初始化评论弹窗
     */
    private void initCommentListDialog() {
        // Built once from onCreate; the views belong to the inflated sheet, not the activity
        // layout, so they are looked up with findViewById instead of ButterKnife.
        mCommentListDialog = new BottomSheetDialog(this);
        commentListDialogView = LayoutInflater.from(this).inflate(R.layout.view_comment_dialog, null);
        mCommentListDialog.setContentView(commentListDialogView);

        mCommentCount = commentListDialogView.findViewById(R.id.comment_count);
        mCommentRefreshLayout = commentListDialogView.findViewById(R.id.commentRefreshLayout);
        // Pull-to-refresh is off, so only load-more fetches pages, and it fires automatically when
        // the list reaches the bottom.
        mCommentRefreshLayout.setEnableRefresh(false);
        mCommentRefreshLayout.setEnableAutoLoadMore(true);

        mCommentLoadingView = commentListDialogView.findViewById(R.id.comment_loading);

        mCommentListView = commentListDialogView.findViewById(R.id.commentListView);
        //去除展开图标（去除GroupView自带的展开图标）
        mCommentListView.setGroupIndicator(null);

        // The adapter shares the mCommentList instance that requestCommentList fills.
        mCommentAdapter = new CommentExpandAdapter(this, mCommentList);
        mCommentListView.setAdapter(mCommentAdapter);
        //初始化的时候展开ExpandableListView中的组
        for (int i = 0; i < mCommentList.size(); i++) {
            mCommentListView.expandGroup(i);
        }

        addCommentLayout = commentListDialogView.findViewById(R.id.publish_comment_layout);

    }

    /**
     * 显示回复的评论框
     */
    @LoginFilter(loginDefine = 0)
    private void showReplyDialog(final int position, final int childPosition, final CommentDTO parentCommentDTO, final CommentDTO brotherCommentDTO, NoteInfoDTO noteInfoDTO) {
        // Unlike showCommentDialog, no peek height is set here, and the sheet replaces
        // mCommentDialog so submitComment dismisses this one on success.
        mCommentDialog = new BottomSheetDialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.comment_dialog_layout, null);
        final EditText commentEditText = (EditText) dialogView.findViewById(R.id.dialog_comment_et);
        final Button sendButton = (Button) dialogView.findViewById(R.id.dialog_comment_bt);
        //设置提示
        commentEditText.setHint("回复 " + (brotherCommentDTO == null ? mCommentList.get(position).getCreateName() : mCommentList.get(position).getReplyList().get(childPosition).getCreateName()) + " 的评论:");
        mCommentDialog.setContentView(dialogView);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = commentEditText.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    Toasty.info(NewContentDetailActivity.this, "回复内容不能为空",Toast.LENGTH_SHORT,true).show();
                    return;
                }
                // Sends the group comment as parent and the tapped reply, or null, as the reply
                // target.
                submitComment(parentCommentDTO, brotherCommentDTO, content, noteInfoDTO);
            }
        });

        commentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mCommentDialog.show();
    }

}

/*
 * Shows one item's comments in an expandable list, loads them page by page from the server, and
 * lets the user post a new comment or reply. onCreate reads the item id from the fragment
 * arguments. onViewCreated sets up the adapter and listeners in initView, then fetches the first
 * page. requestCommentList, the load-more listener and the error paths share mPage, while mDatas
 * and mIdList hold the loaded comments and their ids. Posting goes through a bottom-sheet dialog
 * to submitComment, whose returned comment is merged into the adapter locally by
 * changeUIAfterCommentSuccess rather than by reloading the list.
 */
package com.valrario.android.mvp.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valrario.android.R;
import com.valrario.android.adapter.CommentExpandAdapter;
import com.valrario.android.loginfilter.annotation.LoginFilter;
import com.valrario.android.mvp.model.CommentDTO;
import com.valrario.android.net.HttpPostTask;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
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

/**
 * 评论Fragment
 */

public class ItemCommentFragment extends BaseFragment {

    @BindView(R.id.comment_count)
    TextView mCommentCount;
    @BindView(R.id.haoping)
    TextView mHaoPing;
    @BindView(R.id.comment_loading)
    AVLoadingIndicatorView mCommentLoadingView;
    @BindView(R.id.commentRefreshLayout)
    SmartRefreshLayout mCommentRefreshLayout;
    @BindView(R.id.commentListView)
    ExpandableListView mCommentListView;
    @BindView(R.id.publish_comment_layout)
    RelativeLayout addCommentLayout;
    /**
     * Top-level comments in display order. The same list instance goes to the adapter in initView
     * and again through setDatas, and its index is the group position used by the click listeners.
     */
    private List<CommentDTO> mDatas = new LinkedList<>();
    /**
     * Ids of the comments in mDatas, kept in step with it so that a comment returned again on a
     * later page is not added twice. It is cleared together with mDatas when page 1 arrives.
     */
    private List<String> mIdList = new LinkedList<>();
    /**
     * Page last requested or confirmed by the server. It starts at 1, is bumped before a load-more
     * request and stepped back when that request fails.
     */
    private int mPage = 1;
    private CommentExpandAdapter mCommentAdapter;
    /**
     * Sent as businessId on both the list and the save requests.
     */
    private String mItemId;
    /**
     * Holds the comment or reply dialog opened last, so the submit handlers dismiss that instance.
     */
    BottomSheetDialog mCommentDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the id falls back to an empty string; a bundle without an "itemId" key
        // makes getString return null instead.
        if (getArguments() != null) {
            mItemId = getArguments().getString("itemId");
        } else {
            mItemId = "";
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view=inflater.inflate(R.layout.fragment_item_comment, container, false);
        // Binding must run on the inflated view before initView touches the @BindView fields in
        // onViewCreated.
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is created before the first request, so the response can call setDatas on an
        // existing adapter.
        initView();
        requestCommentList();
    }

    private void initView() {
        // Pull-to-refresh is off, so only load-more at the bottom triggers further requests.
        mCommentRefreshLayout.setEnableRefresh(false);
        mCommentRefreshLayout.setEnableAutoLoadMore(true);
        mCommentRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before requesting; the error paths decrement it again so a retry
                // asks for the same page. Example: mPage 3 becomes 4, the call fails, and mPage
                // returns to 3.
                mPage++;
                requestCommentList();
            }
        });
        mCommentAdapter=new CommentExpandAdapter(getActivity(),mDatas);
        mCommentListView.setGroupIndicator(null);
        mCommentListView.setAdapter(mCommentAdapter);
        //一开始全部展开
        for(int i=0;i<mDatas.size();i++){
            // On first creation mDatas is still empty, so this expands nothing; the response
            // handler repeats the expansion once data arrives.
            mCommentListView.expandGroup(i);
        }

        mCommentListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
                //点击group的时候去回复
                showReplyDialog(groupPosition, 0, mDatas.get(groupPosition), null);
               // Returning true consumes the click, so tapping a comment opens the reply dialog
               // without collapsing its group.
               return true;
            }
        });
        mCommentListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
                //点击child的时候去回复
                showReplyDialog(groupPosition, childPosition, mDatas.get(groupPosition), mDatas.get(groupPosition).getReplyList().get(childPosition));
                // Returning false leaves the list's default child-click handling in place after
                // the dialog is shown.
                return false;
            }
        });
        addCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentDialog();
            }
        });
    }

    private void requestCommentList() {
        // A failed first-page request drops mPage to 0 (1 minus 1); this resets it so the next
        // request asks for page 1 again.
        if (mPage<=0){
            mPage=1;
        }
        //显示loading
        mCommentLoadingView.show();
        //请求
        Map<String,String> params=new HashMap<>();
        // Requests 10 comments per page for business type 1 and this item's id.
        params.put("page",""+mPage);
        params.put("count","10");
        params.put("businessType","1");
        params.put("businessId",mItemId);
        new HttpPostTask().doPost("https://app.shop-host.example/front/comment/listByBusiness", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                mCommentLoadingView.hide();
                Toasty.info(getActivity(), "评论拉取失败，请稍候重试", Toast.LENGTH_SHORT, true).show();
                // Undoes the load-more increment so the failed page is requested again next time.
                mPage--;
                // Each finish call is guarded, so only a gesture actually in progress is stopped,
                // and it is marked as failed.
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
                JSONObject jsonObject=JSONObject.parseObject(response);
                if (mCommentRefreshLayout.isRefreshing()) {
                    // The refresh or load-more animation ends as successful only when msgCode is
                    // "0".
                    mCommentRefreshLayout.finishRefresh(jsonObject.getString("msgCode").equals("0"));
                }
                if (mCommentRefreshLayout.isLoading()) {
                    mCommentRefreshLayout.finishLoadMore(jsonObject.getString("msgCode").equals("0"));
                }
                if (!jsonObject.getString("msgCode").equals("0")) {
                    Toasty.info(getActivity(), jsonObject.getString("msg")+"，请稍候重试", Toast.LENGTH_SHORT, true).show();
                    mPage--;
                    return;
                }
                // Takes the page number from the server's curPage instead of the local counter;
                // that value decides below whether the list is replaced.
                mPage = jsonObject.getInteger("curPage");
                //设置列表总评论数
                mCommentCount.setText(Html.fromHtml("用户点评 (<font color=\"#ff5a6f\">"+ jsonObject.getInteger("totalCount") +"</font>)"));
                // The rating text is a fixed string and is not taken from the response.
                mHaoPing.setText(Html.fromHtml("好评率 <font color=\"#ff5a6f\">"+"100%</font> >"));
                //设置列表是否还有更多
                setRefreshLayoutHasMore(jsonObject, mCommentRefreshLayout);
                //更新列表数据
                List<CommentDTO> data = JSONArray.parseArray(jsonObject.getString("datas"), CommentDTO.class);
                // A missing datas field gives an empty list, so the merge loop below adds nothing.
                if (data == null){
                    data=new LinkedList<>();
                }
                // Page 1 replaces the list. Both lists are cleared together so that mIdList stays
                // in step with mDatas.
                if (mPage == 1){
                    mDatas.clear();
                    mIdList.clear();
                }
                // Only comments whose id is not yet in mIdList are appended. For example, if page
                // 2 repeats id 17 already loaded from page 1, that entry is skipped.
                for (CommentDTO commentDTO:data
                     ) {
                    //如果要添加，先看下ID有没有在Id列表里面，如果不在，就添加进来，防止重复
                    if (!mIdList.contains(commentDTO.getId())){
                        mDatas.add(commentDTO);
                        mIdList.add(commentDTO.getId());
                    }
                }
                // setDatas receives the same list instance the adapter was given in initView;
                // notifyDataSetChanged then redraws it.
                mCommentAdapter.setDatas(mDatas);
                mCommentAdapter.notifyDataSetChanged();
                // Every group is expanded after each load, including the groups this page added,
                // so all replies are visible.
                for(int i=0;i<mDatas.size();i++){
                    mCommentListView.expandGroup(i);
                }
            }
        }, this);
    }

    @LoginFilter(loginDefine = 0)
    private void showCommentDialog() {
        // A new dialog is built on every call and replaces any earlier one in mCommentDialog.
        mCommentDialog=new BottomSheetDialog(getActivity());
        View view= LayoutInflater.from(getActivity()).inflate(R.layout.comment_dialog_layout,null);
        final EditText editText=view.findViewById(R.id.dialog_comment_et);
        final Button commitButton=view.findViewById(R.id.dialog_comment_bt);
        // setContentView must come before BottomSheetBehavior.from, because the behavior is looked
        // up on the view's parent, which exists only once the view has been added.
        mCommentDialog.setContentView(view);
        //设置偏移高度
        BottomSheetBehavior behavior=BottomSheetBehavior.from((View)(view.getParent()));
        // Measuring with UNSPECIFIED specs makes the peek height equal to the whole input layout's
        // natural height.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        behavior.setPeekHeight(view.getMeasuredHeight());
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content=editText.getText().toString().trim();
                // Content is trimmed first, so input made only of spaces counts as empty and keeps
                // the dialog open.
                if (!TextUtils.isEmpty(content)) {
                    mCommentDialog.dismiss();
                    // A null parent and a null target make this a top-level comment: parentId is
                    // sent empty and no reply fields are added.
                    submitComment(null, null, content);
                }else{
                    Toast.makeText(getActivity(), "评论内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //监听edittext的内容变化
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button colour depends only on length: more than 2 characters highlights it,
                // otherwise it is grey. Submitting accepts any non-empty trimmed text, so "ok"
                // stays grey but still submits.
                if(!TextUtils.isEmpty(s)&&s.length()>2){
                    commitButton.setBackgroundColor(Color.parseColor("#FFB568"));
                }else{
                    commitButton.setBackgroundColor(Color.parseColor("#D8D8D8"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mCommentDialog.show();
    }

    @LoginFilter(loginDefine = 0)
    private void showReplyDialog(int groupPosition, int childPosition, final CommentDTO parentCommentDTO, final CommentDTO brotherCommentDTO) {
        //用Dialog去回复
        mCommentDialog=new BottomSheetDialog(getActivity());
        View view= LayoutInflater.from(getActivity()).inflate(R.layout.comment_dialog_layout,null);
        final EditText editText=view.findViewById(R.id.dialog_comment_et);
        final Button commitButton=view.findViewById(R.id.dialog_comment_bt);
        // The hint names the author of the tapped child comment if there is one, otherwise the
        // author of the group comment.
        editText.setHint("回复 "+ (brotherCommentDTO == null?parentCommentDTO:brotherCommentDTO).getCreateName()+" 的评论:");
        mCommentDialog.setContentView(view);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In both listeners parentCommentDTO is the group comment and brotherCommentDTO is
                // the tapped child or null. A reply to a child therefore still uses the group's id
                // as parentId.
                String content=editText.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    //关闭dialog
                    mCommentDialog.dismiss();
                    //提交评论
                    submitComment(parentCommentDTO, brotherCommentDTO, content);
                }else{
                    Toast.makeText(getActivity(), "回复内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //监听edittext的内容变化
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!TextUtils.isEmpty(s)&&s.length()>2){
                    commitButton.setBackgroundColor(Color.parseColor("#FFB568"));
                }else{
                    commitButton.setBackgroundColor(Color.parseColor("#D8D8D8"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //显示
        mCommentDialog.show();
    }

    /**
     * 提交评论或回复，parentId取自parentCommentDTO的id，被回复的评论和用户取自childCommentDto
     * @param parentCommentDTO
     * @param content
     */
    final void submitComment(CommentDTO parentCommentDTO, CommentDTO childCommentDto, String content) {
        Map<String, String> params = new HashMap<String, String>();
        // An empty parentId marks a top-level comment; a reply carries the group comment's id.
        params.put("parentId", parentCommentDTO != null ? parentCommentDTO.getId() : "");
        params.put("businessType", "1");
        params.put("businessId", mItemId);
        params.put("content", content);
        // The reply target fields are sent only when a child was tapped. Replying to a group
        // comment sends just parentId.
        if (childCommentDto != null) {
            params.put("replyToCommentId", childCommentDto.getId());
            params.put("replyToUserId", childCommentDto.getCreateId());
        }

        new HttpPostTask().doPost("https://app.shop-host.example//front/comment/save", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                //关闭loading
                dismissDialog();
                Toasty.info(getActivity(), "评论失败，请稍候重试", Toast.LENGTH_SHORT, true).show();
            }

            @Override
            public void onResponse(String response, int id) {
                //关闭loading
                dismissDialog();

                JSONObject jsonObjectResult = JSONObject.parseObject(response);
                //评论失败时提示
                if (!jsonObjectResult.getString("msgCode").equals("0")) {
                    Toasty.info(getActivity(), jsonObjectResult.getString("msg")+"，请下稍候重试", Toast.LENGTH_SHORT, true).show();
                    return;
                }
                // The saved comment comes back in datas. A null object or a non-zero status
                // returns here without changing the list or showing the success message.
                CommentDTO newCommentDTO = JSONObject.parseObject(jsonObjectResult.getString("datas"), CommentDTO.class);
                if (newCommentDTO == null || newCommentDTO.getStatus() != 0) {
                    return;
                }
                // Merging locally instead of refetching leaves mPage and the loaded pages as they
                // are.
                changeUIAfterCommentSuccess(newCommentDTO);
                Toasty.info(getActivity(), "评论成功", Toast.LENGTH_SHORT, true).show();
            }
        }, this);
    }

    /**
     * 回复或者评论完成后，动态修改UI
     *
     * @param newCommentDTO
     */
    private void changeUIAfterCommentSuccess(CommentDTO newCommentDTO) {
        //如果parentId是空或者是top，说明是评论，否则是回复
        if (TextUtils.isEmpty(newCommentDTO.getParentId()) || newCommentDTO.getParentId().equals("top")) {
            //评论，就添加到评论数据底部就行了
            mCommentAdapter.addTheCommentData(newCommentDTO);
            // Recording the id keeps mIdList in step, so if the new comment also arrives in a
            // later page it is skipped.
            mIdList.add(newCommentDTO.getId());
            //跳转到底部
            mCommentListView.setSelectedGroup(mCommentAdapter.getGroupCount() - 1);
        } else {
            //回复，这时候要去本地数据里通过parentID去找到parentDTO这个人，去更新他的子评论
            //本地查找
            if (mDatas == null || mDatas.size()==0){
                // With no loaded groups there is no parent to attach the reply to.
                return;
            }
            // Linear search for the loaded group whose id equals the reply's parentId. If the
            // parent is not on any loaded page, this stays -1 and the reply is not shown locally.
            int groupPostion=-1;
            for(int i=0;i<mDatas.size();i++){
                if(mDatas.get(i).getId().equals(newCommentDTO.getParentId())){
                    groupPostion=i;
                    break;
                }
            }
            if (groupPostion==-1){
                return;
            }
            mCommentAdapter.addTheReplyData(newCommentDTO,groupPostion);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels pending OkHttpUtils calls tagged with this fragment before the fragment is
        // destroyed.
        OkHttpUtils.getInstance().cancelTag(this);//取消本次OkHttp的请求
        super.onDestroy();
    }
}

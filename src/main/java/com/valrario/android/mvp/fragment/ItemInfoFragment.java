/*
 * Shows the summary page of one item inside the item detail screen: a picture banner, price and
 * booking text, a hospital card, the hospital's red packet templates, the newest comment and a
 * two-tab pull-up detail area. The ItemDTO comes in as a fragment argument in onCreate and feeds
 * every view and every request. Once the views are bound, initView fills the static views and then
 * starts two POST chains: the user's received red packets (only when logged in) followed by the
 * hospital's templates, and the latest comment. The received template ids are shared with the grid
 * adapter, so a tapped template is either reported as already claimed or sent as a claim request,
 * after which its id is added and the grid redrawn. Tab clicks swap two child fragments with
 * hide/show and slide a cursor, and the slide layout's state switches the host activity's pager
 * scrolling, title and tab strip.
 */
package com.valrario.android.mvp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.valrario.android.MyApplication;
import com.valrario.android.R;
import com.valrario.android.adapter.HospitalRedPacketGridViewAdapter;
import com.valrario.android.loginfilter.annotation.LoginFilter;
import com.valrario.android.mvp.activity.HospitalHomepageActivity;
import com.valrario.android.mvp.activity.ItemDetailNewActivity;
import com.valrario.android.mvp.model.CommentDTO;
import com.valrario.android.mvp.model.HospitalRedPacketDTO;
import com.valrario.android.mvp.model.HospitalRedPacketTemplateDTO;
import com.valrario.android.mvp.model.ItemDTO;
import com.valrario.android.mvp.view.ScaleImageView;
import com.valrario.android.mvp.view.SlideDetailsLayout;
import com.valrario.android.net.HttpPostTask;
import com.valrario.android.util.LoginHelper;
import com.valrario.android.util.PictureViewPagerViewHolder;
import com.valrario.android.util.ScreenUtil;
import com.valrario.android.util.ScreenUtils;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 项目详情页面
 */
public class ItemInfoFragment extends BaseFragment implements View.OnClickListener, SlideDetailsLayout.OnSlideDetailsListener {
    @BindView(R.id.convenientBanner)
    MZBannerView mViewPager;
    @BindView(R.id.tv_goods_detail)
    TextView mItemDetailTextView;
    @BindView(R.id.ll_goods_detail)
    LinearLayout mItemDetailLayout;
    @BindView(R.id.sv_goods_info)
    ScrollView mScrollView;
    @BindView(R.id.ll_pull_up)
    LinearLayout mPullUpLayout;
    @BindView(R.id.sv_switch)
    SlideDetailsLayout mSlideLayout;

    @BindView(R.id.item_yudingcount)
    TextView mItemYDCount;
    @BindView(R.id.item_description)
    TextView mItemDescription;
    @BindView(R.id.item_name)
    TextView mItemName;
    @BindView(R.id.ll_goods_config)
    LinearLayout mItemConfigLayout;
    @BindView(R.id.tv_goods_config)
    TextView mItemYDTextView;
    @BindView(R.id.v_tab_cursor)
    View mTabView;
    @BindView(R.id.item_discount)
    TextView mItemDiscount;
    @BindView(R.id.item_origPrice)
    TextView mItemOrigPrice;
    @BindView(R.id.item_type)
    TextView mItemType;
    @BindView(R.id.hospital_layout)
    RelativeLayout mHospitalInfoLayout;
    @BindView(R.id.hospital_website)
    Button mHospitalWebsite;
    @BindView(R.id.hospital_go_map)
    Button mAddrBtn;
    @BindView(R.id.hospital_name)
    TextView mHospitalName;
    @BindView(R.id.hospital_addr)
    TextView mHospitalAddr;
    @BindView(R.id.hospital_avatar)
    ScaleImageView mHospitalImg;
    @BindView(R.id.hospital_redpacket_gridview)
    GridView mHospitalRedPacketGridView;
    @BindView(R.id.hospital_redpacket_layout)
    LinearLayout mHospitalRedpacketLayout;
    @BindView(R.id.itemcommentlayout)
    RelativeLayout mItemCommentLayout;
    @BindView(R.id.nocomment_tip)
    TextView mNoCommentTipView;
    @BindView(R.id.time)
    TextView mCommentTime;
    @BindView(R.id.author_avatar)
    ImageView mCommentAuthorAvatar;
    @BindView(R.id.author)
    TextView mCommentAuthorName;
    @BindView(R.id.comment_content)
    TextView mItemCommentContent;
    @BindView(R.id.view_all_comment)
    TextView mViewAllComment;

    /**
     * Host screen, set in onAttach; onStatucChanged and the view-all-comment click reach into its
     * pager, title and tab strip.
     */
    public ItemDetailNewActivity activity;
    @BindView(R.id.item_detail_total_layout)
    LinearLayout mTotalLayout;

    /**
     * Read from the arguments in onCreate; every fill and request method dereferences it, so it
     * must be present before onViewCreated runs.
     */
    private ItemDTO mItemDTO;
    /**
     * 当前项目详情主图地址
     */
    private ArrayList<String> mPicList = new ArrayList<>();
    /**
     * Child fragment manager, assigned in initFragments; switchFragment relies on it, so tab
     * clicks only work after initFragments has run.
     */
    private FragmentManager fragmentManager;
    /**
     * The child fragment currently visible in fl_content. switchFragment compares against this
     * field, and onClick updates it only after the switch.
     */
    private Fragment nowFragment;
    private ItemDetailServiceContentFragment mItemDetailServiceFragment;
    private ItemYDFragment mItemYDFragment;
    private FragmentTransaction fragmentTransaction;
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Ordered to match nowIndex: index 0 is the detail tab text, index 1 is the booking tab text.
     * scrollCursor colours them by this position.
     */
    private List<TextView> tabTextList;
    /**
     * 动画起始位置
     */
    private float fromX;
    /**
     * 当前选中的标签位置
     */
    private int nowIndex;
    /**
     * 当前医院及其下的红包模板列表
     */
    private List<HospitalRedPacketTemplateDTO> mHospitalRedPacketList = new LinkedList<>();
    /**
     * 当前用户领取到的红包列表
     */
    private List<HospitalRedPacketDTO> mRecvedRedPacketList = new LinkedList<>();
    /**
     * 当前用户已领取红包的模板id列表
     */
    List<String> mRecvedRedPacketIdList = new LinkedList<>();
    /**
     * 医院红包列表的布局适配器
     */
    HospitalRedPacketGridViewAdapter mHospitalRedPacketAdapter;
    /**
     * 该项目最新的评论
     */
    private CommentDTO mItemCommentDTO;
    /**
     * The cast makes this fragment usable only inside ItemDetailNewActivity; any other host throws
     * ClassCastException on attach.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (ItemDetailNewActivity) activity;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs an argument bundle holding a serializable ItemDTO under "itemDTO". A missing
        // bundle throws here, and a missing entry leaves mItemDTO null, which fails later in
        // initView.
        mItemDTO = (ItemDTO) getArguments().getSerializable("itemDTO");
        initImageWatcher();
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_iteminfo, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Resumes banner auto-play. Any exception is printed, so a banner without pages does not crash
     * the fragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            mViewPager.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses banner auto-play while the fragment is not visible. It uses the same
     * print-and-continue handling as onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            mViewPager.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the field-initialised fragment list with an empty one so that initFragments fills a
     * fresh list. It also fixes the tab text order used by scrollCursor.
     */
    private void initData() {
        fragmentList = new ArrayList<>();
        tabTextList = new ArrayList<>();
        tabTextList.add(mItemDetailTextView);
        tabTextList.add(mItemYDTextView);
    }
    /**
     * Views are filled straight from mItemDTO first. The two network chains then start and finish
     * asynchronously. initData must run before initFragments because it resets the list that
     * initFragments appends to.
     */
    private void initView() {
        initBannerView();
        fillItemData();
        requestRecvedRedPacketListByHospitalId();
        requestItemComment();

        initData();
        initFragments();
        initListener();
    }
    /**
     * Called by SlideDetailsLayout. While the detail panel is open, the host pager stops swiping
     * and the title replaces the tab strip. Any other status restores swiping and the tab strip.
     */
    @Override
    public void onStatucChanged(SlideDetailsLayout.Status status) {//拖动监听
        if (status == SlideDetailsLayout.Status.OPEN) {
            activity.mViewPager.setNoScroll(true);
            activity.mTitle.setVisibility(View.VISIBLE);
            activity.mTabStrip.setVisibility(View.GONE);
        } else {
            activity.mViewPager.setNoScroll(false);
            activity.mTitle.setVisibility(View.GONE);
            activity.mTabStrip.setVisibility(View.VISIBLE);
        }
    }

    private void initListener() {
        mPullUpLayout.setOnClickListener(this);
        mItemDetailLayout.setOnClickListener(this);
        mItemConfigLayout.setOnClickListener(this);
        mSlideLayout.setOnSlideDetailsListener(this);
    }

    /**
     * Both child fragments get the same bundle: the item and mode 1. Only the detail fragment is
     * placed at first, with replace. The booking fragment is added later by switchFragment on the
     * first tab switch.
     */
    private void initFragments() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("itemDTO", mItemDTO);
        bundle.putInt("mode", 1);
        mItemDetailServiceFragment = new ItemDetailServiceContentFragment();
        mItemYDFragment = new ItemYDFragment();
        mItemDetailServiceFragment.setArguments(bundle);
        mItemYDFragment.setArguments(bundle);
        fragmentList.add(mItemDetailServiceFragment);
        fragmentList.add(mItemYDFragment);

        nowFragment = mItemDetailServiceFragment;
        fragmentManager = getChildFragmentManager();
        //商品详情作为默认打开Fragment
        fragmentManager.beginTransaction().replace(R.id.fl_content, nowFragment).commitAllowingStateLoss();
    }

    /**
     * The pull-up bar opens the detail panel. Each tab sets nowIndex first, because scrollCursor
     * reads it, then swaps the fragment and finally records the new current one.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_pull_up:
                mSlideLayout.smoothOpen(true);
                break;
            case R.id.ll_goods_detail:
                nowIndex = 0;
                scrollCursor();
                switchFragment(nowFragment, mItemDetailServiceFragment);
                nowFragment = mItemDetailServiceFragment;
                break;
            case R.id.ll_goods_config:
                nowIndex = 1;
                scrollCursor();
                switchFragment(nowFragment, mItemYDFragment);
                nowFragment = mItemYDFragment;
                break;
        }
    }
    /**
     * 切换界面
     */
    private void switchFragment(Fragment fragment, Fragment nextFragment) {
        // Compares against the field, not the parameter; callers pass the field as fragment, so
        // both are the same at this point. Clicking the tab that is already shown does nothing.
        if (nowFragment != nextFragment) {
            fragmentTransaction = fragmentManager.beginTransaction();
            // Fragments are hidden and shown rather than replaced, so each keeps its view and
            // state after its first add. A fragment not yet added is added to fl_content, and an
            // added one is shown.
            if (!nextFragment.isAdded()) {    //先判断是否被add过
                fragmentTransaction.hide(fragment).add(R.id.fl_content, nextFragment).commitAllowingStateLoss(); //隐藏当前的fragment，add下一个到Activity中
            } else {
                fragmentTransaction.hide(fragment).show(nextFragment).commitAllowingStateLoss(); //隐藏当前的fragment，显示下一个
            }
        }
    }

    /**
     * 滚动游标
     */
    private void scrollCursor() {
        //开始动画
        TranslateAnimation animation = new TranslateAnimation(fromX, nowIndex * mTabView.getWidth(), 0, 0);
        // The translation only changes drawing, so fill-after keeps the cursor at its end point
        // instead of snapping back to the layout position.
        animation.setFillAfter(true);
        animation.setDuration(50);
        fromX = nowIndex * mTabView.getWidth();
        mTabView.startAnimation(animation);
        // The selected tab text turns netease_red and every other tab turns text_black. The
        // colours come from the activity's resources, so this needs an attached activity.
        for (int i = 0; i < tabTextList.size(); i++) {
            TextView view = tabTextList.get(i);
            view.setTextColor(i == nowIndex ? getActivity().getResources().getColor(R.color.netease_red) : getActivity().getResources().getColor(R.color.text_black));
        }
    }

    /**
     * False shows the no-comment tip and hides the comment card. True fills the card from
     * mItemCommentDTO, which must already be set. The view-all link is wired in both cases.
     */
    private void  showItemComment(boolean isShow){
        if(!isShow){
            mNoCommentTipView.setVisibility(View.VISIBLE);
            mItemCommentLayout.setVisibility(View.GONE);
        } else {
            mNoCommentTipView.setVisibility(View.GONE);
            mItemCommentLayout.setVisibility(View.VISIBLE);
            mCommentTime.setText(mItemCommentDTO.getCreateDate());
            Glide.with(MyApplication.getInstace()).load(mItemCommentDTO.getCreateAvatar()).placeholder(R.drawable.pic_loading).dontAnimate().error(R.drawable.pic_loading).into(mCommentAuthorAvatar);
            mCommentAuthorName.setText(mItemCommentDTO.getCreateName());
            mItemCommentContent.setText(mItemCommentDTO.getContent());
        }
        mViewAllComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the host pager to its third page, index 2, with smooth scrolling.
                activity.mViewPager.setCurrentItem(2,true);
            }
        });
    }

    /**
     * Asks for page 1 with a count of 1 for business type 1 and this item's id. Only the first
     * returned comment is ever shown.
     */
    private void requestItemComment() {
        Map<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("count", "1");
        params.put("businessType", "1");
        params.put("businessId", mItemDTO.getId());
        new HttpPostTask().doPost("https://app.example/front/comment/listByBusiness", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissDialog();
                showItemComment(false);
                Log.i(TAG, "error = " + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();
                JSONObject allObject = JSONObject.parseObject(response);
                String friendGroupCode = allObject.getString("msgCode");
                if (!friendGroupCode.equals("0")) {
                    showItemComment(false);
                } else {
                    String friendGroupName = allObject.getString("datas");
                    List<CommentDTO> findNoveltyDTO = JSONObject.parseArray(friendGroupName, CommentDTO.class);
                    if (findNoveltyDTO == null || findNoveltyDTO.size() == 0) {
                        showItemComment(false);
                    } else {
                        mItemCommentDTO = findNoveltyDTO.get(0);
                        showItemComment(true);
                    }
                }
            }
        }, this);
    }

    /**
     * 给View填充数据
     */
    private void fillItemData() {
        // The booking count is concatenated directly, so a null count prints as "null" followed by
        // the suffix.
        mItemYDCount.setText(mItemDTO.getBookCount() + "人预订" );
        // Turns literal backslash-n pairs in the stored text into real line breaks, so "a\nb"
        // written as four characters shows on two lines.
        mItemDescription.setText(mItemDTO.getDescription().replace("\\n", "\n"));
        mItemName.setText(mItemDTO.getName());
        mItemDiscount.setText(mItemDTO.getDiscountPrice() + "/" + mItemDTO.getUnitName());
        mItemOrigPrice.setText("" + mItemDTO.getOrigPrice());
        // ORs in the strike-through flag, which keeps the paint's other flags such as
        // anti-aliasing and draws the original price crossed out.
        mItemOrigPrice.getPaint().setFlags(mItemOrigPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线
        mItemType.setText("项目: " + mItemDTO.getItemTypeName());

        mHospitalName.setText(mItemDTO.getHospitalName());
        mHospitalAddr.setText(mItemDTO.getHospitalAddr());
        // The hospital card and the website button open the same hospital homepage, keyed by the
        // item's hospitalId.
        mHospitalInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HospitalHomepageActivity.class);
                intent.putExtra("hospitalId", mItemDTO.getHospitalId());
                startActivity(intent);
            }
        });
        mHospitalWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HospitalHomepageActivity.class);
                intent.putExtra("hospitalId", mItemDTO.getHospitalId());
                startActivity(intent);
            }
        });
        // Passes the hospital latitude and longitude to showNaviPop, anchored on the root layout
        // mTotalLayout.
        mAddrBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNaviPop(mTotalLayout, mItemDTO.getHospitalLatitude(), mItemDTO.getHospitalLongitude());
            }
        });
        Glide.with(MyApplication.getInstace()).load(mItemDTO.getHospitalCover()).placeholder(R.drawable.pic_loading).dontAnimate().error(R.drawable.pic_loading).into(mHospitalImg);
    }

    /**
     * 初始化ViewPager
     */
    private void initBannerView() {
        mPicList.clear();
        if (TextUtils.isEmpty(mItemDTO.getBannerCoverThumbnail())) {
            mPicList.add(mItemDTO.getCoverThumbnail());
        } else {
            String[] array = mItemDTO.getBannerCover().split(",");
            for (String url : array) {
                if (!TextUtils.isEmpty(url)) {
                    mPicList.add(url);
                }
            }
        }
        //跟随屏幕尺寸调整宽高
        int width = ScreenUtil.getDisplayWidth();
        // The banner is sized to the display width at a 5:4 aspect ratio, so a 1080 px wide screen
        // gives an 864 px tall banner.
        int height = width * 4 / 5;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        mViewPager.setLayoutParams(params);
        mViewPager.setPages(mPicList, new MZHolderCreator() {
            @Override
            public MZViewHolder createViewHolder() {
                return new PictureViewPagerViewHolder();
            }
        });
        mViewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toasty.info(getActivity(), "你已领取过该红包~", Toast.LENGTH_SHORT, true).show();
            }
        });
        // Tapping a page converts every banner URL to a Uri and opens iwHelper at the tapped
        // position, so the viewer can page through all pictures.
        mViewPager.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                ArrayList<Uri> uriList = new ArrayList<>();
                for (String url : mPicList) {
                    Uri uri = Uri.parse(url);
                    uriList.add(uri);
                }
                iwHelper.show(uriList,position);
            }
        });
        // Starts auto-play at once; onResume calls start again when the fragment resumes.
        mViewPager.start();
    }

    /**
     * 根据医院ID查询用户已领取的红包列表
     * 如果没有登陆,则请求所有红包
     */
    private void requestRecvedRedPacketListByHospitalId() {
        if (!LoginHelper.getInstance().isLogin()) {
            requestHospitalRedPacket();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("hospitalId", mItemDTO.getHospitalId());
        params.put("status", "0");
        params.put("page", "1");
        // Page 1 with Integer.MAX_VALUE as the count, sent as the string "2147483647".
        params.put("count", Integer.MAX_VALUE + "");
        new HttpPostTask().doPost("https://app.example/front/hospitalRedPacket/list", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissDialog();
                requestHospitalRedPacket();
                Log.i(TAG, "error = " + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();
                JSONObject allObject = JSONObject.parseObject(response);
                String friendGroupCode = allObject.getString("msgCode");
                if (!friendGroupCode.equals("0")) {
                    requestHospitalRedPacket();
                } else {
                    mRecvedRedPacketList.clear();
                    mRecvedRedPacketIdList.clear();
                    String friendGroupName = allObject.getString("datas");
                    // Replaces the received list with the parsed one, using an empty list when
                    // parsing gives null. The id list was cleared in place above and is refilled
                    // from each record's template id.
                    mRecvedRedPacketList = JSONArray.parseArray(friendGroupName, HospitalRedPacketDTO.class);
                    if (mRecvedRedPacketList == null) mRecvedRedPacketList = new LinkedList<>();
                    for (HospitalRedPacketDTO easeWalletBillDTO : mRecvedRedPacketList) {
                        mRecvedRedPacketIdList.add(easeWalletBillDTO.getHospitalRedPacketTemplateId());//存id
                    }
                    requestHospitalRedPacket();
                }
            }
        }, this);
    }

    /**
     * 请求医院优惠券
     */
    private void requestHospitalRedPacket() {
        Map<String, String> params = new HashMap<>();
        params.put("hospitalId", mItemDTO.getHospitalId());
        params.put("page", "1");
        params.put("count", Integer.MAX_VALUE + "");
        new HttpPostTask().doPost("https://app.example/front/hospitalRedPacketTemplate/list", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i(TAG, "error = " + e.getMessage());
                mHospitalRedpacketLayout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject jsonObject = JSONObject.parseObject(response);
                String friendGroupCode = jsonObject.getString("msgCode");

                if (!friendGroupCode.equals("0")) {
                    mHospitalRedpacketLayout.setVisibility(View.GONE);
                } else {
                    String friendGroupName = jsonObject.getString("datas");
                    mHospitalRedPacketList.clear();
                    // The parsed list replaces the cleared one. This new list is the instance
                    // handed to the adapter and indexed by click position.
                    mHospitalRedPacketList = JSON.parseArray(friendGroupName, HospitalRedPacketTemplateDTO.class);

                    if (mHospitalRedPacketList == null || mHospitalRedPacketList.size() == 0) {
                        mHospitalRedpacketLayout.setVisibility(View.GONE);
                    } else {
                        mHospitalRedpacketLayout.setVisibility(View.VISIBLE);
                        initHospitalRedPacketGridView();
                    }
                }
            }
        }, this);
    }

    /**
     * 初始化医院优惠券列表布局
     */
    private void initHospitalRedPacketGridView() {
        mHospitalRedPacketAdapter = new HospitalRedPacketGridViewAdapter(getActivity(), mHospitalRedPacketList, mRecvedRedPacketIdList);
        mHospitalRedPacketGridView.setAdapter(mHospitalRedPacketAdapter);
        // 计算GridView宽度
        int size = mHospitalRedPacketList.size();
        int ITEM_WIDTH = ScreenUtils.dip2px(getActivity(), 120);//每个item的宽度
        int ITEM_PADING = ScreenUtils.dip2px(getActivity(), 5);//item之间的间距
        // Each item takes its column width plus one spacing. If 120 dp and 5 dp convert to 240 px
        // and 10 px, three templates give (240 + 10) * 3 = 750 px.
        int width = (ITEM_WIDTH + ITEM_PADING) * size;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        mHospitalRedPacketGridView.setLayoutParams(params);
        mHospitalRedPacketGridView.setColumnWidth(ITEM_WIDTH);
        mHospitalRedPacketGridView.setHorizontalSpacing(ITEM_PADING);
        mHospitalRedPacketGridView.setStretchMode(GridView.NO_STRETCH);//设置拉伸模式为不拉伸
        mHospitalRedPacketGridView.setNumColumns(size);//所有红包排成一行
        //点击事件监听
        mHospitalRedPacketGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View selectedView, int position, long id) {
                onHospitalRedPacketItemCLicked(position);
            }
        });
    }

    /**
     * The position comes from the grid, so it indexes mHospitalRedPacketList directly. Templates
     * whose id is already in the received list only show a toast and send no request.
     */
    private void onHospitalRedPacketItemCLicked(int position) {
        HospitalRedPacketTemplateDTO recvedRedPacket = mHospitalRedPacketList.get(position);
        if (recvedRedPacket == null) return;
        if (mRecvedRedPacketIdList.contains(recvedRedPacket.getId())) {
            Toasty.info(getActivity(), "你已领取过该红包~", Toast.LENGTH_SHORT, true).show();
            return;
        }
        recvHospitalRedPacket(recvedRedPacket.getId());
    }

    /**
     * 领取医院红包,未登录时由登录切面拦截并跳转登录
     */
    @LoginFilter(loginDefine = 0)
    private void recvHospitalRedPacket(final String templateId) {
        // Grid clicks are removed while the claim is in flight, so repeated taps cannot send more
        // requests. Both callbacks restore them.
        showLoading();
        setHospitalGridViewEnable(false);
        Map<String, String> params = new HashMap<>();
        params.put("id", templateId);
        new HttpPostTask().doPost("https://app.example/front/hospitalRedPacketTemplate/recv", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissDialog();
                setHospitalGridViewEnable(true);
                Log.i(TAG, "error = " + e.getMessage());
                Toasty.info(getActivity(), "领取医院红包失败，请稍候重试", Toast.LENGTH_SHORT, true).show();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();
                setHospitalGridViewEnable(true);
                JSONObject allObject = JSONObject.parseObject(response);
                String msgCode = allObject.getString("msgCode");
                // A non-zero msgCode shows the server's msg inside the failure toast, and the
                // received list is left unchanged.
                if (!msgCode.equals("0")) {
                    String msg = allObject.getString("msg");
                    Toasty.info(getActivity(), "领取医院红包失败:" + msg + "，请稍候重试", Toast.LENGTH_SHORT, true).show();
                } else {
                    String data = allObject.getString("datas");
                    Toasty.info(getActivity(), "恭喜你，红包领取成功", Toast.LENGTH_SHORT, true).show();
                    // Records the claimed template id and pushes the list back into the adapter.
                    // The refresh then redraws the grid, and later taps on that template only show
                    // the already-claimed toast.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mRecvedRedPacketIdList.add(templateId);//存id
                            mHospitalRedPacketAdapter.setRecvedList(mRecvedRedPacketIdList);
                            mHospitalRedPacketAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }, this);
    }

    /**
     * Disabling works by removing the item click listener rather than the view's enabled state.
     * Enabling installs a listener equal to the one set in initHospitalRedPacketGridView.
     */
    final void setHospitalGridViewEnable(boolean enable) {
        if (!enable) {
            mHospitalRedPacketGridView.setOnItemClickListener(null);
        } else {
            mHospitalRedPacketGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View selectedView, int position, long id) {
                    onHospitalRedPacketItemCLicked(position);
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Cancels the OkHttp requests tagged with this fragment before the superclass teardown.
        // The doPost calls above pass this as their last argument.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }
}

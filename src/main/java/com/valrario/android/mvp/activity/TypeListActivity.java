/*
 * Two-pane category browser: a menu list on the left and a content list on the right. Both lists
 * are fed from mTypeList, which is filled by flattening every group's type list from a single POST
 * request. Tapping a menu entry scrolls the content list to that type. When a scroll comes to
 * rest, the menu selection and header title follow the first visible content row. Tapping a tag
 * inside a type opens ItemListActivity for that tag and hospital.
 */
package com.valrario.android.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.valrario.android.R;
import com.valrario.android.adapter.TypeListContentAdapter;
import com.valrario.android.adapter.TypeListMenuAdapter;
import com.valrario.android.mvp.model.ItemTypeDTO;
import com.valrario.android.mvp.model.ItemTypeGroupDTO;
import com.valrario.android.net.HttpPostTask;
import com.valrario.android.util.StatusBarUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class TypeListActivity extends BaseActivity
{
	@BindView(R.id.titleLeft)
	LinearLayout mBack;

	@BindView(R.id.titleTv)
	TextView mTitle;

	@BindView(R.id.lv_home)
	ListView mContentListView;

	@BindView(R.id.lv_menu)
	ListView mMenuListView;

	@BindView(R.id.tv_titile)
	TextView mTipTitle;

	@BindView(R.id.titleBox)
	RelativeLayout mTitleLayout;

	private List<ItemTypeGroupDTO> mGroupList = new LinkedList<>();
	private List<ItemTypeDTO> mTypeList = new LinkedList<>();

	/**
	 * Never null: a missing or empty extra becomes "", which is passed on to ItemListActivity.
	 */
	private String mHospitalId = "";

	private TypeListMenuAdapter mMenuAdapter;
	private TypeListContentAdapter mContentAdapter;

	/**
	 * Maps menu index to content row; handleData fills it with 0, 1, 2…, so menu item 3 scrolls to
	 * row 3.
	 */
	private List<Integer> showTitle;

	/**
	 * Menu index shown as selected, so an idle scroll only refreshes the menu when the section
	 * changes.
	 */
	private int currentItem = 0;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_typelist);

		StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
		StatusBarUtil.setStatusBarDarkTheme(this, true);

		ButterKnife.bind(this);

		Fresco.initialize(this);

		mHospitalId = getIntent().getStringExtra("hospitalId");

		if(TextUtils.isEmpty(mHospitalId))
			mHospitalId = "";

		showTitle = new ArrayList<>();

		initView();
		requestTypeList();
	}

	private void initView()
	{
		mBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
		mTitle.setText("服务分类");

		mMenuAdapter = new TypeListMenuAdapter(this, mTypeList);
		mMenuListView.setAdapter(mMenuAdapter);

		mContentAdapter = new TypeListContentAdapter(this, mTypeList);
		mContentAdapter.setClickListener(new TypeListContentAdapter.OnItemClickListener()
		{
			@Override
			public void onItemClick(int groupPosition, int childPosition)
			{
				try
				{
					Intent intent = new Intent(TypeListActivity.this, ItemListActivity.class);

					intent.putExtra("hospitalId", mHospitalId);

					// groupPosition indexes the flattened mTypeList and childPosition that type's
					// tag list; a bad index is caught and only logged.
					intent.putExtra("tagId", mTypeList.get(groupPosition).getTagList().get(childPosition).getId());

					startActivity(intent);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		mContentListView.setAdapter(mContentAdapter);

		mMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				try
				{
					mMenuAdapter.setSelectItem(position);
					mMenuAdapter.notifyDataSetInvalidated();

					mTipTitle.setText(mTypeList.get(position).getName());
					mContentListView.setSelection(showTitle.get(position));
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		mContentListView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			private int scrollState;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				this.scrollState = scrollState;

				// 0 is the idle state. indexOf returns -1 when the first visible row has no entry;
				// that value skips the title and menu update.
				if(scrollState == 0)
				{
					int position = showTitle.indexOf(view.getFirstVisiblePosition());

					mMenuListView.setSelection(position);

					if(currentItem != position && position >= 0)
					{
						currentItem = position;

						mTipTitle.setText(mTypeList.get(currentItem).getName());

						mMenuAdapter.setSelectItem(currentItem);
						mMenuAdapter.notifyDataSetInvalidated();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				Log.i("TypeListActivity", "onScroll = " + scrollState);
			}
		});
	}

	private void requestTypeList()
	{
		Map<String, String> commonParams = new HashMap<>();

		showLoading();

		new HttpPostTask().doPost("https://app.beautyapp.example/front/itemtype/listAll", commonParams, new StringCallback()
		{
			@Override
			public void onError(Call call, Exception e, int id)
			{
				dismissDialog();

				Log.i(TAG, "error = " + e.getMessage());

				// On error mGroupList is still the initial empty list, so handleData shows the
				// toast and closes the screen.
				handleData();
			}

			@Override
			public void onResponse(String response, int id)
			{
				dismissDialog();
				JSONObject json = JSONObject.parseObject(response);

				if(json.getString("msgCode").equals("0"))
				{
					Log.i(TAG, "datas = " + json.getString("datas"));

					mGroupList = JSON.parseArray(json.getString("datas"), ItemTypeGroupDTO.class);

					handleData();
				}
				else
				{
					handleData();
				}
			}
		}, this);
	}

	private void handleData()
	{
		// Also reached when msgCode is not "0" or datas parses to nothing.
		if(mGroupList == null || mGroupList.size() == 0)
		{
			Toasty.info(this, "抱歉,数据异常.请稍候重试", Toast.LENGTH_SHORT, true).show();
			finish();
		}
		else
		{
			for(ItemTypeGroupDTO group : mGroupList)
				mTypeList.addAll(group.getTypeList());

			// One entry per type; content row i starts type i.
			for(int i = 0 ; i < mTypeList.size() ; i ++)
				showTitle.add(i);

			if(mTypeList.size() > 0)
				mTipTitle.setText(mTypeList.get(0).getName());

			mMenuAdapter.setDatas(mTypeList);
			mMenuAdapter.notifyDataSetChanged();

			mContentAdapter.setDatas(mTypeList);
			mContentAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// Cancels requests tagged with this activity so their callbacks do not update a destroyed
		// screen.
		OkHttpUtils.getInstance().cancelTag(this);
	}
}

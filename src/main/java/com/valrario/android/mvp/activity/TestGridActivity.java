/*
 * Shows the current city's activity records from the local database in a three-column asymmetric
 * grid. Before the adapter is built, each record gets its span and its list index as its position.
 * ActivityListAdapter supplies the item views, and the grid's own adapter wraps it to handle the
 * spans.
 */
package com.valrario.android.mvp.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridView;
import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridViewAdapter;
import com.valrario.android.MyApplication;
import com.valrario.android.R;
import com.valrario.android.adapter.ActivityListAdapter;
import com.valrario.android.db.DBUtil;
import com.valrario.android.mvp.model.ActivityInfoDTO;
import com.valrario.android.util.CityController;
import com.valrario.android.util.ScreenUtils;

import java.util.List;

public class TestGridActivity extends BaseActivity
{
	private AsymmetricGridViewAdapter mActivityAdapter;
	private ActivityListAdapter mActivityListAdapter;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_testgrid);

		AsymmetricGridView listView = (AsymmetricGridView)findViewById(R.id.activity_gridview);

		List<ActivityInfoDTO> datas = DBUtil.getInstance(MyApplication.getInstace()).
				loadActivity(CityController.getInstance().getCityInfoBean().getId());

		for(int i = 0 ; i < datas.size() ; i ++)
		{
			ActivityInfoDTO bean = datas.get(i);

			// Index 0 is the large tile, two columns by two rows out of three columns; every other
			// record gets a single cell.
			if(i == 0)
			{
				bean.setColumnSpan(2);
				bean.setRowSpan(2);
				bean.setPosition(i);
			}
			else if(i == 1)
			{
				bean.setColumnSpan(1);
				bean.setRowSpan(1);
				bean.setPosition(i);
			}
			else
			{
				bean.setColumnSpan(1);
				bean.setRowSpan(1);
				bean.setPosition(i);
			}
		}

		listView.setVisibility(View.VISIBLE);
		// The column count is set before the adapter is attached, with 1 dp gaps between columns.
		listView.setRequestedColumnCount(3);
		listView.determineColumns();
		listView.setRequestedHorizontalSpacing(ScreenUtils.dip2px(this, 1.0F));

		mActivityListAdapter = new ActivityListAdapter(this, datas);

		mActivityAdapter = new AsymmetricGridViewAdapter<ActivityInfoDTO>
				(this, listView, mActivityListAdapter);

		listView.setAdapter(mActivityAdapter);
	}
}

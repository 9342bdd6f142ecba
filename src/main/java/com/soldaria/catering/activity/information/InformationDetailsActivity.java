/*
 * Shows an information details page: a list fed by DetailsAdapter inside a scroll view that is
 * moved to its top. Tapping a row only shows a toast with that row's position.
 */
package com.soldaria.catering.activity.information;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.soldaria.catering.R;
import com.soldaria.catering.adapter.DetailsAdapter;
import com.soldaria.catering.app.ExitApplication;

/**
 * <p>资讯详情的页面</p>
 */
public class InformationDetailsActivity extends Activity implements AdapterView.OnItemClickListener{

	private ListView lv_correlation;
	private ScrollView sll_view;
	private DetailsAdapter adapter;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.imformation_details);
		// 将这个activity页面添加到activity栈中
		ExitApplication.getInstance().addActivity(this);
		// The adapter is built before initView so that the list can be given it straight away.
		adapter = new DetailsAdapter(this);//详情相关内容的数据的适配器
		initView();
	}

	private void initView() {
		
		lv_correlation = (ListView) findViewById(R.id.list_correlation);//获取listview；
		sll_view = (ScrollView) findViewById(R.id.sll_view_imformation_details);
		// Moves the enclosing scroll view to its top-left corner, so the page is shown from its
		// start.
		sll_view.smoothScrollTo(0, 0);//滚动到顶部
		
		lv_correlation.setAdapter(adapter);
		lv_correlation.setOnItemClickListener(this);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions count from 0, so tapping the third row shows "点击了第2个item". The 0 passed in is
		// the short toast duration.
		Toast.makeText(this, "点击了第"+position+"个item", 0).show();
	}

}

/*
 * Shows the life services for the user's community and reloads them on pull-to-refresh. initData
 * signs a request with the community id and the current time, and OnResponse for request id 1
 * replaces lifeList and builds a fresh adapter from it when the returned code is "101".
 */
package com.soltelix.jhzhsq;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.soltelix.jhzhsq.adapter.LifeAdapter;
import com.soltelix.jhzhsq.base.C2BHttpRequest;
import com.soltelix.jhzhsq.base.HttpListener;
import com.soltelix.jhzhsq.vo.LifeList;
import com.soltelix.util.DataPaser;
import com.soltelix.util.PrefrenceUtils;

public class LifeActivity extends BaseActivity implements HttpListener{

	private ImageView ivBack;
	private ListView lvLife;
	private LifeAdapter adapter;
	private C2BHttpRequest c2BHttpRequest;
	private LifeList lifeList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_life);
		// Created before initView and initData, since initData needs it to sign and send the
		// request.
		c2BHttpRequest = new C2BHttpRequest(LifeActivity.this, this);
		initView();
		initData();
	}

	private void initView() {
		lvLife = findViewById(R.id.lv_life);
		ivBack = findViewById(R.id.regis_back);
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lvLife.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LifeList.Life life = lifeList.getData().get(position);
			}
		});
		final SwipeRefreshLayout srlLife = findViewById(R.id.srl_life);
		srlLife.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Waits 2 seconds, then sends a new request and hides the spinner at once; the
				// list itself changes only when the response arrives later.
				srlLife.postDelayed(new Runnable() {
					@Override
					public void run() {
						initData();
						srlLife.setRefreshing(false);
					}
				}, 2000);
			}
		});
	}

	private void initData() {
		String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", this);
		String timestamp = "" + System.currentTimeMillis();
		// Here the key is derived from the community id rather than a user id, and the same
		// timestamp string is sent alongside it.
		String key = c2BHttpRequest.getKey(COMMUNITYID, timestamp);
		c2BHttpRequest.getHttpResponse("https://203.0.113.10:8080/hxcloud/appcity/getLifeService.do?COMMUNITYID=" + COMMUNITYID + "&"
				+ "FKEY=" + key + "&" + "TIMESTAMP=" + timestamp, 1);
	}

	@Override
	public void OnResponse(String result, int reqId) {
		// A null result leaves the previous list on screen unchanged.
		if(result != null){
			switch (reqId) {
			case 1:
				lifeList = DataPaser.json2Bean(result, LifeList.class);
				if ("101".equals(lifeList.getCode())) {
					// Each accepted response gets a new adapter, so the list shows only the latest
					// data.
					adapter = new LifeAdapter(LifeActivity.this,lifeList.getData());
					lvLife.setAdapter(adapter);
				}
				break;
			}
		}
	}
}

/*
 * Shows the control items of one cell, whose id comes in as the intent extra "CELLID", and reloads
 * them from the server every time the activity resumes. onCreate wires the views and stores the
 * cell id. onResume closes any add popup and then calls inResume, which builds a signed GET
 * request from the stored indoor unit id, a timestamp and a key from c2bHttpRequest.getKey. The
 * reply comes back to OnResponse with request code 1 and refills the list that the adapter shows.
 * Tapping an item of type "D" opens DeviceKnowTVActivity with that item.
 */
package com.soltelix.jhzhsq;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.soltelix.jhzhsq.adapter.SmartHongwaiChildAdapter;
import com.soltelix.jhzhsq.base.C2BHttpRequest;
import com.soltelix.jhzhsq.base.HttpListener;
import com.soltelix.jhzhsq.dialog.ToastUtil;
import com.soltelix.jhzhsq.popuwindow.AddIRScenePopuWindow;
import com.soltelix.jhzhsq.vo.RsSmartControlList;
import com.soltelix.jhzhsq.vo.SmartControl;
import com.soltelix.util.DataPaser;
import com.soltelix.util.PrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

public class SmartHomeHongwaiChildActivity extends BaseActivity implements
		HttpListener, View.OnClickListener {
	private Context context;
	private AddIRScenePopuWindow addIRScenePopuWindow;

	private List<SmartControl> smartControls;
	private SmartHongwaiChildAdapter sceneAdapter;
	private C2BHttpRequest c2bHttpRequest;

	private String NAME;
	/**
	 * Static, so the value outlives this instance; each onCreate overwrites it with the new
	 * intent's extra, and inResume reads it when it builds the URL.
	 */
	public static String currentCellid;// 进入界面CellId

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.smart_home_hongwai_child);
		ListView listView = findViewById(R.id.message_listView1);
		findViewById(R.id.regis_back).setOnClickListener(this);
		findViewById(R.id.add).setOnClickListener(this);
		// The adapter is given this same list object, and OnResponse clears and refills it in
		// place rather than replacing it.
		smartControls = new ArrayList<SmartControl>();
		c2bHttpRequest = new C2BHttpRequest(this, this);
		// If the extra is missing this is null, and the string concatenation in inResume then
		// sends the literal text "null" as CELLID.
		currentCellid = getIntent().getStringExtra("CELLID");
		sceneAdapter = new SmartHongwaiChildAdapter(context, smartControls);
		listView.setAdapter(sceneAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SmartControl smartControl = smartControls.get(position);
				// Only type "D" opens a screen; a tap on an item of any other type does nothing.
				switch (smartControl.getTYPE()) {
				case "D":
					startDeviceActivity(DeviceKnowTVActivity.class, smartControl);
					break;
				}

			}
		});
	}

	/**
	 * 打开对应的设备界面
	 * 
	 * @param cla
	 *            对应类名
	 * @param smartControl
	 *            传给设备界面的控制项
	 */
	private void startDeviceActivity(Class<?> cla, SmartControl smartControl) {
		Intent intent = new Intent();
		intent.setClass(SmartHomeHongwaiChildActivity.this, cla);
		intent.putExtra("smartControl", smartControl);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Closes and drops any popup opened by the add button, so the list is reloaded with no
		// popup left over it.
		if (addIRScenePopuWindow != null) {
			if (addIRScenePopuWindow.isShowing()) {
				addIRScenePopuWindow.dismiss();
			}
			addIRScenePopuWindow = null;
		}
		inResume();
	}

	public void inResume() {
		String INDOORUNITID = PrefrenceUtils.getStringUser("INDOORUNITID",
				context);
		// The same millisecond string is passed to getKey and sent as TIMESTAMP, so the key and
		// the timestamp in the URL always match.
		String timestamp = System.currentTimeMillis() + "";
		String key = c2bHttpRequest.getKey("" + INDOORUNITID, timestamp);

		String url = "https://203.0.113.10:8080/hxcloud/appIndoorUnit/getEt.do";
		url += "?INDOORUNITID=" + INDOORUNITID + "&CELLID=" + currentCellid
				+ "&FKEY=" + key + "&TIMESTAMP=" + timestamp;
		// Request code 1 routes the reply to the only handled branch of OnResponse.
		c2bHttpRequest.getHttpResponse(url, 1);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void OnResponse(String msg, int requestCode) {
		 
		// A null reply is ignored and the current list is kept.
		if (msg == null) {
			return;
		}
		switch (requestCode) {
		case 1:
			// Clearing first keeps repeated resumes from appending duplicate items.
			smartControls.clear();
			RsSmartControlList baseModel = DataPaser.json2Bean(msg,
					RsSmartControlList.class);
			if ("101".equals(baseModel.getCode())) {
				for (SmartControl s : baseModel.getData()) {
					smartControls.add(s);
				}
				sceneAdapter.setDeviceInfos(smartControls);
			} else {
				ToastUtil.showMessage(context, baseModel.getMsg());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add:
			// Kept in a field so that onResume can dismiss it later.
			addIRScenePopuWindow = new AddIRScenePopuWindow(this, v);
			break;
		case R.id.regis_back:
			finish();
			break;
		}
	}

}

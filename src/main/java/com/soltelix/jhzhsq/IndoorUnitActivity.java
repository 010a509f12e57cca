/*
 * Lists the indoor units bound to the user's unit and lets the user pick one, add one by MAC, or
 * delete one. Each server call goes through the shared C2BHttpRequest with a request id (1 fetches
 * the list, 2 deletes, 3 registers), and OnResponse switches on that id. The fetched RsIndoor is
 * kept in a field and read by the item click, the long-press delete and the delete response, so
 * those paths rely on a load having completed. A delete records the row index in position before
 * sending, and its response removes that same row locally instead of fetching again.
 */
package com.soltelix.jhzhsq;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.soltelix.jhzhsq.adapter.IndoorUnitAdapter;
import com.soltelix.jhzhsq.base.C2BHttpRequest;
import com.soltelix.jhzhsq.base.HttpListener;
import com.soltelix.jhzhsq.dialog.ToastUtil;
import com.soltelix.jhzhsq.model.RsIndoor;
import com.soltelix.jhzhsq.view.CommonHintDialog;
import com.soltelix.jhzhsq.vo.BaseModel;
import com.soltelix.util.DataPaser;
import com.soltelix.util.PrefrenceUtils;
import com.soltelix.util.Util;

@SuppressLint("NewApi")
public class IndoorUnitActivity extends MBaseActivity implements View.OnClickListener, HttpListener,
		CommonHintDialog.onCheckedChanged {
	private C2BHttpRequest c2BHttpRequest;
	private SwipeRefreshLayout main_srl_view;
	private ListView message_listView1;
	private IndoorUnitAdapter myadapter;
	RsIndoor rsIndoor;
	/**
	 * Message 1 follows a unit selection: it shows a toast, closes the loading dialog and finishes
	 * the activity once the choice has been saved to preferences.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				ToastUtil.showMessage(getApplicationContext(), "切换成功");
				Util.dismissLoadDialog();
				IndoorUnitActivity.this.finish();
				break;
			case 2:
				ToastUtil.showMessage(getApplicationContext(), "认证成功");
				Util.dismissLoadDialog();
				break;
			}
		};
	};
	/**
	 * Row index of the unit being deleted, set in getChoiceData and read by the delete response to
	 * drop that row; a second delete started before the first answers overwrites it.
	 */
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.indoor_unit_layout);
		initView();
		// Created after initView but before initData, because initData and the pull-to-refresh
		// reload both need it to sign and send requests.
		c2BHttpRequest = new C2BHttpRequest(IndoorUnitActivity.this, this);
		c2BHttpRequest.setShow(true);
		initData();
	}

	/**
	 * Fetches the indoor-unit list as request id 1; FKEY is derived from the user id and the
	 * current time, and that same timestamp string is sent with it so the two match.
	 */
	private void initData() {
		String USERID = PrefrenceUtils.getStringUser("userId", this);
		String UNITID = PrefrenceUtils.getStringUser("UNITID", this);
		String timestamp = "" + System.currentTimeMillis();
		String key = c2BHttpRequest.getKey(USERID, timestamp);
		c2BHttpRequest.getHttpResponse("https://203.0.113.10:8080/hxcloud/appIndoorUnit/getIndoorUnit.do?USERID=" + USERID + "&UNITID="
				+ UNITID + "&" + "FKEY=" + key + "&" + "TIMESTAMP=" + timestamp, 1);

	}

	private void initView() {
		main_srl_view = findViewById(R.id.main_srl_view);
		main_srl_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The reload starts 2 seconds after the pull; the isDestroyed check stops a closed
				// activity from touching its views or sending a request when the delay runs out.
				main_srl_view.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (isDestroyed())
							return;
						main_srl_view.setRefreshing(false);
						initData();
					}
				}, 2000);

			}
		});
		// 刷新圆圈
		main_srl_view.setColorSchemeResources(R.color.black, R.color.black, R.color.black);
		// 刷新圆圈背景
		main_srl_view.setProgressBackgroundColorSchemeResource(R.color.white);

		message_listView1 = findViewById(R.id.message_listView1);
		message_listView1.setOnItemClickListener(new myOnitemClick());
		message_listView1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Long-press opens a hint dialog in mode 7 carrying the row index; its callback is
				// getChoiceData on this activity, which sends the delete. Returning true consumes
				// the long press so the item click does not also fire.
				CommonHintDialog dialog = new CommonHintDialog(IndoorUnitActivity.this, R.style.dialog, 7);
				dialog.setPosition(position);
				dialog.setOnCheckedChanged(IndoorUnitActivity.this);
				dialog.show();
				return true;
			}
		});
		findViewById(R.id.add_housing).setOnClickListener(this);
		findViewById(R.id.regis_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_housing:
			final EditText et = new EditText(this);
			new AlertDialog.Builder(this).setTitle("请输入室内机mac").setView(et)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String input = et.getText().toString();
							// An empty MAC only shows a toast; any other text, including
							// whitespace, is posted exactly as typed.
							if (input.equals("")) {
								Toast.makeText(getApplicationContext(), "室内主机的mac不能为空！" + input, Toast.LENGTH_LONG).show();
							} else {
								String userId = PrefrenceUtils.getStringUser("userId", getApplicationContext());
								String UNITID = PrefrenceUtils.getStringUser("UNITID", getApplicationContext());
								String BLOCKID = PrefrenceUtils.getStringUser("BLOCKID", getApplicationContext());
								String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", getApplicationContext());
								// Registration posts the user, unit, block and community ids from
								// preferences plus the MAC as form fields, signed with the user id
								// and timestamp, as request id 3.
								RequestParams params = new RequestParams();
								String timestamp = "" + System.currentTimeMillis();
								String key = c2BHttpRequest.getKey(userId + "", timestamp);
								params.addBodyParameter("FKEY", key);
								params.addBodyParameter("TIMESTAMP", timestamp);
								params.addBodyParameter("USERID", userId);
								params.addBodyParameter("UNITID", UNITID);
								params.addBodyParameter("BLOCKID", BLOCKID);
								params.addBodyParameter("COMMUNITYID", COMMUNITYID);
								params.addBodyParameter("MAC", input);
								c2BHttpRequest.postHttpResponse("https://203.0.113.10:8080/hxcloud/appIndoorUnit/register.do", params, 3);
							}
						}
					}).setNegativeButton("取消", null).show();
			break;
		case R.id.regis_back:
			finish();
			break;
		}
	}

	public class myOnitemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The index maps straight into rsIndoor's data because the adapter is built from that
			// same list; the row's MAC and INDOORUNITID are saved to user preferences before
			// message 1 closes the screen.
			RsIndoor.Indoor indoor = rsIndoor.getData().get(position);
			PrefrenceUtils.saveUser("MAC", indoor.getMAC() + "", IndoorUnitActivity.this);
			PrefrenceUtils.saveUser("INDOORUNITID", indoor.getINDOORUNITID() + "", IndoorUnitActivity.this);
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	public void OnResponse(String result, int reqId) {
		// A null result is dropped with no message and no change to the list.
		if (result != null) {
			switch (reqId) {
			case 1:
				rsIndoor = DataPaser.json2Bean(result, RsIndoor.class);
				if (rsIndoor != null) {
					if ("101".equals(rsIndoor.getCode())) {
						// An empty list clears the adapter, so no stale rows from an earlier load
						// stay on screen.
						if (rsIndoor.getData().size() == 0) {
							ToastUtil.showMessage(IndoorUnitActivity.this, "当前没有消息数据！", 300);
							message_listView1.setAdapter(null);
							return;
						}
						myadapter = new IndoorUnitAdapter(IndoorUnitActivity.this,
								rsIndoor.getData());
						message_listView1.setAdapter(myadapter);
					}

				}
				break;
			case 2:
				BaseModel delModel = DataPaser.json2Bean(result, BaseModel.class);
				if (delModel != null) {
					if ("101".equals(delModel.getCode())) {
						ToastUtil.showMessage(this, delModel.getMsg());
						// Removes the row at the recorded position and hands the same list back to
						// the adapter, e.g. deleting index 2 of 5 rows leaves 4 without a new
						// fetch.
						rsIndoor.getData().remove(position);
						myadapter.setData(rsIndoor.getData());
					} else {
						ToastUtil.showMessage(this, delModel.getMsg());
					}
				}
				break;
			case 3:
				BaseModel baseModel = DataPaser.json2Bean(result, BaseModel.class);
				if (baseModel != null) {
					if ("101".equals(baseModel.getCode())) {
						ToastUtil.showMessage(this, baseModel.getMsg());
						// After a successful registration the list is fetched again so the new
						// unit appears.
						initData();
					} else {
						ToastUtil.showMessage(this, baseModel.getMsg());
					}
				}
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void getChoiceData(int position) {
		// Stores the index before sending so the delete response (request id 2) knows which row to
		// remove.
		this.position = position;
		int INDOORUNITID = rsIndoor.getData().get(position).getINDOORUNITID();
		String USERID = PrefrenceUtils.getStringUser("userId", this);
		String timestamp = "" + System.currentTimeMillis();
		String key = c2BHttpRequest.getKey(USERID + "", timestamp);
		c2BHttpRequest.getHttpResponse("https://203.0.113.10:8080/hxcloud/appIndoorUnit/delIndoorUnit.do?USERID=" + USERID
				+ "&INDOORUNITID=" + INDOORUNITID + "&" + "FKEY=" + key + "&TIMESTAMP=" + timestamp, 2);
	}

}

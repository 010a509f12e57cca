/*
 * Lists the areas (scenes) of the stored indoor unit and lets the user add, edit and delete them
 * through signed GET requests. The request code chosen when sending picks the branch in
 * OnResponse: 1 replaces the list, 2 (add) and 4 (edit) reload it on success, and 3 (delete)
 * removes items locally. A tap opens SmartHomeControlActivity with the item. A long press opens
 * EditAndDelDialog, which calls back getChoiceData to delete or goEditWindow to edit. The add
 * button opens AddSelectName, which calls back getNameImage, and EditQyPopuWindow calls back
 * getNameImage2.
 */
package com.soltelix.jhzhsq;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.soltelix.jhzhsq.adapter.SmartQuyuAdapter;
import com.soltelix.jhzhsq.base.C2BHttpRequest;
import com.soltelix.jhzhsq.base.HttpListener;
import com.soltelix.jhzhsq.dialog.ToastUtil;
import com.soltelix.jhzhsq.popuwindow.AddSelectName;
import com.soltelix.jhzhsq.popuwindow.EditQyPopuWindow;
import com.soltelix.jhzhsq.view.EditAndDelDialog;
import com.soltelix.jhzhsq.vo.BaseModel;
import com.soltelix.jhzhsq.vo.RsSmartQuyuList;
import com.soltelix.jhzhsq.vo.SmartQuyu;
import com.soltelix.util.DataPaser;
import com.soltelix.util.PrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

public class SmartHomeQuYuActivity extends BaseActivity implements HttpListener,
		View.OnClickListener, AddSelectName.OnNameImageListener,
		EditQyPopuWindow.OnNameImageListener2,
		EditAndDelDialog.onCheckedChanged {
	private Context context;
	private View addview;

	private List<SmartQuyu> deviceInfos;
	private SmartQuyuAdapter sceneAdapter;
	private C2BHttpRequest c2bHttpRequest;
	/**
	 * Index of the item whose delete is in flight; getChoiceData sets it and the case 3 branch of
	 * OnResponse reads it.
	 */
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.smart_home_quyu_s_add);
		ListView listView = findViewById(R.id.message_listView1);
		findViewById(R.id.regis_back).setOnClickListener(this);
		addview = findViewById(R.id.add);
		addview.setOnClickListener(this);

		deviceInfos = new ArrayList<SmartQuyu>();
		c2bHttpRequest = new C2BHttpRequest(this, this);
		// The list is loaded only here and again after a successful add or edit; there is no
		// reload on resume.
		inResume();

		sceneAdapter = new SmartQuyuAdapter(context, deviceInfos);
		listView.setAdapter(sceneAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Bundle bundle = new Bundle();
				// The whole SmartQuyu item goes to the next screen as a Serializable under the key
				// "deviceInfo".
				bundle.putSerializable("deviceInfo",
						deviceInfos.get(position));
				openActivity(SmartHomeControlActivity.class, bundle);
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {

				EditAndDelDialog dialog = new EditAndDelDialog(
						SmartHomeQuYuActivity.this, R.style.dialog, 2);
				dialog.setPosition(position);

				// Appending "" turns the RID into a string, or into "null" if it has no value.
				dialog.setRid(deviceInfos.get(position).getMaster().getRID()
						+ "");

				dialog.setNameVal(deviceInfos.get(position).getMaster()
						.getSCENENAME()
						+ "");

				// The icon index is stored as a string and parsed only when it is present, for
				// example "3" becomes 3; otherwise the dialog keeps its default.
				if (deviceInfos.get(position).getMaster().getICONURL() != null) {

					dialog.setImgIndex(Integer.parseInt(deviceInfos
							.get(position).getMaster().getICONURL()));
				}

				dialog.setOnCheckedChanged(SmartHomeQuYuActivity.this);
				dialog.show();

				// Returning true marks the long press as consumed, so the item click does not also
				// fire.
				return true;
			}
		});
	}

	public void inResume() {
		String INDOORUNITID = PrefrenceUtils.getStringUser("INDOORUNITID",
				getApplicationContext());

		String timestamp = System.currentTimeMillis() + "";
		String key = c2bHttpRequest.getKey("" + INDOORUNITID, timestamp);

		String url = "https://203.0.113.10:8080/hxcloud/appIndoorUnit/getArea.do";
		// Load, add and edit all send ISUSED=B; the delete request does not.
		url += "?INDOORUNITID=" + INDOORUNITID + "&ISUSED=B" + "&FKEY="
				+ key + "&TIMESTAMP=" + timestamp;
		c2bHttpRequest.getHttpResponse(url, 1);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void OnResponse(String msg, int requestCode) {
		 
		if (msg == null) {
			return;
		}
		switch (requestCode) {
		case 1:
			RsSmartQuyuList baseModel = DataPaser.json2Bean(msg,
					RsSmartQuyuList.class);
			if ("101".equals(baseModel.getCode())) {
				// Replaces the field with the server's list, so later deletes index into this new
				// list.
				deviceInfos = baseModel.getData();
				sceneAdapter.setDeviceInfos(deviceInfos);
			} else {
				ToastUtil.showMessage(context, baseModel.getMsg());
			}
			break;
		case 2:
			BaseModel addModel = DataPaser.json2Bean(msg, BaseModel.class);
			if ("101".equals(addModel.getCode())) {
				// A successful add reloads the whole list instead of inserting the new area
				// locally.
				inResume();
			} else {
				ToastUtil.showMessage(context, addModel.getMsg());
			}
			break;
		case 3:
			BaseModel delModel = DataPaser.json2Bean(msg, BaseModel.class);
			if (delModel != null) {
				if ("101".equals(delModel.getCode())) {
					ToastUtil.showMessage(this, delModel.getMsg());
					// 布防与撤防成对存在，删除其一时也移除另一个
					String scname = deviceInfos.get(position).getMaster()
							.getSCENENAME();
					deviceInfos.remove(position);
					if (scname.equals("布防")) {
						for (int i = 0; i < deviceInfos.size(); i++) {
							if (deviceInfos.get(i).getMaster().getSCENENAME()
									.equals("撤防")) {
								// Stepping i back after a removal re-checks the slot the next
								// element moved into. For [A, X, X], removing index 1 shifts the
								// second X into index 1, i drops to 0, and the loop's ++ checks
								// index 1 again.
								deviceInfos.remove(i--);
							}
						}
					} else if (scname.equals("撤防")) {
						for (int i = 0; i < deviceInfos.size(); i++) {
							if (deviceInfos.get(i).getMaster().getSCENENAME()
									.equals("布防")) {
								deviceInfos.remove(i--);
							}
						}
					}
					sceneAdapter.setDeviceInfos(deviceInfos);
					// Called after setDeviceInfos so the ListView redraws with the shortened list.
					sceneAdapter.notifyDataSetChanged();
				} else {
					ToastUtil.showMessage(this, delModel.getMsg());
				}
			}
			break;
		case 4:
			BaseModel editModel = DataPaser.json2Bean(msg, BaseModel.class);
			if ("101".equals(editModel.getCode())) {
				inResume();
			} else {
				ToastUtil.showMessage(context, editModel.getMsg());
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
			AddSelectName addSelectName = new AddSelectName(this, v);
			addSelectName.setNameImageListener(this);
			break;
		case R.id.regis_back:
			finish();
			break;
		}
	}

	@Override
	public void getNameImage(String name, int path) {
		String INDOORUNITID = PrefrenceUtils.getStringUser("INDOORUNITID",
				getApplicationContext());
		String timestamp = System.currentTimeMillis() + "";
		String key = c2bHttpRequest.getKey("" + INDOORUNITID, timestamp);

		String url = "https://203.0.113.10:8080/hxcloud/appIndoorUnit/addArea.do";
		// Uri.encode escapes the typed name (a space becomes %20); path is the chosen icon index,
		// sent as a number.
		url += "?INDOORUNITID=" + INDOORUNITID + "&SCENENAME=" + Uri.encode(name) + "&ICONURL="
				+ path + "&ISUSED=B&FKEY=" + key + "&TIMESTAMP=" + timestamp;
		c2bHttpRequest.getHttpResponse(url, 2);
	}

	@Override
	public void getNameImage2(String rid, String name, int path) {

		String timestamp = System.currentTimeMillis() + "";
		// Edit signs the key with the area's RID rather than the indoor unit id and sends no
		// INDOORUNITID.
		String key = c2bHttpRequest.getKey("" + rid, timestamp);

		String url = "https://203.0.113.10:8080/hxcloud/appIndoorUnit/editScene.do";
		url +="?RID=" + rid +"&SCENENAME=" + Uri.encode(name) + "&ICONURL=" + path
				+ "&ISUSED=B&FKEY=" + key + "&TIMESTAMP=" + timestamp;
		c2bHttpRequest.getHttpResponse(url, 4);

	}

	@Override
	public void getChoiceData(int position) {
		this.position = position;
		String INDOORUNITID = PrefrenceUtils.getStringUser("INDOORUNITID",
				getApplicationContext());
		// The request names the scene by its name; the position is kept only for the local removal
		// when the reply arrives.
		String NAME = deviceInfos.get(position).getMaster().getSCENENAME();

		String timestamp = System.currentTimeMillis() + "";
		String key = c2bHttpRequest.getKey("" + INDOORUNITID, timestamp);

		String url = "https://203.0.113.10:8080/hxcloud/appIndoorUnit/delScene.do";
		url += "?INDOORUNITID=" + INDOORUNITID + "&SCENENAME=" + Uri.encode(NAME)
				+ "&FKEY=" + key + "&TIMESTAMP=" + timestamp;
		c2bHttpRequest.getHttpResponse(url, 3);
	}

	@Override
	public void goEditWindow(int position, View v, String rid, String nameVal,
			int imgIndex) {
		// The popup is anchored to the add button view, not to the view passed into this method.
		EditQyPopuWindow editQyPopuWindow = new EditQyPopuWindow(
				this, addview, rid, nameVal, imgIndex);
		editQyPopuWindow.setNameImageListener2(this);

	}
}

/*
 * Shows a door-unlock popup at the bottom of the parent and fetches the user's keys (request 1).
 * keyList keeps only keys whose LOCKTYPE is "W" and lays them out as one row of fixed-width cells.
 * A tap on a key whose GAP is "T" with index 0 sends an open command over the UCS channel, then
 * starts a 1.5 s TimeCount. If OpenDoorUtil.isOpenDoorSuccess is still false when the timer ends,
 * it asks the server to open by MAC (request 6); otherwise it requests points (request 4). Other
 * keys, and index other than 0, use the server open endpoint (request 2). Closing this popup also
 * closes the advert popup passed in, so that argument must not be null.
 */
package com.soltelix.jhzhsq.popuwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.soltelix.jhzhsq.R;
import com.soltelix.jhzhsq.adapter.UnLockAdapter;
import com.soltelix.jhzhsq.base.C2BHttpRequest;
import com.soltelix.jhzhsq.base.HttpListener;
import com.soltelix.jhzhsq.dialog.PtnDialog;
import com.soltelix.jhzhsq.dialog.ToastUtil;
import com.soltelix.jhzhsq.vo.BaseModel;
import com.soltelix.jhzhsq.vo.RsUsersKeysListResultVO;
import com.soltelix.util.DataPaser;
import com.soltelix.util.OpenDoorUtil;
import com.soltelix.util.PrefrenceUtils;
import com.soltelix.util.Util;
import com.yzx.api.UCSService;
import com.yzxtcp.UCSManager;
import com.yzxtcp.data.UcsReason;
import com.yzxtcp.listener.ILoginListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:开门弹出框
 */
@SuppressLint("NewApi")
public class Main_UnLockPopuWindow extends PopupWindow implements View.OnClickListener, HttpListener,
	AdapterView.OnItemClickListener, PopupWindow.OnDismissListener, ILoginListener {

	private View view; //布局
	private ImageView linearLayout01;  //关闭按钮
	private GridView unlock_gridview;  //钥匙列表

	private UnLockAdapter myadapter;
	private int index = 0;   //0时走云之讯开门，否则走接口开门
	private Context mContext;
	/**
	 * Must be non-null: onClick and onDismiss call dismiss on it without a check.
	 */
	private Main_AdPopuWindow adPopuWindow;
	private C2BHttpRequest c2BHttpRequest;
	/**
	 * Last raw reply of any request id; only keyList reads it, after a request 1 reply.
	 */
	private String onResponseResult;
	private RsUsersKeysListResultVO rsUsersKeysListResultVO;  //钥匙list
	/**
	 * Filtered keys; a grid position indexes this list, not the full server list.
	 */
	private List<RsUsersKeysListResultVO.UsersKeys> usersKeys;   //钥匙实体类
	private TimeCount time = null;
	/**
	 * MAC of the lock last sent over the UCS channel, kept with its colons for the timer's server
	 * fallback.
	 */
	private String currentMAC = "";
	
	public Main_UnLockPopuWindow(Activity context, View parent, int hei, Main_AdPopuWindow adPopuWindow, int index) {
		this.index = index;
		this.mContext = context;
		this.adPopuWindow = adPopuWindow;
		view = View.inflate(context, R.layout.unlock_popwindow, null);
		// 设置弹出窗体的View  
		this.setContentView(view);  
		// 设置弹出窗体的高  
		this.setHeight(hei);  
		// 设置弹出窗体的宽  
		this.setWidth(LayoutParams.MATCH_PARENT);  
		// 设置弹出窗体可点击  
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setAnimationStyle(R.style.mypopwindow_anim_style);
		// 设置弹出窗体的背景  
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setOnDismissListener(this);

		this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);  
		// 初始化控件  
		initView();
		c2BHttpRequest = new C2BHttpRequest(context, this);

		String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", context);  //社区ID
		String userId = PrefrenceUtils.getStringUser("userId", context);  //用户ID
		String TIMESTAMP = System.currentTimeMillis() + "";
		// The request key is built from the community id and the same TIMESTAMP placed in the
		// query.
		String FKEY = c2BHttpRequest.getKey(COMMUNITYID, TIMESTAMP);
		String url = "https://203.0.113.10:8080/hxcloud/appcity/" + "getLock.do?USERID="
				+ userId + "&BLOCKID="
				+ PrefrenceUtils.getStringUser("BLOCKID", mContext) + "&COMMUNITYID="
				+ COMMUNITYID + "&CELLID="
				+ PrefrenceUtils.getStringUserOrEmpty("CELLID", mContext) + "&UNITID="  //单元ID
				+ PrefrenceUtils.getStringUserOrEmpty("UNITID", mContext) + "&FKEY="
				+ FKEY + "&TIMESTAMP=" + TIMESTAMP;
		c2BHttpRequest.getHttpResponse(url, 1);  //获得钥匙列表
	}  
  
	//初始化控件
	private void initView() {   
		linearLayout01 = view.findViewById(R.id.linearLayout01);
		linearLayout01.setOnClickListener(this);

		unlock_gridview = view.findViewById(R.id.unlock_gridview);
		unlock_gridview.setOnItemClickListener(this);
	}

	
	@Override  
    public void onClick(View v) {  
        switch (v.getId()) {  
        case R.id.linearLayout01:  
            // The advert popup is closed first; dismiss() then fires onDismiss, which closes it
            // again.
            adPopuWindow.dismiss();
            dismiss();  
            break;  
  
        default:  
            break;  
        }  
    }

	/**
	 * Returns quietly when the reply, the parsed object or code "101" is missing, so the grid
	 * stays empty. The same toast covers an empty server list and a list with no "W" keys.
	 */
	protected void keyList() {
		if (onResponseResult != null) {
			rsUsersKeysListResultVO = DataPaser.json2Bean(
					onResponseResult, RsUsersKeysListResultVO.class);  //封装成实体类
			if (rsUsersKeysListResultVO != null) {
				if ("101".equals(rsUsersKeysListResultVO.getCode())) {
					if (rsUsersKeysListResultVO.getData().size() == 0) {  //判断钥匙列表是否为空
						ToastUtil.showMessage(mContext, "\u5f53\u524d\u6ca1\u6709\u94a5\u5319\uff01", 300);
						return;
					} else {
						usersKeys = new ArrayList<RsUsersKeysListResultVO.UsersKeys>();
						for (RsUsersKeysListResultVO.UsersKeys keys : rsUsersKeysListResultVO
								.getData()) {
							if (keys.getLOCKTYPE().equals("W")) {
								usersKeys.add(keys);
							}
						}
						if (usersKeys.size() == 0) {
							ToastUtil.showMessage(mContext, "\u5f53\u524d\u6ca1\u6709\u94a5\u5319\uff01", 300);
							return;
						}

						myadapter = new UnLockAdapter(mContext, usersKeys);
						unlock_gridview.setAdapter(myadapter);
						// 100 dp per cell; keyList only reaches here with at least one key, so the
						// width below is positive.
						setGrid(unlock_gridview, 100, usersKeys);

					}
				}
			}
		}
	}
	
	/**
	 * 设置GridView的参数
	 *
	 * @param gridView
	 *
	 * @param dimensionPixel
	 *            :设定图片的宽高
	 *
	 * @param list
	 *            : item列表
	 */
	private <T>  void setGrid(GridView gridView, int dimensionPixel, List<T> list) {
		// 当前item个数
		int size = list.size();

		// 设定图片的宽高
		int itemWidth = Util.dip2px(mContext, dimensionPixel);
		// 横向间距
		int horizontalSpacing = Util.dip2px(mContext, 12);

		gridView.setColumnWidth(itemWidth);
		// Column count equals item count, so every key sits in a single row.
		gridView.setNumColumns(size);
		gridView.setHorizontalSpacing(horizontalSpacing);
		// NO_STRETCH keeps each column at itemWidth, so the width computed below matches the drawn
		// cells.
		gridView.setStretchMode(GridView.NO_STRETCH);

		// 整个gridview的宽度
		int width = size * itemWidth + (size - 1) * horizontalSpacing;

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				width, LayoutParams.WRAP_CONTENT);
		gridView.setLayoutParams(params);

	}

	@Override
	public void OnResponse(String result,int reqId) {
		// Request 6 only shows a toast on code "101"; the switch below has no case 6.
		if(reqId==6) {
			BaseModel openModel = DataPaser.json2Bean(result, BaseModel.class);
			if(openModel!=null && "101".equals(openModel.getCode()))
			Toast.makeText(mContext,"\u5f00\u95e8\u6210\u529f",Toast.LENGTH_SHORT).show();;
		}
		// Overwritten by every reply, whatever its id.
		onResponseResult = result;
		switch (reqId) {
			case 1:  //钥匙列表
				keyList();
				break;
			case 2:    //开门
				BaseModel baseModel = DataPaser.json2Bean(result, BaseModel.class);
				if(baseModel!=null){
					if(baseModel.getCode().equals("101")){
						ToastUtil.showMessage(mContext, "\u5f00\u95e8\u6210\u529f");
						dismiss();
					}else {
						ToastUtil.showMessage(mContext,baseModel.getMsg() );
					}
				}
				break;
			case 4:    //添加积分
				if(result!=null){
					BaseModel reBaseModel = DataPaser.json2Bean(result, BaseModel.class);
					if (reBaseModel == null) break;
					if ("101".equals(reBaseModel.getCode())) {
						String PTNADDUP = PrefrenceUtils.getStringUser("PTNADDUP", mContext);
						// The local tally starts at 5.0 when empty or "0", otherwise grows by 5;
						// for example, "5.0" becomes "10.0".
						if (PTNADDUP.equals("") || PTNADDUP.equals("0")) {
							PTNADDUP = "5.0";
						}else{
							PTNADDUP = String.valueOf(Double.valueOf(PTNADDUP)+5);
						}
						PrefrenceUtils.saveUser("PTNADDUP", PTNADDUP, mContext);

						final PtnDialog dialog = new PtnDialog(mContext);
						dialog.setTipText("\u606d\u559c\u60a8\u83b7\u5f975\u79ef\u5206");
						dialog.show();
						dialog.setOnSignListener(new PtnDialog.OnSignListener() {

							@Override
							public void onClick() {
								dialog.dismiss();
							}
						});
					}else{
						Toast.makeText(mContext, reBaseModel.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			//如果vo有GAP字段，说明是智能钥匙，走原生接口
			if (!(usersKeys.get(position).getGAP() == null)){
				//判断设备是否在线
				if (usersKeys.get(position).getGAP().equals("T")){
					if (index == 0 ){
						// When not connected, a connect attempt starts only if a token is stored;
						// this tap sends no open command, and onLogin does nothing, so the user
						// must tap again.
						if (!UCSService.isConnected()) {
							// 连接云之讯平台，psd是平台会话令牌
							String psd = PrefrenceUtils.getStringUserOrEmpty("LOGINTOKEN", mContext);
							if (!TextUtils.isEmpty(psd))
								UCSManager.connect(psd, this);
							Toast.makeText(mContext,"\u6b63\u5728\u8fde\u63a5\uff0c\u8bf7\u91cd\u8bd5..",Toast.LENGTH_SHORT).show();
						} else {
							//向云之讯发送开门指令
							currentMAC = usersKeys.get(position).getLOCKMAC();
							// The flag is cleared before sending, so the timer reads the outcome
							// of this attempt only.
							OpenDoorUtil.isOpenDoorSuccess = false;
							// One-shot 1500 ms timer; onTick is empty and onFinish does the
							// fallback or the points request.
							time = new TimeCount(1500, 1000);
							time.start();
							OpenDoorUtil.sendTransOpenDoor(mContext,
									usersKeys.get(position).getLOCKMAC().replaceAll(":", ""),
									PrefrenceUtils.getStringUser("userId", mContext)+"/"+"openDoor");
						}
						// The popup closes at once, whether or not a command was sent; the timer
						// keeps running.
						dismiss();
					}else {
						openDoor(position);
					}
				}else{
					ToastUtil.showMessage(mContext, "\u8bf7\u7a0d\u540e\uff0c\u5f53\u524d\u8bbe\u5907\u4e0d\u5728\u7ebf");
				}
			}else {
				openDoor(position);
			}
		}catch (Exception e){
			ToastUtil.showMessage(mContext, "\u5f00\u95e8\u5931\u8d25");
		}
	}

	//开门
	private void openDoor(int position){
		String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", mContext);  //社区ID
		String userId = PrefrenceUtils.getStringUser("userId", mContext);  //用户ID
		String TIMESTAMP = System.currentTimeMillis() + "";
		String FKEY = c2BHttpRequest.getKey(COMMUNITYID, TIMESTAMP);
		String url = "https://203.0.113.10:8080/hxcloud/appcity/" + "openDoorByMobile.do?BLOCKID="
				+ PrefrenceUtils.getStringUser("BLOCKID", mContext) + "&COMMUNITYID=" + COMMUNITYID + "&CELLID="
				+ PrefrenceUtils.getStringUserOrEmpty("CELLID",
				mContext) + "&USERID=" + userId + "&LOCKMAC="
				+ (usersKeys.get(position).getLOCKMAC()) + "&FKEY="
				+ FKEY + "&TIMESTAMP=" + TIMESTAMP;
		// Request 2 sends the key's MAC as stored, colons included; OnResponse closes the popup on
		// code "101".
		c2BHttpRequest.getHttpResponse(url, 2);
	}


	@Override
    public void onDismiss() {
		adPopuWindow.dismiss();
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@SuppressLint({"ResourceAsColor", "NewApi"})
		@Override
		public void onFinish() {// 计时完毕时触发
			Log.e("1234","\u5f00\u95e8\u72b6\u6001="+OpenDoorUtil.isOpenDoorSuccess);
			//给阿里云发送开门指令，开门
			if (!OpenDoorUtil.isOpenDoorSuccess){
				String TIMESTAMP = System.currentTimeMillis() + "";
				// For the fallback, the request key is built from the lock MAC instead of the
				// community id.
				String FKEY = c2BHttpRequest.getKey(currentMAC, TIMESTAMP);
				String url = "https://203.0.113.10:8080/hxcloud/appcity/"+"openDoorByAliyun.do?LOCKMAC="
						+ currentMAC + "&FKEY=" + FKEY + "&TIMESTAMP=" + TIMESTAMP;

				c2BHttpRequest.getHttpResponse(url, 6);
			}else{//开门成功  加分
				String userId = PrefrenceUtils.getStringUser("userId",mContext);
				String TIMESTAMP = System.currentTimeMillis() + "";
				String FKEY = c2BHttpRequest.getKey(userId+"", TIMESTAMP);
				String url = "https://203.0.113.10:8080/hxcloud/appcity/"
						+ "addPoint.do?USERID="
						+ userId
						+ "&FKEY="
						+ FKEY + "&TIMESTAMP=" + TIMESTAMP;
				// Request 4 is handled by OnResponse, which raises the local points tally and
				// shows the dialog.
				c2BHttpRequest.getHttpResponse(url, 4);
			}

		}
		@SuppressLint("ResourceAsColor")
		@Override
		public void onTick(long millisUntilFinished) {
		}
	}

	@Override
		public void onLogin(UcsReason ucsReason) {
	}
}

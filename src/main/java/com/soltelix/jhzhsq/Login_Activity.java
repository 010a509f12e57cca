/*
 * Signs a user in either with a mobile number and password posted to the server, or through a
 * WeChat authorization chain. Every HTTP reply returns through OnResponse, which dispatches on the
 * request id: 1 is password login, 3 is the WeChat token exchange, 4 is the WeChat profile and 5
 * is the server's WeChat login. Both paths end in putlogin, which on success writes the user and
 * housing fields to preferences and opens Start_Main. The WeChat chain begins when the receiver
 * registered in onCreate delivers an authorization code, and onResponseResult and openId carry
 * state between its steps.
 */
package com.soltelix.jhzhsq;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.soltelix.jhzhsq.base.C2BHttpRequest;
import com.soltelix.jhzhsq.base.CommMeth;
import com.soltelix.jhzhsq.base.HttpListener;
import com.soltelix.jhzhsq.dialog.ToastUtil;
import com.soltelix.jhzhsq.vo.RsHousing;
import com.soltelix.jhzhsq.vo.RsSUserVO;
import com.soltelix.jhzhsq.vo.WxCodeVO;
import com.soltelix.util.DataPaser;
import com.soltelix.util.PrefrenceUtils;
import com.soltelix.util.Util;
import com.soltelix.widget.ClearEditText;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class Login_Activity extends BaseActivity implements View.OnClickListener,
		HttpListener {
	private TextView login_textView02, login_textView03, login_textView04;
	private ClearEditText login_editText1, login_editText2;
	private CheckBox ckRemberPwd;

	/**
	 * Filled from the form in onClick; putlogin reads them on the password path to save MOBILE,
	 * LOGIN_MOBILE and LOGIN_PWD.
	 */
	private String UserName = "";
	private String Password = "";
	private Login_Activity mContext;
	/**
	 * Built with this activity as its listener, so each reply arrives in OnResponse tagged with
	 * the id given at the call.
	 */
	C2BHttpRequest c2BHttpRequest = new C2BHttpRequest(this, this);
	private String onResponseResult = "";
	String u = "";
	String p = "";
	/**
	 * Set at step 3, then used in the step 4 URL and handed to WXRegister_Activity when the server
	 * rejects the WeChat login.
	 */
	private String openId;
	RsSUserVO rsSUserInfoResultVO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		setContentView(R.layout.login);
		// A stored ISLOGIN of "true" starts the main screen at once, but this activity still goes
		// on to set up its views and receiver.
		if (PrefrenceUtils.getStringUserOrEmpty("ISLOGIN", this).equals("true")) {
			startActivity(new Intent(Login_Activity.this, Start_Main.class));

		}
		initView();
		// 微信登录广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("BROADCASTVAR_WINXINLGGIN");
		// Unregistered in onDestroy, so registration and unregistration stay paired over the
		// activity's life.
		registerReceiver(receiver, intentFilter);
	}

	/**
	 * 用户信息写入本地
	 * 
	 * @param type 0 为账号密码登录，其他为微信登录
	 */
	private void putlogin(int type) {
		if (onResponseResult != null) {
			rsSUserInfoResultVO = DataPaser.json2Bean(onResponseResult,
					RsSUserVO.class);
			if (rsSUserInfoResultVO != null) {
				// Only code "101" takes the success path; any other code shows the server message
				// for password login or opens registration for WeChat.
				if (rsSUserInfoResultVO.getCode().equals("101")) {
					PrefrenceUtils.saveUser("SERVICEPHONE",
							rsSUserInfoResultVO.getMap().getSERVICEPHONE(),
							mContext);
					PrefrenceUtils.saveUser("PTNADDUP", rsSUserInfoResultVO
							.getMap().getPTNADDUP(), mContext);
					PrefrenceUtils.saveUser("ISLOGIN", "true", mContext);
					PrefrenceUtils.saveUser("REALNAME", rsSUserInfoResultVO
							.getMap().getREALNAME(), mContext);
					PrefrenceUtils.saveUser("USERNAME", rsSUserInfoResultVO
							.getMap().getUSERNAME(), mContext);
					PrefrenceUtils.saveUser("SEX", rsSUserInfoResultVO.getMap()
							.getSEX(), mContext);
					PrefrenceUtils.saveUser("BIRTHDATE", rsSUserInfoResultVO
							.getMap().getBIRTHDATE(), mContext);
					PrefrenceUtils.saveUser("EDUCATION", rsSUserInfoResultVO
							.getMap().getEDUCATION(), mContext);
					PrefrenceUtils.saveUser("JOB", rsSUserInfoResultVO.getMap()
							.getJOB(), mContext);
					PrefrenceUtils.saveUser("SIGNATURE", rsSUserInfoResultVO
							.getMap().getSIGNATURE(), mContext);
					// With no housing entries, state is "1"; otherwise only the first entry is
					// saved and state becomes "2".
					if (rsSUserInfoResultVO.getData().size() == 0) {
						PrefrenceUtils.saveUser("state", "1", mContext);
					} else {
						RsHousing.Housing infoVO = rsSUserInfoResultVO.getData().get(0);
						// A null cell name becomes empty here, so community "A", block "3", no
						// cell and unit "101" give "A3101室".
						PrefrenceUtils.saveUser("HOUSING", infoVO
								.getCOMMUNITYNAME()
								+ infoVO.getBLOCKNAME()
								+ (infoVO.getCEllNAME() == null ? "" : infoVO
										.getCEllNAME()) + infoVO.getUNITNO()
								+ "室", mContext);
						// The "" + prefix turns each value into text, so a null value is stored as
						// the string "null".
						PrefrenceUtils.saveUser("BLOCKNO", "" + infoVO.getBLOCKNO(), mContext);//楼号
						PrefrenceUtils.saveUser("OPERID", "" + infoVO.getOPERID(), mContext);
						PrefrenceUtils.saveUser("UNITAREA", ""+ infoVO.getUNITAREA(), mContext);
						PrefrenceUtils.saveUser("UNITID", "" + infoVO.getUNITID(), mContext);
						PrefrenceUtils.saveUser("BLOCKID", "" + infoVO.getBLOCKID(), mContext);
						PrefrenceUtils.saveUser("COMMUNITYID", "" + infoVO.getCOMMUNITYID(), mContext);
						PrefrenceUtils.saveUser("CELLID", "" + infoVO.getCELLID(), mContext);
						PrefrenceUtils.saveUser("CELLNO", "" + infoVO.getCELLNO(), mContext);
						PrefrenceUtils.saveUser("CELLNAME", "" + infoVO.getCEllNAME(), mContext);
						PrefrenceUtils.saveUser("state", "2", mContext);
						// Joins four ids with no separator, e.g. community 5, block 2, cell 1 and
						// unit 301 give "521301".
						PrefrenceUtils.saveUser("CALLINFO", infoVO.getCOMMUNITYID()+ infoVO.getBLOCKNO() + infoVO.getCELLNO()+ infoVO.getUNITNO(), mContext);
						// LOGINTOKEN and OPENID are saved only in this branch, when at least one
						// housing entry exists.
						PrefrenceUtils.saveUser("LOGINTOKEN", "" +rsSUserInfoResultVO.getMap().getLOGINTOKEN(),mContext);
						PrefrenceUtils.saveUser("OPENID", "" + rsSUserInfoResultVO.getMap().getOPENID(), mContext);
						sendBroadcast(new Intent("YZXLOGIIN"));
					}
					// Password login takes the mobile from the typed name and the id from the
					// top-level rid; WeChat login takes both from the returned map.
					if (type == 0) {
						PrefrenceUtils.saveUser("MOBILE", UserName, mContext);
						PrefrenceUtils.saveUser("userId", ""+ rsSUserInfoResultVO.getRid(), mContext);
					} else {
						PrefrenceUtils.saveUser("MOBILE", rsSUserInfoResultVO.getMap().getMOBILE(),mContext);
						PrefrenceUtils.saveUser("userId", ""+ rsSUserInfoResultVO.getMap().getRID(), mContext);
					}
					PrefrenceUtils.saveUser("photo", ""+ rsSUserInfoResultVO.getMap().getHEADIMGURL(), mContext);
					Log.i("image", ""+ rsSUserInfoResultVO.getMap().getHEADIMGURL());
					sendBroadcast(new Intent("JPush"));
					ToastUtil.showMessage(mContext, rsSUserInfoResultVO.getMsg());
					Util.dismissLoadDialog();
					// Only password login remembers credentials; an unchecked box stores an empty
					// password, so initView will not refill it next time.
					if (type == 0) {
						PrefrenceUtils.saveUser("LOGIN_MOBILE", UserName, mContext);
						if (ckRemberPwd.isChecked())
							PrefrenceUtils.saveUser("LOGIN_PWD", Password, mContext);
						else
							PrefrenceUtils.saveUser("LOGIN_PWD", "", mContext);
					}
					startActivity(new Intent(Login_Activity.this,Start_Main.class));
					// Closes this screen so back navigation from Start_Main does not return to
					// login.
					finish();
				} else {
					if (type == 0) {
						ToastUtil.showMessage(mContext, rsSUserInfoResultVO.getMsg());
					} else {

						Intent intent = new Intent(this, WXRegister_Activity.class);
						intent.putExtra("OPENID", openId);
						startActivity(intent);
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	private void initView() {

		login_textView02 = findViewById(R.id.login_textView02);
		login_textView02.setOnClickListener(this);

		login_textView03 = findViewById(R.id.login_textView03);
		login_textView03.setOnClickListener(this);

		login_textView04 = findViewById(R.id.login_textView04);
		// 微信登录
		findViewById(R.id.wxlogin).setOnClickListener(this);
		login_textView04.setOnClickListener(this);
		login_editText1 = findViewById(R.id.login_editText1);
		login_editText2 = findViewById(R.id.login_editText2);
		login_editText2.setFocusable(true);
		login_editText2.setFocusableInTouchMode(true);
		login_editText2.requestFocus();
		ckRemberPwd = findViewById(R.id.ck_rember_pwd);

		findViewById(R.id.regis_back).setOnClickListener(this);
		// Prefills the last mobile; a non-empty stored password also ticks the remember box and
		// fills the password field.
		login_editText1.setText(PrefrenceUtils
				.getStringUserOrEmpty("LOGIN_MOBILE", this));

		String pwd = PrefrenceUtils.getStringUserOrEmpty("LOGIN_PWD", this);
		if (!"".equals(pwd)) {
			ckRemberPwd.setChecked(true);
			login_editText2.setText(pwd);
		}
		// Puts the cursor after any prefilled password.
		login_editText2.setSelection(login_editText2.getText().toString()
				.length());
	}

	@Override
	public void OnResponse(String result, int reqId) {
		// Kept in a field because putlogin parses it without taking a parameter.
		onResponseResult = result;

		if (onResponseResult != null) {
			switch (reqId) {
			case 1:
				putlogin(0);

				break;
			case 3:
				// Step 3: reads the access token and openid from the token reply and requests the
				// WeChat profile as step 4.
				WxCodeVO wxCodeVO = DataPaser.json2Bean(result, WxCodeVO.class);
				openId = wxCodeVO.getOpenid();
				String getUserInfo = "https://api.weixin.qq.com/sns/userinfo?access_token="
						+ wxCodeVO.getAccess_token() + "&openid=" + openId;
				c2BHttpRequest.getHttpResponse(getUserInfo, 4);
				break;
			case 4:
				try {
					// Step 4: the nickname and a millisecond timestamp produce FKEY, and the
					// nickname is URL-encoded because it may hold non-ASCII text; a JSON error
					// ends the flow with a failure toast.
					JSONObject userJsonObj = new JSONObject(result);
					String nickName = userJsonObj.getString("nickname");
					String timestamp = System.currentTimeMillis() + "";
					String fKey = c2BHttpRequest.getKey(nickName, timestamp);
					String URL = "https://203.0.113.10:8080/hxcloud/appcity/wxlogin.do?OPENID="
							+ openId + "&FKEY=" + fKey + "&TIMESTAMP="
							+ timestamp + "&NICKNAME=" + Uri.encode(nickName);
					c2BHttpRequest.getHttpResponse(URL, 5);

				} catch (JSONException e) {
					e.printStackTrace();
					Util.dismissLoadDialog();
					ToastUtil.showMessage(mContext, "微信登录失败");
				}
				break;
			case 5:
				putlogin(1);
				break;

			default:
				break;
			}

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_textView02:
			this.setClass(mContext, MyRegister_Activity.class);
			break;
		case R.id.login_textView03:
			this.openActivity(ResetPwd_Activity.class);
			break;
		case R.id.login_textView04:
			// Both fields must be non-empty before login is called; otherwise a toast names the
			// empty one.
			UserName = login_editText1.getText().toString();
			Password = login_editText2.getText().toString();
			if (UserName.equals("")) {
				ToastUtil.showMessage(this, "用户名不能为空！", 300);
			} else if (Password.equals("")) {
				ToastUtil.showMessage(this, "密码不能为空！", 300);
			} else {
				login(UserName, Password);
			}
			break;

		case R.id.regis_back:

			finish();

			break;
		case R.id.wxlogin:
			// The dialog opened here is dismissed in putlogin on success or on a profile parse
			// error; the code comes back later through the broadcast receiver.
			Util.showLoadDialog(this, "微信登录中");
			IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",
					true);
			api.registerApp("YOUR_WECHAT_APP_ID");
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_demo_test";
			api.sendReq(req);

			break;
		}
	}

	public void login(String userName, String Pwd) {
		// Nothing is sent when checkNetworkState returns false.
		if (CommMeth.checkNetworkState(mContext)) {
			showProgressDialog(mContext, "请稍候,正在登录.....");
			RequestParams params = new RequestParams();
			String timestamp = System.currentTimeMillis() + "";
			// The key is built from the UserName field, not the userName parameter; the two match
			// when called from onClick.
			String fKey = c2BHttpRequest.getKey(UserName, timestamp);
			params.addBodyParameter("FKEY", fKey);
			params.addBodyParameter("TIMESTAMP", timestamp);
			params.addBodyParameter("MOBILE", userName);
			params.addBodyParameter("PASSWORD", Pwd);
			c2BHttpRequest.postHttpResponse("https://203.0.113.10:8080/hxcloud/appcity/login.do", params, 1);
		}
	}

	/**
	 * 获取Token
	 * 
	 * @param code
	 */
	private void getToken(String code) {

		// Trades the authorization code for an access token; the reply comes back as request id 3.
		String getAccessTokenurl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
				+ "YOUR_WECHAT_APP_ID"
				+ "&secret="
				+ "YOUR_WECHAT_APP_SECRET"
				+ "&code="
				+ code
				+ "&grant_type=authorization_code";
		c2BHttpRequest.getHttpResponse(getAccessTokenurl, 3);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context cxt, Intent intent) {
			String action = intent.getAction();
			if (action.equals("BROADCASTVAR_WINXINLGGIN")) {
				String code = intent.getStringExtra("code");
				// A missing or empty code is ignored, so the WeChat chain does not start.
				if (code != null && !code.equals(""))
					getToken(code);
			}
		};
	};
}

/*
 * Sends HTTP requests through RequestUtil.requestOnSession and hands each reply to one
 * HttpListener, tagged with the caller's integer id. postHttpResponse and getHttpResponse may show
 * a loading dialog on the activity, and both of their callbacks go through disposeResponse, which
 * closes the dialog and forwards the body. request builds its URL from a base and a query string
 * and calls the listener directly. On network failure the listener gets null.
 */
package com.soltelix.jhzhsq.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.soltelix.util.MD5Util;
import com.soltelix.util.Util;

/**
 * Allows Activity.isDestroyed, which getHttpResponse uses and which needs API level 17.
 */
@SuppressLint("NewApi")
public class C2BHttpRequest {
	private static final String TAG = "MusicRead.C2BHttpRequest";
	public static final int NETWORK_SUCCESS = 101;
	public static final int NETWORK_FAIL = 102;
	public static int RES_OK = 1;
	public static int RES_ERROR = 2;
	public static int RES_OUT = 3;
	private HttpListener listener;
	private Activity context;
	String httpUrl;
	private boolean isShow = true;
	private String url = "";

	public C2BHttpRequest(Activity context, HttpListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public C2BHttpRequest(HttpListener listener) {
		this.listener = listener;
	}
	public void setShow(boolean show){
		isShow = show;
	}
	public String getKey(String  paraname, String token) {
		// A null name becomes an empty string so concatenation does not hash the literal text
		// null: with token t the input starts with t, not with nullt.
		if (paraname == null) {
			paraname = "";
		}
		return MD5Util.MD5Encode(paraname + token + "YOUR_SIGN_SALT");
	}
	/**
	 * 通过post获取数据
	 * @param url
	 * @param params
	 * @param connectType
	 */
	public void postHttpResponse(String url, RequestParams params, final int connectType) {
		 // Without a context there is no dialog, as with instances made by the one-argument
		 // constructor.
		 if(isShow && context != null)
		 Util.showLoadDialog(context,"请求中,请稍候...");
		RequestUtil.requestOnSession(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						disposeResponse(NETWORK_SUCCESS, responseInfo.result,connectType);
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						disposeResponse(NETWORK_FAIL, null,connectType);
					}
				});
	}
	
	/**
	 * 通过Get获取数据
	 * @param url
	 * @param connectType
	 */
	public void getHttpResponse(String url, final int connectType) {

		this.url = url;

		if(isShow)
		if (context != null && !context.isDestroyed()) {
			try {
				Util.showLoadDialog(context,"请求中,请稍候...");
			}catch (Exception e){
				e.printStackTrace();
			}

		}
		RequestUtil.requestOnSession(HttpRequest.HttpMethod.GET, url, null,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						disposeResponse(NETWORK_SUCCESS, responseInfo.result,connectType);
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						disposeResponse(NETWORK_FAIL, null,connectType);
					}
				});
	}
	/**
	 *关闭加载框并分发返回结果
	 * @param networkResult
	 * @param result
	 * @param type
	 */
	private void disposeResponse(int networkResult, String result, int type) {
		// Runs on every outcome before the listener is called, even when no dialog was shown.
		Util.dismissLoadDialog();
		switch (networkResult) {
			case NETWORK_SUCCESS:
				if (result == null) {
					listener.OnResponse(null, type);
				} else {
					listener.OnResponse(result, type);
				}
				break;
			case NETWORK_FAIL:
				listener.OnResponse(null, type);
				break;
			case 103:
				listener.OnResponse(null, type);
				break;
			default:
				break;
		}
	}

	/**
	 * 请求一个地址
	 * @param servletInterface
	 * @param strCmd
	 * @param reqId
	 */
	public void request(String servletInterface, String strCmd,
	                          final  int reqId){
		// A null or empty command gives the bare base; base b.do with command x=1 gives b.do?x=1.
		if(TextUtils.isEmpty(strCmd)){
			httpUrl =servletInterface;
		}else{
			httpUrl =servletInterface+"?"+strCmd;
		}
		// This path shows no dialog and skips disposeResponse, so both callbacks call the listener
		// directly.
		RequestUtil.requestOnSession(HttpRequest.HttpMethod.POST, httpUrl, null,
				new RequestCallBack<String>() {
					public void onSuccess(ResponseInfo<String> responseInfo) {
						listener.OnResponse(responseInfo.result,reqId);
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						listener.OnResponse(null,reqId);
					}
				});
	}
}

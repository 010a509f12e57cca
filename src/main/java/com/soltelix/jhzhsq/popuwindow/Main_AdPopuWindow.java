/*
 * Shows a full-width advert popup at the top of the parent and asks the server for an advert for
 * the user's community. The popup is shown first, then the view is wired and the request (id 4) is
 * sent. When the reply has code "101" and at least one item, the first item's picture is loaded
 * into the clickable image. Tapping that image closes the popup. Any dismissal also dismisses the
 * popup linked through setMain_AdPopu.
 */
package com.soltelix.jhzhsq.popuwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.soltelix.jhzhsq.R;
import com.soltelix.jhzhsq.adapter.ImageLoadUtils;
import com.soltelix.jhzhsq.base.C2BHttpRequest;
import com.soltelix.jhzhsq.base.HttpListener;
import com.soltelix.jhzhsq.vo.BaseModel;
import com.soltelix.jhzhsq.vo.ReAdVO;
import com.soltelix.util.DataPaser;
import com.soltelix.util.PrefrenceUtils;

/**
 * 描述:广告弹出框
 */
public class Main_AdPopuWindow extends PopupWindow
        implements View.OnClickListener, HttpListener, PopupWindow.OnDismissListener {

    private View view;
    /**
     * Image that both receives the advert picture and closes the popup when tapped.
     */
    private ImageView linearLayout01;

    private Context mContext;
    private Object[] imageLoadObj;
    /**
     * Second popup closed together with this one; it stays null until setMain_AdPopu is called, so
     * the dismiss paths check for null.
     */
    private Main_AdPopuWindow adPopuWindow;
    private C2BHttpRequest c2BHttpRequest;



    public Main_AdPopuWindow(Activity context, View parent, int hei) {
        this.mContext = context;
        view = View.inflate(context, R.layout.ad_popwindow, null);
        this.setContentView(view);
        this.setHeight(hei);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // PopupWindow needs a background drawable for outside touches to close it on older Android
        // releases, so an empty one is set.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setAnimationStyle(R.style.mypopwindow_anim_style1);
        this.showAtLocation(parent, Gravity.TOP, 0, 0);
        initView();
        c2BHttpRequest = new C2BHttpRequest(context, this);
        String OPERID = PrefrenceUtils.getStringUser("OPERID", mContext);
        String TIMESTAMP = System.currentTimeMillis() + "";
        // The key is built from the operator id and the same TIMESTAMP sent in the query, so both
        // must come from this one value; a null OPERID becomes the text "null".
        String FKEY = c2BHttpRequest.getKey(""+OPERID, TIMESTAMP);
        String url = "https://203.0.113.10:8080/hxcloud/appcity/" + "getAdByPosition.do?OPERID="
                +OPERID
                + "&COVERS=C" + "&COMMUNITYID="
                + PrefrenceUtils.getStringUserOrEmpty("COMMUNITYID", mContext) + "&FKEY="
                + FKEY + "&TIMESTAMP=" + TIMESTAMP;
        c2BHttpRequest.getHttpResponse(url, 4);

        setOnDismissListener(this);
    }

    private void initView() {
        linearLayout01 = view.findViewById(R.id.linearLayout01);
        linearLayout01.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearLayout01:
                dismiss();
                if (adPopuWindow != null){
                    adPopuWindow.dismiss();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void OnResponse(String result, int reqId) {
        // The reply is parsed twice: first as BaseModel to read the status code, then as ReAdVO to
        // reach the advert list.
        BaseModel baseModel = DataPaser.json2Bean(result, BaseModel.class);
        if(baseModel!=null){
            if (baseModel.getCode().equals("101")) {
                // Any exception while reading the list or loading the image is only printed, and
                // the popup keeps the image from its layout.
                try {
                    ReAdVO adVO = DataPaser.json2Bean(result, ReAdVO.class);
                    if (adVO.getData().size() > 0) {
                        // The image loader is set up per reply, just before the first item's
                        // PICURL is appended to the image base path.
                        imageLoadObj = ImageLoadUtils.initImageLoad(mContext);
                        ImageLoadUtils.loadImage(imageLoadObj, "https://203.0.113.10:8080/images/" + adVO.getData().get(0).getPICURL(),
                                linearLayout01);
                       }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setMain_AdPopu(Main_AdPopuWindow adPoPuWindow){
        this.adPopuWindow = adPoPuWindow;
    }

	@Override
	public void onDismiss() {
		if (adPopuWindow != null){
			adPopuWindow.dismiss();
		}
	}
}

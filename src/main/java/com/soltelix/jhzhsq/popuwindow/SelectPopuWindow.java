/*
 * Shows a full-screen, centred popup listing drawable icons from one of five static groups chosen
 * by index 1 to 5. Tapping a row passes the row position and that group's drawable id to the
 * registered OnImageListener, then closes the popup. Without a listener, taps do nothing and the
 * popup stays open. The "Select" arrays hold the highlighted icons and line up by position with
 * groups 1 to 3; this class never reads them.
 */
package com.soltelix.jhzhsq.popuwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.soltelix.jhzhsq.R;
import com.soltelix.jhzhsq.adapter.SelectImageAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class SelectPopuWindow extends PopupWindow implements View.OnClickListener {

	private View view;

	private Context context;

	// 区域数据准备--第1组
	public static int[] quyuPaths = { R.drawable.ciwo, R.drawable.ertong, R.drawable.guodao, R.drawable.keting, R.drawable.wc, R.drawable.zhuwo };
	/**
	 * Same length and order as quyuPaths (6 entries), so one position gives both the normal and
	 * the highlighted icon.
	 */
	public static int[] quyuPathsSelect = { R.drawable.ciwo_choose, R.drawable.ertong_choose, R.drawable.guodao_choose, R.drawable.keting_choose, R.drawable.wc_choose, R.drawable.zhuwo_choose };

	// 情景数据准备--第2组
	public static int[] qingjingPaths = { R.drawable.eat, R.drawable.gohome, R.drawable.huike, R.drawable.leave_home, R.drawable.sleep, R.drawable.wuxiu };
	/**
	 * Pairs by position with qingjingPaths, 6 entries each.
	 */
	public static int[] qingjingPathsSelect = { R.drawable.eat_choose, R.drawable.gohome_choose, R.drawable.huike_choose, R.drawable.leave_home_choose, R.drawable.sleep_choose, R.drawable.wuxiu_choose };

	// 设备数据准备--第3组
	public static int[] shebeiPaths = { R.drawable.bideng, R.drawable.cekai, R.drawable.chazuo, R.drawable.chuanghu, R.drawable.chuanglianguan, R.drawable.chuangliankai, R.drawable.dengdai, R.drawable.dengguang, R.drawable.dengnuan01, R.drawable.dengquankai, R.drawable.huanqishan, R.drawable.kongtiao, R.drawable.menkoudeng,
			R.drawable.pingkai, R.drawable.shuzhuangdeng, R.drawable.taideng, R.drawable.tv, R.drawable.wc_deng, R.drawable.zhudeng };

	/**
	 * Pairs by position with shebeiPaths, 19 entries each.
	 */
	public static int[] shebeiPathsSelect = { R.drawable.bideng_choose, R.drawable.cekai_choose, R.drawable.chazuo_choose, R.drawable.chuanghu_choose, R.drawable.chuanglianguan_choose, R.drawable.chuangliankai_choose, R.drawable.dengdai_choose, R.drawable.dengguang_choose, R.drawable.dengnuan01_choose,
			R.drawable.dengquankai_choose, R.drawable.huanqishan_choose, R.drawable.kongtiao_choose, R.drawable.menkoudeng_choose, R.drawable.pingkai_choose, R.drawable.shuzhuangdeng_choose, R.drawable.taideng_choose, R.drawable.tv_choose, R.drawable.wc_deng_choose, R.drawable.zhudeng_choose };

	// 联动数据准备--第4组
	public static int[] liandongPaths = { R.drawable.tongyong };

	// 遥控器数据准备--第5组
	public static int[] yaokongqiPaths = { R.drawable.co, R.drawable.fengshan, R.drawable.hongwaichuangan, R.drawable.jidinghe, R.drawable.jinjianniu, R.drawable.keranqiti, R.drawable.menci, R.drawable.music, R.drawable.wenshidu, R.drawable.yanwuchuangan };

	/**
	 * Group picked in initView; stays null when index is not 1 to 5, and that null is handed to
	 * the adapter.
	 */
	private int[] paths = null;

	private SelectImageAdapter selectImageAdapter;

	/**
	 * Caller's callback; without it, row taps are ignored and the popup does not close.
	 */
	public OnImageListener imageListener;
	ListView popu_content;
	private LinearLayout popu_ll;
	private int index;
	
	@SuppressLint("NewApi")
	public SelectPopuWindow(Activity context, View parent, int index) {
		this.index = index;
		this.context = context;
		// Universal Image Loader is set up on every construction; the library keeps its first
		// configuration once it has one.
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(context));

		view = View.inflate(context, R.layout.select_image_layout, null);
		// The fade animation starts on the inflated view before it is attached to the window.
		view.startAnimation(AnimationUtils.loadAnimation(context,
				R.anim.fade_ins));  
		view.setFocusableInTouchMode(false);
		this.setWidth(LayoutParams.MATCH_PARENT);  
		this.setHeight(LayoutParams.MATCH_PARENT);  
		this.setFocusable(true);  
		this.setBackgroundDrawable(new BitmapDrawable());  
		this.setOutsideTouchable(true);  
        // 设置弹出窗体的View  
        this.setContentView(view);  
        
        // The window is shown before initView fills the list, so rows appear once the adapter is
        // set.
        this.showAtLocation(parent, Gravity.CENTER, 0, 0);
        
        initView();
        
        
    }  
  
    private void initView() {   
        popu_ll = view.findViewById(R.id.popu_ll);
        popu_content = (ListView) view
				.findViewById(R.id.popu_content);
        popu_ll.setOnClickListener(this);
        
		// Index 1 maps to areas, 2 to scenes, 3 to devices, 4 to the single linkage icon and 5 to
		// remotes.
		switch (index) {
		case 1:
			paths = quyuPaths;
			break;
		case 2:
			paths = qingjingPaths;
			break;
		case 3:
			paths = shebeiPaths;
			break;
		case 4:
			paths =liandongPaths;
			break;
		case 5:
			paths = yaokongqiPaths;
			break;
		default:
			break;
		}
		selectImageAdapter = new SelectImageAdapter(context,paths);
		popu_content.setAdapter(selectImageAdapter);
		popu_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (imageListener != null) {
					// 回调
					imageListener.getNameImage(position, paths[position]);
					dismiss();
				}  
			}  
		});
    }  
  
    @Override
    public void onClick(View v) {
        switch (v.getId()) {  
        default:  
            break;  
        }  
    } 
    
    //选中图片时的回调，将位置和图片资源传给调用方
    public interface OnImageListener {
		/**
		 * Gets the row position and the normal, not highlighted, drawable id for that row.
		 */
		public void getNameImage(int position,int image);
	}
    
    /**
     * Must be called before the user taps a row, or the tap is lost.
     */
    public  void setOnImageListener(OnImageListener imageListener) {
		this.imageListener = imageListener;
	}
}

/*
 * A camera preview view and a transparent overlay SurfaceView are stacked in this FrameLayout, and
 * a worker loop finds faces in each frame and draws them on the overlay. The camera listener
 * copies each preview frame into previewData under a lock. The loop snapshots it into detectData,
 * runs FaceDetectUtil.checkFace, reports non-empty lists and draws boxes. In single-face mode it
 * tracks one face id, runs liveness on a gray bitmap and counts qualifying frames. In group mode
 * it saves all positions on frame 15. At the target count a handler message saves the image, stops
 * detection and fires the face callback.
 */
package com.fendetia.facesdk.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.fendetia.facesdk.SuperID;
import com.fendetia.facesdk.analytics.ExperientialAnalytics;
import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.common.DebugMode;
import com.fendetia.facesdk.common.FaceDetectUtil;
import com.fendetia.facesdk.common.FacesFeatureUtils;
import com.fendetia.facesdk.common.NightModeUtil;
import com.fendetia.facesdk.common.SuperIDUtils;
import com.fendetia.facesdk.common.SuperIdFace;
import com.fendetia.facesdk.view.iml.FaceCheckCameraListener;
import com.fendetia.facesdk.view.iml.NightModeChangeListener;
import com.matrixcv.androidapi.face.Accelerometer;
import com.matrixcv.androidapi.face.Liveness;
import com.matrixcv.androidapi.face.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 检测人脸view 带预览 大家可以把它当作照相机
 * 
 */
public class FaceDetectView extends FrameLayout implements
		FaceCheckCameraListener {
	/**
	 * Shared by both drawing modes and reset to 0 by startFaceDetect. In liveness mode any
	 * liveness result of 0 or 2 sets it back to 0, so only an unbroken run of other results
	 * reaches the target. In group mode it restarts after passing 15.
	 */
	private int detectCount; // 记录帧的个数 fastdetect 3 非fastdetect mFrame+5
    private byte[] previewData = new byte[640 * 480 * 2];  // 预览图片
	/**
	 * Only the detection loop touches this buffer, so checkFace and the gray conversion see one
	 * stable frame while the camera keeps writing previewData.
	 */
	private byte[] detectData = new byte[640 * 480 * 2];  // 要检测的人脸图片数据
	/**
	 * A new 640x480 ALPHA_8 bitmap is made on every non-group pass and read by liveness in the
	 * same pass; in group mode it is never created.
	 */
	private Bitmap grayBitmap;			// 检测的人脸图片 bitmap
	private SuperIdCamera mycamera;		// 相机预览view
	private SuperIdCamera.Builder builder;
	private Accelerometer accelerometer; // 重力感应
	private IFaceCallback callback;		// 检测到人脸成功的回调
	private boolean isLandscape; 		// 是否横屏
	private  boolean isGroup;          //是否是提取集体特征
	//快速检测(不检测活体)
	private boolean isFastDetect ;    	//是否快速检测

	// 检测到人脸添加view
	private SurfaceView surfaceView;
	// 预览区域
	private SurfaceHolder surfaceHolder;

	/**
	 * Both the save at mFrame+5 and the border drawn below mFrame require this to be true.
	 */
	private boolean livenessEnabled = true;

	ICameraError cameraErrorListener;

	/**
	 * Read once at construction. With mFrame 10, borders are drawn for counts 1 to 9, nothing is
	 * drawn for 10 to 14, and the face is saved at 15.
	 */
	public int mFrame = SuperID.getInstance().getFrame();

	/**
	 * Volatile because the UI thread writes it and the detection loop reads it. It starts as true
	 * so that the first startFaceDetect launches the loop.
	 */
	private volatile boolean isStopped = true;

	/**
	 * -1 means no face is tracked; startFaceDetect resets it.
	 */
	private int trackedFaceId = -1;

     /**
      * The check cameraType == 1 is passed as a flag to getAngle and saveGroupPosition.
      */
     private int cameraType = SuperID.getInstance().getCameraType();

	private Liveness liveness;

	public boolean isShowBorder = true;       //检测活体后是否显示边框
	private int displayOrientation;       //相机预览方向

	public int defaultRatio = 60;  //图片高度压缩比例：默认60%

	/**
	 * When false the frame count never moves, nothing is saved by the loop and the tracked face's
	 * border is drawn on every frame; saveCurrentResult is then the way to get a result.
	 */
	private boolean isAuto = true;         //是否自动返回活体结果

	public Runnable detectRunnable = new Runnable() {
		@Override
		public void run() {
			DebugMode.debug(">>>线程在执行>>>>" + isStopped);
			// Nothing here waits for a new camera frame, so the same frame can be checked more
			// than once. setNightMode(true) is also re-applied on every pass.
			while (!isStopped)
			{
				setNightMode(true);
				if(null == previewData) continue;
				synchronized(previewData) {
					System.arraycopy(previewData, 0, detectData, 0, previewData.length);
				}
				// faceList is replaced on every pass, and saveCurrentResult reads it from another
				// thread.
				faceList =  FaceDetectUtil.getInstance().checkFace(detectData, cameraType, displayOrientation, Accelerometer.getDirection());
				// Empty lists are not reported to the listener.
				if (null != resultListener && faceList.size() > 0){//如果获取到人脸才回调
					resultListener.onResult(faceList);
				}

				DebugMode.debug(">>>>mList>>>>>>" + faceList.size());
				 // Only the liveness path reads the gray bitmap, so group mode skips building it.
				 if(!isGroup){
					 grayBitmap =
							 Bitmap.createBitmap(640, 480,  Bitmap.Config.ALPHA_8);
					 Utils.NV21ToGrayBitmap(detectData, grayBitmap);
				 }

				// The lock is taken on this pass's list object, because the field gets a new list
				// on the next pass.
				synchronized (faceList) {
					if(isGroup){
						drawGroupFaces(faceList);
					}else {
						drawLivenessFaces(faceList);
					}
				}
			}
			DebugMode.debug(">>>线程执行完毕>>>>" + isStopped);
		}
	};

	/**
	 * Null until the loop finishes its first checkFace.
	 */
	private ArrayList<SuperIdFace> faceList; // 返回的人脸


	// 回调监听
	public interface IFaceCallback {
		/**
		 * 人脸人脸成功的回调函数
		 */
		void faceCallback();
	}

	public interface ICameraError {
		/**
		 * 手机相机调用异常
		 */
		void cameraError();
	}
    /**
     * 人脸检测的回调
     */
	public interface  FaceDetectResultListener{
        public void onResult(List<SuperIdFace> result);
    }

	private FaceDetectResultListener resultListener;

	/**
	 * While this is set, every raw preview frame is passed to NightModeUtil.checkChange before it
	 * is copied.
	 */
	private NightModeChangeListener nightModeChangeListener;
	/**
	 * Every constructor delegates to init, so each one builds the same two child views.
	 */
	public FaceDetectView(Context context) {
		super(context);
		init(context);
	}

	public FaceDetectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FaceDetectView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public FaceDetectView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	/**
	 * 绘制集体人脸，第15帧时保存所有人脸的位置
	 *
	 * @param faces
	 *            检测到的人脸
	 */
	private void drawGroupFaces(ArrayList<SuperIdFace> faces) {

		// lockCanvas can return null, for example before the surface exists. That frame is then
		// neither drawn nor counted.
		Canvas canvas = surfaceHolder.lockCanvas();
		if (canvas != null) {
			//清空画布
			detectCount ++ ;
			canvas.drawColor(0, PorterDuff.Mode.CLEAR);
			canvas.setMatrix(getMatrix());

			if(faces.size() > 0){
				JSONArray savePosition = new JSONArray();
				for (SuperIdFace face : faces)
				{
					// Counts 1 to 9 draw boxes, 10 to 14 draw nothing, and 15 both records each
					// face's rectangle and draws it.
					if(detectCount < 10){
						FaceDetectUtil.getInstance().drawFace(canvas, face, cameraType, mycamera.getDisplayOrientation(), isLandscape);
					}else if(detectCount == 15){
						Rect rect = new Rect(face.face.left, face.face.top, face.face.right, face.face.bottom);
						FaceDetectUtil.getInstance().saveGroupPosition(rect, savePosition, mycamera.getDisplayOrientation(), cameraType == 1);
						FaceDetectUtil.getInstance().drawFace(canvas, face, cameraType, mycamera.getDisplayOrientation(), isLandscape);
					}
				}
				// The rectangles are stored as a JSON array under the key "facesfeature", and
				// message 0 starts the save and callback on the handler's thread.
				if(detectCount == 15 && savePosition.length() > 0){
					// 保存人脸的坐标
					Cache.saveCached(getContext().getApplicationContext(), "facesfeature", savePosition.toString());
					mHandler.sendEmptyMessage(0);
				}
				// The reset happens only on a frame that has faces, so frames with no faces can
				// push the count past 16 until a face appears.
				if(detectCount > 15){
					detectCount = 0;
				}
			}
			surfaceHolder.unlockCanvasAndPost(canvas);
		}

	}

	private void drawLivenessFaces(ArrayList<SuperIdFace> faces) {
		Canvas canvas = surfaceHolder.lockCanvas();
		DebugMode.debug(">>>>>>>>>>>>>>>"+(canvas == null));
		if (canvas != null) {
			// 清空画布
			canvas.drawColor(0, PorterDuff.Mode.CLEAR);
			canvas.setMatrix(getMatrix());
			if (faces.size() > 0) {
				// This looks for the face whose id matches the one tracked on earlier frames, so
				// liveness keeps scoring the same person.
				SuperIdFace needCheckFace = null;
				DebugMode.debug(">>>>>>>>"+trackedFaceId);
				for (SuperIdFace face : faces) {
					if (trackedFaceId == face.id) {
						needCheckFace = face;
						break;
					}
				}

				// 如果没有适配就认为第一个就是
				if (null == needCheckFace && faces.size() > 0) {
					needCheckFace = faces.get(0);
					trackedFaceId = needCheckFace.id;
					liveness.reset();
				}
				if (null != needCheckFace) {
						//活体监测
						Liveness.LiveResult result = liveness.livenessGray(grayBitmap, needCheckFace.facePoints);

						int liveResult = result.getResult();
						// Faces no wider than getFaceLimit are neither counted nor drawn, and the
						// overlay stays clear.
						if(needCheckFace.face.right - needCheckFace.face.left > SuperID.getInstance().getFaceLimit()){

							detectCount ++ ;
							if(isAuto) {
                                DebugMode.debug(">>>>>>detectCount=>>>>>" + detectCount);
                                if (liveResult == 0  || liveResult == 2) {
                                    detectCount = 0;
                                }
                                // In fast mode the face is saved on the 3rd counted frame, with
                                // false passed to savePosition where the liveness save passes
                                // true. The same reset on results 0 and 2 still applies.
                                if (isFastDetect && detectCount == 3) {  //快速检测
                                    FaceDetectUtil.getInstance().savePosition(getContext().getApplicationContext(), needCheckFace, cameraType, displayOrientation, false);
                                    mHandler.sendEmptyMessage(0);
                                } else if (detectCount == mFrame + 5 && livenessEnabled) {   // 检测到第mFrame+5帧 才表示识别到图像
                                    FaceDetectUtil.getInstance().savePosition(getContext().getApplicationContext(), needCheckFace, cameraType, displayOrientation, true);  //保存数据
                                    ExperientialAnalytics.getAnalyticsInstance(getContext().getApplicationContext()).addLivenessScore(String.valueOf(result.getScore()));  //收集活体分数
                                    liveness.reset();
                                    mHandler.sendEmptyMessage(0);    //人脸检测通过-回调
                                } else if (detectCount < mFrame && livenessEnabled && isShowBorder) { //默认
                                    FaceDetectUtil.getInstance().drawFace(canvas, needCheckFace, cameraType, displayOrientation, isLandscape);
                                }
 							}else{
								FaceDetectUtil.getInstance().drawFace(canvas, needCheckFace, cameraType, displayOrientation, isLandscape);
							}
						}
				}
			}
			surfaceHolder.unlockCanvasAndPost(canvas);
		}
	}

	/**
	 * Handler() binds to the looper of the thread that constructs the view, so message 0 runs
	 * faceCallBack there and not on the detection thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					faceCallBack();
					break;
			}
		}
	};

	/**
	 * Group mode writes previewData as "face.jpg" through FacesFeatureUtils, and single-face mode
	 * writes it through SuperIDUtils. Both use defaultRatio and the angle from the current
	 * orientation.
	 */
	private void faceCallBack() {
		if(isGroup){
            FacesFeatureUtils.savenv21topic(previewData,defaultRatio, FaceDetectUtil.getInstance().getAngle(mycamera.getDisplayOrientation(), cameraType == 1), "face.jpg");
        }else {
            SuperIDUtils.savenv21topic(getContext(), previewData, defaultRatio, FaceDetectUtil.getInstance().getAngle(mycamera.getDisplayOrientation(), cameraType == 1));

        }
		// 停止人脸检测 须在保存 图片之后
		stopFaceDetect();
		if (callback != null) {
			callback.faceCallback();
		}
	}

	/**
	 * 初始化
	 */
	private void init(Context context) {
		DebugMode.debug(">>>>>>>init>>>>>>>>");
		// Registering this view as the camera listener routes preview frames to
		// onPreviewFrameCallBack and open failures to initCameraFail.
		builder = new SuperIdCamera.Builder()
				.setCameraListener(this)
                .setOpenedCamera(cameraType);
		mycamera = new SuperIdCamera(context, builder);
		FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		mycamera.setLayoutParams(params1);
		this.addView(mycamera);
		surfaceView = new SurfaceView(context);
		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		surfaceView.setLayoutParams(params2);
		// 设置surfaceview 为上层
		this.addView(surfaceView);
		// The overlay is added after the camera view and set on top, so drawn boxes appear over
		// the preview.
		surfaceView.setZOrderOnTop(true);
		surfaceHolder = surfaceView.getHolder();
		// Index 1 of the screen size array is passed as the width and index 0 as the height.
		surfaceHolder.setFixedSize(
				SuperIDUtils.getScreenSizeArray(context)[1],
				SuperIDUtils.getScreenSizeArray(context)[0]); // 按屏幕尺寸设置绘制区域大小
		surfaceHolder.setFormat(PixelFormat.TRANSLUCENT); // 设置surfaceview 为透明色

		accelerometer = new Accelerometer(context);
		liveness = new Liveness();
		liveness.reset();
	}


	public void cameraError(ICameraError cameraListener) {
		cameraErrorListener = cameraListener;
	}

	/**
	 * The detection loop reads cameraType on every pass, so checkFace and drawing follow the new
	 * value from the next frame.
	 */
	public void changCameraType(int cameraType) {
		this.cameraType = cameraType;
		builder.setOpenedCamera(this.cameraType);
		mycamera.setBuilder(builder);
	}

    /**
     * 获取当前打开的相机的id
     * @return camera open id
     */
	public int getOpenedCamera(){
		return this.cameraType;
	}

	/**
	 * If no ICameraError listener has been set, the failure is dropped.
	 */
	@Override
	public void initCameraFail() {
		if (cameraErrorListener != null) {
			cameraErrorListener.cameraError();
		}
	}


	/**
	 * 当前相机是否为null
	 * 
	 * @return boolean
	 */
	public boolean isCameraNull() {
		return mycamera.isCameraNull();
	}

	/**
	 * 是否支持zoom
	 * 
	 * @return boolean
	 */
	public boolean isSupportZoom() {
		return mycamera.isSupportZoom();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
        // This stops detection and releases the shared detector when the view leaves the window.
        stopFaceDetect();
        FaceDetectUtil.getInstance().onDestory();
	}

	/**
	 * This runs for every preview frame. The orientation it stores here is what the detection loop
	 * passes to checkFace and savePosition.
	 */
	@Override
	public void onPreviewFrameCallBack(byte[] data, Camera camera) {

		if (null != nightModeChangeListener){
			NightModeUtil.getInstance().checkChange(data, nightModeChangeListener);
		}

		// The buffer holds 614,400 bytes. A 640x480 NV21 frame is 460,800 bytes, so it fits. A
		// frame longer than the buffer makes arraycopy throw. The same buffer is kept for every
		// frame, so both threads lock the same array.
		if (null == previewData) {
			previewData = new byte[640 * 480 * 2];
		}

		displayOrientation = mycamera.getDisplayOrientation();
		DebugMode.debug(">>>onPreviewFrameCallBack>>>>>>>>>");
		synchronized (previewData) {
			System.arraycopy(data, 0, this.previewData, 0, data.length);
		}
	}



	/**
	 * The accelerometer must be running because the detection loop reads
	 * Accelerometer.getDirection on every pass.
	 */
	public void onResume() {
		if (mycamera != null) {
			mycamera.starPreview();
		}
		accelerometer.start();
	}

	/**
	 * This stops only the preview and the sensor; the detection loop keeps running until
	 * stopFaceDetect.
	 */
	public void onStop() {
		if (mycamera != null) {
			mycamera.stopPreview();
		}

		accelerometer.stop();


	}


	/**
	 * This saves the first face at once, without the liveness frame count. It does nothing if no
	 * frame has been checked yet or no face is in the list. Detection is not stopped here.
	 */
	public void saveCurrentResult(){
		if(null != faceList && faceList.size()>0){
			FaceDetectUtil.getInstance().savePosition(getContext(), faceList.get(0), cameraType, mycamera.getDisplayOrientation(), false);

			// Unlike faceCallBack, this always saves through SuperIDUtils, even in group mode.
			SuperIDUtils.savenv21topic(getContext(), previewData, defaultRatio, FaceDetectUtil.getInstance().getAngle(
					mycamera.getDisplayOrientation(), cameraType == 1));

			if (callback != null) {
				callback.faceCallback();
			}
		}
	}
	// 设置人脸识别回调
	public void setFaceCallback(IFaceCallback callback) {
		this.callback = callback;
	}

	public void setFaceDetectResultListener(FaceDetectResultListener listener){
	    this.resultListener = listener;
    }

    public void setNightModeChangeListener(NightModeChangeListener listener){
	    this.nightModeChangeListener = listener;
    }

	// 设置横屏
	public void setLand(boolean isLand) {
		this.isLandscape = isLand;
	}

	/**
	 * 设置快速检测
	 * @param fast
     */
	public void setFastDetect(boolean fast){
		 this.isFastDetect = fast;
	}
    /**
	 * 设置是否是上传集体特征
	 * @param group
     */
	public void setGroup(boolean group){
		this.isGroup = group;
	}

	/**
	 * 设置surfaceview的可见性
	 * 
	 * @param visibility
	 *            可见性
	 */
	public void setSurfaceViewVisibility(int visibility) {
		surfaceView.setVisibility(visibility);
	}

	/**
	 * 开始人脸检测
	 */
	public void startFaceDetect() {
		// Only a stopped view starts a loop. The frame count and tracked id are reset so that a
		// new run does not inherit the last one's progress.
		if(isStopped){
			isStopped = false;
			detectCount = 0;
			trackedFaceId = -1;
			//使用这个创建的线程池只能同时处理一个检测任务
			FaceDetectUtil.getInstance().getSingleService().execute(detectRunnable);
		}

	}

	public void startPreview() {
		mycamera.starPreview();
	}


	/**
	 * 停止人脸检测
	 */
	public void stopFaceDetect() {
        // Only the flag is set. The loop finishes its current pass first, so one more draw can
        // still happen.
        isStopped = true;
    }



	/**
	 * Stops the preview
	 */
	public void stopPreview() {
		mycamera.stopPreview();
	}

	/**
	 * 夜间模式检测补光
	 */
	public void setNightMode(boolean isChecked){
		// The detection loop calls this with true on every pass, so a false set here does not last
		// while detection runs.
		NightModeUtil.getInstance().setNightMode(isChecked);
	}

	public void setShowBorder(boolean show){
		isShowBorder = show;
	}

	public void setAuto(boolean auto){

		this.isAuto = auto;
	}

}

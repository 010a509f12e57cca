/*
 * Fragment for the community home screen. It shows a login or verification status line, an ad
 * banner, up to three featured shops, a scrolling notice title and a 12-tile function grid. All
 * server data comes through one C2BHttpRequest whose replies return to OnResponse keyed by request
 * id, as a chain: initData asks for ads (4), that reply triggers the featured-shop request (1),
 * and that reply triggers the notice request (2). The stored login state "state" (0 not logged in,
 * 1 logged in but unverified, 2 verified) gates the grid and several header clicks, sending users
 * to login or housing screens instead. A badge on the notice tile is kept in the SUPERCRIPT
 * preference: the ANNOUNCEMENT broadcast sets it and opening the tile clears it.
 */
package com.soltelix.jhzhsq;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.soltelix.jhzhsq.adapter.ImageLoadUtils;
import com.soltelix.jhzhsq.base.C2BHttpRequest;
import com.soltelix.jhzhsq.base.HttpListener;
import com.soltelix.jhzhsq.base.ImageCycleView;
import com.soltelix.jhzhsq.dialog.ToastUtil;
import com.soltelix.jhzhsq.pay.weixin.Constants;
import com.soltelix.jhzhsq.view.NoScrollGridView;
import com.soltelix.jhzhsq.vo.BaseModel;
import com.soltelix.jhzhsq.vo.HomePriorityVo;
import com.soltelix.jhzhsq.vo.Msg;
import com.soltelix.jhzhsq.vo.ReAdVO;
import com.soltelix.jhzhsq.vo.RsMsg;
import com.soltelix.util.DataPaser;
import com.soltelix.util.GlideImageLoader;
import com.soltelix.util.PrefrenceUtils;
import com.soltelix.util.Util;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.yzx.api.UCSService;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 服务界面
 */
@SuppressLint("NewApi")
public class MainActivity extends Fragment implements HttpListener,
        View.OnClickListener, OnBannerListener {
    /**
     * Inflated once and kept, so initView and its listeners run only on the first onCreateView
     * call; later calls return this same view.
     */
    private View mView;// 根布局
    private Context mContext;
    private NoScrollGridView function_grid;// 九宫格功能区
    private SwipeRefreshLayout main_srl_view;//刷新

    public int stype = 1;

    /**
     * Made visible only when the featured-shop reply has code "101", otherwise hidden.
     */
    private LinearLayout shopLayout;// 微店布局
    private LinearLayout main_linearLayout09;
    private LinearLayout main_linearLayout10;
    private LinearLayout main_linearLayout11;
    /**
     * Name and remark text for featured-shop slots 1 to 3, filled by OnResponse case 1 together
     * with the matching iv_priority image views.
     */
    private TextView tv_priority1, tv_priority11;
    private TextView tv_priority2, tv_priority22;
    private TextView tv_priority3, tv_priority33;
    private ImageView iv_priority1;
    private ImageView iv_priority2;
    private ImageView iv_priority3;
    /**
     * Recreated in every onCreateView with this fragment as listener, so every reply lands in
     * OnResponse with the request id passed to getHttpResponse.
     */
    private C2BHttpRequest c2BHttpRequest = null;
    /**
     * Image loader state from ImageLoadUtils.initImageLoad, passed back to
     * ImageLoadUtils.loadImage for the shop pictures.
     */
    private Object[] imageLoadObj;
    private ImageView main_imageView01;//上方头像
    private ImageView main_imageView02;//通行证
    private TextView tv_kuaibao;//跑马灯
    private TextView main_textView01;//上面文字
    private FunctionAdapter functionAdapter;
    /**
     * Notice titles from the last non-empty notice reply; noticeHandler shows its first entry in
     * the ticker.
     */
    private List<String> list = new ArrayList<String>();

    /**
     * Banner image URLs, rebuilt from each successful ad reply in the same order as adVO's data,
     * so a banner position is also an index into adVO.
     */
    private ArrayList<String> mImageUrl;
    /**
     * Last parsed featured-shop reply; onClick reads entries 0 to 2 from it, and stays null until
     * case 1 has run.
     */
    private HomePriorityVo home;

    private Banner mainBanner;
    /**
     * Last successful ad reply; OnBannerClick indexes its data by banner position.
     */
    private ReAdVO adVO;

    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
        @Override
        public void onImageClick(int position, View imageView) {
        }
    };

    /**
     * mContext, the image loader and the HTTP helper are set before initView because
     * FunctionAdapter and the request code read them; the receiver is registered on every call,
     * even when the cached view is reused.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getActivity();
        imageLoadObj = ImageLoadUtils.initImageLoad(mContext);
        c2BHttpRequest = new C2BHttpRequest(getActivity(), this);
        registerBroadcastReceiver();
        if (mView == null) {
            mView = inflater.inflate(R.layout.main_activity, container, false);
            initView();
        }
        return mView;
    }

    /**
     * Listens only for the "ANNOUNCEMENT" action on the hosting activity; onDestroy unregisters it
     * through mContext, which holds that same activity.
     */
    private void registerBroadcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("ANNOUNCEMENT");
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * Stores "false" under SUPERCRIPT so the badge also survives a later initData, which reads the
     * same key, and shows the badge on the notice tile right away.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("ANNOUNCEMENT")) {
                PrefrenceUtils.saveUser("SUPERCRIPT", "false", mContext);
                functionAdapter.setSuperscript(true);
                functionAdapter.notifyDataSetChanged();
            }
        }
    };
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();

    /**
     * Copies each fix's latitude and longitude into the shared Constants.Lat and Constants.lng
     * fields; among the location types, only a network exception produces a message for the user.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            String add = location.getDistrict()
                    + location.getStreet() + location.getStreetNumber();
            Constants.Lat = location.getLatitude();
            Constants.lng = location.getLongitude();
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {

            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
            } else if (location.getLocType() == BDLocation.TypeServerError) {
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
            }
            location.getPoiList();
        }

        @Override
        public void onConnectHotSpotMessage(String message, int state) {
        }
    }

    /**
     * Builds a single high-accuracy request (scan span 0 means locate once) with GCJ-02
     * coordinates, address, location description and POI list, and starts it; the client is kept
     * in a field so onDestroy can stop it.
     */
    public void getLocation() {
        mLocationClient = new LocationClient(getActivity().getApplicationContext());     //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);    //注册监听函数
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("gcj02");//可选，默认gcj02，设置返回的定位结果坐标系，

        option.setScanSpan(0);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的

        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要

        option.setOpenGps(true);//可选，默认false,设置是否使用gps

        option.setLocationNotify(true);//可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果

        option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”

        option.setIsNeedLocationPoiList(true);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到

        option.setIgnoreKillProcess(false);//可选，默认false，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认杀死

        option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集

        option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤gps仿真结果，默认需要


        mLocationClient.setLocOption(option);

        mLocationClient.start();
    }


    /**
     * Public entry for the hosting screen to reload the status line and the data chain.
     */
    public void refresh() {
        inResume();
    }

    /**
     * The receiver is removed from mContext because it was registered on getActivity(); the
     * location client is stopped only if getLocation created one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mContext.unregisterReceiver(mBroadcastReceiver);
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    /**
     * 根据登录状态更新顶部文字并加载数据
     */
    private void inResume() {
        // Before onCreateView has run, mContext is null and refresh does nothing, so no view or
        // request is touched.
        if (mContext != null) {
            // Expects the stored state to be a numeric string; the tag set here drives onClick for
            // main_textView01, and any value other than 0, 1 or 2 leaves the text and tag as they
            // were.
            int state = Integer.parseInt(PrefrenceUtils.getStringUser("state", mContext));
            switch (state) {
                // 未登录 (0.未登录/未认证 1.登录未认证  2.认证)
                case 0:
                    main_textView01.setTag(0);
                    main_textView01.setText("您尚未登录（点击登录）");
                    break;
                // 已登录未认证
                case 1:
                    main_textView01.setTag(1);
                    main_textView01.setText("您尚未认证（点击认证房屋）");
                    break;
                // 已认证
                case 2:
                    main_textView01.setTag(2);
                    // Verified users see the stored HOUSING name, for example "Block A 301"
                    // becomes "Block A 301(点击切换)".
                    main_textView01.setText(PrefrenceUtils.getStringUser("HOUSING", mContext) + "(点击切换)");
                    break;
                default:
                    break;
            }
            c2BHttpRequest.setShow(false);
            initData();
        }
    }

    /**
     * Syncs the notice badge with the SUPERCRIPT preference, then starts the request chain with
     * the ad request (id 4); for example "false" shows the badge, while "true" or any other value
     * hides it.
     */
    private void initData() {
        if (PrefrenceUtils.getStringUser("SUPERCRIPT", mContext).equals(
                "false")) {
            functionAdapter.setSuperscript(true);
            functionAdapter.notifyDataSetChanged();
        } else {
            functionAdapter.setSuperscript(false);
            functionAdapter.notifyDataSetChanged();
        }
        String OPERID = PrefrenceUtils.getStringUser("OPERID", mContext);
        // With OPERID "0" no request is sent at all, so the banner, shops and notices keep
        // whatever they showed before.
        if (!OPERID.equals("0")) {
            // The same timestamp string is used to compute FKEY and is sent as TIMESTAMP, since
            // the key is derived from OPERID and that timestamp.
            String timestamp = System.currentTimeMillis() + "";
            String key = c2BHttpRequest.getKey(OPERID
                    + "", timestamp);
            c2BHttpRequest.getHttpResponse("https://203.0.113.10:8080"
                    + "/hxcloud/appcity/getAdByPosition.do?OPERID=" + OPERID + "&COVERS=A" + "&COMMUNITYID=" + PrefrenceUtils.getStringUserOrEmpty("COMMUNITYID", mContext) + "&FKEY=" + key + "&TIMESTAMP=" + timestamp, 4);
        }

    }

    /**
     * 根据控件ID在布局文件中获取对应控件
     */
    @SuppressLint("NewApi")
    private void initView() {
        // Runs once per cached view; it looks up every widget and wires all click listeners to
        // this fragment.
        mainBanner = mView.findViewById(R.id.main_banner);
        shopLayout = mView.findViewById(R.id.main_shop);
        function_grid = mView.findViewById(R.id.function_grid);
        //刷新
        main_srl_view = mView.findViewById(R.id.main_srl_view);
        //通过SwipeRefreshLayout.setOnRefreshListener()方法来设置监听器。
        // 手动下拉的时候，SwipeRefreshLayout就会回调我们传入的OnRefreshListener监听器。
        main_srl_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 必须要调用setRefreshing（false）才能告诉SwipeRefreshLayout本次刷新已经完成以及刷新进度条消失。
                // 这里让进度条延时2秒后才消失。
                main_srl_view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //如果此界面没有被销毁就刷新
                        if (isAdded() && !getActivity().isDestroyed()) {
                            main_srl_view.setRefreshing(false);
                            //刷新数据
                            initData();
                            new Start_Main();
                        }
                    }
                }, 2 * 1000);
            }
        });

        //接下来调用setColorSchemeResource()方法来设置进度条的颜色变化
        main_srl_view.setColorSchemeResources(R.color.black, R.color.black,
                R.color.black);
        // 设置进度条的背景颜色
        main_srl_view.setProgressBackgroundColorSchemeResource(R.color.white);


        tv_priority1 = mView.findViewById(R.id.tv_priority1);
        tv_priority11 = mView.findViewById(R.id.tv_priority11);
        tv_priority2 = mView.findViewById(R.id.tv_priority2);
        tv_priority22 = mView.findViewById(R.id.tv_priority22);
        tv_priority3 = mView.findViewById(R.id.tv_priority3);
        tv_priority33 = mView.findViewById(R.id.tv_priority33);
        iv_priority1 = mView.findViewById(R.id.iv_priority1);
        iv_priority2 = mView.findViewById(R.id.iv_priority2);
        iv_priority3 = mView.findViewById(R.id.iv_priority3);
        main_imageView02 = mView.findViewById(R.id.main_imageView02);//人员通行
        main_imageView02.setOnClickListener(this);//人员通行点击事件
        tv_kuaibao = mView.findViewById(R.id.tv_kuaibao);//文字滚动
        tv_kuaibao.setOnClickListener(this);
        TextView tv_all_news = mView.findViewById(R.id.tv_all_news);//全部新闻
        tv_all_news.setOnClickListener(this);
        main_textView01 = mView.findViewById(R.id.main_textView01);//房屋选择
        main_textView01.setOnClickListener(this);
        // Starts in the not-logged-in state with tag 0, matching case 0 of onClick, until inResume
        // sets the real state.
        main_textView01.setTag(0);
        main_textView01.setText("您尚未登录（点击登录）");
        main_linearLayout09 = mView.findViewById(R.id.main_linearLayout09);//优先购
        main_linearLayout09.setOnClickListener(this);
        main_linearLayout10 = mView.findViewById(R.id.main_linearLayout10);
        main_linearLayout10.setOnClickListener(this);
        main_linearLayout11 = mView.findViewById(R.id.main_linearLayout11);
        main_linearLayout11.setOnClickListener(this);
        BitmapFactory.decodeFile(Environment
                .getExternalStorageDirectory() + "/temp.jpg");
        mImageUrl = new ArrayList<>();//图片
        // The adapter's tile order must match the position switch below: position n opens the
        // screen named by names[n].
        functionAdapter = new FunctionAdapter(mContext);
        function_grid.setAdapter(functionAdapter);
        // Every tile is gated by login state first, so only state "2" (or any value other than "0"
        // and "1") reaches the position switch.
        function_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 未登录 (0.未登录/未认证 1.登录未认证  2.认证)
                String state = PrefrenceUtils.getStringUser("state", mContext);
                if (state.equals("0")) {
                    ToastUtil.showMessage(mContext, "请先登录");
                    openActivity(Login_Activity.class);
                } else if (state.equals("1")) {
                    ToastUtil.showMessage(mContext, "请先验证房屋");
                    openActivity(HousingList.class);
                } else {
                    switch (position) {
                        case 0:
                            //蓝牙开门
                            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                            if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                                openActivity(BlueToothActivity.class);
                            } else {
                                Toast.makeText(mContext, "请打开蓝牙", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 1:
                            //物业账单
                            openActivity(BillList.class);
                            break;
                        case 2:
                            //访客通行证
                            openActivity(GuestPassActivity.class);
                            break;
                        case 3:
                            //通知公告
                            PrefrenceUtils.saveUser("SUPERCRIPT", "true", mContext);
                            functionAdapter.setSuperscript(false);
                            functionAdapter.notifyDataSetChanged();
                            openActivity(NoticeList.class);
                            break;
                        case 4:
                            //户户通
                            openActivity(HuhutongActivity.class);
                            break;
                        case 5:
                            //维修申报
                            openActivity(MaintainList.class);
                            break;
                        case 6:
                            //我的房屋
                            openActivity(HousingList.class);
                            break;
                        case 7:
                            //房屋租赁
                            openActivity(HouseLeaseList.class);
                            break;
                        case 8:
                            //邻里圈
                            openActivity(NeighborhoodActivity.class);
                            break;
                        case 9:
                            //智慧停车
                            openActivity(SmartParkingActivity.class);
                            break;
                        case 10:
                            //家居控制
                            if (UCSService.isConnected()) {
                                //消息通道已连接
                                openActivity(SmartHomeControlActivity.class);
                            } else {
                                Toast.makeText(mContext, "消息通道未连接", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 11:
                            //全部分类
                            openActivity(AllActivity.class);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Builds the notice query from the stored COMMUNITYID, BLOCKID and CELLID, signed with a key
     * from COMMUNITYID and the timestamp. A missing ID is sent as 0, and CELLID is only used when
     * BLOCKID is present: for example, BLOCKID "5" with an empty CELLID gives BLOCKID=5&CELLID=0,
     * and an empty BLOCKID gives 0 for both.
     */
    private String getNoticeUrl() {
        String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", mContext);
        String CELLID = PrefrenceUtils.getStringUser("CELLID", mContext);
        String BLOCKID = PrefrenceUtils.getStringUser("BLOCKID", mContext);
        String timestamp = System.currentTimeMillis() + "";
        String key = c2BHttpRequest.getKey(COMMUNITYID
                + "", timestamp);
        String URL;
        if (!Util.isEmpty(BLOCKID)) {
            if (!Util.isEmpty(CELLID)) {
                URL = "https://203.0.113.10:8080" + "/hxcloud/appcity/getNotice.do?COMMUNITYID=" + COMMUNITYID + "&BLOCKID=" + BLOCKID + "&CELLID=" + CELLID + "&FKEY=" + key + "&TIMESTAMP=" + timestamp;
            } else {
                URL = "https://203.0.113.10:8080" + "/hxcloud/appcity/getNotice.do?COMMUNITYID=" + COMMUNITYID + "&BLOCKID=" + BLOCKID + "&CELLID=" + 0 + "&FKEY=" + key + "&TIMESTAMP=" + timestamp;
            }
        } else {
            URL = "https://203.0.113.10:8080" + "/hxcloud/appcity/getNotice.do?COMMUNITYID=" + COMMUNITYID + "&BLOCKID=" + 0 + "&CELLID=" + 0 + "&FKEY=" + key + "&TIMESTAMP=" + timestamp;
        }
        return URL;
    }

    private int index = 0;

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the fragment; each message, whatever its code, puts the first notice title in the ticker.
     */
    Handler noticeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            tv_kuaibao.setText(list.get(0));
        }
    };

    /**
     * position indexes adVO's data, which matches mImageUrl's order. Constants.htmlstatus is set
     * to 3 before HtmlLoad starts with the ad's title and URL, and an empty ADURL only shows a
     * message.
     */
    @Override
    public void OnBannerClick(int position) {
        if (!TextUtils.isEmpty(adVO.getData().get(position).getADURL())) {
            Constants.htmlstatus = 3;
            startActivity(new Intent(mContext, HtmlLoad.class).putExtra("TITLE", adVO.getData().get(position).getTITLE()).putExtra("URL", adVO.getData().get(position).getADURL()));
        } else {
            Toast.makeText(mContext, "无广告链接", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 查看超市商品
     *
     * @param SHOPID
     * @param IMG
     * @param NAME
     * @param REMARK
     */
    public void sendSale(int SHOPID, String IMG, String NAME, String REMARK) {
        // Passes the shop id, image name, name and remark as extras under the same keys to
        // SaleDetailsActivity.
        Intent intent = new Intent();
        intent.setClass(mContext, SaleDetailsActivity.class);
        intent.putExtra("SHOPID", SHOPID);
        intent.putExtra("IMG", IMG);
        intent.putExtra("NAME", NAME);
        intent.putExtra("REMARK", REMARK);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Each shop slot first checks that the last shop reply has enough entries. For example,
        // with two shops, a click on slot 3 fails the size <= 2 check and does nothing.
        switch (v.getId()) {
            case R.id.main_linearLayout09:
                // 1号商家
                if (home == null || home.getData() == null || home.getData().size() <= 0) {
                    return;
                }
                HomePriorityVo.PriorityVo priorityVo = home.getData().get(0);
                sendSale(priorityVo.getRID(), priorityVo.getSHOPIMAGE(), priorityVo.getSHOPNAME(), priorityVo.getREMARK());
                break;
            case R.id.main_linearLayout10:
                // 2号商家
                if (home == null || home.getData() == null || home.getData().size() <= 1) {
                    return;
                }
                HomePriorityVo.PriorityVo priorityVo1 = home.getData().get(1);
                sendSale(priorityVo1.getRID(), priorityVo1.getSHOPIMAGE(), priorityVo1.getSHOPNAME(), priorityVo1.getREMARK());
                break;
            case R.id.main_linearLayout11:
                // 3号商家
                if (home == null || home.getData() == null || home.getData().size() <= 2) {
                    return;
                }
                HomePriorityVo.PriorityVo priorityVo2 = home.getData().get(2);
                sendSale(priorityVo2.getRID(), priorityVo2.getSHOPIMAGE(), priorityVo2.getSHOPNAME(), priorityVo2.getREMARK());
                break;
            // These three ids fall through to one login gate; once it passes, main_imageView02
            // opens HuhutongActivity and the other two open the notice list.
            case R.id.tv_all_news:
            case R.id.main_imageView02:
                //全部新闻的点击事件---------------------------------
            case R.id.tv_kuaibao:
                // 未登录 (0.未登录/未认证 1.登录未认证  2.认证)
                String state = PrefrenceUtils.getStringUser("state", mContext);
                if (state.equals("0")) {
                    ToastUtil.showMessage(mContext, "请先登录");
                    openActivity(Login_Activity.class);
                } else if (state.equals("1")) {
                    ToastUtil.showMessage(mContext, "请先验证房屋");
                    openActivity(HousingList.class);
                } else {
                    if (v.getId() == R.id.main_imageView02) {
                        // 户户通
                        openActivity(HuhutongActivity.class);
                    } else {
                        openActivity(NoticeList.class);
                    }
                }
                break;
            // 房屋选择
            case R.id.main_textView01:
                // The tag is always an Integer set by initView or inResume, so the cast matches; 0
                // opens login, 1 opens house verification and 2 opens the house list for
                // switching.
                int type = (int) v.getTag();
                switch (type) {
                    case 0:
                        openActivity(Login_Activity.class);
                        break;
                    case 1:
                        openActivity(HousingAuthorityActivity.class);
                        break;
                    case 2:
                        openActivity(HousingList.class);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void OnResponse(String result, int reqId) {
        // A null result is ignored, so the chain stops at that step and the next request is not
        // sent.
        if (result == null) {
            return;
        }
        String timestamp;
        String key;
        BaseModel baseModel;
        switch (reqId) {
            case 1:
                // 微店
                home = DataPaser.json2Bean(result, HomePriorityVo.class);
                if (home != null) {
                    if (home.getCode().equals("101")) {
                        shopLayout.setVisibility(View.VISIBLE);
                        for (int i = 0; i < home.getData().size(); i++) {
                            HomePriorityVo.PriorityVo priorityVo = home.getData().get(
                                    i);
                            switch (i) {
                                case 0:
                                    tv_priority1.setText(priorityVo.getSHOPNAME());
                                    tv_priority11
                                            .setText(priorityVo.getREMARK());
                                    ImageLoadUtils.loadImage(imageLoadObj,
                                            "https://203.0.113.10:8080/images/"
                                                    + priorityVo.getSHOPIMAGE(),
                                            iv_priority1);
                                    break;
                                case 1:
                                    tv_priority2.setText(priorityVo.getSHOPNAME());
                                    tv_priority22
                                            .setText(priorityVo.getREMARK());
                                    ImageLoadUtils.loadImage(imageLoadObj,
                                            "https://203.0.113.10:8080/images/"
                                                    + priorityVo.getSHOPIMAGE(),
                                            iv_priority2);
                                    break;
                                case 2:
                                    tv_priority3.setText(priorityVo.getSHOPNAME());
                                    tv_priority33
                                            .setText(priorityVo.getREMARK());

                                    ImageLoadUtils.loadImage(imageLoadObj,
                                            "https://203.0.113.10:8080/images/"
                                                    + priorityVo.getSHOPIMAGE(),
                                            iv_priority3);
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else {
                        shopLayout.setVisibility(View.GONE);
                    }
                    // The notice request follows any parsed shop reply, whatever its code, so
                    // notices still load when the shop section is hidden.
                    c2BHttpRequest.getHttpResponse(getNoticeUrl(), 2);
                }
                break;
            case 2:
                // Only a "101" reply with at least one notice replaces the titles; an empty list
                // keeps the previous ticker text.
                RsMsg rsMsg = DataPaser.json2Bean(result, RsMsg.class);
                if (rsMsg != null) {
                    if ("101".equals(rsMsg.getCode())) {
                        if (rsMsg.getData().size() != 0) {
                            list.clear();
                            for (Msg msg : rsMsg.getData()) {
                                list.add(msg.getNOTICETITLE());
                            }
                            noticeHandler.sendEmptyMessage(1);
                        }
                    }
                }
                break;
            case 3:
                // 验证
                baseModel = DataPaser.json2Bean(result, BaseModel.class);
                if (baseModel != null) {
                    if (baseModel.getCode().equals("101")) {
                        PrefrenceUtils.saveUser("JIGUANG", "1", mContext);
                    }
                    String COMMUNITYID = PrefrenceUtils.getStringUser(
                            "COMMUNITYID", mContext);
                    timestamp = System.currentTimeMillis() + "";
                    key = c2BHttpRequest.getKey(COMMUNITYID
                            + "", timestamp);
                    c2BHttpRequest
                            .getHttpResponse(
                                    "https://203.0.113.10:8080"
                                            + "/hxcloud/appOto/priorityShopList.do?COMMUNITYID="
                                            + COMMUNITYID + "&FKEY=" + key
                                            + "&TIMESTAMP=" + timestamp, 1);
                }
                break;
            case 4:
                //广告位


                baseModel = DataPaser.json2Bean(result, BaseModel.class);
                if (baseModel != null) {
                    if (baseModel.getCode().equals("101")) {
                        adVO = DataPaser.json2Bean(result, ReAdVO.class);
                        mImageUrl.clear();
                        for (ReAdVO.AdVO vo : adVO.getData()) {
                            mImageUrl.add("https://203.0.113.10:8080/images/" + vo.getPICURL());
                        }
                        // The banner is configured and restarted only when at least one image URL
                        // exists, so an empty ad list leaves the current banner as it is.
                        if (mImageUrl.size() > 0) {
                            mainBanner.setBackground(null);
                            // Switches every 3000 ms, uses this fragment for clicks, and loads
                            // images with GlideImageLoader.
                            mainBanner
                                    .setImageLoader(new
                                            GlideImageLoader())
                                    .setDelayTime(3000)
                                    .setOnBannerListener(this)
                                    .setImages(mImageUrl)
                                    .setBannerStyle(1)
                                    .setBannerAnimation(Transformer.Default)
                                    .start();
                        }
                    }
                    // Any parsed ad reply, with or without "101", continues the chain with the
                    // featured-shop request (id 1).
                    String COMMUNITYID = PrefrenceUtils.getStringUser(
                            "COMMUNITYID", mContext);
                    timestamp = System.currentTimeMillis() + "";
                    key = c2BHttpRequest.getKey(COMMUNITYID
                            + "", timestamp);
                    c2BHttpRequest
                            .getHttpResponse(
                                    "https://203.0.113.10:8080"
                                            + "/hxcloud/appOto/priorityShopList.do?COMMUNITYID="
                                            + COMMUNITYID + "&FKEY=" + key
                                            + "&TIMESTAMP=" + timestamp, 1);
                }
                break;
        }
    }

    /**
     * 跳转
     *
     * @param pClass
     */
    public void openActivity(Class<?> pClass) {
        openActivity(pClass, null);
    }

    /**
     * 跳转
     *
     * @param pClass
     * @param pBundle
     */
    public void openActivity(Class<?> pClass, Bundle pBundle) {
        // The intent targets mContext, so this is only valid after onCreateView has set it.
        Intent intent = new Intent(mContext, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }

    /**
     * 九宫格功能区的适配器
     */
    class FunctionAdapter extends BaseAdapter {
        String[] names;
        int[] icons;
        private LayoutInflater inflater;
        /**
         * When true, tile 3 uses the badge icon instead of its normal one.
         */
        private boolean superscript;//通知公告角标


        public FunctionAdapter(Context mContext) {
            inflater = LayoutInflater.from(mContext);
            names = new String[12];
            icons = new int[12];
            //蓝牙
            icons[0] = R.drawable.lock_scaned;
            //物业账单
            icons[1] = R.drawable.main_community1;
            //访客
            icons[2] = R.drawable.main_guest1;
            //通知公告
            icons[3] = R.drawable.advertisement;
            //户户通
            icons[4] = R.drawable.call;
            //维修申报
            icons[5] = R.drawable.main_toll1;
            //我的房屋
            icons[6] = R.drawable.family;
            //房屋租赁
            icons[7] = R.drawable.rental;
            //邻里圈
            icons[8] = R.drawable.neighborhood;
            //智慧停车
            icons[9] = R.drawable.parking;
            //智能家居
            icons[10] = R.drawable.jiaju2x;
            icons[11] = R.drawable.all;
            names[0] = "蓝牙开门";
            names[1] = "物业账单";
            names[2] = "访客通行";
            names[3] = "通知公告";
            names[4] = "户户通";
            names[5] = "维修申报";
            names[6] = "我的房屋";
            names[7] = "房屋租赁";
            names[8] = "邻里圈";
            names[9] = "智慧停车";
            names[10] = "家居控制";
            names[11] = "全部分类";
        }

        @Override
        public int getCount() {
            // Always 12, the fixed size of both arrays.
            return names.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new item view and sets its icon and name from the arrays for
            // this position.
            View view = inflater.inflate(R.layout.main_grid_item, null);
            ImageView icon = view.findViewById(R.id.iv_icon);
            TextView title = view.findViewById(R.id.tv_name);
            if (position == 3 && superscript) {
                icon.setBackgroundResource(R.drawable.advertisement_hava);
            } else {
                icon.setBackgroundResource(icons[position]);
            }
            title.setText(names[position]);
            return view;
        }

        /**
         * Only stores the flag; callers follow it with notifyDataSetChanged so the grid redraws
         * tile 3.
         */
        public void setSuperscript(boolean show) {
            superscript = show;
        }
    }
}

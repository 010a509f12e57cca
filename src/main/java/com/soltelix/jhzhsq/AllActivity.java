/*
 * Shows a grid of feature tiles and opens the screen mapped to the tapped tile, after checking the
 * user's stored "state" preference. The icons, names and activities collections are parallel and
 * indexed by grid position. The adapter reads the first two, and the click listener reads the
 * third. A broadcast with action "ANNOUNCEMENT" stores "false" under "SUPERCRIPT" and switches the
 * notice tile (position 3) to an alternate icon. Tapping that tile stores "true" and restores the
 * normal icon. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.soltelix.jhzhsq;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.soltelix.jhzhsq.dialog.ToastUtil;
import com.soltelix.jhzhsq.view.NoScrollGridView;
import com.soltelix.util.PrefrenceUtils;
import com.yzx.api.UCSService;

import java.util.ArrayList;
import java.util.List;

public class AllActivity extends BaseActivity {

    private ImageView ivBack;
    private NoScrollGridView gvAll;
    private int[] icons;
    private String[] names;
    private List<Class<?>> activities;
    private AllAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before initEvents, because the adapter's getCount and getView read
        // icons and names. The receiver is registered last, so that onReceive always finds the
        // adapter already created.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all);
        initView();
        initData();
        initEvents();
        registerBroadcastReceiver();
    }

    private void initView() {
        ivBack = findViewById(R.id.regis_back);
        gvAll = findViewById(R.id.gv_all);
    }

    // 定义每个图标对应的activity
    private void initData() {
        // These three collections must keep the same length and order. For example, position 5
        // gets the sixth icon and name and opens MaintainList. Adding a tile means adding one
        // entry to each of them.
        icons = new int[]{R.drawable.lock_scaned, R.drawable.main_community1, R.drawable.main_guest1, R.drawable.advertisement, R.drawable.call, R.drawable.main_toll1, R.drawable.family, R.drawable.rental,
                R.drawable.neighborhood, R.drawable.parking, R.drawable.jiaju2x, R.drawable.help_service, R.drawable.contact1, R.drawable.suggestion};
        names = new String[]{"蓝牙开门", "物业账单", "访客通行", "通知公告", "户户通", "维修申报", "我的房屋", "房屋租赁", "邻里圈", "智慧停车",
                "家居控制", "便民服务", "联系物业", "投诉建议"};
        activities = new ArrayList<Class<?>>();
        activities.add(BlueToothActivity.class);
        activities.add(BillList.class);
        activities.add(GuestPassActivity.class);
        activities.add(NoticeList.class);
        activities.add(HuhutongActivity.class);
        activities.add(MaintainList.class);
        activities.add(HousingList.class);
        activities.add(HouseLeaseList.class);
        activities.add(NeighborhoodActivity.class);
        activities.add(SmartParkingActivity.class);
        activities.add(SmartHomeControlActivity.class);
        activities.add(LifeActivity.class);
        activities.add(ContactPropertyList.class);
        activities.add(FeedbackActivity.class);
    }

    private void initEvents() {
        adapter = new AllAdapter();
        gvAll.setAdapter(adapter);
        gvAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The state checks come before any position check, so every tile is blocked while
                // state is "0" (sent to login) or "1" (sent to the housing list). Any other value
                // falls through to the position rules.
                String state = PrefrenceUtils.getStringUser("state", AllActivity.this);
                if (state.equals("0")) {
                    ToastUtil.showMessage(AllActivity.this, "请先登录");
                    openActivity(Login_Activity.class);
                } else if (state.equals("1")) {
                    ToastUtil.showMessage(AllActivity.this, "请先验证房屋");
                    openActivity(HousingList.class);
                } else if (position == 0) {
                    // The Bluetooth tile opens only when the default adapter reports it is
                    // enabled; otherwise a toast is shown and the user stays on the grid.
                    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (bluetoothAdapter.isEnabled()) {
                        openActivity(BlueToothActivity.class);
                    } else {
                        Toast.makeText(AllActivity.this, "请打开蓝牙", Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 10) {
                    // Position 10 bypasses the activities list and opens only while UCSService
                    // reports a connection.
                    if (UCSService.isConnected()) {
                        openActivity(SmartHomeControlActivity.class);
                    } else {
                        Toast.makeText(AllActivity.this, "消息通道未连接", Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 3) {
                    PrefrenceUtils.saveUser("SUPERCRIPT", "true", AllActivity.this);
                    adapter.setSuperscript(false);//修改角标为false
                    openActivity(NoticeList.class);
                } else {
                    // All remaining positions open their activities entry directly; position 7,
                    // for example, opens HouseLeaseList.
                    openActivity(activities.get(position));
                }

            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Restores the badge from preferences. Only the exact value "false" shows it; "true" or
        // any other stored value hides it.
        if (PrefrenceUtils.getStringUser("SUPERCRIPT", this).equals("false")) {
            adapter.setSuperscript(true);
        } else {
            adapter.setSuperscript(false);
        }

    }

    /**
     * 显示角标的广播
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ANNOUNCEMENT")) {
                PrefrenceUtils.saveUser("SUPERCRIPT", "false", AllActivity.this);
                // Saving the flag as well as updating the adapter keeps the badge visible both on
                // this screen and when the grid is reopened later.
                adapter.setSuperscript(true);
            }
        }

    };

    /**
     * 注册广播
     */
    private void registerBroadcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("ANNOUNCEMENT");
        // 注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Items are identified only by position: getItem and getItemId both return the index itself,
     * and the row data comes from the activity's arrays.
     */
    class AllAdapter extends BaseAdapter {
        private boolean superscript;

        @Override
        public int getCount() {
            return icons.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setSuperscript(boolean show) {
            this.superscript = show;
            // notifyDataSetChanged makes the grid call getView again, which is how the badge icon
            // change becomes visible.
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new item view is inflated on every call; convertView is not reused.
            View view = LayoutInflater.from(AllActivity.this).inflate(R.layout.main_grid_item, null);
            ImageView icon = view.findViewById(R.id.iv_icon);
            TextView title = view.findViewById(R.id.tv_name);
            title.setText(names[position]);
            // Only the notice tile at position 3 has an alternate icon, used while superscript is
            // true.
            if (position == 3 && superscript) {
                icon.setBackgroundResource(R.drawable.advertisement_hava);
            } else {
                icon.setBackgroundResource(icons[position]);
            }
            return view;
        }

    }
}

/*
 * Shows the line items of one bill, identified by the uuid passed in the starting intent, and
 * offers payment while the bill is unpaid. initData requests the detail from the server with a key
 * built from the uuid and the current timestamp. OnResponse fills the list and decides whether the
 * pay button appears. The request runs again on every onResume and after each pull-to-refresh. The
 * pay button forwards index, price and uuid to PayActivity unchanged.
 */
package com.soltelix.jhzhsq;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.soltelix.jhzhsq.adapter.BillDetailsAdapter;
import com.soltelix.jhzhsq.base.C2BHttpRequest;
import com.soltelix.jhzhsq.base.HttpListener;
import com.soltelix.jhzhsq.dialog.ToastUtil;
import com.soltelix.jhzhsq.vo.RsMsg;
import com.soltelix.jhzhsq.vo.RsPaymentDetail;
import com.soltelix.util.DataPaser;
import com.soltelix.util.PrefrenceUtils;

@SuppressLint("NewApi")
public class BillDetails extends MBaseActivity implements View.OnClickListener,
        HttpListener {
    private C2BHttpRequest c2BHttpRequest;
    private BillDetails mContext;
    private String uuid;
    private int index;
    private String price;
    private TextView title, tv_price, tv_pay;
    /**
     * 返回值
     */
    RsMsg rsMsg;
    private ListView message_listView1;
    private SwipeRefreshLayout main_srl_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bill_details_laout);
        // When no "index" extra is given, it defaults to -1 and is passed on to PayActivity as is.
        index = getIntent().getIntExtra("index", -1);
        mContext = this;
        uuid = getIntent().getStringExtra("uuid");
        initView();

        // This is created after initView but before onResume, so initData always has a request
        // object when it first runs.
        c2BHttpRequest = new C2BHttpRequest(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means that returning from PayActivity fetches the bill state
        // again and can hide the pay button.
        initData();

    }

    private void initData() {
        String timeStamp = "" + System.currentTimeMillis();
        // The same timestamp string is used for both the key and the TIMESTAMP parameter. If they
        // differ, the request no longer matches its key.
        String fkey = c2BHttpRequest.getKey(uuid + "", timeStamp);

        String url = "https://203.0.113.10:8080/hxcloud/appcity/getMyBillDetail.do?BILLUUID=" + uuid + "&FKEY=" + fkey + "&TIMESTAMP=" + timeStamp;
        // Request id 1 is passed, but OnResponse ignores reqId.
        c2BHttpRequest.getHttpResponse(url, 1);

    }

    private void initView() {
        Intent intent = getIntent();
        price = intent.getStringExtra("price");
        title = findViewById(R.id.title);
        tv_price = findViewById(R.id.price);
        tv_pay = findViewById(R.id.tv_pay);
        // The price shown comes from the intent, not from the server response.
        tv_price.setText(price);
        title.setText(PrefrenceUtils.getStringUser("HOUSING", BillDetails.this));
        message_listView1 = findViewById(R.id.message_listView1);
        findViewById(R.id.regis_back).setOnClickListener(this);

        // 下拉刷新
        main_srl_view = findViewById(R.id.main_srl_view);
        // 实现下拉刷新监听
        main_srl_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stays visible for 2000 ms, then the list is reloaded. The
                // isDestroyed check skips both steps if the screen closed during the delay.
                main_srl_view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDestroyed()) {
                            main_srl_view.setRefreshing(false);
                            initData();
                        }
                    }
                }, 2000);
            }
        });

        main_srl_view.setColorSchemeResources(R.color.black, R.color.black, R.color.black);
        main_srl_view.setProgressBackgroundColorSchemeResource(R.color.white);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regis_back:
                finish();
                break;
            case R.id.tv_pay:
                Intent intent = new Intent(mContext, PayActivity.class);
                intent.putExtra("index", index);
                intent.putExtra("price", price);
                intent.putExtra("uuid", uuid);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    public void OnResponse(String result, int reqId) {
        // If parsing yields null or the code is not "101", nothing on screen changes.
        RsPaymentDetail paymentDetail = DataPaser.json2Bean(result, RsPaymentDetail.class);
        if (paymentDetail != null && "101".equals(paymentDetail.getCode())) {
            if (paymentDetail.getData().size() == 0) {
                ToastUtil.showMessage(BillDetails.this, "当前没有消息数据！", 300);
            } else {
                // Only the first detail entry's BILLSTATE is checked: "P" hides the pay button,
                // and any other value shows it. The click listener is attached only here, so the
                // pay button has none until a response arrives.
                String billstate = paymentDetail.getData().get(0).getBILLSTATE();
                if(billstate.equals("P")){
                    tv_pay.setVisibility(View.GONE);
                }else{
                    tv_pay.setVisibility(View.VISIBLE);
                    tv_pay.setOnClickListener(BillDetails.this);
                }
                message_listView1.setAdapter(new BillDetailsAdapter(BillDetails.this, paymentDetail.getData()));
            }
        }

    }
}

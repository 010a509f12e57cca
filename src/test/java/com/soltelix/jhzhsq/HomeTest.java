/*
 * Drives the home tab of Start_Main under Robolectric and checks what it shows and opens, reading
 * the test server's request log through server.requests and count. Most tests start from home(),
 * which signs in with the account that has a house, waits until the notice ticker shows the loaded
 * notice, then empties the queue of started activities. Because of that, each later
 * getNextStartedActivity returns only what the test's own click opened. The helpers opens and
 * opened click a view or grid cell and pop the next start, and icon3 reports which drawable the
 * fourth grid cell was built from.
 */
package com.soltelix.jhzhsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltelix.jhzhsq.pay.weixin.Constants;
import com.youth.banner.Banner;
import com.yzx.api.UCSService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class HomeTest extends AppTest {
    /**
     * Waiting on the notice text ensures the getNotice response has been applied before any
     * assertion. Clearing the started activities drops starts queued during setup, so the next pop
     * belongs to the caller's click.
     */
    private Start_Main home() throws Exception {
        login("13800000001", "123456");
        Start_Main main = Robolectric.setupActivity(Start_Main.class);
        TextView notice = main.findViewById(R.id.tv_kuaibao);
        waitFor(() -> "停水通知".equals(notice.getText().toString()));
        shadowOf(app).clearNextStartedActivities();
        return main;
    }

    private String text(Start_Main main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Clicks the view (or the grid item) and returns the screen it opens, or null. */
    private Intent opens(Start_Main main, int id, int item) {
        // A negative item means a plain click on the view. Otherwise the view must be a GridView,
        // and item is passed as both position and id; for example, item 5 clicks the sixth cell.
        View v = main.findViewById(id);
        if (item < 0) {
            v.performClick();
        } else {
            ((GridView) v).performItemClick(null, item, item);
        }
        // Pops the next queued start, so each call consumes at most one intent and yields null
        // when the click opened nothing.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Reduces the popped intent to its target class and passes null through, so tests can assert
     * that a click opened no screen.
     */
    private Class<?> opened(Start_Main main, int id, int item) {
        Intent next = opens(main, id, item);
        return next == null ? null : shadowOf(next).getIntentClass();
    }

    /**
     * Asks the adapter for a fresh view at position 3 rather than reading the cell on screen, so
     * the result reflects the adapter's current state. It returns the resource id that the icon
     * background was created from.
     */
    private int icon3(Start_Main main) {
        GridView grid = main.findViewById(R.id.function_grid);
        View icon = grid.getAdapter().getView(3, null, grid).findViewById(R.id.iv_icon);
        return shadowOf(icon.getBackground()).getCreatedFromResId();
    }

    @Test
    public void homeShowsAdsShopsNoticeAndHeader() throws Exception {
        Start_Main main = home();
        Banner banner = main.findViewById(R.id.main_banner);
        ImageView shop1 = main.findViewById(R.id.iv_priority1);
        // Image loading finishes later than setup. The banner must hold two pages with a drawable
        // on the first, and the first shop image must be set, before the request log is checked.
        waitFor(() -> banner.getChildCount() == 2 && ((ImageView) banner.getChildAt(0)).getDrawable() != null
                && shop1.getDrawable() != null);
        assertTrue(server.requests.contains("/images/ad1.png?"));
        assertTrue(server.requests.contains("/images/shop1.png?"));
        // The notice query carries the community, block and cell ids of the signed-in house, and
        // exactly one such request is made on first load.
        assertEquals(1, count("/hxcloud/appcity/getNotice.do?COMMUNITYID=5&BLOCKID=3&CELLID=2&"));
        assertEquals("阳光小区1幢1单元101室(点击切换)", text(main, R.id.main_textView01));
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_shop).getVisibility());
        // Concatenating the four labels lets one assertion check the name and remark of both the
        // first and the third priority shop.
        assertEquals("便利店日用百货洗衣店干洗熨烫", text(main, R.id.tv_priority1) + text(main, R.id.tv_priority11)
                + text(main, R.id.tv_priority3) + text(main, R.id.tv_priority33));
    }

    /**
     * Simulates a pull-down: an ACTION_DOWN at y=10, then 100 ms later an ACTION_MOVE to y=600, a
     * 590-pixel drag at x=100. No ACTION_UP is sent.
     */
    private static void pull(View srl) {
        long t = SystemClock.uptimeMillis();
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 600, 0));
    }

    @Test
    public void pullDownSendsRequestsAgain() throws Exception {
        Start_Main main = home();
        pull(main.findViewById(R.id.main_srl_view));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second after the pull the ad list has still been requested only once, so the reload
        // is delayed. After the second idle, the notice, ad and shop requests all reach two.
        assertEquals(1, count("/hxcloud/appcity/getAdByPosition.do"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> count("/hxcloud/appcity/getNotice.do") == 2);
        assertEquals(2, count("/hxcloud/appcity/getAdByPosition.do"));
        assertEquals(2, count("/hxcloud/appOto/priorityShopList.do"));
    }

    @Test
    public void leavingWithinTwoSecondsOfAPullIsSafe() {
        // No login and no waiting here. Both fragments are pulled, and the activity is destroyed
        // before the two-second idle runs whatever the pulls scheduled. The test passes only if
        // those pending callbacks run without throwing.
        ActivityController<Start_Main> controller = Robolectric.buildActivity(Start_Main.class).setup();
        Start_Main main = controller.get();
        // Each fragment has its own refresh view under the same id, so the views are looked up
        // through the fragment tags "home" and "me" rather than through the activity.
        pull(main.getSupportFragmentManager().findFragmentByTag("home").getView().findViewById(R.id.main_srl_view));
        pull(main.getSupportFragmentManager().findFragmentByTag("me").getView().findViewById(R.id.main_srl_view));
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void bannerClickOpensAdOrToasts() throws Exception {
        Start_Main main = home();
        Banner banner = main.findViewById(R.id.main_banner);
        // The first banner page has a link and opens HtmlLoad with its title and URL. The second
        // page has none, so it only toasts and starts nothing.
        banner.getChildAt(0).performClick();
        Intent ad = shadowOf(app).getNextStartedActivity();
        assertEquals(HtmlLoad.class, shadowOf(ad).getIntentClass());
        assertEquals("社区活动", ad.getStringExtra("TITLE"));
        assertEquals("http://localhost/activity.html", ad.getStringExtra("URL"));
        banner.getChildAt(1).performClick();
        assertEquals("无广告链接", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void shopTileOpensSaleDetails() throws Exception {
        Start_Main main = home();
        // Passing -1 selects a plain click. The first shop tile sends shop id 21 and its image
        // file name, name and remark as extras.
        Intent sale = opens(main, R.id.main_linearLayout09, -1);
        assertEquals(SaleDetailsActivity.class, shadowOf(sale).getIntentClass());
        assertEquals(21, sale.getIntExtra("SHOPID", 0));
        assertEquals("shop1.png便利店日用百货", sale.getStringExtra("IMG") + sale.getStringExtra("NAME")
                + sale.getStringExtra("REMARK"));
        assertEquals("洗衣店", opens(main, R.id.main_linearLayout11, -1).getStringExtra("NAME"));
    }

    @Test
    public void clicksNeedLoginAndHouse() throws Exception {
        // Without a login, the header, grid cell 5 and the notice ticker all lead to
        // Login_Activity.
        Start_Main main = Robolectric.setupActivity(Start_Main.class);
        assertEquals("您尚未登录（点击登录）", text(main, R.id.main_textView01));
        assertEquals(Login_Activity.class, opened(main, R.id.main_textView01, -1));
        assertEquals(Login_Activity.class, opened(main, R.id.function_grid, 5));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(Login_Activity.class, opened(main, R.id.tv_kuaibao, -1));

        login("13800000002", "654321");
        // A new activity is built so the header reflects the second account, which has no
        // authenticated house; older queued starts are dropped afterwards.
        main = Robolectric.setupActivity(Start_Main.class);
        shadowOf(app).clearNextStartedActivities();
        assertEquals("您尚未认证（点击认证房屋）", text(main, R.id.main_textView01));
        assertEquals(HousingAuthorityActivity.class, opened(main, R.id.main_textView01, -1));
        assertEquals(HousingList.class, opened(main, R.id.function_grid, 1));
        assertEquals("请先验证房屋", ShadowToast.getTextOfLatestToast());
        assertEquals(HousingList.class, opened(main, R.id.main_imageView02, -1));
    }

    @Test
    public void gridAndHeaderOpenFeatures() throws Exception {
        Start_Main main = home();
        assertEquals(HousingList.class, opened(main, R.id.main_textView01, -1));
        assertEquals(HuhutongActivity.class, opened(main, R.id.main_imageView02, -1));
        assertEquals(NoticeList.class, opened(main, R.id.tv_all_news, -1));
        assertEquals(BillList.class, opened(main, R.id.function_grid, 1));
        assertEquals(AllActivity.class, opened(main, R.id.function_grid, 11));

        // Grid cell 0 checks the default Bluetooth adapter: when disabled it toasts and starts
        // nothing, and when enabled it opens BlueToothActivity.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        assertNull(opened(main, R.id.function_grid, 0));
        assertEquals("请打开蓝牙", ShadowToast.getTextOfLatestToast());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        assertEquals(BlueToothActivity.class, opened(main, R.id.function_grid, 0));

        // Cell 10 reads the static UCSService.connected. The flag is set back to false at the end
        // because a static outlives this test.
        UCSService.connected = false;
        assertNull(opened(main, R.id.function_grid, 10));
        assertEquals("消息通道未连接", ShadowToast.getTextOfLatestToast());
        UCSService.connected = true;
        assertEquals(SmartHomeControlActivity.class, opened(main, R.id.function_grid, 10));
        UCSService.connected = false;

        // The ANNOUNCEMENT broadcast switches cell 3 to the highlighted icon once the main looper
        // has run the receiver. Opening the notices from that cell resets it, and a newly created
        // activity also starts with the plain icon.
        assertEquals(R.drawable.advertisement, icon3(main));
        main.sendBroadcast(new Intent("ANNOUNCEMENT"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.advertisement_hava, icon3(main));
        assertEquals(NoticeList.class, opened(main, R.id.function_grid, 3));
        assertEquals(R.drawable.advertisement, icon3(main));
        assertEquals(R.drawable.advertisement, icon3(Robolectric.setupActivity(Start_Main.class)));
    }

    @Test
    public void locateSetsLatLngOrToastsNetworkError() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Zeroing the static coordinates first means the final asserts only pass if startup writes
        // them. With the permission granted but no last-known position, startup toasts 网络异常.
        Constants.Lat = Constants.lng = 0;
        Robolectric.setupActivity(Start_Main.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());

        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(30.25);
        gps.setLongitude(120.5);
        // After a GPS fix of 30.25, 120.5 is registered as last known, a new activity copies it
        // into Constants.Lat and Constants.lng.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, gps);
        Robolectric.setupActivity(Start_Main.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30.25, Constants.Lat, 0);
        assertEquals(120.5, Constants.lng, 0);
    }
}

/*
 * Drives the unlock popup that tab_unlock opens on a fresh, signed-in Start_Main. open() taps the
 * tab and polls until the key grid has an adapter. Tests then tap grid positions and check the
 * latest toast, whether the popups show, the requests counted on AppTest's server and the PTNADDUP
 * preference. UCSService.connected and OpenDoorUtil.isOpenDoorSuccess are statics that the tests
 * set, so both are reset before and after each test.
 */
package com.soltelix.jhzhsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.soltelix.jhzhsq.dialog.PtnDialog;
import com.soltelix.jhzhsq.vo.RsUsersKeysListResultVO;
import com.soltelix.util.OpenDoorUtil;
import com.soltelix.util.PrefrenceUtils;
import com.sun.net.httpserver.HttpServer;
import com.yzx.api.UCSService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.Callable;

public class UnLockPopupTest extends AppTest {
    private Start_Main main;

    @Before
    public void openMain() throws Exception {
        UCSService.connected = false;
        login("13800000001", "123456");
        main = Robolectric.setupActivity(Start_Main.class);
    }

    @After
    public void clearStatics() {
        UCSService.connected = false;
        OpenDoorUtil.isOpenDoorSuccess = false;
    }

    /** Taps 开门 and waits for the key grid. */
    private PopupWindow open() throws Exception {
        main.findViewById(R.id.tab_unlock).performClick();
        // Taken as the latest popup shown after the tap; its ad popup is reached through the
        // adPopuWindow field instead.
        final PopupWindow unlock = shadowOf(app).getLatestPopupWindow();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid(unlock).getAdapter() != null;
            }
        });
        return unlock;
    }

    private static GridView grid(PopupWindow unlock) {
        return unlock.getContentView().findViewById(R.id.unlock_gridview);
    }

    private void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void unlockTabListsWKeysAndShowsAdThatClosesWithIt() throws Exception {
        PopupWindow unlock = open();
        final PopupWindow ad = ReflectionHelpers.getField(unlock, "adPopuWindow");
        assertTrue(unlock.isShowing() && ad.isShowing());
        // Both popups must take half the display height, rounded down by integer division: a
        // 1281-pixel display gives 640.
        int half = main.getResources().getDisplayMetrics().heightPixels / 2;
        assertEquals(half, unlock.getHeight());
        assertEquals(half, ad.getHeight());
        GridView grid = grid(unlock);
        // Each MAC gets a trailing space, so the expected text ends in one; it names four keys in
        // grid order, without AA:BB:CC:00:00:03.
        String macs = "";
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            macs += ((RsUsersKeysListResultVO.UsersKeys) grid.getAdapter().getItem(i)).getLOCKMAC() + " ";
        }
        assertEquals("AA:BB:CC:00:00:01 AA:BB:CC:00:00:02 AA:BB:CC:00:00:04 AA:BB:CC:00:00:05 ", macs);

        final ImageView image = ad.getContentView().findViewById(R.id.linearLayout01);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return image.getDrawable() instanceof BitmapDrawable;
            }
        });
        assertTrue(server.requests.contains("/images/ad3.png?"));
        unlock.getContentView().findViewById(R.id.linearLayout01).performClick();
        assertFalse(unlock.isShowing() || ad.isShowing());

        // A second opening checks the other way out: tapping the ad's own content closes the ad
        // popup.
        unlock = open();
        PopupWindow ad2 = ReflectionHelpers.getField(unlock, "adPopuWindow");
        ad2.getContentView().performClick();
        assertFalse(ad2.isShowing());
    }

    @Test
    public void keyWithoutGapOpensByMobileOrShowsRefusal() throws Exception {
        PopupWindow unlock = open();
        // Position 3 is AA:BB:CC:00:00:05 in the grid above and must be refused with the popup
        // left open; position 0, AA:BB:CC:00:00:01, opens by mobile and closes it.
        grid(unlock).performItemClick(null, 3, 3);
        waitForToast("您没有该门的钥匙");
        assertTrue(unlock.isShowing());
        grid(unlock).performItemClick(null, 0, 0);
        waitForToast("\u5f00\u95e8\u6210\u529f");
        assertFalse(unlock.isShowing());
        assertEquals(1, count("/hxcloud/appcity/openDoorByMobile.do?BLOCKID=3&COMMUNITYID=5&CELLID=2&USERID=1&LOCKMAC=AA:BB:CC:00:00:01&"));
    }

    @Test
    public void gapKeyConnectsThenFallsBackToAliyunOrAddsPoints() throws Exception {
        // Position 1 is AA:BB:CC:00:00:02; with the channel still disconnected, the first tap must
        // only start connecting, which leaves UCSService connected for the next tap.
        grid(open()).performItemClick(null, 1, 1);
        assertEquals("\u6b63\u5728\u8fde\u63a5\uff0c\u8bf7\u91cd\u8bd5..", ShadowToast.getTextOfLatestToast());
        assertTrue(UCSService.isConnected());

        // connected: the pass-through finds no device, so the timer falls back to openDoorByAliyun
        grid(open()).performItemClick(null, 1, 1);
        // idleFor moves the main looper's clock two seconds on, so runnables the tap posted with a
        // delay, such as the timer, run now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitForToast("\u5f00\u95e8\u6210\u529f");
        assertEquals(1, count("/hxcloud/appcity/openDoorByAliyun.do?LOCKMAC=AA:BB:CC:00:00:02&"));

        // a device that answers sets isOpenDoorSuccess: 5 points are added
        grid(open()).performItemClick(null, 1, 1);
        // Set after the tap but before the clock moves, so the timer finds a device that answered
        // when it fires.
        OpenDoorUtil.isOpenDoorSuccess = true;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof PtnDialog;
            }
        });
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // PTNADDUP goes from the 10 that pointsAnsweredByHtmlAddNone still sees to 15.0 after the
        // five points.
        assertEquals("15.0", PrefrenceUtils.getStringUser("PTNADDUP", app));
    }

    /** Taps the GAP key with the channel connected; the timer's request is answered by an HTML page. */
    private void tapGapKeyAnsweredByHtml(boolean deviceAnswers) throws Exception {
        UCSService.connected = true;
        PopupWindow unlock = open();
        // Port 0 lets the system pick a free port; every path answers 200 with the six-byte body
        // <html>, matching the declared length 6.
        HttpServer html = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        html.createContext("/", ex -> {
            ex.sendResponseHeaders(200, 6);
            ex.getResponseBody().write("<html>".getBytes());
            ex.close();
        });
        html.start();
        // Set only after open(), so the key list still comes from the usual test server and just
        // the timer's request meets the HTML page.
        System.setProperty("hxcloud.server", "http://127.0.0.1:" + html.getAddress().getPort());
        grid(unlock).performItemClick(null, 1, 1);
        OpenDoorUtil.isOpenDoorSuccess = deviceAnswers;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Returns once the popup's onResponseResult field holds the page, so the callers' checks
        // run after the answer has reached it.
        waitFor(() -> "<html>".equals(ReflectionHelpers.getField(unlock, "onResponseResult")));
        html.stop(0);
    }

    @Test
    public void aliyunFallbackAnsweredByHtmlShowsNoSuccess() throws Exception {
        tapGapKeyAnsweredByHtml(false);
        assertNotEquals("\u5f00\u95e8\u6210\u529f", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pointsAnsweredByHtmlAddNone() throws Exception {
        tapGapKeyAnsweredByHtml(true);
        assertEquals("10", PrefrenceUtils.getStringUser("PTNADDUP", app));
    }
}

package com.soltelix.jhzhsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.yzx.api.UCSService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AllActivityTest extends AppTest {
    /**
     * Clicks a grid entry and returns the screen it started, or null when nothing started. Reading
     * the next started activity also consumes it.
     */
    private Class<?> opened(AllActivity all, int item) {
        GridView grid = all.findViewById(R.id.gv_all);
        grid.performItemClick(null, item, item);
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : shadowOf(next).getIntentClass();
    }

    /**
     * Reads the drawable resource behind the icon at position 3, the notice entry, to see whether
     * the badge is showing.
     */
    private int icon3(AllActivity all) {
        GridView grid = all.findViewById(R.id.gv_all);
        return shadowOf(grid.getAdapter().getView(3, null, grid).findViewById(R.id.iv_icon).getBackground())
                .getCreatedFromResId();
    }

    @Test
    public void entriesRouteLikeHomeGridWithBadge() throws Exception {
        AllActivity all = Robolectric.setupActivity(AllActivity.class);
        // While logged out, entry 12 sends the user to login with a toast.
        assertEquals(Login_Activity.class, opened(all, 12));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // This account has no verified house, so entry 13 leads to HousingList with a toast.
        login("13800000002", "654321");
        all = Robolectric.setupActivity(AllActivity.class);
        // Clears starts left over from setup, so they are not mistaken for the click's result.
        shadowOf(app).clearNextStartedActivities();
        assertEquals(HousingList.class, opened(all, 13));
        assertEquals("请先验证房屋", ShadowToast.getTextOfLatestToast());

        login("13800000001", "123456");
        all = Robolectric.setupActivity(AllActivity.class);
        shadowOf(app).clearNextStartedActivities();
        // Bluetooth and the message channel are both up, so entries 0 and 10 open their screens.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        UCSService.connected = true;
        // The order here must match the grid order, and the count must match the adapter.
        Class<?>[] screens = {BlueToothActivity.class, BillList.class, GuestPassActivity.class, NoticeList.class,
                HuhutongActivity.class, MaintainList.class, HousingList.class, HouseLeaseList.class,
                NeighborhoodActivity.class, SmartParkingActivity.class, SmartHomeControlActivity.class,
                LifeActivity.class, ContactPropertyList.class, FeedbackActivity.class};
        assertEquals(screens.length, all.<GridView>findViewById(R.id.gv_all).getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            assertEquals(screens[i], opened(all, i));
        }
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        UCSService.connected = false;
        // With Bluetooth off, entry 0 starts nothing and shows a toast. With the channel down,
        // entry 10 does the same.
        assertNull(opened(all, 0));
        assertEquals("请打开蓝牙", ShadowToast.getTextOfLatestToast());
        assertNull(opened(all, 10));
        assertEquals("消息通道未连接", ShadowToast.getTextOfLatestToast());

        assertEquals(R.drawable.advertisement, icon3(all));
        // The ANNOUNCEMENT broadcast switches on the badge. Idling the looper lets the receiver
        // run.
        all.sendBroadcast(new Intent("ANNOUNCEMENT"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.advertisement_hava, icon3(all));
        // Opening the notice entry clears the badge, and a freshly opened screen shows none
        // either.
        opened(all, 3);
        assertEquals(R.drawable.advertisement, icon3(all));
        assertEquals(R.drawable.advertisement, icon3(Robolectric.setupActivity(AllActivity.class)));
        all.findViewById(R.id.regis_back).performClick();
        assertTrue(all.isFinishing());
    }
}

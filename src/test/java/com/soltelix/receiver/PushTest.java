/*
 * Sends the stubbed Alibaba push intents to the app's own receivers and checks what each push type
 * does. A door push (type 14) starts ConnectionService and keeps its MAC in Util.dooraddress, and
 * a notice push (13) sets a badge on the home grid. An opened notification starts the screen its
 * type names. The file also checks the forced sign-out broadcast and the PNG files that
 * ScreenShot.shoot writes.
 */
package com.soltelix.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.GridView;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.soltelix.jhzhsq.AppTest;
import com.soltelix.jhzhsq.BillList;
import com.soltelix.jhzhsq.HousingList;
import com.soltelix.jhzhsq.Login_Activity;
import com.soltelix.jhzhsq.NoticeList;
import com.soltelix.jhzhsq.R;
import com.soltelix.jhzhsq.Start_Main;
import com.soltelix.util.PrefrenceUtils;
import com.soltelix.util.ScreenShot;
import com.soltelix.util.Util;
import com.yzx.service.ConnectionService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;

public class PushTest extends AppTest {
    /**
     * Builds the intent that the stub MessageReceiver reads: a notification needs the extra map as
     * a Serializable HashMap, since onReceive casts it to a Map, while an opened one needs JSON
     * text; idle() then delivers the broadcast before returning.
     */
    private void push(String action, String summary, Object extra) {
        Intent intent = new Intent(action).setPackage(app.getPackageName())
                .putExtra(MessageReceiver.EXTRA_TITLE, "标题").putExtra(MessageReceiver.EXTRA_SUMMARY, summary);
        if (extra instanceof HashMap) {
            intent.putExtra(MessageReceiver.EXTRA_MAP, (HashMap<?, ?>) extra);
        } else {
            intent.putExtra(MessageReceiver.EXTRA_MAP, (String) extra);
        }
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private HashMap<String, String> extras(String type) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        map.put("body", "AA:BB:CC:DD:EE:FF");
        return map;
    }

    @Test
    public void doorPushStartsConnectionAndKeepsAddress() {
        push(MessageReceiver.ACTION_NOTIFICATION, "门禁", extras("14"));
        assertEquals(ConnectionService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("AA:BB:CC:DD:EE:FF", Util.dooraddress);
    }

    @Test
    public void noticePushShowsBadgeOnHomeGrid() {
        Start_Main main = Robolectric.setupActivity(Start_Main.class);
        push(MessageReceiver.ACTION_NOTIFICATION, "公告", extras("13"));
        // The notice push must store "false" under SUPERCRIPT and switch grid item 3's icon to the
        // advertisement_hava drawable.
        assertEquals("false", PrefrenceUtils.getStringUser("SUPERCRIPT", app));
        GridView grid = main.findViewById(R.id.function_grid);
        assertEquals(R.drawable.advertisement_hava, shadowOf(grid.getAdapter().getView(3, null, grid)
                .findViewById(R.id.iv_icon).getBackground()).getCreatedFromResId());
    }

    @Test
    public void openedNotificationRoutesByType() {
        // Parallel arrays: type i must open screens[i], and an unknown type such as 99 falls back
        // to Start_Main. NEW_TASK is needed because a receiver's context is not an activity.
        String[] types = {"2", "13", "15", "99"};
        Class<?>[] screens = {HousingList.class, NoticeList.class, BillList.class, Start_Main.class};
        for (int i = 0; i < types.length; i++) {
            push(MessageReceiver.ACTION_NOTIFICATION_OPENED, "", "{\"type\":\"" + types[i] + "\"}");
            // getNextStartedActivity consumes the intent, so each pass reads the one that its own
            // push started.
            Intent open = shadowOf(app).getNextStartedActivity();
            assertEquals(screens[i].getName(), open.getComponent().getClassName());
            assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            if (i == 0) {
                // Only the HousingList route passes index 1.
                assertEquals(1, open.getIntExtra("index", 0));
            }
        }
        // An opened door push carries its MAC in the JSON body and must store it just as a live
        // push does.
        push(MessageReceiver.ACTION_NOTIFICATION_OPENED, "翠湖8幢门口", "{\"type\":\"14\",\"body\":\"DE:AD:BE:EF:00:09\"}");
        assertEquals("DE:AD:BE:EF:00:09", Util.dooraddress);
    }

    @Test
    public void signedInElsewhereClearsSessionAndOpensLogin() throws Exception {
        login("13800000001", "123456");
        final Start_Main main = Robolectric.setupActivity(Start_Main.class);
        // Cleared so that the next started activity checked below is the one the LOGIN_BACK
        // broadcast caused.
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent("com.soltelix.jhzhsq.LOGIN_BACK").setPackage(app.getPackageName()));
        // Polls until the stored state is "0", the sign that the session was cleared.
        waitFor(() -> "0".equals(PrefrenceUtils.getStringUser("state", app)));
        assertEquals("该账号已在其他设备登录，请重新登录！", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
        assertEquals(Login_Activity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void screenShotWritesPng() throws Exception {
        File file = new File(app.getCacheDir(), "shot/screen.png");
        ScreenShot.shoot(Robolectric.setupActivity(Start_Main.class), file);
        byte[] head = java.nio.file.Files.readAllBytes(file.toPath());
        // A PNG signature starts with byte 0x89 followed by the letters PNG.
        assertEquals((byte) 0x89, head[0]);
        assertEquals("PNG", new String(head, 1, 3, "US-ASCII"));
        // the real screen is drawn: its title bar and its content differ
        Bitmap shot = BitmapFactory.decodeFile(file.getPath());
        assertNotEquals(shot.getPixel(1, 1), shot.getPixel(1, shot.getHeight() / 2));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void screenShotOfAWindowSmallerThanTheDisplay() throws Exception {
        Start_Main main = Robolectric.setupActivity(Start_Main.class);
        // The window is shrunk to 200 by 300 and the looper idled so the layout applies; the shot
        // must follow the window's width of 200, not the display's.
        main.getWindow().setLayout(200, 300);
        shadowOf(Looper.getMainLooper()).idle();
        File file = new File(app.getCacheDir(), "shot/small.png");
        ScreenShot.shoot(main, file);
        assertEquals(200, BitmapFactory.decodeFile(file.getPath()).getWidth());
    }
}

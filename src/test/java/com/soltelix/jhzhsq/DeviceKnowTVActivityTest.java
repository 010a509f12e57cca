package com.soltelix.jhzhsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.soltelix.jhzhsq.vo.SmartControl;
import com.soltelix.util.PrefrenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

public class DeviceKnowTVActivityTest extends AppTest {
    private SmartHomeHongwaiChildActivity openCell() {
        // INDOORUNITID must be stored before the cell screen opens. CELLID "2" reappears as
        // currentCellid in every broadcast.
        PrefrenceUtils.saveUser("INDOORUNITID", "31", app);
        return Robolectric.buildActivity(SmartHomeHongwaiChildActivity.class,
                new Intent().putExtra("CELLID", "2")).setup().get();
    }

    private List<Intent> broadcasts() {
        return shadowOf(app).getBroadcastIntents();
    }

    private Intent lastBroadcast() {
        return broadcasts().get(broadcasts().size() - 1);
    }

    private void save(DeviceKnowTVActivity tv, String name) {
        tv.findViewById(R.id.save).performClick();
        // The name is typed into the save dialog's text field, then confirmed. The looper is idled
        // so the posted result runs.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String countdown() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void listsCellDevicesAndOpensTv() throws Exception {
        SmartHomeHongwaiChildActivity cell = openCell();
        final ListView list = cell.findViewById(R.id.message_listView1);
        // The cell has two devices. Only the first, of TYPE "D", opens the TV screen, and clicking
        // the second starts nothing.
        waitFor(() -> list.getAdapter().getCount() == 2);
        TextView row = list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1);
        assertEquals("客厅电视", row.getText().toString());
        list.performItemClick(null, 1, 1);
        assertNull(shadowOf(cell).getNextStartedActivity());
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(cell).getNextStartedActivity();
        assertEquals(DeviceKnowTVActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("D", ((SmartControl) next.getSerializableExtra("smartControl")).getTYPE());
        assertEquals("客厅电视", Robolectric.buildActivity(DeviceKnowTVActivity.class, next).setup().get().getTitle().toString());
    }

    @Test
    public void keysAndSavingTheRemote() throws Exception {
        SmartHomeHongwaiChildActivity cell = openCell();
        cell.findViewById(R.id.add).performClick();
        // The add button's popup opens an empty TV screen.
        shadowOf(app).getLatestPopupWindow().getContentView().performClick();
        ActivityController<DeviceKnowTVActivity> controller = Robolectric.buildActivity(
                DeviceKnowTVActivity.class, shadowOf(cell).getNextStartedActivity()).setup();
        DeviceKnowTVActivity tv = controller.get();
        // Saving before any key is learned fails with a toast, and the screen stays open.
        save(tv, "空遥控器");
        assertEquals("操作失败，请检测红外转发器", ShadowToast.getTextOfLatestToast());
        assertFalse(tv.isFinishing());

        // Each key sends a smart.control broadcast with type 6, its code and its name. A 30-second
        // countdown dialog then ticks down once per second.
        tv.findViewById(R.id.volume_up).performClick();
        Intent key = lastBroadcast();
        assertEquals("smart.control", key.getAction());
        assertEquals(6, key.getIntExtra("type", 0));
        assertEquals("2", key.getStringExtra("mKey"));
        assertEquals("音量+", key.getStringExtra("mKeyName"));
        assertEquals("2", key.getStringExtra("currentCellid"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(countdown(), countdown().endsWith("剩余30秒"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(countdown(), countdown().endsWith("剩余29秒"));

        // Remembers the broadcast count, to prove an empty name sends nothing.
        int sent = broadcasts().size();
        save(tv, "");
        assertEquals("遥控器名称不能为空！", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, broadcasts().size());

        // the IR forwarder answers: keys learned for the cell since the last save
        save(tv, "客厅电视");
        // The save broadcast is the first one after the remembered count. It has type 11 and
        // carries the name, the type "D" and the cell.
        Intent saved = broadcasts().get(sent);
        assertEquals(11, saved.getIntExtra("type", 0));
        assertEquals("客厅电视", saved.getStringExtra("remoteName"));
        assertEquals("D", saved.getStringExtra("remoteType"));
        assertEquals("2", saved.getStringExtra("currentCellid"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(tv.isFinishing());
        controller.destroy();
    }
}

/*
 * Exercises IndoorUnitActivity, which lists the signed-in user's indoor units and lets the user
 * pick one, add one by MAC or delete one, checked against the test server's request log. open()
 * builds the activity, stores its list view in the list field and waits until an adapter is set,
 * so every test goes through open before touching list. addMac drives the add dialog and idles the
 * main looper, and button finds a dialog button by its label.
 */
package com.soltelix.jhzhsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.soltelix.util.PrefrenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class IndoorUnitActivityTest extends AppTest {
    /**
     * Set by open and read by the tests and by their waitFor conditions.
     */
    private ListView list;

    @Test
    public void meRowOpensListAndTapSelectsUnit() throws Exception {
        login("13800000001", "123456");
        Start_Main main = Robolectric.setupActivity(Start_Main.class);
        main.findViewById(R.id.rel_layout11).performClick();
        // The rel_layout11 row of the me tab launches the unit screen, and its intent is handed to
        // open to build the real activity.
        IndoorUnitActivity unit = open(shadowOf(main).getNextStartedActivity());
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("00:11:22:33:44:55", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());

        // Tapping the single row saves its MAC and unit id 31 to user preferences and finishes the
        // screen.
        list.performItemClick(row, 0, 0);
        waitFor(unit::isFinishing);
        assertEquals("00:11:22:33:44:55", PrefrenceUtils.getStringUser("MAC", app));
        assertEquals("31", PrefrenceUtils.getStringUser("INDOORUNITID", app));
    }

    @Test
    public void addByMacRegistersAndReloadsButEmptyMacSendsNothing() throws Exception {
        login("13800000001", "123456");
        IndoorUnitActivity unit = open(new Intent(app, IndoorUnitActivity.class));
        // Kept so the wait below can tell that the reload installed a new adapter rather than
        // updating the old one.
        final ListAdapter first = list.getAdapter();

        // An empty MAC only toasts. The loop below proves that exactly one register request went
        // out: the one for the non-empty MAC, carrying the user, unit, block and community ids
        // from the login.
        addMac(unit, "");
        assertEquals("室内主机的mac不能为空！", ShadowToast.getTextOfLatestToast());
        addMac(unit, "AA:00:00:00:00:09");
        waitFor(() -> list.getAdapter() != first);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        int registers = 0;
        for (String r : server.requests) {
            if (r.startsWith("/hxcloud/appIndoorUnit/register.do")) {
                registers++;
                assertTrue(r, r.contains("USERID=1&UNITID=11&BLOCKID=3&COMMUNITYID=5&MAC=AA:00:00:00:00:09"));
            }
        }
        assertEquals(1, registers);

        // A reload that finds no units leaves no stale row to tap.
        unit.OnResponse("{\"code\":\"101\",\"data\":[]}", 1);
        assertTrue(list.getAdapter() == null || list.getAdapter().isEmpty());
        unit.showToast("已刷新");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已刷新", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressAndConfirmDeletesUnit() throws Exception {
        login("13800000001", "123456");
        open(new Intent(app, IndoorUnitActivity.class));
        View row = list.getAdapter().getView(0, null, list);
        // The long-click listener is called directly for position 0 to raise the confirm dialog.
        // Confirming removes the only row and sends delIndoorUnit for unit 31 as the last request.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        Dialog hint = ShadowDialog.getLatestDialog();
        button(hint.getWindow().getDecorView(), "确定").performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        String last = server.requests.get(server.requests.size() - 1);
        assertTrue(last, last.startsWith("/hxcloud/appIndoorUnit/delIndoorUnit.do?USERID=1&INDOORUNITID=31&"));
    }

    private IndoorUnitActivity open(Intent intent) throws Exception {
        IndoorUnitActivity unit = Robolectric.buildActivity(IndoorUnitActivity.class, intent).setup().get();
        list = unit.findViewById(R.id.message_listView1);
        waitFor(() -> list.getAdapter() != null);
        return unit;
    }

    private void addMac(IndoorUnitActivity unit, String mac) {
        // Assumes the add dialog's custom view is the EditText itself. The idle afterwards runs
        // whatever the positive button posted, such as the toast.
        unit.findViewById(R.id.add_housing).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(mac);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first Button whose text equals the label, or null. A
     * view that is not a ViewGroup ends the loop at once.
     */
    private static Button button(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
            return (Button) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Button b = button(((ViewGroup) v).getChildAt(i), text);
            if (b != null) {
                return b;
            }
        }
        return null;
    }
}

/*
 * Tests SmartHomeQuYuActivity, which lists the scenes of the indoor unit saved as INDOORUNITID 31
 * and lets the user open, delete, add and edit them. open saves that id, starts the screen and
 * waits for the rows 客厅, 布防 and 撤防. names renders every row through the adapter so the list can be
 * compared as one string. longPress and popup reach into the latest dialog and popup window by
 * child index, and sent searches the request log for a path followed by &FKEY=.
 */
package com.soltelix.jhzhsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soltelix.jhzhsq.vo.SmartQuyu;
import com.soltelix.util.PrefrenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class SmartHomeQuYuActivityTest extends AppTest {
    private SmartHomeQuYuActivity activity;
    private ListView list;

    private void open() throws Exception {
        PrefrenceUtils.saveUser("INDOORUNITID", "31", app);
        activity = Robolectric.setupActivity(SmartHomeQuYuActivity.class);
        list = activity.findViewById(R.id.message_listView1);
        waitFor(() -> names().equals("[客厅, 布防, 撤防]"));
    }

    private String names() {
        List<String> names = new ArrayList<String>();
        // Rows are built fresh from the adapter, and each row is assumed to be a TextView itself.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return names.toString();
    }

    /** The buttons 编辑, 删除 of the long-press dialog. */
    private ViewGroup longPress(int position) {
        // Calls the long-click listener directly with a null row view, then returns the first
        // child of the latest dialog's content frame.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        return (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    /** name field, icon, 确定 */
    private ViewGroup popup() {
        return (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
    }

    private boolean sent(String request) {
        // Iterates over a copy of the log so that requests arriving during the loop cannot disturb
        // it. A match requires the exact query to come right before &FKEY=.
        for (String r : new ArrayList<String>(server.requests)) {
            if (r.startsWith("/hxcloud/appIndoorUnit/" + request + "&FKEY=")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void listOpensAreaAndDeletesAlarmPair() throws Exception {
        open();
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SmartHomeControlActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("客厅", ((SmartQuyu) next.getSerializableExtra("deviceInfo")).getMaster().getSCENENAME());

        // Deleting row 1 (布防) also removes 撤防, leaving only 客厅, and only a delScene request for 布防
        // is checked.
        longPress(1).getChildAt(1).performClick();
        waitFor(() -> names().equals("[客厅]"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(sent("delScene.do?INDOORUNITID=31&SCENENAME=布防"));
    }

    @Test
    public void addsWithNameAndIconThenEdits() throws Exception {
        open();
        activity.findViewById(R.id.add).performClick();
        ViewGroup add = popup();
        // Confirming with an empty name only toasts and keeps the popup shown.
        add.getChildAt(2).performClick();
        assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isShown());

        ((EditText) add.getChildAt(0)).setText("书房&茶室");
        add.getChildAt(1).performClick();
        PopupWindow select = shadowOf(app).getLatestPopupWindow();
        ListView icons = select.getContentView().findViewById(R.id.popu_content);
        assertEquals(6, icons.getAdapter().getCount());
        // Picking icon position 2 of the six closes the chooser and shows R.drawable.guodao. The
        // add request then carries ICONURL=2, and the name appears with its & as typed.
        icons.performItemClick(null, 2, 2);
        assertFalse(select.isShowing());
        ImageView icon = (ImageView) add.getChildAt(1);
        assertEquals(R.drawable.guodao, shadowOf(icon.getDrawable()).getCreatedFromResId());
        add.getChildAt(2).performClick();
        waitFor(() -> names().equals("[客厅, 布防, 撤防, 书房&茶室]"));
        assertTrue(sent("addArea.do?INDOORUNITID=31&SCENENAME=书房&茶室&ICONURL=2&ISUSED=B"));

        // Edit prefills the name of row 0. Saving sends editScene with RID 51 and ICONURL 3, and
        // the renamed row keeps its place.
        longPress(0).getChildAt(0).performClick();
        EditText name = (EditText) popup().getChildAt(0);
        assertEquals("客厅", name.getText().toString());
        name.setText("大客厅 A&B");
        popup().getChildAt(2).performClick();
        waitFor(() -> names().equals("[大客厅 A&B, 布防, 撤防, 书房&茶室]"));
        assertTrue(sent("editScene.do?RID=51&SCENENAME=大客厅 A&B&ICONURL=3&ISUSED=B"));
    }
}

/*
 * Checks that LifeActivity lists the community's life services from getLifeService, and that a
 * pull on its refresh view reloads them. The pull is the same down-then-move gesture used on the
 * home screen, and the new list only arrives after the main looper has idled two seconds.
 */
package com.soltelix.jhzhsq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class LifeActivityTest extends AppTest {
    @Test
    public void listShowsCommunityServicesAndPullReloadsThem() throws Exception {
        login("13800000001", "123456");
        LifeActivity life = Robolectric.setupActivity(LifeActivity.class);
        final ListView list = life.findViewById(R.id.lv_life);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 shows the service name in text1, and in text2 the phone number and address joined
        // by two spaces.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("送水上门", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("057188882222  2幢底商", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
        assertEquals(1, count("getLifeService.do?COMMUNITYID=5&"));

        final ListAdapter first = list.getAdapter();
        View srl = life.findViewById(R.id.srl_life);
        long t = SystemClock.uptimeMillis();
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 600, 0));
        // Right after the gesture the request count is unchanged, so the reload waits on the
        // looper.
        assertEquals(1, count("getLifeService.do"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> list.getAdapter() != first);
        assertEquals(2, count("getLifeService.do?COMMUNITYID=5&"));
        assertEquals(2, list.getAdapter().getCount());
    }
}

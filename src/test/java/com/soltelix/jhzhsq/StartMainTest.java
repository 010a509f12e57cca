/*
 * Signs in, starts Start_Main, polls with waitFor until the tv_kuaibao notice shows the expected
 * title, and only then checks the address in textView12, since the screen may fill both after
 * setupActivity returns.
 */
package com.soltelix.jhzhsq;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

public class StartMainTest extends AppTest {
    @Test
    public void startShowsHomeAndMeRefreshed() throws Exception {
        login("13800000001", "123456");
        final Start_Main main = Robolectric.setupActivity(Start_Main.class);
        final TextView notice = main.findViewById(R.id.tv_kuaibao);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "停水通知".equals(notice.getText().toString());
            }
        });
        assertEquals("阳光小区1幢1单元101室", ((TextView) main.findViewById(R.id.textView12)).getText().toString());
    }
}

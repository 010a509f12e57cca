package com.soltelix.jhzhsq;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.soltelix.util.Util;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import hxcloud.HxcloudServer;

/**
 * Runs each test against a fresh stand-in server on a loopback port, as the start command does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected HxcloudServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = HxcloudServer.start();
        // Set before any screen starts, so app requests reach this loopback server.
        System.setProperty("hxcloud.server", server.url());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        // The loading dialog is static, so it is dismissed here to keep it out of the next test.
        Util.dismissLoadDialog();
        server.stop();
        // Cleared because a test may repoint the property, and that change must not carry into the
        // next test.
        System.clearProperty("hxcloud.server");
    }

    /** Runs the main looper until the condition holds; the server answers on other threads. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after 10 seconds. Each 10 ms pause is followed by idling the main looper, so
        // replies posted from server threads get delivered.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** How many of the requests sent so far contain the text. */
    protected long count(String part) {
        // Counts a snapshot of the requests. Requests that arrive later are not included.
        return new ArrayList<String>(server.requests).stream().filter(r -> r.contains(part)).count();
    }

    /** Logs in through the login screen, as a user does. */
    protected void login(String mobile, String password) throws Exception {
        final Login_Activity login = Robolectric.setupActivity(Login_Activity.class);
        ((android.widget.EditText) login.findViewById(R.id.login_editText1)).setText(mobile);
        ((android.widget.EditText) login.findViewById(R.id.login_editText2)).setText(password);
        // Success is detected by the login screen finishing.
        login.findViewById(R.id.login_textView04).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
    }
}

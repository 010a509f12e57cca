/*
 * Tests the me tab of Start_Main. It checks where the header and rows lead for each login state,
 * the settings visit that writes the service phone as a contact, and the path from a camera photo
 * to face registration. The main field holds the screen under test. click clicks one of its views
 * and returns the class name of the next started screen. State comes from the user preference
 * "state", which the tab rereads on resume or creation.
 */
package com.soltelix.jhzhsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.widget.TextView;

import com.soltelix.face.RegisterActivity;
import com.soltelix.util.PrefrenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

public class MeTest extends AppTest {
    private Start_Main main;

    /** Clicks a view of the me tab and returns the screen it opens. */
    private String click(int id) {
        // getNextStartedActivity returns null when nothing was started, so this throws in that
        // case. Tests that expect no start click and check for null themselves.
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    private String header() {
        return ((TextView) main.findViewById(R.id.textView12)).getText().toString();
    }

    @Test
    public void meTabOfHouseOwner() throws Exception {
        login("13800000001", "123456");
        // Starts queued by the login are dropped before the activity is built.
        shadowOf(app).clearNextStartedActivities();
        main = Robolectric.setupActivity(Start_Main.class);
        main.findViewById(R.id.tab_me).performClick();
        assertEquals("阳光小区1幢1单元101室", header());
        // Waiting on the head image request ensures the tab's loading has run before the clicks
        // below.
        waitFor(() -> server.requests.contains("/images/head1.png?"));
        assertEquals(HousingList.class.getName(), click(R.id.textView12));
        assertEquals(OrderActivity.class.getName(), click(R.id.myorder));

        // Settings stores the service phone as a contact once.
        ShadowContentResolver resolver = shadowOf(main.getContentResolver());
        assertEquals(SetActivity.class.getName(), click(R.id.rel_layout3));
        // The first visit produces three inserts; the third goes to ContactsContract.Data with the
        // service number, which is also saved as SERVICEPHONE_OLD.
        assertEquals(3, resolver.getInsertStatements().size());
        assertEquals(ContactsContract.Data.CONTENT_URI, resolver.getInsertStatements().get(2).getUri());
        assertEquals("057188880000", resolver.getInsertStatements().get(2).getContentValues()
                .getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER));
        assertEquals("057188880000", PrefrenceUtils.getStringUser("SERVICEPHONE_OLD", app));
        // A second visit leaves the insert count at three.
        assertEquals(SetActivity.class.getName(), click(R.id.rel_layout3));
        assertEquals(3, resolver.getInsertStatements().size());

        // A photo from the camera goes to face registration with the user's mobile and unit.
        main.findViewById(R.id.rel_layout12).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Answering the camera intent with RESULT_OK makes the screen start RegisterActivity with
        // the login mobile, unit id 11 and a .jpg image path.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        Intent face = shadowOf(main).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), face.getComponent().getClassName());
        assertEquals("13800000001", face.getStringExtra("MOBILE"));
        assertEquals("11", face.getStringExtra("UNITID"));
        assertTrue(face.getStringExtra("imagePath").endsWith(".jpg"));
    }

    @Test
    public void rowsAreGatedByState() {
        // Without a login the state starts as not logged in. The number row still opens
        // FixedPhoneActivity.
        ActivityController<Start_Main> controller = Robolectric.buildActivity(Start_Main.class).setup();
        main = controller.get();
        assertEquals("登录/注册", header());
        assertEquals(Login_Activity.class.getName(), click(R.id.my_hous));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(Login_Activity.class.getName(), click(R.id.textView12));
        assertEquals(FixedPhoneActivity.class.getName(), click(R.id.number_layout));

        // Saving state 1 and cycling pause and resume makes the tab rebuild its header as a user
        // without a house.
        PrefrenceUtils.saveUser("state", "1", app);
        controller.pause().resume();
        assertEquals("您尚未认证（点击认证房屋）", header());
        assertEquals(HousingList.class.getName(), click(R.id.myorder));
        assertEquals("请先认证房屋", ShadowToast.getTextOfLatestToast());
        assertEquals(SetPwdActivity.class.getName(), click(R.id.rel_layout10));
        assertEquals(HousingAuthorityActivity.class.getName(), click(R.id.textView12));

        // A state outside 0 to 2: the home header still offers login, the me header opens nothing.
        PrefrenceUtils.saveUser("state", "3", app);
        main = Robolectric.setupActivity(Start_Main.class);
        assertEquals(Login_Activity.class.getName(), click(R.id.main_textView01));
        main.findViewById(R.id.textView12).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void photoTakenWhileTheScreenIsRecreatedStillRegisters() {
        ActivityController<Start_Main> controller = Robolectric.buildActivity(Start_Main.class).setup();
        // The result for request code 10 is delivered to the recreated instance. The test passes
        // only if that instance can still build a .jpg imagePath for RegisterActivity.
        controller.get().findViewById(R.id.rel_layout12).performClick();
        controller.recreate();
        main = controller.get();
        shadowOf(main).callOnActivityResult(10, Activity.RESULT_OK, new Intent());
        Intent face = shadowOf(main).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), face.getComponent().getClassName());
        assertTrue(face.getStringExtra("imagePath").endsWith(".jpg"));
    }
}

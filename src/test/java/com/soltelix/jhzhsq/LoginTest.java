/*
 * Tests Login_Activity: its empty-field checks, the user preferences it writes on success, and the
 * start with a remembered password. submit fills the mobile and password fields and clicks the
 * login button, and pref reads one user preference. Two accounts are used. 13800000001 has an
 * authenticated house and ends with state 2. 13800000002 has no house and ends with state 1.
 */
package com.soltelix.jhzhsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.widget.CheckBox;
import android.widget.EditText;

import com.soltelix.util.PrefrenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {
    private void submit(Login_Activity login, String mobile, String password) {
        ((EditText) login.findViewById(R.id.login_editText1)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_editText2)).setText(password);
        login.findViewById(R.id.login_textView04).performClick();
    }

    private String pref(String key) {
        return PrefrenceUtils.getStringUser(key, app);
    }

    @Test
    public void loginStoresUserAndHouseAndRemembersPassword() throws Exception {
        final Login_Activity login = Robolectric.setupActivity(Login_Activity.class);
        ((CheckBox) login.findViewById(R.id.ck_rember_pwd)).setChecked(true);
        submit(login, "13800000001", "123456");
        waitFor(login::isFinishing);
        // The login call is the first logged request, and the mobile and password are its last two
        // query parameters.
        assertTrue(server.requests.get(0).startsWith("/hxcloud/appcity/login.do?"));
        assertTrue(server.requests.get(0).endsWith("MOBILE=13800000001&PASSWORD=123456"));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2", pref("state"));
        assertEquals("阳光小区1幢1单元101室", pref("HOUSING"));
        assertEquals("11", pref("UNITID"));
        assertEquals("1", pref("userId"));
        assertEquals("123456", pref("LOGIN_PWD"));
        assertEquals(Start_Main.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // The next start fills in the remembered password and goes on to the main screen.
        Login_Activity again = Robolectric.setupActivity(Login_Activity.class);
        assertEquals("13800000001", ((EditText) again.findViewById(R.id.login_editText1)).getText().toString());
        assertEquals("123456", ((EditText) again.findViewById(R.id.login_editText2)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.ck_rember_pwd)).isChecked());
        assertEquals(Start_Main.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyFieldsWrongPasswordThenUserWithoutHouse() throws Exception {
        final Login_Activity login = Robolectric.setupActivity(Login_Activity.class);
        // Empty fields only toast and send nothing, and the mobile is checked before the password.
        submit(login, "", "");
        assertEquals("用户名不能为空！", ShadowToast.getTextOfLatestToast());
        submit(login, "13800000002", "");
        assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests.isEmpty());

        // A wrong password toasts, leaves state 0 and keeps the screen open. The right password
        // finishes it with state 1 and OPERID 0, and stores no password because remember was never
        // checked.
        submit(login, "13800000002", "000000");
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", pref("state"));
        assertFalse(login.isFinishing());

        submit(login, "13800000002", "654321");
        waitFor(login::isFinishing);
        assertEquals("1", pref("state"));
        assertEquals("0", pref("OPERID"));
        assertEquals("", PrefrenceUtils.getStringUserOrEmpty("LOGIN_PWD", app));
    }

    @Test
    public void weChatNicknameIsSentWhole() throws Exception {
        Login_Activity login = Robolectric.setupActivity(Login_Activity.class);
        // Response code 4 is handled as the profile answer whose nickname goes into the wxlogin
        // request. The assertion checks that the logged request ends with the nickname including
        // its + and &.
        login.OnResponse("{\"nickname\":\"小明+1&2\"}", 4);
        waitFor(() -> count("/hxcloud/appcity/wxlogin.do?") == 1);
        assertTrue(server.requests.get(0), server.requests.get(0).endsWith("&NICKNAME=小明+1&2"));
    }

    @Test
    public void weChatLoginShowsSpinnerAndSendsNothing() {
        Login_Activity login = Robolectric.setupActivity(Login_Activity.class);
        login.findViewById(R.id.wxlogin).performClick();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("微信登录中", shadowOf(dialog).getMessage().toString());
        // The stand-in answers as with no WeChat installed: nothing is sent and nothing opens.
        assertTrue(server.requests.isEmpty());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}

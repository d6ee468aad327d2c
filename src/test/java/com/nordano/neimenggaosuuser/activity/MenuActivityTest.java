/*
 * Walks a personal user through the side menu and all its screens in one pass, against a backend
 * started before each test. The menu's header comes first, then the personal centre opened from
 * the portrait, then a password change in two screens, then logging out. Each screen is reached
 * from the one before it, so the steps cannot be reordered. The closing login with the new
 * password is what proves the change was stored.
 */
package com.nordano.neimenggaosuuser.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.nordano.neimenggaosuuser.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.nordano.neimenggaosuuser.AppTestSupport.PASSWORD;
import static com.nordano.neimenggaosuuser.AppTestSupport.PERSONAL_PHONE;
import static com.nordano.neimenggaosuuser.AppTestSupport.login;
import static com.nordano.neimenggaosuuser.AppTestSupport.next;
import static com.nordano.neimenggaosuuser.AppTestSupport.startBackend;
import static com.nordano.neimenggaosuuser.AppTestSupport.tap;
import static com.nordano.neimenggaosuuser.AppTestSupport.type;
import static com.nordano.neimenggaosuuser.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    @Before
    public void setUp() throws Exception {
        startBackend();
    }

    /**
     * The menu shows the masked phone at once and opens the personal centre with the server's info;
     * settings change the password (checked against the kept one first) and log out; the new password
     * logs in, so the change reached the server.
     */
    @Test
    public void personalCentreChangePasswordLogOut() throws Exception {
        // The first argument matches the usertype 1 that OrderFlowTest's direct login sends with
        // the personal phone; the returned screen is expected to be MainActivity.
        MainActivity main = login("1", PERSONAL_PHONE, MainActivity.class);
        tap(main, R.id.topTitle_leftRl);
        final MenuActivity menu = next(MenuActivity.class);
        // The middle four digits are masked. This is asserted before any wait, so a header filled
        // only by a later network answer would fail here.
        assertEquals("138****8000", text(menu, R.id.drivername));
        // A one-element array lets the anonymous Callable hand the started Intent back out, since
        // it can only capture final locals.
        final Intent[] personalCentre = new Intent[1];
        // The tap is repeated inside the condition. An attempt that starts nothing, or starts an
        // Intent without the "getInfo" extra, returns false and is tried again.
        waitUntil("the personal centre with the passenger info", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                tap(menu, R.id.head_portrait);
                personalCentre[0] = shadowOf(menu).getNextStartedActivity();
                return personalCentre[0] != null && personalCentre[0].hasExtra("getInfo");
            }
        });
        // Robolectric does not launch the captured Intent on its own, so the personal centre is
        // built from it here, extras included.
        PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class, personalCentre[0]).setup().get();
        assertEquals(PERSONAL_PHONE, text(centre, R.id.personal_center_account));
        assertEquals("男", text(centre, R.id.personal_center_sex));

        // The menu activity is still alive, so its settings row is tapped directly after the
        // personal centre checks.
        tap(menu, R.id.set_up_rl);
        SetUpActivity setUp = next(SetUpActivity.class);
        tap(setUp, R.id.mmxg_rl);
        PasswordVerifyActivity verify = next(PasswordVerifyActivity.class);
        // A wrong old password goes first: the verify screen stays open and a toast rejects it,
        // and only then is the kept password tried.
        type(verify, R.id.password_verify_et, "abc999");
        tap(verify, R.id.password_verify_next);
        assertEquals("原密码不正确", toast());
        type(verify, R.id.password_verify_et, PASSWORD);
        tap(verify, R.id.password_verify_next);
        final PasswordModifyActivity modify = next(PasswordModifyActivity.class);
        type(modify, R.id.password_modify_et1, "xyz789");
        type(modify, R.id.password_modify_et2, "xyz789");
        // UpdatePwd is a POST: the server knows the user only by the login's cookie
        tap(modify, R.id.password_modify_next);
        // The modify screen finishing marks the server's answer, so the toast is read only after
        // that.
        waitUntil("the password change", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return modify.isFinishing();
            }
        });
        assertEquals("密码修改成功", toast());
        // Success also finishes the verify screen beneath it.
        assertTrue(verify.isFinishing());

        tap(setUp, R.id.setting_login_out);
        // The logout confirmation is taken as the latest dialog, and its login_ok_phone button
        // confirms it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.login_ok_phone).performClick();
        LoginActivity login = next(LoginActivity.class);
        // Logging out finishes the main screen that was opened at the start.
        assertTrue(main.isFinishing());
        // The phone field is left as the login screen shows it. Reaching MainActivity proves the
        // new password was accepted.
        type(login, R.id.login_pwd, "xyz789");
        tap(login, R.id.login_tv);
        next(MainActivity.class);
    }

    /**
     * Reads the app's own toast layout through its toast_message view. It throws if no toast has
     * been shown.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_message)).getText().toString();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

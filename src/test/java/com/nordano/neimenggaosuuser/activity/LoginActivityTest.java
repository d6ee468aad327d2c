/*
 * Drives the login screen under Robolectric against a backend started before each test: the
 * organisation password login, a personal SMS-code login with its permission requests answered by
 * hand, the update dialog's download and hand-off to the installer, and refused logins. setUp
 * grants the permissions up front, and a test that needs one missing denies it again itself.
 * Server answers arrive asynchronously, so each step polls its condition with waitUntil. Dialogs
 * are checked through ShadowDialog's latest dialog, so each check reads only the newest one shown.
 */
package com.nordano.neimenggaosuuser.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nordano.configs.Configs;
import com.nordano.neimenggaosuuser.AppTestSupport;
import com.nordano.neimenggaosuuser.R;
import com.nordano.netcovenantcarorganization.activity.OrgMainActivity;
import com.nordano.passengerapi.PassengerApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static com.nordano.neimenggaosuuser.AppTestSupport.ORG_PHONE;
import static com.nordano.neimenggaosuuser.AppTestSupport.PERSONAL_PHONE;
import static com.nordano.neimenggaosuuser.AppTestSupport.next;
import static com.nordano.neimenggaosuuser.AppTestSupport.startBackend;
import static com.nordano.neimenggaosuuser.AppTestSupport.tap;
import static com.nordano.neimenggaosuuser.AppTestSupport.type;
import static com.nordano.neimenggaosuuser.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        startBackend();
        // Granted before every test so the login screen's own permission checks pass;
        // personalSmsCodeLoginOpensMain revokes storage afterwards to reach the request path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void organisationPasswordLoginOpensOrgMain() throws Exception {
        // The whole login flow lives in the shared helper; this test gives it the first argument,
        // the organisation phone and the screen that must open.
        AppTestSupport.login("0", ORG_PHONE, OrgMainActivity.class);
    }

    /** Storage denied at the start and granted at the login's own request; a personal SMS-code login. */
    @Test
    public void personalSmsCodeLoginOpensMain() throws Exception {
        // Denying storage after setUp's grant makes the freshly built screen ask for permissions,
        // which Robolectric records instead of showing a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The recorded request has to be answered by calling onRequestPermissionsResult directly,
        // because the shadow delivers no answer by itself.
        ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
        // Request code 1 with every answer denied; the rest of the test goes on from here, so this
        // denial does not stop the screen from being used.
        login.onRequestPermissionsResult(1, request.requestedPermissions, answers(PackageManager.PERMISSION_DENIED));
        tap(login, R.id.login_User_Category_personal_RL);
        // On the personal tab this link switches to the code login: the code row appears and the
        // link now offers the password login instead.
        tap(login, R.id.login_bottom_more_TV);
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_code_ll).getVisibility());
        assertEquals("密码登录", text(login, R.id.login_bottom_more_TV));
        type(login, R.id.login_phone, PERSONAL_PHONE);
        // Asks the backend for a code, which the test then reads back with lastCode rather than
        // from an SMS.
        tap(login, R.id.login_code_ll);
        waitUntil("the SMS code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PassengerApiServer.lastCode(PERSONAL_PHONE) != null;
            }
        });
        // The countdown starts at 60s once the code has been sent; 62 seconds of main-looper time
        // run it past zero, so the button returns to its request label.
        assertEquals("60s", text(login, R.id.login_code_tv));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(62, TimeUnit.SECONDS);
        assertEquals("获取验证码", text(login, R.id.login_code_tv));

        // The code login takes the code in the same field the password login uses.
        type(login, R.id.login_pwd, PassengerApiServer.lastCode(PERSONAL_PHONE));
        tap(login, R.id.login_tv);
        // Tapping login asks for permissions again, under request code 2; granting in the shadow
        // application as well makes the grant hold for later permission checks and not only for
        // this callback.
        request = shadowOf(login).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        login.onRequestPermissionsResult(2, request.requestedPermissions, answers(PackageManager.PERMISSION_GRANTED));
        // Drops the intents queued so far, so only what the login starts after the permission
        // answer is left.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        next(MainActivity.class);
    }

    /** An older app is offered the update: 立即更新 downloads it and hands that file to the installer. */
    @Test
    public void updateIsDownloadedAndInstalled() throws Exception {
        // A version name of 0.9 makes the installed app older than the one offered; together with
        // IsShowUpdateDialog this brings up the update dialog on start.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "0.9";
        Configs.IsShowUpdateDialog = true;
        Robolectric.buildActivity(LoginActivity.class).setup();
        // The dialog appears after an asynchronous check; requiring PositiveButton tells the
        // update dialog apart from any other dialog.
        waitUntil("the update dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.PositiveButton) != null;
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.PositiveButton).performClick();
        // Taken right after the click, while the download's progress dialog is the latest dialog,
        // and kept for the progress check once the installer starts.
        final ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        final Intent[] install = new Intent[1];
        // getNextStartedActivity takes an intent off the queue on each poll, so the loop stops on
        // the first ACTION_VIEW intent and skips any others.
        waitUntil("the installer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return install[0] != null && Intent.ACTION_VIEW.equals(install[0].getAction());
            }
        });
        // The download reports 100 by the time the installer is started.
        assertEquals(100, progress.getProgress());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The file is handed over as a content URI, so it is read back through the content
        // resolver as the installer would read it.
        assertEquals("content", install[0].getData().getScheme());
        // read as the installer would (the descriptor stays open: closing it needs java.io opened to Robolectric)
        InputStream apk = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(install[0].getData());
        // The \A delimiter makes next return the whole stream as one token.
        assertEquals("passenger 1.0", new Scanner(apk, "UTF-8").useDelimiter("\\A").next());
    }

    /**
     * The same answer four times, given as the grant results alongside the requested permission
     * names.
     */
    private static int[] answers(int answer) {
        return new int[]{answer, answer, answer, answer};
    }

    /** The organisation tab is the default; a bad phone prefix, a wrong password and a stopped account are refused. */
    @Test
    public void wrongPhoneAndPasswordAreRefused() throws Exception {
        // With no tap, the organisation tab is the selected one: its label has the title red and
        // its underline is shown.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(login.getResources().getColor(R.color.color_title2_F33333),
                ((TextView) login.findViewById(R.id.login_User_Category_organization_TV)).getCurrentTextColor());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_User_Category_organization_line).getVisibility());

        EditText phone = (EditText) login.findViewById(R.id.login_phone);
        phone.requestFocus();
        // Appending one character at a time runs the field's checks for each key; after 120 the 5
        // is not kept and the prefix error shows.
        for (char c : "1205".toCharArray()) {
            phone.append(String.valueOf(c));
        }
        assertEquals("120", phone.getText().toString());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_phone_error_tv).getVisibility());
        // The delete button hides the prefix error.
        tap(login, R.id.login_delete_ll);
        assertEquals(View.GONE, login.findViewById(R.id.login_phone_error_tv).getVisibility());

        type(login, R.id.login_phone, ORG_PHONE);
        type(login, R.id.login_pwd, "abc999");
        tap(login, R.id.login_tv);
        // Waits for the refusal's message; login_ok_phone closes the dialog before the personal
        // attempt.
        waitForDialog("密码错误");
        ShadowDialog.getLatestDialog().findViewById(R.id.login_ok_phone).performClick();

        tap(login, R.id.login_User_Category_personal_RL);
        // With the right password, the refusal has to come from the account itself, shown with the
        // unUseable text.
        type(login, R.id.login_phone, "13700137000");
        type(login, R.id.login_pwd, AppTestSupport.PASSWORD);
        tap(login, R.id.login_tv);
        waitForDialog(login.getString(R.string.unUseable));
        // Neither refusal started another screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Matches on the message text so a different dialog does not count, but only the latest dialog
     * is ever looked at.
     */
    private static void waitForDialog(final String message) throws Exception {
        waitUntil("the dialog " + message, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.message) != null
                        && message.equals(((TextView) dialog.findViewById(R.id.message)).getText().toString());
            }
        });
    }

    private static String text(LoginActivity login, int id) {
        return ((TextView) login.findViewById(id)).getText().toString();
    }
}

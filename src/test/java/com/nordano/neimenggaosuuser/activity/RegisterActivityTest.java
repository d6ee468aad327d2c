/*
 * Drives the registration flow end to end under Robolectric. It starts on the login screen,
 * chooses the personal category and opens registration. It then requests an SMS code, reads back
 * the code PassengerApiServer recorded for the phone and submits it with a password. Finally it
 * checks that the login screen shows the new phone and that a login with the new password reaches
 * MainActivity. Each test starts the backend and grants the runtime permissions first, so no
 * permission request stops the screens.
 */
package com.nordano.neimenggaosuuser.activity;

import android.Manifest;
import android.widget.TextView;

import com.nordano.neimenggaosuuser.R;
import com.nordano.passengerapi.PassengerApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static com.nordano.neimenggaosuuser.AppTestSupport.next;
import static com.nordano.neimenggaosuuser.AppTestSupport.startBackend;
import static com.nordano.neimenggaosuuser.AppTestSupport.tap;
import static com.nordano.neimenggaosuuser.AppTestSupport.type;
import static com.nordano.neimenggaosuuser.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    /**
     * Number for the new account: it is the key passed to PassengerApiServer.lastCode and also the
     * text expected back in the login phone field.
     */
    private static final String NEW_PHONE = "13600136000";

    @Before
    public void setUp() throws Exception {
        startBackend();
        // Granting these before any activity is built lets the permission checks in the flow pass
        // without a request to answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** A personal user registers with an SMS code, comes back to login with the phone filled and logs in. */
    @Test
    public void registerThenLogIn() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.login_User_Category_personal_RL);
        tap(login, R.id.login_bottom_register_TV);
        final RegisterActivity register = next(RegisterActivity.class);
        type(register, R.id.register_phone, NEW_PHONE);
        tap(register, R.id.register_code_tv);
        // The code arrives asynchronously after the tap, so the test polls until the server holds
        // one for NEW_PHONE; reading it earlier would type null into the code field.
        waitUntil("the SMS code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PassengerApiServer.lastCode(NEW_PHONE) != null;
            }
        });
        type(register, R.id.register_code, PassengerApiServer.lastCode(NEW_PHONE));
        type(register, R.id.register_pwd, "new123");
        tap(register, R.id.register_tv);
        // Success of the registration is seen as RegisterActivity finishing, which hands control
        // back to the login instance built at the start.
        waitUntil("the registration", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return register.isFinishing();
            }
        });
        // Reads the same LoginActivity object, so this checks that the registration result filled
        // its phone field.
        assertEquals(NEW_PHONE, ((TextView) login.findViewById(R.id.login_phone)).getText().toString());

        type(login, R.id.login_pwd, "new123");
        tap(login, R.id.login_tv);
        next(MainActivity.class);
    }
}

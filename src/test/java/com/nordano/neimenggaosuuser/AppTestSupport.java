package com.nordano.neimenggaosuuser;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.nordano.configs.Configs;
import com.nordano.neimenggaosuuser.activity.LoginActivity;
import com.nordano.passengerapi.PassengerApiServer;
import com.nordano.utils.RelLoginDialogUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the app's tests share: the backend replacement, waiting for its answers, following the app
 * from screen to screen, and logging in through the login screen.
 */
public final class AppTestSupport {
    public static final String PERSONAL_PHONE = "13800138000";
    public static final String ORG_PHONE = "13900139000";
    public static final String PASSWORD = "abc123";

    /** The screens next() brought up; the next test's startBackend() ends them, so their polls stop. */
    private static final List<Activity> OPENED = new ArrayList<>();

    private AppTestSupport() {
    }

    /**
     * Starts the backend replacement (once per sandbox, fresh data on every call) and points the app
     * at it; call it before the app's classes load, i.e. first thing in a test's @Before.
     */
    public static String startBackend() throws Exception {
        String base = PassengerApiServer.start(0);
        // The app reads the backend address from this property.
        System.setProperty("passenger.api", base);
        // The old screens are ended only once the fresh backend is up, so answers they still get
        // come from it.
        endLeftScreens();
        return base;
    }

    /**
     * Ends the screens the last test left open, as the system would: their timers stop and their
     * requests are cancelled. Answers already on their way are let in, and what they do is dropped,
     * so that no old poll (with a token the fresh backend no longer knows) reaches this test.
     */
    private static void endLeftScreens() throws Exception {
        for (Activity left : OPENED) {
            // destroy() throws for a screen that is already destroyed; that is taken as done.
            try {
                destroy(left);
            } catch (RuntimeException alreadyEnded) {
                // the test ended it itself
            }
        }
        // Cleared so that each screen is ended only once.
        OPENED.clear();
        // Waits at most 10 s for calls still on OkHttp threads, then goes on regardless.
        long end = System.currentTimeMillis() + 10000;
        while (requestRunning() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // An answer landing on an ended screen can throw out of idle(); the loop tries again, at
        // most 100 times, until the looper runs through.
        for (int i = 0; i < 100; i++) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
                break;
            } catch (RuntimeException onEndedScreen) {
                // an answer for a screen that is gone
            }
        }
        // These static fields outlive the screens, so they are reset to what a freshly started app
        // holds.
        RelLoginDialogUtil.dialog1002 = null;
        Configs.IsShowUpdateDialog = true;
    }

    /** Ends a finished screen as the system would (its polls and countdown stop). */
    public static void destroy(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
    }

    /** OkHttp names the thread of a call after its address while the call and its callback run. */
    private static boolean requestRunning() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("OkHttp http")) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper with its clock following real time until the condition holds (60 s at most). */
    public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        // The condition is checked before any waiting, so one that already holds costs nothing.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Sleeps 20 ms of real time, then moves the looper clock by the same 20 ms, so app
            // timers keep pace with the backend's real-time answers.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        }
    }

    /** Waits for the next activity the app starts and brings it up as the system would. */
    public static <T extends Activity> T next(final Class<T> type) throws Exception {
        final Intent[] started = new Intent[1];
        waitUntil("start of " + type.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                // Skips intents for other screens and those with no component; skipped intents are
                // gone for later callers.
                while (intent != null && (intent.getComponent() == null
                        || !type.getName().equals(intent.getComponent().getClassName()))) {
                    intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                }
                started[0] = intent;
                return intent != null;
            }
        });
        T activity = Robolectric.buildActivity(type, started[0]).setup().get();
        // Kept so that the next test's startBackend() ends this screen.
        OPENED.add(activity);
        return activity;
    }

    /** Types the text into the view with that id, as a user would. */
    public static void type(Activity activity, int id, String text) {
        EditText edit = (EditText) activity.findViewById(id);
        edit.requestFocus();
        edit.setText(text);
    }

    /** Taps the view with that id, a moment after the last tap (the screens ignore double taps). */
    public static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        // 600 ms of looper time goes by first so the screen's double-tap guard does not swallow
        // this tap; idle() afterwards runs what the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Logs in with a password from the login screen, as an organisation ("0") or personal ("1") user,
     * and returns the screen the app opens next.
     */
    public static <T extends Activity> T login(String userType, String phone, Class<T> expected) throws Exception {
        // Granted up front so that the login screen finds these permissions already given.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // "0" picks the organisation category; any other value picks personal.
        tap(login, "0".equals(userType) ? R.id.login_User_Category_organization_RL : R.id.login_User_Category_personal_RL);
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_pwd, PASSWORD);
        tap(login, R.id.login_tv);
        return next(expected);
    }
}

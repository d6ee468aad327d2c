/*
 * Walks the app from its launcher screen to the login screen as the system and a user would,
 * printing and picturing each screen on the way. The loop in start() settles a screen and records
 * it with show(). It then waits through started() for the intent of the next screen, granting
 * permission requests meanwhile. That intent sits in mNext until the next screen is built from it
 * and is then cleared, so each start is acted on once.
 */
package com.nordano.neimenggaosuuser;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordano.neimenggaosuuser.activity.GuideActivity;
import com.nordano.neimenggaosuuser.activity.LaunchActivity;
import com.nordano.neimenggaosuuser.activity.LoginActivity;
import com.nordano.utils.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the app as its host runs it here, against the backend replacement,
 * from the launcher to the login screen; prints each screen's texts and writes its picture to
 * target/start/. Not one of the tests (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Counts the pictures written, so file names sort in the order the screens were seen; it is
     * incremented before use, so the first is 01.
     */
    private int mShots;
    /** The screen the app started and the host has not brought up yet. */
    private Intent mNext;

    @Test
    public void start() throws Exception {
        System.out.println("backend replacement: " + AppTestSupport.startBackend());
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(LaunchActivity.class).setup();
        // Ends only on reaching the login screen; a screen that never moves on makes waitUntil
        // throw after its 60 s.
        while (true) {
            final Activity activity = screen.get();
            settle(activity);
            // mNext is already set when the guide started another screen while settling, and then
            // no tapping is needed.
            if (activity instanceof GuideActivity && mNext == null) {
                // the guide waits for the user: look at each page, then tap 立即体验 on the last one
                ViewPager pager = (ViewPager) activity.findViewById(R.id.guideActivity_viewPager);
                for (int i = 0; i < pager.getAdapter().getCount(); i++) {
                    pager.setCurrentItem(i, false);
                    settle(activity);
                    show(activity, " page " + (i + 1));
                }
                System.out.println("user: taps 立即体验");
                AppTestSupport.tap(activity, R.id.guideActivity_ljtyBtn);
            } else {
                show(activity, "");
            }
            if (activity instanceof LoginActivity) {
                return;
            }
            // Each check goes through started(), which answers permission requests until a real
            // screen start arrives.
            AppTestSupport.waitUntil("the screen after " + activity.getClass().getSimpleName(), new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return started(activity);
                }
            });
            // The old screen pauses, the new one is created and resumed, then the old one stops:
            // the order the system uses when one activity starts another.
            screen.pause();
            // The intent must name its component; it is handed to the new screen so its extras
            // reach it.
            ActivityController<? extends Activity> next = Robolectric.buildActivity(
                    Class.forName(mNext.getComponent().getClassName()).asSubclass(Activity.class), mNext).setup();
            mNext = null;
            screen.stop();
            // A screen that did not call finish() stays stopped behind the new one instead of
            // being destroyed.
            if (activity.isFinishing()) {
                screen.destroy();
            }
            screen = next;
        }
    }

    /**
     * Whether the app has started another screen (kept in mNext). The system's permission dialog is
     * answered here as a user would: allow.
     */
    private boolean started(Activity activity) {
        // getNextStartedActivity takes intents off Robolectric's queue, so each start is seen only
        // once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A requestPermissions call shows up in that queue as an activity with this action, not as
        // a new screen.
        if (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            System.out.println("user: allows " + Arrays.toString(request.requestedPermissions));
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            // Calls the screen's result handler directly with every permission granted, e.g. two
            // asked give {GRANTED, GRANTED}.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        } else if (intent != null) {
            mNext = intent;
        }
        return mNext != null;
    }

    /** Lets the screen come up: until no network answer is pending and its pictures are loaded. */
    private void settle(final Activity activity) throws Exception {
        Field field = OkHttpUtils.class.getDeclaredField("mNoCookieClient");
        field.setAccessible(true);
        final Dispatcher dispatcher = ((OkHttpClient) field.get(null)).dispatcher();
        AppTestSupport.waitUntil(activity.getClass().getSimpleName() + " to come up", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A screen that moves on ends the wait at once. Otherwise it counts as up when no
                // call is running or queued, the main looper is idle and every shown image has a
                // picture.
                return started(activity) || (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0
                        && shadowOf(Looper.getMainLooper()).isIdle() && loaded(activity.getWindow().getDecorView()));
            }
        });
    }

    private static boolean loaded(View view) {
        // A shown ImageView with neither a drawable nor a background counts as still loading;
        // hidden images and views with no children pass.
        if (view instanceof ImageView && view.isShown() && ((ImageView) view).getDrawable() == null
                && view.getBackground() == null) {
            return false;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (!loaded(group.getChildAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Prints the screen's name and visible texts and writes its picture. */
    private void show(Activity activity, String what) throws Exception {
        StringBuilder texts = new StringBuilder();
        texts(activity.getWindow().getDecorView(), texts);
        System.out.println("screen: " + activity.getClass().getSimpleName() + what);
        System.out.println("  texts: " + texts);
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // E.g. the third picture, of GuideActivity with what " page 2", is written as
        // 03-GuideActivity-page-2.png.
        File file = new File("target/start", String.format("%02d-%s%s.png", ++mShots,
                activity.getClass().getSimpleName(), what.replace(' ', '-')));
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("  picture: " + file.getPath());
    }

    private static void texts(View view, StringBuilder texts) {
        // A hidden view is skipped together with all its children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty EditText reports its hint instead, so empty fields still show what they ask
            // for.
            if (text.length() == 0 && view instanceof EditText) {
                text = ((EditText) view).getHint();
            }
            if (text != null && text.length() > 0) {
                // Texts are joined with " | ", with no separator before the first.
                texts.append(texts.length() == 0 ? "" : " | ").append(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), texts);
            }
        }
    }
}

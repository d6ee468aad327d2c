/*
 * Tests the app's start sequence under Robolectric: the splash screen's permission requests, the
 * guide, a password login and a later start that logs in silently. Permission dialogs are
 * simulated by reading the shadow's last request, granting or denying the permissions in the
 * shadow application, and then calling onRequestPermissionsResult directly. The order matters:
 * permissions are granted in the shadow before the result is delivered, so the activity's own
 * checks agree with it. The started-activity queue is cleared before checks that must see only
 * what a step started.
 */
package com.nordano.neimenggaosuuser.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.nordano.neimenggaosuuser.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static com.nordano.neimenggaosuuser.AppTestSupport.PERSONAL_PHONE;
import static com.nordano.neimenggaosuuser.AppTestSupport.PASSWORD;
import static com.nordano.neimenggaosuuser.AppTestSupport.next;
import static com.nordano.neimenggaosuuser.AppTestSupport.startBackend;
import static com.nordano.neimenggaosuuser.AppTestSupport.tap;
import static com.nordano.neimenggaosuuser.AppTestSupport.type;
import static com.nordano.neimenggaosuuser.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Before
    public void setUp() throws Exception {
        startBackend();
    }

    /**
     * First start: with the phone-state request denied the splash stays; asked again and granted, it
     * goes through the guide to login. After a password login the next start shows the ad and logs in
     * silently with the kept account.
     */
    @Test
    public void firstStartThroughGuideToLoginThenSilentLogin() throws Exception {
        // the main screen's location request is not this test's
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // setup() runs create, start and resume, so the launch screen has already made its
        // permission request when get() returns.
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        LaunchActivity launch = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(launch).getLastRequestedPermission();
        // Request code 1 is the launch screen's phone-state request; the same code is passed back
        // in both results below.
        assertEquals(1, request.requestCode);
        // Emptying the queue makes the null check below cover only starts that follow the denial.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        launch.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // Running five seconds of delayed main-looper tasks would fire any timed splash
        // transition; nothing started shows the denial keeps the splash.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(launch.isFinishing());

        // back to the app: onStart asks again
        controller.pause().stop().start().resume();
        request = shadowOf(launch).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        launch.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        GuideActivity guide = next(GuideActivity.class);
        // The guide pager is expected to hold three pages.
        assertEquals(3, ((ViewPager) guide.findViewById(R.id.guideActivity_viewPager)).getAdapter().getCount());
        tap(guide, R.id.guideActivity_skipBtn);
        LoginActivity login = next(LoginActivity.class);

        // the login screen asks for storage (its update check), granted; then a password login
        request = shadowOf(login).getLastRequestedPermission();
        // Grants exactly what was requested; the result array has four entries, so the request is
        // expected to name four permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        login.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Clears the queue, so only activities started by the login below are left in it.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(login, R.id.login_User_Category_personal_RL);
        type(login, R.id.login_phone, PERSONAL_PHONE);
        type(login, R.id.login_pwd, PASSWORD);
        tap(login, R.id.login_tv);
        next(MainActivity.class);
        // A fresh LaunchActivity stands for the next app start; with the account kept from the
        // login above, the test expects the ad and then MainActivity without any input.
        final LaunchActivity nextStart = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        waitUntil("the ad", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return nextStart.findViewById(R.id.launchActivity_ad).getVisibility() == View.VISIBLE;
            }
        });
        next(MainActivity.class);
    }

    /**
     * Sent to the background during the splash and brought back, the app opens the guide once. Later,
     * with the storage permission taken back, the silent login asks for it and logs in once allowed.
     */
    @Test
    public void splashGoesOnOnceAndSilentLoginAsksForStorage() throws Exception {
        // With every permission granted up front, the splash needs no request and goes straight
        // on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // pause, stop, start and resume during the splash simulate leaving the app and coming
        // back, so onStart runs twice.
        Robolectric.buildActivity(LaunchActivity.class).setup().pause().stop().start().resume();
        GuideActivity guide = next(GuideActivity.class);
        // The real-time sleep and idle let any second delayed launch reach the queue; the loop
        // drains every queued start and fails if another GuideActivity is among them.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertNotEquals(GuideActivity.class.getName(), started.getComponent().getClassName());
        }
        tap(guide, R.id.guideActivity_skipBtn);
        LoginActivity login = next(LoginActivity.class);
        tap(login, R.id.login_User_Category_personal_RL);
        type(login, R.id.login_phone, PERSONAL_PHONE);
        type(login, R.id.login_pwd, PASSWORD);
        tap(login, R.id.login_tv);
        next(MainActivity.class);

        // Taking storage back after the login makes the next start's silent login ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        final LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The storage request comes only after the launch screen reaches its silent login, so the
        // test polls for it.
        waitUntil("the storage request", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(launch).getLastRequestedPermission() != null;
            }
        });
        ShadowActivity.PermissionsRequest request = shadowOf(launch).getLastRequestedPermission();
        // Code 2 tells the storage request apart from the phone-state request, which uses code 1.
        assertEquals(2, request.requestCode);
        // the user allows storage; mounting file systems is never granted to an ordinary app
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // The test expects MainActivity even though the fourth entry is denied, so granting the
        // two storage entries must be enough for the silent login.
        launch.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        next(MainActivity.class);
    }
}

package com.nordano.neimenggaosuuser.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.nordano.neimenggaosuuser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import library.waterwaveview.WaterWaveView;

import static com.nordano.neimenggaosuuser.AppTestSupport.destroy;
import static com.nordano.neimenggaosuuser.AppTestSupport.next;
import static com.nordano.neimenggaosuuser.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EffectsMenuTest {

    /**
     * The effects test menu opens by its component, as `am start -n` does, and each button opens its
     * demo: the map's marker holds still after 暂停, goes on after 继续 and stops for good when the
     * screen is destroyed, the second water wave shows its view, the radar turns.
     */
    @Test
    public void menuOpensEachDemo() throws Exception {
        ComponentName component = ComponentName.unflattenFromString("com.nordano.neimenggaosuuser/.activity.MainActivityTest");
        // Opening by component name, as a shell would, works only if the manifest exports the
        // menu, so that is checked first.
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(component, 0).exported);
        // The intent names the component and nothing else, so it reaches the menu only through
        // that name.
        MainActivityTest menu = Robolectric.buildActivity(MainActivityTest.class, new Intent().setComponent(component)).setup().get();
        tap(menu, R.id.btn1);
        MapActivity map = next(MapActivity.class);
        // the map's button pauses the marker's route through play(View), named in its layout
        View play = UserSteps.findTextStarting(map.getWindow().getDecorView(), "暂停");
        play.performClick();
        Object paused = markerPosition(map);
        // Position objects are compared by identity. While paused, the mover must not set a new
        // position object.
        assertSame(paused, markerPosition(map));
        play.performClick();
        // After 继续 the marker's position object is replaced within the half second.
        assertNotSame(paused, markerPosition(map));
        destroy(map);
        Object left = markerPosition(map);
        // After destroy the mover must set nothing more.
        assertSame(left, markerPosition(map));
        tap(menu, R.id.btn2);
        assertEquals("特效二", title(next(MainActivity2.class)));
        tap(menu, R.id.btn3);
        next(WaterWaveViewActivity.class);
        tap(menu, R.id.btn4);
        ViewGroup root = (ViewGroup) next(WaterWaveViewActivity2.class).findViewById(R.id.rootView);
        assertTrue(root.getChildAt(0) instanceof WaterWaveView);
        tap(menu, R.id.btn5);
        RadarScanningActivity radar = next(RadarScanningActivity.class);
        assertEquals("雷达扫描", title(radar));
        View radarView = radar.findViewById(R.id.radarView);
        float angle = radarView.getRotation();
        // This advances the main looper's clock, not real time, so the radar's rotation can run.
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        // A delta of 0 means any change of angle passes.
        assertNotEquals(angle, radarView.getRotation(), 0);
    }

    /** Where the map's marker stands after half a second: the mover thread sets it on its own time. */
    private static Object markerPosition(MapActivity map) throws Exception {
        // The mover runs on its own thread in real time, so the test really sleeps. Idling
        // afterwards runs whatever the thread posted to the main looper.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // Private fields are read by reflection. A renamed field ends the test with
        // NoSuchFieldException.
        Field marker = MapActivity.class.getDeclaredField("mMoveMarker");
        marker.setAccessible(true);
        Field position = Marker.class.getDeclaredField("mPosition");
        position.setAccessible(true);
        return position.get(marker.get(map));
    }

    private static String title(BaseActivity screen) {
        return ((TextView) screen.findViewById(R.id.topTitle_middleTv)).getText().toString();
    }
}

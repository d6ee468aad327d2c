package com.nordano.neimenggaosuuser.activity;

import android.view.ViewGroup;
import android.widget.TextView;

import com.nordano.neimenggaosuuser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import library.waterwaveview.WaterWaveView;

import static com.nordano.neimenggaosuuser.AppTestSupport.next;
import static com.nordano.neimenggaosuuser.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EffectsMenuTest {

    /** Each button of the effects test menu opens its demo; the second water wave shows its view. */
    @Test
    public void menuOpensEachDemo() throws Exception {
        MainActivityTest menu = Robolectric.buildActivity(MainActivityTest.class).setup().get();
        tap(menu, R.id.btn1);
        // the map's button pauses the marker's route through play(View), named in its layout
        UserSteps.findTextStarting(next(MapActivity.class).getWindow().getDecorView(), "暂停").performClick();
        tap(menu, R.id.btn2);
        assertEquals("特效二", title(next(MainActivity2.class)));
        tap(menu, R.id.btn3);
        next(WaterWaveViewActivity.class);
        tap(menu, R.id.btn4);
        ViewGroup root = (ViewGroup) next(WaterWaveViewActivity2.class).findViewById(R.id.rootView);
        assertTrue(root.getChildAt(0) instanceof WaterWaveView);
        tap(menu, R.id.btn5);
        assertEquals("雷达扫描", title(next(RadarScanningActivity.class)));
    }

    private static String title(BaseActivity screen) {
        return ((TextView) screen.findViewById(R.id.topTitle_middleTv)).getText().toString();
    }
}

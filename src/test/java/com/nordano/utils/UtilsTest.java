/*
 * Exercises three helpers under Robolectric: ImageLoaderUtil's picture check and fallback head
 * image, the contrast of AlertDialogBase's buttons, and how LocationUtil stops. The location test
 * changes baidu.location and restores its earlier value in finally.
 */
package com.nordano.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;

import com.nordano.neimenggaosuuser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /** Links too short for "http" or with no extension are no pictures, and the head shows its fail image. */
    @Test
    public void linksWithoutExtensionAreNoPictures() {
        assertFalse(ImageLoaderUtil.isPicture("abc"));
        assertFalse(ImageLoaderUtil.isPicture("http"));
        // The ImageView needs a real context, so a plain activity is built and set up.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView head = new ImageView(activity);
        ImageLoaderUtil.setHeadPortrait("upload/head", head);
        ImageLoaderUtil.setHeadPortrait3("abc", head, R.drawable.icon_user84, R.drawable.icon_user84);
        // Both calls set the same view, and getCreatedFromResId proves that the last one left the
        // given fail resource as its drawable.
        assertEquals(R.drawable.icon_user84, shadowOf(head.getDrawable()).getCreatedFromResId());
    }

    /** The buttons added to the dialog show their words on their background. */
    @Test
    public void dialogButtonsAreReadable() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlertDialogBase dialog = new AlertDialogBase(activity, true);
        dialog.setPositiveButton("立即更新", null);
        dialog.setNegativeButton("下次提醒", null);
        int buttons = 0;
        for (int i = 0; i < dialog.buttonLayout.getChildCount(); i++) {
            if (dialog.buttonLayout.getChildAt(i) instanceof Button) {
                Button button = (Button) dialog.buttonLayout.getChildAt(i);
                // The cast assumes a plain colour background; any other drawable fails the test
                // with a ClassCastException. Text and background colours must differ.
                assertNotEquals(((ColorDrawable) button.getBackground()).getColor(), button.getCurrentTextColor());
                buttons++;
            }
        }
        // Only Button children are counted, and the two buttons added must both be found.
        assertEquals(2, buttons);
    }

    /** After stoplocation no fix comes in, however often the location was asked for. */
    @Test
    public void stopEndsEveryLocationRequest() {
        // The earlier value is kept so that finally can restore it, or clear the property when it
        // was unset.
        String device = System.getProperty("baidu.location");
        try {
            System.setProperty("baidu.location", "40.8,111.6");
            LocationUtil location = LocationUtil.getInstance();
            location.getLocationLatLng();
            location.getLocationLatLng();
            // Running the looper delivers the first fix at latitude 40.8.
            shadowOf(Looper.getMainLooper()).idle();
            location.stoplocation();
            System.setProperty("baidu.location", "39.9,116.4");
            // After the stop the position moves and six seconds of looper time pass. An exact 40.8
            // afterwards shows that no later fix arrived from either request.
            shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
            assertEquals(40.8, location.getLatitude(), 0);
        } finally {
            if (device == null) {
                System.clearProperty("baidu.location");
            } else {
                System.setProperty("baidu.location", device);
            }
        }
    }
}

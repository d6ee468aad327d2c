package com.nordano.neimenggaosuuser.activity;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nordano.neimenggaosuuser.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static com.nordano.neimenggaosuuser.AppTestSupport.waitUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the user does on the way to these screens and on their lists: the organisation user's
 * company choice, drags (pull to refresh, swipe a row open) and the texts the rows show.
 */
final class UserSteps {

    private UserSteps() {
    }

    /** On the organisation main screen: picks the first company the city offers and goes on. */
    static void chooseFirstCompany() throws Exception {
        // A one-slot array lets the anonymous Callable hand the found dialog's decor view back
        // out.
        final View[] dialog = new View[1];
        waitUntil("the company choice", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Dialog shown : ShadowDialog.getShownDialogs()) {
                    ViewGroup tags = (ViewGroup) shown.getWindow().getDecorView()
                            .findViewById(R.id.organization_notify_flowlayout);
                    // The dialog counts only once its flow layout has children, that is once the
                    // city's companies have loaded.
                    if (shown.isShowing() && tags != null && tags.getChildCount() > 0) {
                        dialog[0] = shown.getWindow().getDecorView();
                        return true;
                    }
                }
                return false;
            }
        });
        ((ViewGroup) dialog[0].findViewById(R.id.organization_notify_flowlayout)).getChildAt(0).performClick();
        // 600 ms of looper time lets work queued by the choice run before "go" is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        dialog[0].findViewById(R.id.organization_notify_goBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Puts a finger down at (x, y), moves it by (dx, dy) in ten steps and lifts it. */
    static void drag(View view, float x, float y, float dx, float dy) {
        // All events of one gesture share this down time.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Idling advances the clock, so each move carries a later event time and the drag gets
            // a speed.
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
            // Move i sits at i tenths of the way; with dy 300 that is y + 30, y + 60, and so on up
            // to y + 300.
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + dx * i / 10, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                x + dx, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls the list down from its top by 300 px and lets go. */
    static void pullDown(ListView list) {
        // The drag starts 10 px below the top and ends at y 310.
        drag(list, list.getWidth() / 2f, 10, 0, 300);
    }

    /** Drags the list on, a step at a time, until the condition holds. */
    static void scroll(final ListView list, final int step, final Callable<Boolean> until) throws Exception {
        waitUntil("the list scrolled", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                if (until.call()) {
                    return true;
                }
                // The list moves only while the condition is false; waitUntil keeps calling until
                // it holds.
                list.scrollListBy(step);
                return false;
            }
        });
    }

    /** Scrolls to the bottom and taps the load-more footer. */
    static void loadMore(final ListView list) throws Exception {
        final ArrayList<View> footer = new ArrayList<>();
        scroll(list, 80, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // findViewsWithText matches the footer's text, so the loop ends once the footer is
                // laid out.
                list.findViewsWithText(footer, "上拉加载更多", View.FIND_VIEWS_WITH_TEXT);
                return !footer.isEmpty();
            }
        });
        footer.get(0).performClick();
    }

    /** Swipes the list row at that position (the pull header is position 0) open and gives its 删除 button. */
    static View swipeOpenDelete(ListView list, int position) {
        // Child index is the adapter position minus the first visible one; the row must be on
        // screen, or this is null.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // The drag starts 20 px from the right edge and moves left by half the list's width.
        drag(list, list.getWidth() - 20, row.getTop() + row.getHeight() / 2f, -list.getWidth() / 2f, 0);
        View delete = findTextStarting(row, "删除");
        // The button's parent is moved left (negative translation) only when the menu has opened.
        assertTrue("the row's menu slid into view", ((View) delete.getParent()).getTranslationX() < 0);
        return delete;
    }

    /** The view under the parent whose text starts with the given one, or null. */
    static TextView findTextStarting(View parent, String text) {
        // The search is depth-first by prefix, and the first match in child order wins.
        if (parent instanceof TextView && ((TextView) parent).getText().toString().startsWith(text)) {
            return (TextView) parent;
        }
        if (parent instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) parent).getChildCount(); i++) {
                TextView found = findTextStarting(((ViewGroup) parent).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the view with that id in each data row the list shows, top to bottom. */
    static List<String> rowTexts(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = (TextView) list.getChildAt(i).findViewById(id);
            // Rows without this id, such as the pull header or footer, are skipped.
            if (tv != null) {
                texts.add(tv.getText().toString());
            }
        }
        return texts;
    }
}

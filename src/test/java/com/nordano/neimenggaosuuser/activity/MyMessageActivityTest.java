/*
 * Tests the messages screen, opened from the main screen's right title button, for both the
 * personal and the organisation account. Rows are checked by background colour (white for unread,
 * grey for read), by remark text, and by adapter counts that leave out header and footer views.
 * The third test uses PassengerApiServer.cut to make the messages request fail. It then calls
 * cut() with no name, after which a reopened screen loads again.
 */
package com.nordano.neimenggaosuuser.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import com.nordano.neimenggaosuuser.R;
import com.nordano.netcovenantcarorganization.activity.OrgMainActivity;
import com.nordano.passengerapi.PassengerApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static com.nordano.neimenggaosuuser.AppTestSupport.ORG_PHONE;
import static com.nordano.neimenggaosuuser.AppTestSupport.PERSONAL_PHONE;
import static com.nordano.neimenggaosuuser.AppTestSupport.login;
import static com.nordano.neimenggaosuuser.AppTestSupport.next;
import static com.nordano.neimenggaosuuser.AppTestSupport.startBackend;
import static com.nordano.neimenggaosuuser.AppTestSupport.tap;
import static com.nordano.neimenggaosuuser.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyMessageActivityTest {

    /**
     * These colours are in the form waitFor produces: six uppercase hex digits after '#', with
     * alpha dropped.
     */
    private static final String WHITE = "#FFFFFF";
    private static final String GREY = "#E4E4E4";

    @Before
    public void setUp() throws Exception {
        startBackend();
    }

    /** Two refund notices, the newest unread: all marked read, one opened, one deleted. */
    @Test
    public void markAllReadOpenAndDeleteAMessage() throws Exception {
        // The personal account has the two refund notices; the newest is listed first.
        MainActivity main = login("1", PERSONAL_PHONE, MainActivity.class);
        tap(main, R.id.topTitle_rightRl);
        final MyMessageActivity messages = next(MyMessageActivity.class);
        final ListView list = (ListView) messages.findViewById(R.id.listView);
        // The list fills asynchronously, so the colours are waited for. The expected pattern is
        // the newest notice unread on top and the older one already read.
        waitFor(list, Arrays.asList(WHITE, GREY));
        assertEquals("订单号【20240512065001】复核退款，多收的高速通行费已退回余额。",
                UserSteps.rowTexts(list, R.id.message_remark).get(0));

        // On this screen the right title button marks everything read once its dialog is
        // confirmed.
        tap(messages, R.id.topTitle_rightRl);
        confirm();
        waitFor(list, Arrays.asList(GREY, GREY));

        // Child 0 is the list's pull header, so child 1 and position 1 are the newest notice. Its
        // order number is the one the rating screen receives.
        list.performItemClick(list.getChildAt(1), 1, 0);
        final Intent[] score = new Intent[1];
        waitUntil("the order's rating screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The started activity is read from the application's shadow, and the condition
                // retries until one appears.
                score[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return score[0] != null;
            }
        });
        assertEquals(ScoreActivity.class.getName(), score[0].getComponent().getClassName());
        assertEquals("20240512065001", score[0].getStringExtra("orderno"));

        // Child 1, the newest notice, is swiped open and deleted; after confirming, the older
        // notice is the only row left.
        UserSteps.swipeOpenDelete(list, 1).performClick();
        confirm();
        waitFor(list, Arrays.asList(GREY));
        assertEquals("订单号【20240418143001】复核退款，等候费已退回余额。",
                UserSteps.rowTexts(list, R.id.message_remark).get(0));
    }

    /** Twelve notices of the organisation user: load more reaches all of them, and again after a delete. */
    @Test
    public void loadMoreAfterADeleteReachesEveryMessage() throws Exception {
        // usertype "0" is the organisation account. Its twelve notices exceed one page of ten.
        OrgMainActivity main = login("0", ORG_PHONE, OrgMainActivity.class);
        tap(main, R.id.topTitle_rightRl);
        final ListView list = (ListView) next(MyMessageActivity.class).findViewById(R.id.listView);
        waitForRows(list, 10);
        UserSteps.loadMore(list);
        waitForRows(list, 12);
        // Scrolls back up until the header at position 0 is visible, so that child 1 is again the
        // top notice.
        UserSteps.scroll(list, -80, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getFirstVisiblePosition() == 0;
            }
        });
        UserSteps.swipeOpenDelete(list, 1).performClick();
        confirm();
        // After the delete the list restarts from its first page of ten, and load more then adds
        // the one remaining notice, for eleven.
        waitForRows(list, 10);
        UserSteps.loadMore(list);
        waitForRows(list, 11);
    }

    /** With the network failing: the first load shows the failure view, a pull to refresh closes its header. */
    @Test
    public void failedLoadShowsTheFailureViewAndFailedRefreshEnds() throws Exception {
        OrgMainActivity main = login("0", ORG_PHONE, OrgMainActivity.class);
        // The cut is made before the screen opens, so its very first load fails.
        PassengerApiServer.cut("GetMessages");
        tap(main, R.id.topTitle_rightRl);
        final MyMessageActivity failed = next(MyMessageActivity.class);
        waitUntil("the failure view", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return failed.findViewById(R.id.loadingfail).getVisibility() == View.VISIBLE;
            }
        });

        // cut() with no name; the screen reopened next loads its ten rows.
        PassengerApiServer.cut();
        tap(main, R.id.topTitle_rightRl);
        final ListView list = (ListView) next(MyMessageActivity.class).findViewById(R.id.listView);
        waitForRows(list, 10);
        // Cut again, so that only the refresh fails while rows are already shown.
        PassengerApiServer.cut("GetMessages");
        UserSteps.pullDown(list);
        waitUntil("the refresh to end and its header to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the header's time label is set when the refresh ends
                return UserSteps.findTextStarting(list.getChildAt(0), "下拉刷新\n上次更新：") != null
                        && list.getChildAt(0).getHeight() == 0;
            }
        });
    }

    /** Taps the confirming (right) button of the dialog the screen shows. */
    private static void confirm() {
        // The latest AlertDialog is taken to be the confirmation, and its button is looked up in
        // the window's decor view.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getWindow().getDecorView().findViewById(R.id.login_ok_phone).performClick();
    }

    /**
     * The count subtracts header and footer views, so only message rows count. The list must also
     * be visible and have an adapter.
     */
    private static void waitForRows(final ListView list, final int count) throws Exception {
        waitUntil(count + " messages", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getVisibility() == View.VISIBLE && list.getAdapter() != null
                        && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == count;
            }
        });
    }

    /** Waits until the rows show these backgrounds, white for unread and grey for read, top to bottom. */
    private static void waitFor(final ListView list, final List<String> backgrounds) throws Exception {
        waitUntil("messages " + backgrounds, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only children holding message_li are rows, so the header and footer are skipped.
                // Only laid-out children are seen, so the expected rows must all fit on screen.
                List<String> shown = new ArrayList<>();
                for (int i = 0; i < list.getChildCount(); i++) {
                    View item = list.getChildAt(i).findViewById(R.id.message_li);
                    if (item != null) {
                        // The alpha byte is masked off before formatting; for example, 0xFFE4E4E4
                        // becomes "#E4E4E4".
                        shown.add(String.format("#%06X", ((ColorDrawable) item.getBackground()).getColor() & 0xFFFFFF));
                    }
                }
                return shown.equals(backgrounds);
            }
        });
    }
}

/*
 * Follows a personal user's order list through paging, opening orders, deleting one and
 * refreshing. setUp starts the backend and logs in. The test then books one future order and reads
 * the server's full order list through OrderFlowTest.post, and compares the screen's rows with
 * that list at each step. The fields mScreen and mList hold the screen under test and its list.
 * The helpers read rows through these fields, so they must be set before any helper is called.
 */
package com.nordano.neimenggaosuuser.activity;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.bean.MyOrderBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static com.nordano.neimenggaosuuser.AppTestSupport.PERSONAL_PHONE;
import static com.nordano.neimenggaosuuser.AppTestSupport.login;
import static com.nordano.neimenggaosuuser.AppTestSupport.next;
import static com.nordano.neimenggaosuuser.AppTestSupport.startBackend;
import static com.nordano.neimenggaosuuser.AppTestSupport.waitUntil;
import static com.nordano.neimenggaosuuser.activity.OrderFlowTest.post;
import static com.nordano.neimenggaosuuser.activity.OrderFlowTest.tapDialog;
import static com.nordano.neimenggaosuuser.activity.OrderFlowTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

    /**
     * Built in the test rather than in setUp, so the booked order is already on the server when
     * the list first loads.
     */
    private ActivityController<MyOrderActivity> mScreen;
    private ListView mList;

    @Before
    public void setUp() throws Exception {
        startBackend();
        login("1", PERSONAL_PHONE, MainActivity.class);
    }

    @Test
    public void ordersPageOpenByStatusAndDelete() throws Exception {
        // one open order above the twelve past ones: a first page of 10, then 3 more
        JSONObject booked = new JSONObject(post("AddOder", "selectedmodel", "m1", "ordertype", "1",
                "passengers", "张先生", "passengerphone", PERSONAL_PHONE, "onaddress", "新华广场", "offaddress", "大召寺",
                "oncity", "呼和浩特市", "offcity", "呼和浩特市", "onaddrlat", "40.8174", "onaddrlng", "111.6605",
                "offaddrlat", "40.7979", "offaddrlng", "111.6618", "usetime", "2030-01-01 08:00:00", "paymethod", "0"));
        // The server's order numbers in its own order are the expected row order: the booked order
        // at index 0, then twelve past ones, for thirteen in all.
        List<String> all = new ArrayList<>();
        JSONArray orders = new JSONObject(post("GetOders")).getJSONArray("orders");
        for (int i = 0; i < orders.length(); i++) {
            all.add(orders.getJSONObject(i).getString("orderno"));
        }
        assertEquals(13, all.size());
        assertEquals(booked.getString("orderno"), all.get(0));

        // setup() runs create through resume, which starts the request for the first page.
        mScreen = Robolectric.buildActivity(MyOrderActivity.class).setup();
        mList = (ListView) mScreen.get().findViewById(R.id.listView);
        // Pages hold ten rows: the first shows 10, and load more adds the last 3.
        waitForRows(10);
        UserSteps.loadMore(mList);
        waitForRows(13);
        assertEquals(all, shown());

        // back at the top, the open order's row shows its estimate, not a finished order's sections
        final String open = booked.getString("orderno");
        // A negative distance scrolls toward the top. row() sees only laid-out rows, so scrolling
        // goes on until the open order's row is on screen.
        UserSteps.scroll(mList, -80, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row(open) != null;
            }
        });
        View top = row(open);
        // An open order shows only its estimate section; the driver-trip and cancel sections are
        // gone.
        assertEquals(View.VISIBLE, top.findViewById(R.id.my_order_fragment_yg_rl).getVisibility());
        assertEquals(View.GONE, top.findViewById(R.id.my_order_fragment_sjxc_rl).getVisibility());
        assertEquals(View.GONE, top.findViewById(R.id.my_order_fragment_qxsj_rl).getVisibility());

        // each opens by its status; coming back shows the first page again
        open(all.indexOf(open));
        assertEquals(open, next(OrderDetailsActivity.class).getIntent().getStringExtra("orderno"));
        // These two numbers are among the server's past orders, one cancelled and one already
        // rated, as the texts checked below confirm.
        open(all.indexOf("20240518120001"));
        final CancelOrderDetailsActivity cancelled = next(CancelOrderDetailsActivity.class);
        open(all.indexOf("20240402083001"));
        final ScoreActivity rated = next(ScoreActivity.class);
        waitUntil("the cancelled order and the rated one", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "订单已被乘客取消".equals(text(cancelled, R.id.qxr)) && "司机很准时".equals(text(rated, R.id.comment_tv));
            }
        });
        // An order that is already rated shows its comment but no commit button.
        assertEquals(View.GONE, rated.findViewById(R.id.commit).getVisibility());
        // Pausing and resuming reloads the list from its first page, dropping the three rows that
        // were loaded later.
        mScreen.pause().resume();
        waitForRows(10);
        assertEquals(all.subList(0, 10), shown());

        // a paid order is swiped and deleted: the list starts again from its first page, without it
        UserSteps.loadMore(mList);
        waitForRows(13);
        // Index 11 is among the last three rows, so it is reachable only after load more and a
        // scroll down.
        final String gone = all.get(11);
        UserSteps.scroll(mList, 80, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row(gone) != null;
            }
        });
        // The swipe menu's delete brings up a dialog, and login_ok_phone confirms it.
        delete(row(gone));
        tapDialog(R.id.login_ok_phone);
        // The toast is waited for because it follows the server's answer to the delete.
        waitUntil("删除成功", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "删除成功".equals(toast());
            }
        });
        waitForRows(10);
        UserSteps.loadMore(mList);
        waitForRows(12);
        // Twelve rows: the list restarted at ten, and load more brought the remaining two.
        all.remove(gone);
        assertEquals(all, shown());

        // pulled down at the top: the first page again
        UserSteps.scroll(mList, -80, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Stops when the header is at position 0 and the first order row is not above the
                // top, so the drag below starts from the very top.
                return mList.getFirstVisiblePosition() == 0 && mList.getChildAt(1).getTop() >= 0;
            }
        });
        // A hand-made drag at x 160: down at y 100, move to 120, move to 400, then up at 400, each
        // event 20 ms after the last. The 300-pixel pull reloads the first page.
        long time = SystemClock.uptimeMillis();
        for (int[] move : new int[][]{{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 120}, {MotionEvent.ACTION_MOVE, 400},
                {MotionEvent.ACTION_UP, 400}}) {
            mList.dispatchTouchEvent(MotionEvent.obtain(time, time += 20, move[0], 160, move[1], 0));
        }
        waitForRows(10);
        assertEquals(all.subList(0, 10), shown());
    }

    /**
     * Rows are counted through shown(), so the header and footer are excluded.
     */
    private void waitForRows(final int count) throws Exception {
        waitUntil(count + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mList.getVisibility() == View.VISIBLE && mList.getAdapter() != null
                        && shown().size() == count;
            }
        });
    }

    /** The order numbers of the list's rows, below its pull header. */
    private List<String> shown() {
        List<String> list = new ArrayList<>();
        ListAdapter adapter = mList.getAdapter();
        // Every item between the header and footer views is cast to MyOrderBean.
        for (int i = mList.getHeaderViewsCount(); i < adapter.getCount() - mList.getFooterViewsCount(); i++) {
            list.add(((MyOrderBean) adapter.getItem(i)).getOrderno());
        }
        return list;
    }

    private void open(int index) {
        // Advances the main looper's clock by 600 ms first, so opens made one after another are
        // spaced apart in looper time.
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        // No view is passed. The position adds the header count, so index is the order's index in
        // shown().
        mList.performItemClick(null, index + mList.getHeaderViewsCount(), 0);
    }

    private View row(String orderno) {
        for (int i = 0; i < mList.getChildCount(); i++) {
            // Only laid-out children are searched, so an order scrolled off screen gives null.
            View bh = mList.getChildAt(i).findViewById(R.id.my_order_fragment_bh);
            if (bh != null && orderno.equals(((TextView) bh).getText().toString())) {
                return mList.getChildAt(i);
            }
        }
        return null;
    }

    /** The text of the app's latest toast (its own view). */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Gives null while no toast has been shown, so a waiting condition can keep polling
        // instead of throwing.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_message)).getText().toString();
    }

    /** The row's swipe menu "删除". */
    private static void delete(View row) {
        ArrayList<View> item = new ArrayList<>();
        // The menu item is found by its visible text and the first match is taken. The main looper
        // is then idled so the click's work has run.
        row.findViewsWithText(item, "删除", View.FIND_VIEWS_WITH_TEXT);
        item.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * Tests the saved-addresses screen against the backend replacement: adding an address through the
 * place search screen, deleting by swipe, paging 20 at a time, and how failed and empty loads end.
 * The backend is changed beside the app. PassengerApiServer.cut(name) makes that call fail on the
 * network until cut() is called with no name, and post() writes straight to the backend with the
 * session the app stored at login, so login must come first. Lists are checked two ways: titles()
 * reads every loaded address from the adapter, and UserSteps.rowTexts reads the rows on screen.
 */
package com.nordano.neimenggaosuuser.activity;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.bean.CommonlyAddressBean;
import com.nordano.passengerapi.PassengerApiServer;
import com.nordano.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static com.nordano.neimenggaosuuser.AppTestSupport.PERSONAL_PHONE;
import static com.nordano.neimenggaosuuser.AppTestSupport.login;
import static com.nordano.neimenggaosuuser.AppTestSupport.next;
import static com.nordano.neimenggaosuuser.AppTestSupport.startBackend;
import static com.nordano.neimenggaosuuser.AppTestSupport.tap;
import static com.nordano.neimenggaosuuser.AppTestSupport.type;
import static com.nordano.neimenggaosuuser.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonlyAddressActivityTest {

    @Before
    public void setUp() throws Exception {
        startBackend();
    }

    /**
     * Adds 大召寺 found by a search and deletes it again; then, with 21 addresses, a refresh shows the
     * first 20 and loading more adds the last one without repeating any.
     */
    @Test
    public void addBySearchDeleteAndLoadMore() throws Exception {
        login("1", PERSONAL_PHONE, MainActivity.class);
        // Built here rather than through next(), so this controller drives the screen's lifecycle
        // below.
        ActivityController<CommonlyAddressActivity> controller = Robolectric.buildActivity(CommonlyAddressActivity.class).setup();
        CommonlyAddressActivity addresses = controller.get();
        final ListView list = (ListView) addresses.findViewById(R.id.listView);
        // The personal user's data starts with these two addresses in this order.
        waitForTitles(list, Arrays.asList("新华广场", "呼和浩特东站"));

        tap(addresses, R.id.topTitle_rightRl);
        final NewAddressActivity search = next(NewAddressActivity.class);
        // Paused and stopped, as the system would do, while the search screen is in front.
        controller.pause().stop();
        final ListView found = (ListView) search.findViewById(R.id.chooseAddress_listview);
        type(search, R.id.chooseAddress_editText, "大");
        waitUntil("places with 大", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return found.getChildCount() > 1;
            }
        });
        // clearing the box empties the list it showed
        tap(search, R.id.chooseAddress_deleteIcon);
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        assertEquals(0, found.getChildCount());
        type(search, R.id.chooseAddress_editText, "大召寺");
        waitUntil("大召寺", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserSteps.rowTexts(found, R.id.bookingaddress).equals(Arrays.asList("大召寺"));
            }
        });
        // Lets time pass after the last tap, since the screens ignore taps that come too close
        // together.
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        found.performItemClick(found.getChildAt(0), 0, 0);
        // Choosing a place opens a dialog; its buttons live in the dialog's window, so they are
        // found there, not through the screen.
        View typeDialog = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        tapLater(typeDialog.findViewById(R.id.other));
        tapLater(typeDialog.findViewById(R.id.qd));
        waitUntil("the address to be added", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return search.isFinishing();
            }
        });
        // Brought back to the front; the new address only shows after this, so the return reloads
        // the list.
        controller.restart().resume();
        waitForTitles(list, Arrays.asList("大召寺", "新华广场", "呼和浩特东站"));

        // Position 1 is 大召寺 here, as the list without it shows next.
        UserSteps.swipeOpenDelete(list, 1).performClick();
        confirm();
        waitForTitles(list, Arrays.asList("新华广场", "呼和浩特东站"));

        // 19 new addresses plus the 2 left make 21, one more than a page of 20.
        for (int i = 1; i <= 19; i++) {
            addOnServer("地址" + i);
        }
        // Addresses added on the backend show only after a pull to refresh.
        UserSteps.pullDown(list);
        waitUntil("a page of 20", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return titles(list).size() == 20;
            }
        });
        // loading more fails on the network: the footer stops and the same page comes next time
        PassengerApiServer.cut("GetMostAddress");
        waitUntil("loading more", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // seen right after the drag: the failure may come back at the next idle
                UserSteps.drag(list, list.getWidth() / 2f, list.getHeight() - 20, 0, -300);
                return UserSteps.findTextStarting(list, "正在加载") != null;
            }
        });
        waitUntil("the footer to stop", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserSteps.findTextStarting(list, "上拉加载更多") != null;
            }
        });
        // Restores the call, so the next drag asks for the same second page again.
        PassengerApiServer.cut();
        // the user drags the list up to its end and on
        waitUntil("the last address", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Drags again on each round until loading more has added rows.
                if (titles(list).size() > 20) {
                    return true;
                }
                UserSteps.drag(list, list.getWidth() / 2f, list.getHeight() - 20, 0, -300);
                return false;
            }
        });
        assertEquals(21, titles(list).size());
        // 21 titles, all different: the failed attempt left no repeated page.
        assertEquals(21, new HashSet<>(titles(list)).size());
        // The oldest address, 呼和浩特东站, comes last, as the 21st on the second page.
        assertEquals("呼和浩特东站", titles(list).get(20));

        // after loading more, a deletion reloads the list from its start
        UserSteps.swipeOpenDelete(list, 21).performClick();
        // Position 21 is the address that loading more brought in, 呼和浩特东站.
        confirm();
        waitUntil("the first 20 again", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // 21 less the deleted one leaves 20, and the list must be shown again.
                return titles(list).size() == 20 && list.getVisibility() == View.VISIBLE;
            }
        });
        assertFalse(titles(list).contains("呼和浩特东站"));
    }

    /**
     * A failed first load shows the failure; a pull to refresh ends when it fails on the network
     * and when it finds no address left.
     */
    @Test
    public void failedLoadsAndEmptyRefreshEnd() throws Exception {
        login("1", PERSONAL_PHONE, MainActivity.class);
        // Cut before the screen is built, so its very first load fails.
        PassengerApiServer.cut("GetMostAddress");
        ActivityController<CommonlyAddressActivity> controller = Robolectric.buildActivity(CommonlyAddressActivity.class).setup();
        final CommonlyAddressActivity addresses = controller.get();
        final ListView list = (ListView) addresses.findViewById(R.id.listView);
        waitUntil("the failure shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return addresses.findViewById(R.id.loadingfail).isShown();
            }
        });

        PassengerApiServer.cut();
        // Pausing and resuming loads again, now that the call works.
        controller.pause().resume();
        waitForTitles(list, Arrays.asList("新华广场", "呼和浩特东站"));
        PassengerApiServer.cut("GetMostAddress");
        // The refresh must still end, with its header closed, though the call fails.
        refresh(list);

        PassengerApiServer.cut();
        post("DeleteMostAddress", "addressid=a1");
        post("DeleteMostAddress", "addressid=a2");
        refresh(list);
        // With both starting addresses deleted on the backend, the refresh finds none, and the
        // screen shows the same loadingfail view as for the failed first load.
        assertTrue(addresses.findViewById(R.id.loadingfail).isShown());
    }

    /** Adds an address of type "other" for the logged-in user straight on the backend. */
    private static void addOnServer(String title) throws Exception {
        // Type 2 is the "other" kind; each text value is URL-encoded in UTF-8 so the Chinese
        // reaches the form intact.
        post("AddMostAddress", "addresstype=2&lat=40.8&lng=111.65&city=" + URLEncoder.encode("呼和浩特市", "UTF-8")
                + "&address=" + URLEncoder.encode("玉泉区", "UTF-8") + "&title=" + URLEncoder.encode(title, "UTF-8"));
    }

    /** Posts the form to the backend as the logged-in user. */
    private static void post(String name, String form) throws Exception {
        // The base address comes from the system property that startBackend() sets.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("passenger.api") + "Passenger/" + name).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // Sends the token the app stored at login as its session cookie; with none stored, the
        // value is empty.
        c.setRequestProperty("Cookie", "JSESSIONID=" + SPUtils.get(RuntimeEnvironment.getApplication(), "useToken", ""));
        OutputStream out = c.getOutputStream();
        out.write(form.getBytes("UTF-8"));
        out.close();
        // Any answer but 200 fails the test.
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    /** Pulls the list down to refresh and waits for the refresh to end and its header to close. */
    private static void refresh(final ListView list) throws Exception {
        UserSteps.pullDown(list);
        waitUntil("the refresh to end", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the header's time label is set when the refresh ends
                TextView header = UserSteps.findTextStarting(list, "下拉刷新");
                // The header counts as closed when its height is 0.
                return header != null && header.getText().toString().contains("上次更新：")
                        && header.getLayoutParams().height == 0;
            }
        });
    }

    /** The titles of all the addresses the list holds. */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // Skips the header views at the start and the footer views at the end. E.g. one header and
        // one footer around 20 addresses give a count of 22, and i runs from 1 to 20. A null
        // adapter gives an empty list.
        for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            titles.add(((CommonlyAddressBean) adapter.getItem(i)).getTitle());
        }
        return titles;
    }

    private static void waitForTitles(final ListView list, final List<String> expected) throws Exception {
        waitUntil("addresses " + expected, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // isShown keeps a hidden list, such as during a failure, from matching.
                return list.isShown() && UserSteps.rowTexts(list, R.id.title).equals(expected);
            }
        });
    }

    /** Taps the confirming (right) button of the dialog the screen shows. */
    private static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // login_ok_phone is looked up in the dialog's window, where the screen's findViewById
        // would not reach.
        dialog.getWindow().getDecorView().findViewById(R.id.login_ok_phone).performClick();
    }

    /**
     * Works like tap(), for a view already found outside the screen's own views.
     */
    private static void tapLater(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}

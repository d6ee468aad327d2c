/*
 * Drives the passenger main screen after a personal login, against a backend started before each
 * test: booking a ride now, an airport pick-up with flight number and order time, a chosen
 * company's menu and car models, and the no-network notice. Each booking starts with openMenu and
 * then chooseOrderType to open the order panel. The address and company screens are filled in, and
 * returnResult hands their result back, because Robolectric does not deliver activity results by
 * itself. Map and server answers arrive asynchronously, so steps wait with waitUntil on what the
 * screen shows, and the order sent is checked by reading it back from the server.
 */
package com.nordano.neimenggaosuuser.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.nordano.neimenggaosuuser.R;
import com.nordano.utils.SPUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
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
public class MainActivityBookingTest {

    @Before
    public void setUp() throws Exception {
        startBackend();
    }

    /**
     * The city's menu shows; a pan of the map moves the pick-up point; 约车 opens the panel for the
     * user now; the destination found by POI search gives an estimate, another car model another
     * one; the order goes to the server and its screen waits for a driver.
     */
    @Test
    public void bookRideNow() throws Exception {
        // openMenu leaves the grid filled with the city's businesses; the first three read 约车, 接机
        // and 送机 in that order.
        final MainActivity main = openMenu();
        GridView grid = (GridView) main.findViewById(R.id.useMainActivity_gridView);
        assertEquals("约车接机送机", label(grid, 0) + label(grid, 1) + label(grid, 2));

        // 呼和浩特站
        ((MapView) main.findViewById(R.id.useMainActivity_mapView)).getMap()
                .setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(40.828600, 111.672700)));
        // Moving the map centre makes the screen look up the address under the new point; the
        // bubble changes only once that answer arrives, so the test polls for it.
        waitUntil("the bubble at the new point", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "新城区车站东街".equals(text(main, R.id.mark_address));
            }
        });
        // Position 0 is 约车; its panel takes the bubble's address as pick-up and the logged-in user
        // as passenger, with the time preset to now.
        chooseOrderType(main, 0);
        assertEquals("新城区车站东街", text(main, R.id.persional_fromAddress_name));
        assertEquals("本人乘车 " + PERSONAL_PHONE, text(main, R.id.persional_passengers_name));
        assertEquals("现在用车", text(main, R.id.persional_orderTime_name));

        chooseDestination(main, "内蒙古博物院");
        // Kept so the second model's estimate can be told apart from the first.
        String firstPrice = price(main);
        RecyclerView models = (RecyclerView) main.findViewById(R.id.carModelRecycleView);
        // The tap goes in as touch events at the centre of the second row, with the child's left
        // and top already in the RecyclerView's own coordinates.
        View second = models.getChildAt(1);
        touch(models, second.getLeft() + second.getWidth() / 2f, second.getTop() + second.getHeight() / 2f);
        // Passes only when a non-empty estimate that differs from the first one is shown.
        waitPrice(main, firstPrice);

        tap(main, R.id.persional_commit_btn);
        // Committing starts the order details screen, whose state turns to 等待系统派单 once the
        // server's answer is shown.
        final OrderDetailsActivity details = next(OrderDetailsActivity.class);
        waitUntil("the order waiting for a driver", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "等待系统派单".equals(text(details, R.id.order_details_state));
            }
        });
        // After the commit the main screen hides its order panel.
        assertEquals(View.GONE, main.findViewById(R.id.useMainActivity_personalOrder).getVisibility());
        // Read back from the server, so the addresses checked are the ones that were actually
        // sent.
        JSONObject order = lastOrder(main);
        assertEquals("新城区车站东街", order.getString("onaddress"));
        assertEquals("内蒙古博物院", order.getString("offaddress"));
    }

    /**
     * 接机 takes the city's airport as the pick-up point and refuses a flight number under five
     * characters; the time picker gives 现在用车 or a morning hour of another day, which is the time
     * the order is sent with.
     */
    @Test
    public void airportPickUpFlightNumberAndOrderTime() throws Exception {
        final MainActivity main = openMenu();
        // Position 1 is 接机, whose pick-up point is set to the airport asynchronously.
        chooseOrderType(main, 1);
        waitUntil("the airport as pick-up point", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "呼和浩特白塔国际机场".equals(text(main, R.id.persional_fromAddress_name));
            }
        });
        chooseDestination(main, "内蒙古博物院");
        View error = main.findViewById(R.id.persional_flightNumber_error);
        View commit = main.findViewById(R.id.persional_commit_btn);
        // "CA12" has four characters: the error shows and the commit button loses its listener, so
        // nothing can be sent; "CA123" reaches five and restores both.
        type(main, R.id.persional_flightNumber_name, "CA12");
        assertEquals(View.VISIBLE, error.getVisibility());
        assertFalse(commit.hasOnClickListeners());
        type(main, R.id.persional_flightNumber_name, "CA123");
        assertEquals(View.GONE, error.getVisibility());
        assertTrue(commit.hasOnClickListeners());

        // The expected label is built the way the screen shows it: tomorrow's month and day plus
        // the picked 09:30. Calendar.add rolls over into the next month on a month's last day.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        String shown = new SimpleDateFormat("MM月dd日", Locale.CHINA).format(tomorrow.getTime()) + " 09:30";
        pickTime(main, "明天", "09点", "30分");
        assertEquals(shown, text(main, R.id.persional_orderTime_name));
        // Choosing 现在 in between checks that it clears a set time and that a later pick sets the
        // time again.
        pickTime(main, "现在");
        assertEquals("现在用车", text(main, R.id.persional_orderTime_name));
        pickTime(main, "明天", "09点", "30分");
        assertEquals(shown, text(main, R.id.persional_orderTime_name));
        // a new time asks for a new estimate before the order can go
        waitPrice(main, "");
        tap(main, R.id.persional_commit_btn);
        next(OrderDetailsActivity.class);
        JSONObject order = lastOrder(main);
        // The server keeps a full date-time, so the picked time arrives as tomorrow's date in
        // yyyy-MM-dd form followed by 09:30:00.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(tomorrow.getTime()) + " 09:30:00",
                order.getString("usetime"));
        assertEquals("CA123", order.getString("fltno"));
    }

    /** A chosen company gives its own menu and car models: 鹿城 offers 约车 in 呼和浩特市, with 舒适型 and 商务型. */
    @Test
    public void chosenCompanyGivesItsBusinessAndCarModels() throws Exception {
        final MainActivity main = openMenu();
        // The company row starts the company list; the main screen is paused and stopped by hand
        // to match going into the background.
        tap(main, R.id.useMainActivity_componyLayout);
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnStop(main);
        ServiceCompanyActivity companies = next(ServiceCompanyActivity.class);
        final ListView list = (ListView) companies.findViewById(R.id.serviceCompany_listview);
        waitUntil("the companies", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getVisibility() == View.VISIBLE;
            }
        });
        // Item 1 of the list is the company whose name is checked below.
        shadowOf(list).performItemClick(1);
        // As on a device, the result reaches the main screen before it restarts and resumes.
        returnResult(main, companies);
        instrumentation.callActivityOnRestart(main);
        instrumentation.callActivityOnStart(main);
        instrumentation.callActivityOnResume(main);
        assertEquals("服务车企·鹿城汽车租赁有限公司", text(main, R.id.useMainActivity_compony));
        final GridView grid = (GridView) main.findViewById(R.id.useMainActivity_gridView);
        // For this company the grid reloads and holds exactly one entry.
        waitUntil("the company's business menu", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getVisibility() == View.VISIBLE && grid.getChildCount() == 1;
            }
        });
        assertEquals("约车", label(grid, 0));

        // The company's models load after the panel opens; the names are collected in row order
        // and compared as a list.
        chooseOrderType(main, 0);
        final RecyclerView models = (RecyclerView) main.findViewById(R.id.carModelRecycleView);
        waitUntil("the car models", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return models.getChildCount() > 0;
            }
        });
        List<String> names = new ArrayList<>();
        for (int i = 0; i < models.getChildCount(); i++) {
            names.add(((TextView) models.getChildAt(i).findViewById(R.id.carModel_item_name)).getText().toString());
        }
        assertEquals("[舒适型, 商务型]", names.toString());
    }

    /** The network goes with the messages open over the main screen: one 无网络 notice, on the screen on top. */
    @Test
    public void lostNetworkShowsOneNotice() throws Exception {
        MainActivity main = openMenu();
        tap(main, R.id.topTitle_rightRl);
        MyMessageActivity messages = next(MyMessageActivity.class);
        // A null active network reads as no connection; the broadcast is sent by hand so the
        // screens' receivers react to it.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the broadcast's handlers and lets any notice show.
        ShadowLooper.idleMainLooper();
        List<Dialog> notices = new ArrayList<>();
        // Every dialog shown so far is scanned, not only the latest, so a second notice on another
        // screen would be counted too.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = (TextView) dialog.findViewById(R.id.message);
            if (dialog.isShowing() && message != null && "无网络".equals(message.getText().toString())) {
                notices.add(dialog);
            }
        }
        assertEquals(1, notices.size());
        // The dialog's context wraps the activity it was built on; a message screen there shows
        // the notice sits on the screen on top and not on main.
        assertEquals(messages, ((ContextWrapper) notices.get(0).getContext()).getBaseContext());
    }

    /** Logs in as the personal user and waits for the city's business menu. */
    static MainActivity openMenu() throws Exception {
        // Every test in this class starts from this login.
        MainActivity main = login("1", PERSONAL_PHONE, MainActivity.class);
        final GridView grid = (GridView) main.findViewById(R.id.useMainActivity_gridView);
        waitUntil("the city's business menu", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The grid is visible and filled once the city's businesses have arrived.
                return grid.getVisibility() == View.VISIBLE && grid.getChildCount() > 0;
            }
        });
        return main;
    }

    /** Taps the business in the menu and waits for the order panel with its car models. */
    static void chooseOrderType(final MainActivity main, int position) throws Exception {
        GridView grid = (GridView) main.findViewById(R.id.useMainActivity_gridView);
        // Clicks as an AdapterView would, with the child view and its position used as both
        // position and id.
        grid.performItemClick(grid.getChildAt(position), position, position);
        waitUntil("the order panel", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.useMainActivity_personalOrder).getVisibility() == View.VISIBLE
                        && main.findViewById(R.id.persional_carMoudels_viewPager).getVisibility() == View.VISIBLE;
            }
        });
    }

    /** Picks the destination by keyword in the address screen and waits for the estimate. */
    private static void chooseDestination(final MainActivity main, String keyword) throws Exception {
        // The address screen finishes with the chosen place as its activity result.
        tap(main, R.id.persional_toAddress_layout);
        final ChooseAddressActivity choose = next(ChooseAddressActivity.class);
        waitUntil("the frequent addresses", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Typing waits until the loading view has gone.
                return choose.findViewById(R.id.chooseAddress_loading).getVisibility() == View.GONE;
            }
        });
        type(choose, R.id.chooseAddress_editText, keyword);
        final ListView places = (ListView) choose.findViewById(R.id.chooseAddress_listview);
        waitUntil("the places found", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return places.getVisibility() == View.VISIBLE && places.getCount() > 0;
            }
        });
        // Choosing the first place found finishes the address screen with a result.
        shadowOf(places).performItemClick(0);
        returnResult(main, choose);
        // An empty old value accepts any estimate, so this waits for the first one after the
        // destination is set.
        waitPrice(main, "");
    }

    /** Waits for an estimate other than the one given. */
    private static void waitPrice(final MainActivity main, final String old) throws Exception {
        waitUntil("a new estimate", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // price gives "" while the estimate layout is hidden, so a hidden estimate never
                // passes.
                return !price(main).isEmpty() && !price(main).equals(old);
            }
        });
    }

    /** Opens the order-time picker, taps the labels in its wheels in turn and confirms. */
    private static void pickTime(MainActivity main, String... labels) {
        tap(main, R.id.persional_orderTime_layout);
        // Labels are looked up in the picker dialog's own window tree.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (String label : labels) {
            // Idling before each tap runs any update the previous tap posted before the next label
            // is searched.
            ShadowLooper.idleMainLooper();
            tapText(picker, label);
        }
        ShadowLooper.idleMainLooper();
        tapText(picker, "确定");
    }

    /** Taps the first text, in the view's tree, that reads as given. */
    private static boolean tapText(View view, String label) {
        // Searches depth first, and the first match in child order wins; it returns false when
        // nothing matches, which pickTime does not check.
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapText(((ViewGroup) view).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Gives the result the finished screen set to the screen that started it. */
    static void returnResult(Activity caller, Activity finished) {
        // Only a finishing screen has a final result code and intent to pass on.
        assertTrue(finished.isFinishing());
        // The finished screen's own intent stands for the request; receiveResult matches it to the
        // start recorded on the caller.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** A finger's tap at (x, y) of the view. */
    static void touch(View view, float x, float y) {
        // Runs 600 ms of main-looper time first, so pending layout and earlier events are done
        // before the touch.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, with one shared down time, which reads as a
        // short tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The user's newest order as the server keeps it. */
    private static JSONObject lastOrder(Activity activity) throws Exception {
        // The base URL comes from the passenger.api system property and the token is the one the
        // app saved under useToken; the request asks for one order starting at index 0.
        InputStream in = new URL(System.getProperty("passenger.api") + "Passenger/GetOders?usertoken="
                + SPUtils.get(activity, "useToken", "") + "&iDisplayStart=0&iDisplayLength=1").openStream();
        String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        // The first and only entry of the orders array.
        return new JSONObject(json).getJSONArray("orders").getJSONObject(0);
    }

    private static String price(MainActivity main) {
        // Shows the estimate text only while its layout is visible, and "" otherwise.
        return main.findViewById(R.id.persional_orderPriceLayout).getVisibility() == View.VISIBLE
                ? text(main, R.id.persional_orderPrice_price) : "";
    }

    private static String label(GridView grid, int position) {
        return ((TextView) grid.getChildAt(position).findViewById(R.id.use_item_menuName)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

/*
 * Runs personal orders end to end: booking, the order screen, the fare screen, payment and rating,
 * plus the ways a waiting order can end. Server state is changed alongside the screens by post,
 * which sends a form through the app's OkHttpUtils and waits for the answer, and by push, which
 * broadcasts a message intent. Some tests build activities by hand with ActivityController. This
 * lets a login elsewhere fall between a request being answered and the screen handling that
 * answer. The static helpers at the bottom read dialogs, texts and lists, and post, tapDialog and
 * text are also used by MyOrderActivityTest.
 */
package com.nordano.neimenggaosuuser.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.wxapi.WXPayEntryActivity;
import com.nordano.utils.CalendarUtil;
import com.nordano.utils.IntentKeyUtil;
import com.nordano.utils.OkHttpUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import static com.nordano.neimenggaosuuser.AppTestSupport.PASSWORD;
import static com.nordano.neimenggaosuuser.AppTestSupport.PERSONAL_PHONE;
import static com.nordano.neimenggaosuuser.AppTestSupport.destroy;
import static com.nordano.neimenggaosuuser.AppTestSupport.login;
import static com.nordano.neimenggaosuuser.AppTestSupport.next;
import static com.nordano.neimenggaosuuser.AppTestSupport.startBackend;
import static com.nordano.neimenggaosuuser.AppTestSupport.tap;
import static com.nordano.neimenggaosuuser.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The trip of a personal user's order: waiting, followed to its end, paid and rated; and the ways a
 * waiting order ends (cancelled from the screen, on the server, by a push).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest {

    /**
     * Base address; post appends the API method name to it.
     */
    private static final String API = "http://203.0.113.10:8488/passenger-api/Passenger/";

    /**
     * The main screen from setUp's login; only the booking test drives it.
     */
    private MainActivity mMain;

    @Before
    public void setUp() throws Exception {
        startBackend();
        // a fresh start: the side menu, which also fetches the service phone, has not been opened
        IntentKeyUtil.servicephone = "";
        mMain = login("1", PERSONAL_PHONE, MainActivity.class);
    }

    @Test
    public void bookedOrderIsTakenFollowedPaidAndRated() throws Exception {
        // 约车 to 呼和浩特东站 from where the user stands, booked from the main screen
        final GridView menu = (GridView) mMain.findViewById(R.id.useMainActivity_gridView);
        // The businesses grid fills from the server, and its first item is the booking this test
        // uses.
        waitUntil("the businesses", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return menu.getAdapter() != null && menu.getAdapter().getCount() > 0;
            }
        });
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        tap(mMain, R.id.persional_toAddress_layout);
        // Intents without a component are skipped. The first one with a component is taken as the
        // address chooser, whose answer is fed back below.
        Intent choose = shadowOf(mMain).getNextStartedActivity();
        while (choose.getComponent() == null) {
            choose = shadowOf(mMain).getNextStartedActivity();
        }
        // what the address screen answers
        shadowOf(mMain).receiveResult(choose, 1, new Intent()
                .putExtra("cityName", "呼和浩特市").putExtra("addressInfo", "呼和浩特东站")
                .putExtra("latitude", 40.8461).putExtra("longitude", 111.7466));
        // Once a destination is set, the price layout shows when its estimate has an amount.
        waitUntil("the price", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mMain.findViewById(R.id.persional_orderPriceLayout).getVisibility() == View.VISIBLE
                        && text(mMain, R.id.persional_orderPrice_price).length() > 0;
            }
        });
        tap(mMain, R.id.persional_commit_btn);

        final OrderDetailsActivity details = next(OrderDetailsActivity.class);
        // A newly booked order waits for dispatch, and the right title text is visible.
        assertEquals("等待系统派单", text(details, R.id.order_details_state));
        assertEquals(View.VISIBLE, details.findViewById(R.id.topTitle_rightTv).getVisibility());
        // the driver's taking it is pushed: the screen looks at the order at once
        push(details.getIntent().getStringExtra("orderno"), "haveorder");
        waitUntil("the driver's card", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return details.findViewById(R.id.driver_info_rl).getVisibility() == View.VISIBLE
                        && text(details, R.id.driver_plate).length() > 0;
            }
        });
        // The states follow one another as the order screen keeps polling: waiting for pickup,
        // waiting to board, then on the trip.
        waitForState(details, "等待接驾");
        // The title menu's top item starts a dial intent, and the menu is hidden after the tap.
        tap(details, R.id.topTitle_rightRl);
        tap(details, R.id.right_menu_up);
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-600-8000", dial.getDataString());
        assertEquals(View.GONE, details.findViewById(R.id.order_details_muen_rl).getVisibility());
        waitForState(details, "等待上车");
        waitForState(details, "行程中");

        // When the trip ends, the order screen opens the fare screen and finishes. It is destroyed
        // here because nothing else in the test ends it.
        final SettlementActivity settlement = next(SettlementActivity.class);
        assertTrue(details.isFinishing());
        destroy(details);
        final ListView methods = methods(settlement);
        // The pay label repeats the total with 元 appended.
        assertEquals(text(settlement, R.id.total_cost) + "元", text(settlement, R.id.zhifu));

        tap(settlement, R.id.trajectory);
        final TravelPathActivity path = next(TravelPathActivity.class);
        // The map centre, projected from the view's middle, must lie within 0.001 degree of the
        // pickup point 40.8174, 111.6605.
        waitUntil("the trip on the map, from its start", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                MapView map = (MapView) path.findViewById(R.id.trave_path_mapView);
                LatLng centre = map.getMap().getProjection().fromScreenLocation(new Point(map.getWidth() / 2, map.getHeight() / 2));
                return Math.abs(centre.latitude - 40.8174) < 0.001 && Math.abs(centre.longitude - 111.6605) < 0.001;
            }
        });
        // The rules link shows the city and the model type, joined by a middle dot.
        tap(settlement, R.id.ckgz);
        assertEquals("呼和浩特市·经济型", text(next(AccountingRulesActivity.class), R.id.vehicle_information));

        // Alipay and WeChat answer unpaid: the failure dialog
        pick(methods, 0);
        tap(settlement, R.id.confir_li);
        waitForDialog("订单支付失败");
        tapDialog(R.id.login_ok_tv);
        // Adding the package to the shadow package manager makes WeChat look installed, so the
        // second method goes on to its pay entry screen.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat());
        pick(methods, 1);
        tap(settlement, R.id.confir_li);
        next(WXPayEntryActivity.class);
        waitForDialog("订单支付失败");
        tapDialog(R.id.login_ok_tv);

        // The third method leads straight to the rating screen.
        pick(methods, 2);
        tap(settlement, R.id.confir_li);
        final ScoreActivity score = next(ScoreActivity.class);
        waitUntil("the order and its driver", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(score, R.id.driver_plate).length() > 0 && text(score, R.id.scdd).length() > 0;
            }
        });
        // An unrated order shows commit. After commit, the comment and the four stars are read
        // back from the order, and commit is hidden.
        assertEquals(View.VISIBLE, score.findViewById(R.id.commit).getVisibility());
        ((RatingBar) score.findViewById(R.id.user_rate)).setRating(4);
        ((EditText) score.findViewById(R.id.user_comment)).setText("很准时");
        tap(score, R.id.commit);
        waitUntil("the comment, from the order", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "很准时".equals(text(score, R.id.comment_tv));
            }
        });
        assertEquals(4f, ((RatingBar) score.findViewById(R.id.user_rate)).getRating(), 0);
        assertEquals(View.GONE, score.findViewById(R.id.commit).getVisibility());
    }

    /** Alipay answering paid: the rating opens. */
    @Test
    public void orderPaidByAlipayGoesToRating() throws Exception {
        // The trip is driven to its end before the screen opens, so the order screen moves on to
        // the fare screen.
        final String orderno = book();
        endTrip(orderno);
        ActivityController<OrderDetailsActivity> details = open(orderno);
        SettlementActivity settlement = next(SettlementActivity.class);
        details.pause().stop().destroy();
        // A PayTask test switch makes Alipay answer paid. It is reset in finally so other tests
        // still get the unpaid answer.
        PayTask.setPaidForTest(true);
        try {
            pick(methods(settlement), 0);
            tap(settlement, R.id.confir_li);
            assertEquals(orderno, next(ScoreActivity.class).getIntent().getStringExtra("orderno"));
        } finally {
            PayTask.setPaidForTest(false);
        }
    }

    /** The same account logs in elsewhere while the order waits: the screen's next look shows the re-login dialog. */
    @Test
    public void loginElsewhereAsksToLogInAgain() throws Exception {
        ActivityController<OrderDetailsActivity> details = open(book());
        // The order screen is already resumed, so its next look at the order meets the rejected
        // token.
        loginElsewhere();
        // The offLine string resource is the re-login message.
        waitForDialog(details.get().getString(R.string.offLine));
        tapDialog(R.id.login_ok_phone);
        next(LoginActivity.class);
        details.pause().stop().destroy();
    }

    /** The login elsewhere comes between the taken order's answer and its driver's: the driver's answer shows the re-login dialog. */
    @Test
    public void loginElsewhereBeforeTheDriverAsksToLogInAgain() throws Exception {
        String orderno = book();
        // the second look at the order hands it to a driver
        post("GetOder", "orderno", orderno);
        post("GetOder", "orderno", orderno);
        // Only create() runs, so the screen's first request is sent but its answer is not handled
        // yet, because the main looper is not idled.
        ActivityController<OrderDetailsActivity> details = Robolectric.buildActivity(OrderDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class)
                        .putExtra("orderno", orderno).putExtra("detailstype", 1)).create();
        // Returns once the answer is queued on the main looper, or after ten seconds.
        waitForAnswerPosted();
        loginElsewhere();
        // The rest of the lifecycle lets the queued answer run, and it meets the login elsewhere.
        details.start().postCreate(null).resume().visible();
        waitForDialog(details.get().getString(R.string.offLine));
        details.pause().stop().destroy();
    }

    /** The same on the fare screen, which then offers no payment method. */
    @Test
    public void loginElsewhereBeforeTheFareDetailsAsksToLogInAgain() throws Exception {
        String orderno = book();
        endTrip(orderno);
        // Built with only create(), for the same reason as the order screen in the test above.
        final ActivityController<SettlementActivity> settlement = Robolectric.buildActivity(SettlementActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettlementActivity.class).putExtra("orderno", orderno)).create();
        waitForAnswerPosted();
        loginElsewhere();
        settlement.start().postCreate(null).resume().visible();
        waitForDialog(settlement.get().getString(R.string.offLine));
        // Allows half a second of wall time for the payment methods' answer, after which the list
        // must still have no adapter.
        final long shown = System.currentTimeMillis();
        waitUntil("the payment methods' answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() - shown > 500;
            }
        });
        assertNull(((ListView) settlement.get().findViewById(R.id.method_payment_listview)).getAdapter());
        settlement.pause().stop().destroy();
    }

    @Test
    public void waitingOrderEnds() throws Exception {
        // cancelled on the server: one dialog, however many polls follow
        ActivityController<OrderDetailsActivity> details = open(book());
        // Cancelled directly on the server with no push, so only the screen's polling can find it.
        post("UpdateOderState", "param", "cancel", "orderno", details.get().getIntent().getStringExtra("orderno"));
        waitForDialog(details.get().getString(R.string.cancelorder_message));
        // Six seconds of wall time lets more polls arrive, yet only one dialog may be showing.
        final long shown = System.currentTimeMillis();
        waitUntil("a later poll", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() - shown > 6000;
            }
        });
        int dialogs = 0;
        // Counts only dialogs still showing, since dismissed dialogs stay in the shadow's list.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialogs += dialog.isShowing() ? 1 : 0;
        }
        assertEquals(1, dialogs);
        tapDialog(R.id.login_ok_phone);
        // Confirming opens the cancelled order's details and finishes the order screen.
        final CancelOrderDetailsActivity cancelled = next(CancelOrderDetailsActivity.class);
        waitUntil("who cancelled", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "订单已被乘客取消".equals(text(cancelled, R.id.qxr));
            }
        });
        assertTrue(details.get().isFinishing());
        details.pause().stop().destroy();

        // the server pushes its cancelling: the screen closes
        details = open(book());
        // Cancelled on the server first, then announced by a push that names the order.
        post("UpdateOderState", "param", "cancel", "orderno", details.get().getIntent().getStringExtra("orderno"));
        push(details.get().getIntent().getStringExtra("orderno"), "cancelorder");
        // Idling the screen's looper delivers the broadcast, after which the screen is finishing.
        shadowOf(details.get().getMainLooper()).idle();
        assertTrue(details.get().isFinishing());
        details.pause().stop().destroy();

        // opened from the start (login with an open order), cancelled from the screen: back to the main screen
        book();
        // With an open order on the server, the login lands on that order's screen instead of the
        // main one.
        OrderDetailsActivity fromStart = login("1", PERSONAL_PHONE, OrderDetailsActivity.class);
        // The right title item asks for confirmation, and login_ok_tv confirms it and leads back
        // to the main screen.
        tap(fromStart, R.id.topTitle_rightRl);
        tapDialog(R.id.login_ok_tv);
        next(MainActivity.class);
        assertTrue(fromStart.isFinishing());
        destroy(fromStart);
        // cancelled on the server too: a new order may be booked
        book();
    }

    /** Books a ride now from 新华广场 to 呼和浩特东站 as the main screen does; answers the order number. */
    private static String book() throws Exception {
        // Every field is sent as a string. usetime is the current time, which makes this a ride
        // now.
        JSONObject answer = new JSONObject(post("AddOder", "selectedmodel", "m1", "ordertype", "1",
                "passengers", "张先生", "passengerphone", PERSONAL_PHONE, "onaddress", "新华广场", "offaddress", "呼和浩特东站",
                "oncity", "呼和浩特市", "offcity", "呼和浩特市", "onaddrlat", "40.8174", "onaddrlng", "111.6605",
                "offaddrlat", "40.8461", "offaddrlng", "111.7466", "usetime", CalendarUtil.GetNowTime(), "paymethod", "0"));
        // Status 0 counts as success, and the whole answer serves as the failure message.
        assertEquals(answer.toString(), 0, answer.getInt("status"));
        return answer.getString("orderno");
    }

    /** What the order screen's polls do: the driver takes the order and drives the trip to its end. */
    private static void endTrip(final String orderno) throws Exception {
        waitUntil("the trip's end", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Each round does what the screen's polls do: read the order, then report the
                // position of its driver.
                JSONObject order = new JSONObject(post("GetOder", "orderno", orderno)).getJSONObject("order");
                post("GetDriverPosition", "orderno", orderno, "driverid", order.optString("driverid"));
                // optString gives an empty driver id while no driver is assigned. Rounds go on
                // until orderstatus reaches 7.
                return order.getInt("orderstatus") == 7;
            }
        });
    }

    /** The same account logs in from another client: the app's token is no longer known. */
    private static void loginElsewhere() throws IOException {
        // The API root is read from the passenger.api system property, not from API.
        HttpURLConnection elsewhere = (HttpURLConnection) new URL(System.getProperty("passenger.api") + "Passenger/Login").openConnection();
        elsewhere.setDoOutput(true);
        // The password goes in validatecode as a hand-built form body. A 200 response means the
        // second login went through.
        elsewhere.getOutputStream().write(("phone=" + PERSONAL_PHONE + "&usertype=1&validatecode=" + PASSWORD).getBytes("UTF-8"));
        assertEquals(200, elsewhere.getResponseCode());
    }

    /** Waits, without running the main thread's tasks, until the answer to a screen's request is posted to it. */
    private static void waitForAnswerPosted() throws InterruptedException {
        // Ten-second cap. It sleeps while the main looper has nothing queued and never runs the
        // looper's tasks.
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }

    /** The order's screen with what the main screen passes after booking. */
    private static ActivityController<OrderDetailsActivity> open(String orderno) {
        // The extras are the pickup coordinates, detailstype 0, sendinterval 120 and waittime 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class)
                .putExtra("orderno", orderno).putExtra("latitude", 40.8174).putExtra("longitude", 111.6605)
                .putExtra("detailstype", 0).putExtra("sendinterval", 120).putExtra("waittime", 0);
        return Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup();
    }

    /**
     * Params alternate name and value. For example, post("GetOder", "orderno", "X") sends the form
     * {orderno=X} to API + "GetOder". An odd count throws ArrayIndexOutOfBoundsException.
     */
    static String post(String name, String... params) throws Exception {
        HashMap<String, Object> form = new HashMap<>();
        for (int i = 0; i < params.length; i += 2) {
            form.put(params[i], params[i + 1]);
        }
        final String[] answer = new String[1];
        OkHttpUtils.enqueue(API + name, form, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failure is stored as an empty string rather than null, so the wait below also
                // ends on failure. A caller that then parses the answer as JSON will throw.
                answer[0] = "";
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                answer[0] = response.body().string();
            }
        });
        waitUntil(name, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer[0] != null;
            }
        });
        return answer[0];
    }

    /** What JPush's broadcast of a custom message carries. */
    private static void push(String orderno, String msg) {
        // The extra is a JSON object built by concatenation, for example
        // {"orderno":"X","msg":"cancelorder"}.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"orderno\":\"" + orderno + "\",\"msg\":\"" + msg + "\"}"));
    }

    private static PackageInfo wechat() {
        // A PackageInfo with only its package name set.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        return info;
    }

    /** Waits for the settlement screen's order, driver and its three payment methods. */
    private static ListView methods(final SettlementActivity settlement) throws Exception {
        final ListView methods = (ListView) settlement.findViewById(R.id.method_payment_listview);
        waitUntil("the payment methods", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Three methods and a driver plate together show that both the methods and the
                // order have loaded.
                return methods.getAdapter() != null && methods.getAdapter().getCount() == 3
                        && text(settlement, R.id.driver_plate).length() > 0;
            }
        });
        return methods;
    }

    private static void pick(ListView methods, int position) {
        // The same number is used as the child index, the position and the id, which fits only
        // while these rows sit at the top without a header.
        methods.performItemClick(methods.getChildAt(position), position, position);
    }

    private static void waitForState(final OrderDetailsActivity details, final String state) throws Exception {
        waitUntil(state, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The state label must match exactly.
                return state.equals(text(details, R.id.order_details_state));
            }
        });
    }

    private static void waitForDialog(final String message) throws Exception {
        waitUntil("dialog " + message, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the newest dialog is checked, and only while it shows. Its text is read
                // from R.id.message.
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing()
                        && message.equals(((TextView) dialog.findViewById(R.id.message)).getText().toString());
            }
        });
    }

    static void tapDialog(int button) {
        // Clicks a button on the newest dialog, then idles the main looper so the click's
        // follow-up has run before the caller checks anything.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        shadowOf(RuntimeEnvironment.getApplication().getMainLooper()).idle();
    }

    /**
     * Package-private so that MyOrderActivityTest can import it. It throws if the view is not a
     * TextView.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

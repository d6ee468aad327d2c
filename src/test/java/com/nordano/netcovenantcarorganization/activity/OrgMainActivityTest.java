/*
 * Drives the organisation user's main screen under Robolectric. Each test logs in through the
 * login helper, waits for the company dialog, picks a company tag and then checks the menu, the
 * order form or the city switch against the backend started before each test. The helpers click,
 * clickItem and back advance the main looper so that queued UI work runs. waitUntil guards every
 * step that depends on an answer from the backend. The one test that moves the device sets the
 * baidu.location system property, and tearDown clears it again.
 */
package com.nordano.netcovenantcarorganization.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.activity.ChooseAddressActivity;
import com.nordano.neimenggaosuuser.activity.OrderDetailsActivity;
import com.nordano.neimenggaosuuser.activity.UseVehcReasonActivity;
import com.nordano.neimenggaosuuser.bean.MenuBean;
import com.nordano.utils.SPUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.nordano.neimenggaosuuser.AppTestSupport.ORG_PHONE;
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

/**
 * The organisation user (13900139000: 青城 c1 and 鹿城 c2, both in 呼和浩特市) on the main screen,
 * from the login screen against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class OrgMainActivityTest {

    /**
     * Full company names as the backend returns them. The company bar reads the city, a middle
     * dot, then one of these names, and the dialog tags show the name alone.
     */
    private static final String QINGCHENG = "青城汽车租赁有限公司";
    private static final String LUCHENG = "鹿城汽车租赁有限公司";

    @Before
    public void setUp() throws Exception {
        // Runs before each test so that the login and every later request have a backend to answer
        // them.
        startBackend();
    }

    @After
    public void tearDown() {
        // System properties live on across tests in the same JVM, so a position set by one test
        // would otherwise reach the next.
        System.clearProperty("baidu.location");
    }

    @Test
    public void businessRideWithReasonAndPaymentMethodReachesTheWaitingOrder() throws Exception {
        // Returns the main activity that the login screen leads to. That activity opens the
        // company dialog at once.
        final OrgMainActivity main = login("0", ORG_PHONE, OrgMainActivity.class);
        Dialog dialog = companyDialog();
        // Tag 0 is the first company offered for the current city. Pressing go after it closes the
        // dialog and loads that company's business menu, three items here.
        click(tag(dialog, 0));
        click(dialog.findViewById(R.id.organization_notify_goBtn));
        waitForMenu(main, "约车", "接机", "送机");

        // Grid position 0 is the first menu item, so the form opens with that item in its title.
        clickItem((GridView) main.findViewById(R.id.orgMainActivity_gridView), 0);
        assertEquals("因公用车·约车", text(main, R.id.organization_orderType_name));
        tap(main, R.id.organization_toAddress_layout);
        final ChooseAddressActivity address = next(ChooseAddressActivity.class);
        type(address, R.id.chooseAddress_editText, "大召寺");
        final ListView places = (ListView) address.findViewById(R.id.chooseAddress_listview);
        // The place list fills only after the search answer arrives, so the test waits for a
        // non-empty adapter before it taps the first result.
        waitUntil("places", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return places.getAdapter() != null && places.getAdapter().getCount() > 0;
            }
        });
        clickItem(places, 0);
        // The chosen place reaches the form only as an activity result. After that the form shows
        // its price area with the payment method, which the next wait checks.
        back(address, main);
        waitUntil("estimate", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.organization_orderPrice_payLayout).getVisibility() == View.VISIBLE;
            }
        });
        // the organisation's account can pay, so it is the default; the user pays it himself
        assertEquals("机构支付", text(main, R.id.organization_orderPrice_playname));
        tap(main, R.id.organization_orderPrice_playmodel);
        // Robolectric records the popup that the tap opened. Entry 0 of its list switches the
        // method to personal prepay and must close the popup.
        PopupWindow payments = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        clickItem((ListView) payments.getContentView().findViewById(R.id.payOrder_listview), 0);
        assertFalse(payments.isShowing());
        assertEquals("个人垫付", text(main, R.id.organization_orderPrice_playname));

        // business use needs a reason
        tap(main, R.id.organization_commit_btn);
        // Without a reason the commit is refused with this toast and no order screen opens.
        assertEquals("请填写用车事由", toast());
        tap(main, R.id.organization_remark_cause);
        final UseVehcReasonActivity reason = next(UseVehcReasonActivity.class);
        waitUntil("reasons", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The reason options load asynchronously, and the content layout turns visible
                // once they are shown.
                return reason.findViewById(R.id.useVehcReason_contentLayout).getVisibility() == View.VISIBLE;
            }
        });
        // Child 1 is the second reason option. The final check expects the backend to store it as
        // vehiclessubjecttype "会议出行".
        click(((ViewGroup) reason.findViewById(R.id.useVehcReason_flowlayout)).getChildAt(1));
        type(reason, R.id.useVehcReason_editText, "去开会");
        tap(reason, R.id.useVehcReason_commitBtn);
        back(reason, main);
        // The changed label proves that the reason came back to the form.
        assertEquals("用车事由(已填)", text(main, R.id.organization_remark_cause));

        tap(main, R.id.organization_commit_btn);
        // The commit succeeds this time and opens the order details, carrying the new order number
        // as the "orderno" extra.
        String orderno = next(OrderDetailsActivity.class).getIntent().getStringExtra("orderno");
        // The order is read back from the backend, so these checks cover what was actually sent:
        // the company of tag 0, usetype 0, the destination, paymethod "1" for the personal choice,
        // and both reason fields.
        JSONObject order = order(orderno);
        assertEquals("c1", order.getString("companyid"));
        assertEquals(0, order.getInt("usetype"));
        assertEquals("大召寺", order.getString("offaddress"));
        assertEquals("1", order.getString("paymethod"));
        assertEquals("会议出行", order.getString("vehiclessubjecttype"));
        assertEquals("去开会", order.getString("vehiclessubject"));
    }

    @Test
    public void goNeedsACompanyAndChangingCompanyChangesTheBusinessMenu() throws Exception {
        final OrgMainActivity main = login("0", ORG_PHONE, OrgMainActivity.class);
        Dialog dialog = companyDialog();
        // With no tag picked, go shows a toast and leaves the dialog open.
        click(dialog.findViewById(R.id.organization_notify_goBtn));
        assertEquals("请选择当前城市的一家租赁公司为您服务", toast());
        assertTrue(dialog.isShowing());

        click(tag(dialog, 0));
        click(dialog.findViewById(R.id.organization_notify_goBtn));
        assertFalse(dialog.isShowing());
        waitForMenu(main, "约车", "接机", "送机");
        // The bar shows the current city and the picked company, joined by a middle dot.
        assertEquals("呼和浩特市·" + QINGCHENG, text(main, R.id.orgMainActivity_compony));

        tap(main, R.id.orgMainActivity_componyLayout);
        final OrgChangeCompanyActivity change = next(OrgChangeCompanyActivity.class);
        final ListView companies = (ListView) change.findViewById(R.id.orgChangeCompany_listview);
        waitUntil("companies", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return companies.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("呼和浩特市", text(change, R.id.orgChangeCompany_currentCityName));
        // The change screen lists both companies that serve the current city, in backend order.
        assertEquals(2, companies.getAdapter().getCount());
        // Position 1 is the second company. Once the result is handed back, the menu shrinks to
        // the single item that this company offers.
        clickItem(companies, 1);
        back(change, main);
        waitForMenu(main, "约车");
        assertEquals("呼和浩特市·" + LUCHENG, text(main, R.id.orgMainActivity_compony));

        // 鹿城 serves this user for business use only
        tap(main, R.id.orgMainActivity_ysyc);
        // With this company, tapping orgMainActivity_ysyc shows the no-permission layout instead
        // of the menu grid.
        waitUntil("no permission", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.orgMainMenuNoPerLayout).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, main.findViewById(R.id.orgMainActivity_gridView).getVisibility());
    }

    @Test
    public void cachedCompanyNotServingTheNewCityIsNotUsed() throws Exception {
        OrgMainActivity first = login("0", ORG_PHONE, OrgMainActivity.class);
        Dialog dialog = companyDialog();
        // Tag 1 is the second company. This login remembers it as the cached choice for the next
        // visit.
        click(tag(dialog, 1));
        click(dialog.findViewById(R.id.organization_notify_goBtn));
        waitForMenu(first, "约车");

        // a later visit, in 鄂尔多斯市 (成吉思汗广场), where only 青城 serves
        System.setProperty("baidu.location", "39.614500,109.789500");
        // A second login under the new position shows the company dialog again.
        final OrgMainActivity main = login("0", ORG_PHONE, OrgMainActivity.class);
        dialog = companyDialog();
        // The bar ends right after the dot because the cached company does not serve this city.
        // The dialog offers only the one company that does.
        waitForCompanies(main, dialog, "鄂尔多斯市·", QINGCHENG);

        // where the cached company serves, it is used
        pickCity(dialog, "包头市");
        // Here the cached company serves, so the bar names it and the dialog lists just that
        // company.
        waitForCompanies(main, dialog, "包头市·" + LUCHENG, LUCHENG);

        pickCity(dialog, "鄂尔多斯市");
        waitForCompanies(main, dialog, "鄂尔多斯市·", QINGCHENG);
        click(dialog.findViewById(R.id.organization_notify_goBtn));
        // Back in the first city, no company is chosen, so go is refused exactly as on a first
        // visit.
        assertEquals("请选择当前城市的一家租赁公司为您服务", toast());
        assertTrue(dialog.isShowing());
    }

    /** Waits for the company dialog the screen shows. */
    private static Dialog companyDialog() throws Exception {
        // A one-slot array lets the anonymous Callable hand its result out, because it may only
        // capture final locals.
        final Dialog[] dialog = new Dialog[1];
        waitUntil("company dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The dialog is recognised by its go button among all dialogs shown so far. If
                // several match and are still showing, the last one in the list wins.
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    if (d.isShowing() && d.findViewById(R.id.organization_notify_goBtn) != null) {
                        dialog[0] = d;
                    }
                }
                return dialog[0] != null;
            }
        });
        return dialog[0];
    }

    private static View tag(Dialog dialog, int position) {
        // Each company is one child view of the flow layout, in the order the dialog added them.
        return ((ViewGroup) dialog.findViewById(R.id.organization_notify_flowlayout)).getChildAt(position);
    }

    private static void pickCity(Dialog dialog, final String city) throws Exception {
        // Opening the city list and waiting for exactly three entries means a city list of any
        // other length times out here.
        click(dialog.findViewById(R.id.organization_notify_city));
        final ListView cities = (ListView) dialog.findViewById(R.id.organization_notify_citylistview);
        waitUntil("cities", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cities.getAdapter() != null && cities.getAdapter().getCount() == 3;
            }
        });
        for (int i = 0; i < cities.getAdapter().getCount(); i++) {
            // Adapter items are compared to the name with equals, so an unmatched name clicks
            // nothing and the later wait then fails.
            if (city.equals(cities.getAdapter().getItem(i))) {
                clickItem(cities, i);
            }
        }
    }

    /** Waits until the company bar reads bar and the dialog offers just that company. */
    private static void waitForCompanies(final Activity main, Dialog dialog, final String bar, final String company)
            throws Exception {
        final ViewGroup tags = (ViewGroup) dialog.findViewById(R.id.organization_notify_flowlayout);
        waitUntil("companies " + company, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // All four conditions must hold in the same check. The bar is compared exactly, so
                // a bar passed as "city·" means that no company follows the dot.
                return tags.getVisibility() == View.VISIBLE && tags.getChildCount() == 1
                        && company.equals(((TextView) tags.getChildAt(0)).getText().toString())
                        && bar.equals(text(main, R.id.orgMainActivity_compony));
            }
        });
    }

    private static void waitForMenu(final Activity main, String... names) throws Exception {
        final List<String> expected = Arrays.asList(names);
        final GridView grid = (GridView) main.findViewById(R.id.orgMainActivity_gridView);
        waitUntil("menu " + expected, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The shown names are rebuilt on every check. A null adapter yields an empty list,
                // which never equals a non-empty expected list.
                List<String> shown = new ArrayList<>();
                for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
                    shown.add(((MenuBean) grid.getAdapter().getItem(i)).getNames());
                }
                // The names must match the expected ones in order and number, and the grid must be
                // visible.
                return grid.getVisibility() == View.VISIBLE && shown.equals(expected);
            }
        });
    }

    /** A tap on a view outside the activity's own layout (dialog, tag), a moment after the last one. */
    private static void click(View view) {
        // Lets 600 ms of main-looper time pass before the tap, and then idle() runs whatever the
        // click queued.
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickItem(AdapterView<?> list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        // The row view is built fresh from the adapter rather than taken from the screen, and the
        // position is passed as the id too.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the result of a finished screen back to the screen that started it. */
    private static void back(Activity from, Activity to) {
        // Robolectric does not deliver results between activities on its own. This passes the
        // finished screen's result code and data to the caller's result handler, and idle() then
        // runs the work the handler posted.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // Reads the message view of the latest toast. This works only for toasts that carry a
        // custom view with R.id.toast_message.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_message)).getText().toString();
    }

    /** The order as the backend keeps it. */
    private static JSONObject order(String orderno) throws Exception {
        // The login stores the user token in shared preferences under "useToken". An empty default
        // gives a request without a token.
        String token = (String) SPUtils.get(RuntimeEnvironment.getApplication(), "useToken", "");
        Request request = new Request.Builder().url(System.getProperty("passenger.api")
                + "Passenger/GetOder?orderno=" + orderno + "&usertoken=" + token).build();
        // A synchronous OkHttp call on the test thread. The base address comes from the
        // "passenger.api" system property, and the order is the "order" object of the JSON reply.
        String body = new OkHttpClient().newCall(request).execute().body().string();
        return new JSONObject(body).getJSONObject("order");
    }
}

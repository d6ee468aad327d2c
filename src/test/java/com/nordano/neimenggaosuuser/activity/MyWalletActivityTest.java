/*
 * Checks the wallet screen reached from the side menu, for a personal user and for an organisation
 * user with a chosen company. Both tests wait until at least two detail rows show their amounts.
 * They then compare the total and the first two amounts, which carry a sign and two decimals. The
 * personal test also pulls the list down twice, the second time with the balance request cut, and
 * expects each refresh to end with its header closed.
 */
package com.nordano.neimenggaosuuser.activity;

import android.widget.ListView;
import android.widget.TextView;

import com.nordano.neimenggaosuuser.R;
import com.nordano.netcovenantcarorganization.activity.OrgMainActivity;
import com.nordano.passengerapi.PassengerApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static com.nordano.neimenggaosuuser.AppTestSupport.ORG_PHONE;
import static com.nordano.neimenggaosuuser.AppTestSupport.PERSONAL_PHONE;
import static com.nordano.neimenggaosuuser.AppTestSupport.login;
import static com.nordano.neimenggaosuuser.AppTestSupport.next;
import static com.nordano.neimenggaosuuser.AppTestSupport.startBackend;
import static com.nordano.neimenggaosuuser.AppTestSupport.tap;
import static com.nordano.neimenggaosuuser.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {

    @Before
    public void setUp() throws Exception {
        startBackend();
    }

    /** The wallet from the menu: the total, each detail with cents, and a pull to refresh that ends, also when it fails. */
    @Test
    public void personalWalletShowsTotalAndDetailsWithCents() throws Exception {
        MainActivity main = login("1", PERSONAL_PHONE, MainActivity.class);
        tap(main, R.id.topTitle_leftRl);
        MenuActivity menu = next(MenuActivity.class);
        tap(menu, R.id.my_wallet_rl);
        final MyWalletActivity wallet = next(MyWalletActivity.class);
        final TextView total = (TextView) wallet.findViewById(R.id.totalmoney);
        final ListView list = (ListView) wallet.findViewById(R.id.xlistview);
        // Details load asynchronously, so the total and the amounts are read only after two amount
        // rows have appeared.
        waitUntil("the wallet's details", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserSteps.rowTexts(list, R.id.dealmoney).size() >= 2;
            }
        });
        // The total is shown with cents.
        assertEquals("161.65", total.getText().toString());
        // 退款 5.0 and the payment of order 20240512065001, newest first
        assertEquals(Arrays.asList("+5.00", "-60.75"), UserSteps.rowTexts(list, R.id.dealmoney).subList(0, 2));
        // A personal account names no company, so the company label stays empty.
        assertEquals("", ((TextView) wallet.findViewById(R.id.companyname)).getText().toString());

        UserSteps.pullDown(list);
        waitUntil("the refresh to end and its header to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the header's time label is set when the refresh ends
                return UserSteps.findTextStarting(list.getChildAt(0), "上次更新：") != null
                        && list.getChildAt(0).getHeight() == 0;
            }
        });
        // The same two amounts are still on top after the refresh, newest first.
        assertEquals(Arrays.asList("+5.00", "-60.75"), UserSteps.rowTexts(list, R.id.dealmoney).subList(0, 2));

        // With GetBalance cut the refresh fails. Its header must still close, with its label back
        // at the pull prompt.
        PassengerApiServer.cut("GetBalance");
        UserSteps.pullDown(list);
        waitUntil("the failed refresh to end and its header to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserSteps.findTextStarting(list.getChildAt(0), "下拉刷新") != null
                        && list.getChildAt(0).getHeight() == 0;
            }
        });
    }

    /** An organisation user sees the account at the company chosen on the main screen. */
    @Test
    public void organisationWalletIsTheChosenCompanys() throws Exception {
        OrgMainActivity main = login("0", ORG_PHONE, OrgMainActivity.class);
        // Chooses the company whose account the wallet then reports.
        UserSteps.chooseFirstCompany();
        tap(main, R.id.topTitle_leftRl);
        MenuActivity menu = next(MenuActivity.class);
        tap(menu, R.id.my_wallet_rl);
        final MyWalletActivity wallet = next(MyWalletActivity.class);
        final TextView total = (TextView) wallet.findViewById(R.id.totalmoney);
        final ListView list = (ListView) wallet.findViewById(R.id.xlistview);
        waitUntil("the wallet's details", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserSteps.rowTexts(list, R.id.dealmoney).size() >= 2;
            }
        });
        // The label names the chosen company, and the total belongs to that company's account, not
        // the personal one.
        assertEquals("您在【青城汽车租赁有限公司】的账户余额", ((TextView) wallet.findViewById(R.id.companyname)).getText().toString());
        assertEquals("1950.11", total.getText().toString());
        // 退款 8.0 and the company's payment for order 20240508090001
        assertEquals(Arrays.asList("+8.00", "-33.64"), UserSteps.rowTexts(list, R.id.dealmoney).subList(0, 2));
    }
}

/*
 * Checks the rules screen, reached from the organisation user's side menu after a company is
 * chosen on the main screen. Each row of car_li is read as a string: the company name, then the
 * model labels in that row's cell group. The three tab underlines are read as booleans, true where
 * the background equals the app's red title colour. Tapping a tab redraws the same container on
 * the same activity.
 */
package com.nordano.neimenggaosuuser.activity;

import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordano.neimenggaosuuser.R;
import com.nordano.netcovenantcarorganization.activity.OrgMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static com.nordano.neimenggaosuuser.AppTestSupport.ORG_PHONE;
import static com.nordano.neimenggaosuuser.AppTestSupport.login;
import static com.nordano.neimenggaosuuser.AppTestSupport.next;
import static com.nordano.neimenggaosuuser.AppTestSupport.startBackend;
import static com.nordano.neimenggaosuuser.AppTestSupport.tap;
import static com.nordano.neimenggaosuuser.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyRulesActivityTest {

    @Before
    public void setUp() throws Exception {
        startBackend();
    }

    /** The organisation's companies in 呼和浩特市: both do 约车, only 青城 does 接机 and 送机. */
    @Test
    public void rulesTabsSwitchBetweenBusinesses() throws Exception {
        OrgMainActivity main = login("0", ORG_PHONE, OrgMainActivity.class);
        // The company is chosen on the main screen before the menu opens, as the organisation
        // wallet test also does.
        UserSteps.chooseFirstCompany();
        tap(main, R.id.topTitle_leftRl);
        MenuActivity menu = next(MenuActivity.class);
        tap(menu, R.id.my_rules_rl);
        final MyRulesActivity rules = next(MyRulesActivity.class);
        final LinearLayout cars = (LinearLayout) rules.findViewById(R.id.car_li);
        // The rows come from the server, so the container is waited on until it has children.
        waitUntil("the rules", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cars.getChildCount() > 0;
            }
        });
        assertEquals(Arrays.asList("青城汽车租赁有限公司 经济型 舒适型", "鹿城汽车租赁有限公司 舒适型 商务型"), companies(cars));
        // The first tab is selected when the screen opens.
        assertEquals(Arrays.asList(true, false, false), selected(rules));

        // jj_rl selects the second tab, and only one company keeps a row under it.
        tap(rules, R.id.jj_rl);
        assertEquals(Arrays.asList("青城汽车租赁有限公司 经济型 舒适型"), companies(cars));
        assertEquals(Arrays.asList(false, true, false), selected(rules));

        tap(rules, R.id.yc_rl);
        // Back on the first tab both companies return. A count is enough here because the labels
        // were checked above.
        assertEquals(2, companies(cars).size());
        assertEquals(Arrays.asList(true, false, false), selected(rules));
    }

    /** Each company row: its name and the vehicle models drawn in its cells. */
    private static List<String> companies(LinearLayout cars) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < cars.getChildCount(); i++) {
            // The name seeds the builder, and each model cell's text is appended after a space,
            // giving "name model1 model2".
            StringBuilder row = new StringBuilder(((TextView) cars.getChildAt(i).findViewById(R.id.companyname)).getText());
            ViewGroup models = (ViewGroup) cars.getChildAt(i).findViewById(R.id.sexangleView);
            for (int j = 0; j < models.getChildCount(); j++) {
                row.append(' ').append(((TextView) models.getChildAt(j)).getText());
            }
            rows.add(row.toString());
        }
        return rows;
    }

    /** Which of the three tabs (约车, 接机, 送机) is underlined as selected. */
    private static List<Boolean> selected(MyRulesActivity rules) {
        // The underline's ColorDrawable colour must equal this resource colour exactly; any other
        // colour reads as unselected.
        int red = rules.getResources().getColor(R.color.color_title2_F33333);
        List<Boolean> tabs = new ArrayList<>();
        for (int id : new int[]{R.id.view1, R.id.view2, R.id.view3}) {
            tabs.add(((ColorDrawable) rules.findViewById(id).getBackground()).getColor() == red);
        }
        return tabs;
    }
}

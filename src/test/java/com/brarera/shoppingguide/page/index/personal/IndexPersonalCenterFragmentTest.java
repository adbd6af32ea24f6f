/*
 * Robolectric tests of the personal tab of IndexActivity in both login states: the login entry,
 * the nickname, points and estimates, the module grid that opens other screens, and logging out
 * from settings. A login is made by calling the server's user/login route directly and storing the
 * returned user with LoginUtil, so no login screen is driven. openTab then starts the index
 * screen, switches to the tab and waits for it to appear before each test's checks.
 */
package com.brarera.shoppingguide.page.index.personal;

import android.view.View;
import android.widget.AdapterView;

import com.brarera.shoppingguide.model.UserBean;
import com.brarera.shoppingguide.page.brand.BrandActivity;
import com.brarera.shoppingguide.page.halffare.HalfFareNewActivity;
import com.brarera.shoppingguide.page.index.IndexActivity;
import com.brarera.shoppingguide.page.index.nine.NineGatherGoodsListActivity;
import com.brarera.shoppingguide.page.personal.login.UserLoginActivity;
import com.brarera.shoppingguide.page.personal.setting.UserSettingNewActivity;
import com.brarera.shoppingguide.page.point.SignInActivity;
import com.brarera.shoppingguide.storage.home.HomeTabStore;
import com.brarera.shoppingguide.testutil.ApiServer;
import com.brarera.shoppingguide.testutil.Phone;
import com.brarera.shoppingguide.util.common.LoginUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class IndexPersonalCenterFragmentTest {

    @Rule
    public ApiServer server = new ApiServer();

    private final Phone phone = new Phone();

    private void login() throws Exception {
        // The reply is parsed as a JSON object and its data member becomes the UserBean that
        // LoginUtil stores, so the app starts already logged in.
        JsonObject answer = new Gson().fromJson(server.post("user/login", "phone", "13800138000"), JsonObject.class);
        LoginUtil.saveUser(RuntimeEnvironment.getApplication(), new Gson().fromJson(answer.get("data"), UserBean.class));
    }

    private void openTab() {
        HomeTabStore.save("0");
        phone.start(IndexActivity.class, null);
        phone.tap("tab_index_personal");
        // The help entry appears in both login states, so waiting for it shows the tab has been
        // drawn.
        assertTrue(phone.waitUntil(() -> phone.shows("帮助中心")));
    }

    /** Taps a module grid item (Phone.tapText climbs past the grid's item to the grid). */
    private void tapModule(String name) {
        // Assumes the text view sits directly in the cell and the cell directly in the grid; a
        // deeper layout makes these casts throw ClassCastException.
        View item = (View) phone.textView(name).getParent();
        AdapterView<?> grid = (AdapterView<?>) item.getParent();
        int position = grid.getPositionForView(item);
        grid.performItemClick(item, position, grid.getItemIdAtPosition(position));
        // performItemClick runs the grid's item listener with the cell's position, and settle lets
        // Phone follow the started activity before the caller checks current().
        phone.settle();
    }

    @Test
    public void loggedOutShowsLoginRegisterAndTheModulesAndTapOpensLogin() {
        openTab();
        assertTrue(phone.shows("登录/注册"));
        assertTrue(phone.shows("品牌特卖"));
        assertTrue(phone.shows("半价抢购"));
        // The sign-in reminder belongs to the logged-in layout only.
        assertFalse(phone.shows("今日未签到"));
        phone.tap("tv_personal_login_register");
        assertTrue(phone.current() instanceof UserLoginActivity);
    }

    @Test
    public void loggedInShowsNicknamePointsAndSignRemind() throws Exception {
        login();
        openTab();
        // The nickname may arrive with a server answer after the tab opens, so it is waited for
        // instead of checked at once.
        assertTrue(phone.waitUntil(() -> phone.shows("小淘")));
        assertFalse(phone.shows("登录/注册"));
        assertTrue(phone.shows("120"));
        assertTrue(phone.shows("本月预估 56.8"));
        assertTrue(phone.shows("今日预估 3.2"));
        assertTrue(phone.shows("今日未签到"));
        phone.tap("linear_personal_sign_in");
        assertTrue(phone.current() instanceof SignInActivity);
    }

    @Test
    public void gridItemsOpenTheBrandHalfFareAndNineListScreens() {
        openTab();
        tapModule("品牌特卖");
        assertTrue(phone.current() instanceof BrandActivity);
        assertEquals("品牌特卖", phone.current().getIntent().getStringExtra("intent_title"));
        // back() sends the back key and settles, so the finished screen is popped and the index
        // screen resumed before the next module is tapped.
        phone.back();
        tapModule("每日半价");
        assertTrue(phone.current() instanceof HalfFareNewActivity);
        phone.back();
        tapModule("9.9包邮");
        assertTrue(phone.current() instanceof NineGatherGoodsListActivity);
        // The 9.9 entry starts the list screen with tag by99, the same extra that the nine tab's
        // list test sets by hand.
        assertEquals("by99", phone.current().getIntent().getStringExtra("intent_tag"));
    }

    @Test
    public void settingsLogsOutAndTheTabShowsLoggedOut() throws Exception {
        login();
        openTab();
        assertTrue(phone.waitUntil(() -> phone.shows("小淘")));
        phone.tap("linear_personal_to_setting");
        assertTrue(phone.current() instanceof UserSettingNewActivity);
        phone.tapText("退出登录");
        // Phone's follow reaches IndexActivity both when the settings screen finishes and when the
        // app sends a CLEAR_TOP intent for it.
        assertTrue(phone.current() instanceof IndexActivity);
        assertFalse(LoginUtil.isLogin(phone.current()));
        // Switching the tab to its logged-out view can take further looper turns, hence the wait.
        assertTrue(phone.waitUntil(() -> phone.shows("登录/注册")));
        assertFalse(phone.shows("小淘"));
    }
}

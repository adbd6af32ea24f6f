/*
 * Checks the favourites tab of IndexActivity: a logged-out user is sent to login, and a logged-in
 * user sees the saved goods, including ones marked invalid, and can manage, select and delete
 * them. login saves a user taken from the user/login route before the screen opens, and openTab
 * first stores tab 0 so the activity starts on the home tab and the favourites tab is reached by
 * the tap.
 */
package com.brarera.shoppingguide.page.index.favorite;

import android.widget.CheckBox;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.brarera.shoppingguide.model.UserBean;
import com.brarera.shoppingguide.page.index.IndexActivity;
import com.brarera.shoppingguide.page.personal.login.UserLoginActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The tall h1200dp screen is used so that the six rows checked by index can all be laid out at
 * once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class IndexCollectFragmentTest {

    @Rule
    public ApiServer server = new ApiServer();

    private final Phone phone = new Phone();

    /**
     * These are the titles that stay after the invalid favourites are deleted; the other two
     * fixture titles are the invalid ones.
     */
    private static final String[] VALID = {"碎花雪纺连衣裙女夏季新款", "网红辣条大礼包", "补水保湿面膜20片", "蓝牙耳机无线降噪"};

    private JsonObject data(String json) {
        return new Gson().fromJson(json, JsonObject.class).getAsJsonObject("data");
    }

    private void login() throws Exception {
        // The data object of the login response maps straight to UserBean.
        UserBean user = new Gson().fromJson(data(server.post("user/login", "phone", "13800138000")), UserBean.class);
        LoginUtil.saveUser(RuntimeEnvironment.getApplication(), user);
    }

    private void openTab() {
        HomeTabStore.save("0");
        phone.start(IndexActivity.class, null);
        phone.tap("tab_index_collect");
    }

    private String text(String idName) {
        return ((TextView) phone.view(idName)).getText().toString();
    }

    private boolean shown(String idName) {
        try {
            return phone.view(idName) != null;
        } catch (AssertionError e) {
            return false;
        }
    }

    @Test
    public void loggedOutOpensLoginThenShowsTheNotLoggedInView() throws Exception {
        openTab();
        assertTrue(phone.current() instanceof UserLoginActivity);
        phone.back();
        assertTrue(phone.current() instanceof IndexActivity);
        assertTrue(shown("linear_not_login"));
        assertFalse(phone.shows("碎花雪纺连衣裙女夏季新款"));
    }

    @Test
    public void listsFavouritesAndDeletesTheInvalidOnes() throws Exception {
        login();
        openTab();
        assertTrue(phone.waitUntil(() -> phone.shows("老款蓝牙音箱")));
        for (String title : VALID) {
            assertTrue(phone.shows(title));
        }
        assertTrue(phone.shows("春季针织开衫"));
        assertEquals(2, Collections.frequency(phone.texts(), "已失效"));

        phone.tap("linear_collect_manage");
        assertEquals("完成", text("tv_collect_manage"));
        phone.tap("checkbox_collect_invalid");
        // Tapping the invalid-select box checks exactly rows 1 and 4, the two invalid favourites
        // among the six.
        for (int row = 0; row < 6; row++) {
            assertEquals(row == 1 || row == 4, ((CheckBox) phone.view("checkbox_goods", row)).isChecked());
        }
        phone.tap("linear_collect_delete");
        // Waiting until one invalid title disappears shows the delete has finished; the other is
        // then checked at once.
        assertTrue(phone.waitUntil(() -> !phone.shows("春季针织开衫")));
        assertFalse(phone.shows("老款蓝牙音箱"));

        ((SwipeToLoadLayout) phone.view("swipeToLoadLayout")).setRefreshing(true);
        // The refresh reloads from the server, which shows the deletion was stored there and not
        // only removed from the list.
        phone.settle();
        for (String title : VALID) {
            assertTrue(phone.shows(title));
        }
        assertFalse(phone.shows("春季针织开衫"));
        assertFalse(phone.shows("老款蓝牙音箱"));
    }

    @Test
    public void countsRowsAndDeletingNothingSendsNothing() throws Exception {
        login();
        openTab();
        assertTrue(phone.waitUntil(() -> phone.shows("老款蓝牙音箱")));
        phone.tap("linear_collect_manage");
        assertEquals("6", text("tv_collect_all_num"));
        assertEquals("2", text("tv_collect_invalid_num"));

        phone.tap("linear_collect_delete");
        assertEquals("请选择要删除的商品", ShadowToast.getTextOfLatestToast());
        // Asking the server directly confirms the list still has six entries, so no delete request
        // was sent.
        assertEquals(6, data(server.post("collect/list", "uid", "10001")).get("total").getAsInt());

        // Select-all also checks the last row and the invalid-select box.
        phone.tap("checkbox_collect_all");
        assertTrue(((CheckBox) phone.view("checkbox_goods", 5)).isChecked());
        assertTrue(((CheckBox) phone.view("checkbox_collect_invalid")).isChecked());
        phone.tap("linear_collect_manage");
        assertEquals("管理", text("tv_collect_manage"));
        // Leaving manage mode removes the row checkboxes.
        assertFalse(shown("checkbox_goods"));
    }

    @Test
    public void failedLoadShowsTheErrorViewAndReloads() throws Exception {
        login();
        server.stop();
        openTab();
        assertTrue(phone.waitUntil(() -> shown("linear_net_error_reload")));
        assertFalse(phone.shows("老款蓝牙音箱"));

        server.start();
        phone.tap("btn_net_error_reload");
        assertTrue(phone.waitUntil(() -> phone.shows("老款蓝牙音箱")));
        assertFalse(shown("linear_net_error_reload"));
    }
}

/*
 * Checks the home tab of IndexActivity the way a new user would use it: browsing goods and
 * categories, searching, logging in from the message button, reading messages and signing in. It
 * also covers the login input checks, the choice of the search box's hot word, and the error view
 * with reload.
 */
package com.brarera.shoppingguide.page.index.home;

import android.support.v7.widget.RecyclerView;

import com.brarera.shoppingguide.model.GoodsBean;
import com.brarera.shoppingguide.model.db.Goods_Search_Hot_New;
import com.brarera.shoppingguide.page.index.IndexActivity;
import com.brarera.shoppingguide.page.index.home.presenter.HotSearchPresenter;
import com.brarera.shoppingguide.page.personal.login.UserLoginActivity;
import com.brarera.shoppingguide.page.personal.msg.MessageActivity;
import com.brarera.shoppingguide.page.point.SignInActivity;
import com.brarera.shoppingguide.page.search.SearchActivity;
import com.brarera.shoppingguide.testutil.ApiServer;
import com.brarera.shoppingguide.testutil.Phone;
import com.brarera.shoppingguide.ui.adapter.GoodsListAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IndexHomeNewFragmentTest {

    @Rule
    public ApiServer server = new ApiServer();

    private final Phone phone = new Phone();

    @Test
    public void newUserBrowsesTheHomeLogsInAndSignsIn() {
        openHome();
        assertTrue(phone.waitUntil(() -> phone.shows("碎花雪纺连衣裙女夏季新款")));
        assertTrue(phone.shows("精选") && phone.shows("女装") && phone.shows("数码家电"));
        // The adapter's data is read so that every featured item is checked, not only the rows on
        // screen.
        List<GoodsBean> featured = ((GoodsListAdapter) ((RecyclerView) phone.view("swipe_target")).getAdapter()).getData();
        for (GoodsBean goods : featured) {
            assertFalse(goods.getId().equals("5") || goods.getId().equals("27"));
        }
        phone.tap("linear_index_home_search_base");
        assertTrue(phone.current() instanceof SearchActivity && phone.shows("连衣裙"));
        phone.back();

        phone.tap("linear_index_home_msg_base");
        // Messages need a login, so the logged-out tap opens the login screen; a valid phone
        // number then logs in and returns to IndexActivity.
        assertTrue(phone.current() instanceof UserLoginActivity);
        phone.type("et_login_phone", "13912345678");
        phone.tap("btn_login");
        assertTrue(phone.current() instanceof IndexActivity);
        // After login the unread-message dot appears, and reading the messages clears it once back
        // on home.
        assertTrue(phone.waitUntil(() -> shown("v_index_home_msg_point")));

        phone.tap("linear_index_home_msg_base");
        assertTrue(phone.current() instanceof MessageActivity);
        assertTrue(phone.waitUntil(() -> phone.shows("欢迎加入")));
        phone.tap("linear_left_back");
        assertTrue(phone.waitUntil(() -> !shown("v_index_home_msg_point")));

        phone.tap("relative_index_home_sign_base");
        assertTrue(phone.current() instanceof SignInActivity);
        phone.tap("btn_sign_in");
        // Signing in shows a points balance of 10, and back on home the signed-in badge replaces
        // the not-signed one.
        assertTrue(phone.waitUntil(() -> phone.shows("积分：10")));
        phone.tap("linear_left_back");
        assertTrue(phone.waitUntil(() -> shown("linear_index_home_sign_base")));
        assertFalse(shown("linear_index_home_not_sign_base"));
    }

    @Test
    public void loginShowsTheServersMessageAndSendsNothingForAnEmptyPhone() {
        phone.start(UserLoginActivity.class, null);
        phone.type("et_login_phone", "123");
        phone.tap("btn_login");
        // The short number is sent to the server, and the server's message is shown as the toast.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        server.stop();
        phone.type("et_login_phone", "");
        phone.tap("btn_login");
        // a request would fail without the server and say so
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // The login screen stays open after the empty-phone toast.
        assertFalse(phone.current().isFinishing());
    }

    @Test
    public void searchBoxTakesTheLastAssignedHotWord() {
        // Gson's default reader accepts the unquoted names and values in this list.
        List<Goods_Search_Hot_New> words = new Gson().fromJson(
                "[{name:a,assign:1},{name:b,assign:0},{name:c,assign:1},{name:d,assign:0}]",
                new TypeToken<List<Goods_Search_Hot_New>>() {
                }.getType());
        // Among the words with assign 1, the last one, c, is chosen; a list holding only an
        // unassigned word gives null.
        assertEquals("c", HotSearchPresenter.chooseKeyword(words).getName());
        assertNull(HotSearchPresenter.chooseKeyword(words.subList(3, 4)));
    }

    @Test
    public void failedCategoryLoadShowsTheErrorViewAndReloadFillsThePager() throws Exception {
        server.stop();
        openHome();
        // With the server stopped, the home category request fails and the error view is shown
        // instead of the categories.
        assertTrue(phone.waitUntil(() -> shown("linear_net_error_reload")));
        assertFalse(phone.shows("女装"));

        server.start();
        phone.tap("btn_net_error_reload");
        assertTrue(phone.waitUntil(() -> phone.shows("女装")));
        assertFalse(shown("linear_net_error_reload"));
    }

    private void openHome() {
        phone.start(IndexActivity.class, null);
        // the launcher opens the tab shown last (a static that earlier tests may leave elsewhere)
        phone.tap("tab_index_home");
    }

    private boolean shown(String idName) {
        // phone.view throws an AssertionError when the view is absent, which this maps to false.
        try {
            phone.view(idName);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }
}

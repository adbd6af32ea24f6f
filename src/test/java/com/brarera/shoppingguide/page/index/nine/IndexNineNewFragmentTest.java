/*
 * Robolectric tests of the nine tab of IndexActivity and of NineGatherGoodsListActivity, run
 * against the API server that the ApiServer rule starts. They check that the tab shows categories
 * and items, that a category switches the items and that a navigation entry opens the list screen.
 * They also check that a failed load shows the reload view until the server is back. Every step
 * goes through Phone, which turns the main looper until the awaited text or view appears.
 */
package com.brarera.shoppingguide.page.index.nine;

import android.content.Intent;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.brarera.shoppingguide.page.index.IndexActivity;
import com.brarera.shoppingguide.testutil.ApiServer;
import com.brarera.shoppingguide.testutil.Phone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IndexNineNewFragmentTest {

    /**
     * The rule starts the server before each test and stops it after, so a test's own stop() and
     * start() only take it down and bring it back on the same port.
     */
    @Rule
    public ApiServer server = new ApiServer();

    private final Phone phone = new Phone();

    private void openNineTab() {
        phone.start(IndexActivity.class, null);
        phone.tap("tab_index_nine");
    }

    @Test
    public void showsCategoriesAndOpensANavigationItemsList() {
        openNineTab();
        assertTrue(phone.waitUntil(() -> phone.shows("一次性压缩毛巾50粒")));
        assertTrue(phone.shows("3.9元区"));
        assertTrue(phone.shows("美食零食"));
        // The chosen category's items are absent until its entry is tapped, so finding this text
        // afterwards proves the tap loaded new content.
        assertFalse(phone.shows("网红辣条大礼包"));

        phone.tapText("美食零食");
        assertTrue(phone.waitUntil(() -> phone.shows("网红辣条大礼包")));

        phone.tapText("3.9元区");
        // The tap starts the list screen, which Phone's settle follows onto its stack, so
        // current() is already the new activity here.
        assertTrue(phone.current() instanceof NineGatherGoodsListActivity);
        assertEquals("3.9元区", ((TextView) phone.view("tv_goods_list_title")).getText().toString());
        assertTrue(phone.waitUntil(() -> phone.shows("冻干草莓脆")));
        assertTrue(phone.shows("棉签500支"));
        // The list holds only the items of the tapped entry, so an item from elsewhere must stay
        // absent.
        assertFalse(phone.shows("收纳盒三件套"));

        phone.tap("linear_left_back");
        assertTrue(phone.current() instanceof IndexActivity);
    }

    @Test
    public void failedLoadShowsTheErrorViewAndReloadFillsTheTab() throws Exception {
        // With the server down before the tab opens, its first load fails.
        server.stop();
        openNineTab();
        assertTrue(phone.waitUntil(() -> shown("linear_net_error_reload")));
        assertFalse(phone.shows("居家百货"));

        server.start();
        phone.tap("btn_net_error_reload");
        assertTrue(phone.waitUntil(() -> phone.shows("一次性压缩毛巾50粒")));
        assertTrue(phone.shows("居家百货"));
    }

    @Test
    public void pullDownRefreshLoadsAgainAndStops() {
        openNineTab();
        assertTrue(phone.waitUntil(() -> phone.shows("一次性压缩毛巾50粒")));
        server.stop();
        SwipeToLoadLayout swipe = (SwipeToLoadLayout) phone.view("swipeToLoadLayout");
        // In the stub layout, setRefreshing(true) calls the refresh listener at once, and the
        // server is down, so the wait ends only when the app clears the flag after the failed
        // load.
        swipe.setRefreshing(true);
        assertTrue(phone.waitUntil(() -> !swipe.isRefreshing()));
        assertTrue(shown("linear_net_error_reload"));
    }

    @Test
    public void listScreenShowsTheErrorViewAndReloads() throws Exception {
        server.stop();
        Intent extras = new Intent().putExtra("intent_title", "1.9秒杀").putExtra("intent_tag", "by19");
        phone.start(NineGatherGoodsListActivity.class, extras);
        assertTrue(phone.waitUntil(() -> shown("linear_net_error_reload")));

        server.start();
        phone.tap("btn_net_error_reload");
        assertTrue(phone.waitUntil(() -> phone.shows("棉签500支")));
        assertFalse(phone.shows("冻干草莓脆"));
    }

    /**
     * view throws AssertionError when no shown view has the id, so this turns absence into false
     * for use inside waitUntil.
     */
    private boolean shown(String idName) {
        try {
            return phone.view(idName) != null;
        } catch (AssertionError e) {
            return false;
        }
    }
}

/*
 * Checks the brand sale screen against the ApiServer fixtures: the category tabs, the brands and
 * goods of the first and of a tapped category, the back button, and the error view with reload for
 * both the whole screen and a single category page. Failures are produced by stopping and
 * restarting the server, and every load is awaited with waitUntil because results arrive later.
 */
package com.brarera.shoppingguide.page.brand;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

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
public class BrandActivityTest {

    @Rule
    public ApiServer server = new ApiServer();

    private final Phone phone = new Phone();

    private void openBrandScreen() {
        // The screen title comes from the intent_title extra, which the first test reads back from
        // tv_title.
        phone.start(BrandActivity.class, new Intent().putExtra("intent_title", "品牌特卖"));
    }

    @Test
    public void showsCategoryTabsAndEachCategorysBrandsAndGoods() {
        openBrandScreen();
        assertEquals("品牌特卖", ((TextView) phone.view("tv_title")).getText().toString());
        assertTrue(phone.waitUntil(() -> phone.shows("碎花雪纺连衣裙女夏季新款")));
        assertTrue(phone.shows("服饰鞋包"));
        assertTrue(phone.shows("食品生鲜"));
        assertTrue(phone.shows("云衫"));
        assertEquals(6, goodsCount(0));
        // The brands and goods of the second category must stay absent until its tab is opened.
        assertFalse(phone.shows("花漾"));
        assertFalse(phone.shows("补水保湿面膜20片"));

        phone.tapText("美妆个护");
        assertTrue(phone.waitUntil(() -> phone.shows("补水保湿面膜20片")));
        assertTrue(phone.shows("花漾"));
        assertTrue(phone.shows("清研"));
        assertEquals(3, goodsCount(1));

        phone.tap("linear_left_back");
        assertTrue(phone.current().isFinishing());
    }

    @Test
    public void failedLoadShowsTheErrorViewAndReloadFillsTheTabs() throws Exception {
        server.stop();
        openBrandScreen();
        assertTrue(phone.waitUntil(() -> shown("linear_net_error_reload")));
        assertFalse(phone.shows("服饰鞋包"));

        server.start();
        phone.tap("btn_net_error_reload");
        assertTrue(phone.waitUntil(() -> phone.shows("碎花雪纺连衣裙女夏季新款")));
        assertFalse(shown("linear_net_error_reload"));
    }

    @Test
    public void failedCategoryPageShowsItsErrorViewAndReloads() throws Exception {
        openBrandScreen();
        // Waiting for a first-category brand ensures the first load succeeded before the server
        // stops, so only the tapped category's request fails.
        assertTrue(phone.waitUntil(() -> phone.shows("云衫")));
        server.stop();
        phone.tapText("美妆个护");
        assertTrue(phone.waitUntil(() -> shown("linear_net_error_reload")));

        server.start();
        phone.tap("btn_net_error_reload");
        assertTrue(phone.waitUntil(() -> phone.shows("补水保湿面膜20片")));
        assertTrue(phone.shows("花漾"));
    }

    private int goodsCount(int page) {
        // The second argument picks among the recyclers that share this id, one per category page:
        // 0 is the first category and 1 the tapped one.
        return ((RecyclerView) phone.view("swipe_target", page)).getAdapter().getItemCount();
    }

    private boolean shown(String idName) {
        // Phone.view signals a missing view with an AssertionError, which this turns into false.
        try {
            return phone.view(idName) != null;
        } catch (AssertionError e) {
            return false;
        }
    }
}

/*
 * Checks the rush-buy tab of IndexActivity: the rounds shown as tabs, the current round
 * highlighted and paged to, each round's goods or empty view, pull-to-refresh, error views with
 * reload, and that a touch starting lower down does not enable pull-down. The expected rounds and
 * goods come from the ApiServer fixtures through data and goods, and page finds the visible round
 * fragment so that views are read from it and not from a sibling page.
 */
package com.brarera.shoppingguide.page.index.ddq;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.brarera.shoppingguide.model.GoodsBean;
import com.brarera.shoppingguide.model.GoodsListData;
import com.brarera.shoppingguide.model.RushBuyRoundBean;
import com.brarera.shoppingguide.page.index.IndexActivity;
import com.brarera.shoppingguide.testutil.ApiServer;
import com.brarera.shoppingguide.testutil.Phone;
import com.dataoke.shoppingguide.app403695.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IndexDdqNewFragmentTest {

    @Rule
    public ApiServer server = new ApiServer();

    private final Phone phone = new Phone();
    private final Gson gson = new Gson();

    @Test
    public void showsTheRoundsAndTheGoodsOfTheCurrentAndEachTappedRound() throws Exception {
        RushBuyRoundBean[] rounds = gson.fromJson(data("ddq/rounds"), RushBuyRoundBean[].class);
        openDdqTab();
        // Waiting for the last round's label ensures the whole tab row has been drawn.
        assertTrue(phone.waitUntil(() -> phone.shows(rounds[rounds.length - 1].getRound_show())));
        int current = currentRound();
        assertEquals(1, rounds[current].getIs_current());
        // The current round's label is drawn in white.
        assertEquals(Color.WHITE, phone.textView(rounds[current].getRound_show()).getCurrentTextColor());
        assertShowsGoodsOf(rounds[current]);

        // Tapping each round in order ends on the last one, which the refresh below expects to
        // reload.
        for (int i = 0; i < rounds.length; i++) {
            phone.tapText(rounds[i].getRound_show());
            assertEquals(i, currentRound());
            assertShowsGoodsOf(rounds[i]);
        }
        assertTrue(goods("14").isEmpty()); // 20:00, an empty round

        // Refresh is started on the visible page's layout; once it stops refreshing, the last
        // tapped round's goods must show again.
        SwipeToLoadLayout swipe = (SwipeToLoadLayout) page().findViewById(R.id.swipeToLoadLayout);
        swipe.setRefreshing(true);
        assertTrue(phone.waitUntil(() -> !swipe.isRefreshing()));
        assertShowsGoodsOf(rounds[rounds.length - 1]);
    }

    @Test
    public void failedLoadShowsTheErrorViewAndReloadShowsTheRounds() throws Exception {
        server.stop();
        openDdqTab();
        assertTrue(phone.waitUntil(() -> shown("btn_net_error_reload")));
        assertFalse(phone.shows("08:00"));

        server.start();
        phone.tap("btn_net_error_reload");
        assertTrue(phone.waitUntil(() -> phone.shows("08:00")));
        assertFalse(shown("linear_net_error_reload"));
    }

    @Test
    public void failedRefreshShowsTheErrorViewAndReloadShowsTheGoods() throws Exception {
        RushBuyRoundBean[] rounds = gson.fromJson(data("ddq/rounds"), RushBuyRoundBean[].class);
        openDdqTab();
        assertTrue(phone.waitUntil(() -> phone.shows("08:00")));
        // The server stops after the first load, so only the refresh request fails.
        server.stop();
        ((SwipeToLoadLayout) page().findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);
        assertTrue(phone.waitUntil(() -> shown("linear_net_error_reload")));

        server.start();
        phone.tap("btn_net_error_reload");
        // After the reload, the goods of whichever round is current must return.
        assertShowsGoodsOf(rounds[currentRound()]);
        assertFalse(shown("linear_net_error_reload"));
    }

    @Test
    public void aNewTouchLowerDownThatMovesUpDoesNotEnablePullDown() {
        openDdqTab();
        assertTrue(phone.waitUntil(() -> phone.shows("08:00")));
        SwipeToLoadLayout swipe = (SwipeToLoadLayout) page().findViewById(R.id.swipeToLoadLayout);
        View.OnTouchListener touch = Shadows.shadowOf(swipe).getOnTouchListener();
        int[][] gestures = {{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300},
                {MotionEvent.ACTION_DOWN, 900}, {MotionEvent.ACTION_MOVE, 880}};
        // Refresh is disabled before each event, so the final assertion reflects only the last
        // event, a move up to y 880 after a down at y 900.
        for (int[] g : gestures) {
            swipe.setRefreshEnabled(false);
            // obtain takes down time, event time, action, x, y and meta state; x stays at 100 and
            // y comes from the gesture.
            touch.onTouch(swipe, MotionEvent.obtain(0, 0, g[0], 100, g[1], 0));
        }
        assertFalse(swipe.isRefreshEnabled());
    }

    private void openDdqTab() {
        phone.start(IndexActivity.class, null);
        phone.tap("tab_index_ddq");
    }

    private int currentRound() {
        return ((ViewPager) phone.view("viewpager")).getCurrentItem();
    }

    private View page() {
        // The rush-buy tab fragment is tagged tab2, matching its index in the bottom tab row, and
        // its child fragments are the round pages.
        Fragment tab = ((FragmentActivity) phone.current()).getSupportFragmentManager().findFragmentByTag("tab2");
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            // The visible round page is the child whose user-visible hint is set and whose view
            // exists; if none is found the test fails.
            if (f.getUserVisibleHint() && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no round page shown");
    }

    private void assertShowsGoodsOf(RushBuyRoundBean round) throws Exception {
        List<GoodsBean> list = goods(round.getId());
        // The round label is the failure message; an empty round expects the empty view on the
        // current page, otherwise the first goods title.
        assertTrue(round.getRound_show(), phone.waitUntil(() -> list.isEmpty()
                ? page().findViewById(R.id.relative_empty_base).isShown() : phone.shows(list.get(0).getTitle())));
    }

    private boolean shown(String idName) {
        try {
            // Unlike a bare lookup, this also needs the view to be shown, so a present but hidden
            // error view counts as absent.
            return phone.view(idName).isShown();
        } catch (AssertionError e) {
            return false;
        }
    }

    private List<GoodsBean> goods(String round) throws Exception {
        // Posts the round id as the ddq_round field and returns that round's goods list.
        return gson.fromJson(data("goods/list", "ddq_round", round), GoodsListData.class).getList();
    }

    private JsonElement data(String route, String... fields) throws Exception {
        return gson.fromJson(server.post(route, fields), JsonObject.class).get("data");
    }
}

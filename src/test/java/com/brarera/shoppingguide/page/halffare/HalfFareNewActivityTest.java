/*
 * Checks the half-price screen by reading the expected rounds and goods straight from the
 * ApiServer fixtures and comparing them with what is drawn. The main test checks one tab per
 * round, the current round's tab colour, page, goods and header, then the same for another round
 * after tapping its tab; the second test covers the network error root and reload. data posts a
 * route with its fields and returns the response's data element, so it needs a running server.
 */
package com.brarera.shoppingguide.page.halffare;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.brarera.shoppingguide.model.GoodsBean;
import com.brarera.shoppingguide.model.GoodsListData;
import com.brarera.shoppingguide.model.RushBuyRoundBean;
import com.brarera.shoppingguide.testutil.ApiServer;
import com.brarera.shoppingguide.testutil.Phone;
import com.brarera.shoppingguide.ui.widget.tablayout.CustomTabLayout;
import com.dataoke.shoppingguide.app403695.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HalfFareNewActivityTest {

    @Rule
    public ApiServer server = new ApiServer();

    private final Phone phone = new Phone();
    private final Gson gson = new Gson();

    @Test
    public void showsTheRoundsAsTabsAndTheHalfPricedGoodsOfTheCurrentAndAnotherRound() throws Exception {
        RushBuyRoundBean[] rounds = gson.fromJson(data("halffare/rounds"), RushBuyRoundBean[].class);
        open();
        assertTrue(phone.waitUntil(() -> phone.shows(tabText(rounds[0]))));
        CustomTabLayout tabs = (CustomTabLayout) phone.view("custom_smart_text_tab");
        assertEquals(rounds.length, tabs.getTabCount());
        int current = currentRound();
        assertEquals(1, rounds[current].getIs_current());
        // Only the current round's tab is checked for this text colour.
        assertEquals(0xFFFF4A4A, tabs.getTabAt(current).getCurrentTextColor());
        assertShowsRound(rounds[current]);

        // Adding one modulo the round count wraps, so with 4 rounds and current 3 the other round
        // is 0; with at least two rounds a different tab is always tapped.
        int other = (current + 1) % rounds.length;
        phone.tapText(tabText(rounds[other]));
        assertEquals(other, currentRound());
        assertShowsRound(rounds[other]);

        phone.tap("linear_left_back");
        assertTrue(phone.current().isFinishing());
    }

    @Test
    public void failedLoadShowsTheErrorRootAndReloadShowsTheRounds() throws Exception {
        server.stop();
        open();
        assertTrue(phone.waitUntil(() -> phone.current().findViewById(R.id.relative_net_error_root).isShown()));
        // While the request fails, no round tabs are built.
        assertEquals(0, ((CustomTabLayout) phone.view("custom_smart_text_tab")).getTabCount());

        server.start();
        // The rounds are fetched only after the restart, since data posts to the server.
        RushBuyRoundBean[] rounds = gson.fromJson(data("halffare/rounds"), RushBuyRoundBean[].class);
        phone.tap("btn_net_error_reload");
        assertTrue(phone.waitUntil(() -> phone.shows(tabText(rounds[0]))));
        assertFalse(phone.current().findViewById(R.id.relative_net_error_root).isShown());
    }

    private void open() {
        phone.start(new Intent(RuntimeEnvironment.getApplication(), HalfFareNewActivity.class)
                .putExtra("intent_title", "每日半价"));
    }

    private int currentRound() {
        return ((ViewPager) phone.view("viewpager")).getCurrentItem();
    }

    private String tabText(RushBuyRoundBean round) {
        // A tab label joins round_show and status_text with one space, which is the form searched
        // for on screen.
        return round.getRound_show() + " " + round.getStatus_text();
    }

    private void assertShowsRound(RushBuyRoundBean round) throws Exception {
        // Only the first goods item of the round's list is checked; the round id is sent as the
        // halffare_round field.
        GoodsBean goods = gson.fromJson(data("goods/list", "halffare_round", round.getId()), GoodsListData.class)
                .getList().get(0);
        assertTrue(phone.waitUntil(() -> phone.shows(goods.getTitle())));
        // The price must be half the original within 0.01, so an original of 59.90 needs a price
        // of 29.95.
        assertEquals(goods.getOriginal_price() / 2, goods.getPrice(), 0.01);
        // Locale.US keeps a dot as the decimal separator, so 29.95 renders as ¥29.95 whatever the
        // default locale is.
        assertTrue(phone.shows(String.format(Locale.US, "¥%.2f", goods.getPrice())));
        assertTrue(phone.shows(String.format(Locale.US, "原价 ¥%.2f", goods.getOriginal_price())));
        // The header title and subtitle follow the selected round.
        assertEquals(round.getTitle(), ((TextView) phone.view("tv_title")).getText().toString());
        assertEquals(round.getSubtitle(), ((TextView) phone.view("tv_sub_title")).getText().toString());
    }

    private JsonElement data(String route, String... fields) throws Exception {
        return gson.fromJson(server.post(route, fields), JsonObject.class).get("data");
    }
}

/*
 * Checks IndexActivity's bottom tabs: each tap makes that tab current, stores its index in
 * HomeTabStore and leaves only its fragment visible, and back first closes the home category pop
 * before it finishes the screen.
 */
package com.brarera.shoppingguide.page.index;


import com.brarera.shoppingguide.storage.home.HomeTabStore;
import com.brarera.shoppingguide.testutil.ApiServer;
import com.brarera.shoppingguide.testutil.Phone;
import com.brarera.shoppingguide.ui.fragment.base.BaseFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

    @Rule
    public ApiServer server = new ApiServer();

    private final String[] tabs = {"tab_index_home", "tab_index_category", "tab_index_ddq", "tab_index_nine",
            "tab_index_collect", "tab_index_personal"};

    @Test
    public void switchesThroughTheSixTabsShowingOneAtATime() {
        Phone phone = new Phone();
        IndexActivity activity = (IndexActivity) phone.start(IndexActivity.class, null);
        // Going from the last tab down to 0 leaves the stored tab at "0" when the test ends.
        for (int tab = tabs.length - 1; tab >= 0; tab--) {
            phone.tap(tabs[tab]);
            // A tab that opens another screen instead, such as the favourites tab while logged
            // out, is backed out of before the checks.
            if (phone.current() != activity) {
                phone.back();
            }
            assertEquals(tab, activity.getCurrentTab());
            assertEquals(String.valueOf(tab), HomeTabStore.get());
            for (int other = 0; other < tabs.length; other++) {
                // Fragments are tagged "tab" plus their index; a tab never opened has no fragment
                // and is skipped.
                BaseFragment fragment = (BaseFragment) activity.getSupportFragmentManager().findFragmentByTag("tab" + other);
                if (fragment != null) {
                    assertEquals(other == tab, !fragment.isHidden());
                }
            }
        }
    }

    @Test
    public void backClosesTheHomeCategoryPopBeforeTheScreen() {
        Phone phone = new Phone();
        IndexActivity activity = (IndexActivity) phone.start(IndexActivity.class, null);
        phone.tap("linear_index_home_category_pick_open");
        assertTrue(phone.view("index_home_category_pop_base").isShown());
        phone.back();
        assertFalse(activity.isFinishing());
        phone.tap("tab_index_category");
        // Without an open pop, back finishes the activity.
        phone.back();
        assertTrue(activity.isFinishing());
    }
}

/*
 * Checks the category tab of IndexActivity: level-1 categories in a vertical tab column beside a
 * pager of their level-2 categories, the column widths that depend on whether any category has an
 * image, and the error view with reload. Each test opens IndexActivity and then taps the category
 * tab, so the fragment loads from ApiServer.
 */
package com.brarera.shoppingguide.page.index.category;

import android.view.View;
import android.widget.LinearLayout;

import com.brarera.shoppingguide.page.index.IndexActivity;
import com.brarera.shoppingguide.page.index.category.bean.CategoryLevel1;
import com.brarera.shoppingguide.page.index.category.widget.vertical.DummyViewPager;
import com.brarera.shoppingguide.page.index.category.widget.verticaltablayout.VerticalTabItemView;
import com.brarera.shoppingguide.testutil.ApiServer;
import com.brarera.shoppingguide.testutil.Phone;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IndexCategoryPro2FgTest {

    @Rule
    public ApiServer server = new ApiServer();

    private final Phone phone = new Phone();

    private void openCategoryTab() {
        phone.start(IndexActivity.class, null);
        phone.tap("tab_index_category");
    }

    @Test
    public void tappingALevel1TabShowsItsLevel2Categories() {
        openCategoryTab();
        assertTrue(phone.waitUntil(() -> phone.shows("美食")));
        assertTrue(phone.shows("女装"));
        assertTrue(phone.shows("连衣裙"));
        // A level-2 category of another level-1 tab is not shown until that tab is selected.
        assertFalse(phone.shows("零食"));

        phone.tapText("美食");

        assertTrue(phone.waitUntil(() -> phone.shows("零食")));
        assertTrue(phone.shows("坚果"));
        // The tapped level-1 tab sits at index 2 in the fixture, so the pager moves to page 2 and
        // only that tab item is checked.
        assertEquals(2, ((DummyViewPager) phone.view("vertical_viewpager_category_level1")).getCurrentItem());
        // The text view's parent is the tab item that holds the checked state.
        assertTrue(((VerticalTabItemView) phone.textView("美食").getParent()).isChecked());
        assertFalse(((VerticalTabItemView) phone.textView("女装").getParent()).isChecked());
    }

    @Test
    public void tabColumnIsWiderWhenACategoryHasAnImage() {
        openCategoryTab();
        assertTrue(phone.waitUntil(() -> phone.shows("美食")));

        // setCategories is static and acts on the shown fragment, so it runs after the first load;
        // an empty image string counts as no image and gives a 0.25 to 0.75 split.
        IndexCategoryPro2Fg.setCategories(categories("[{\"name\":\"A\",\"image\":\"\"},{\"name\":\"B\"}]"));
        assertEquals(0.25f, weight("tab_layout_category_level1"), 0.001f);
        assertEquals(0.75f, weight("vertical_viewpager_category_level1"), 0.001f);

        // One non-empty image widens the tab column to 0.3 and narrows the pager to 0.7; in both
        // cases the two weights sum to 1.
        IndexCategoryPro2Fg.setCategories(categories("[{\"name\":\"A\",\"image\":\"\"},{\"name\":\"B\",\"image\":\"http://x/b.png\"}]"));
        assertEquals(0.3f, weight("tab_layout_category_level1"), 0.001f);
        assertEquals(0.7f, weight("vertical_viewpager_category_level1"), 0.001f);
    }

    @Test
    public void failedRequestShowsTheErrorViewAndReloadFillsTheTabs() throws Exception {
        server.stop();
        openCategoryTab();
        assertTrue(phone.waitUntil(() -> shown("linear_net_error_reload")));
        assertFalse(phone.shows("美食"));

        server.start();
        phone.tap("btn_net_error_reload");

        assertTrue(phone.waitUntil(() -> phone.shows("美食")));
        assertFalse(shown("linear_net_error_reload"));
    }

    private boolean shown(String idName) {
        // Only the AssertionError from phone.view means absent; visibility is not checked here.
        try {
            phone.view(idName);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    private List<CategoryLevel1> categories(String json) {
        return new Gson().fromJson(json, new TypeToken<List<CategoryLevel1>>() {
        }.getType());
    }

    /**
     * Reads the weight the fragment set on the view, so the view's layout params must be
     * LinearLayout ones.
     */
    private float weight(String idName) {
        View view = phone.view(idName);
        return ((LinearLayout.LayoutParams) view.getLayoutParams()).weight;
    }
}

/*
 * Hosts six tab fragments in one content frame and switches between them from a bottom bar of
 * TextViews. The TAB_ constants index both TAB_IDS and fragments, so the two must stay in the same
 * order. A fragment is built the first time its tab is shown. After that it is only hidden and
 * shown, never removed, so each tab keeps its state. showTab is the one path for switching:
 * initData calls it with the tab HomeTabStore saved, clicks call it with the tapped index, and
 * each switch saves the new index back.
 */
package com.brarera.shoppingguide.page.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.brarera.shoppingguide.page.index.category.IndexCategoryPro2Fg;
import com.brarera.shoppingguide.page.index.ddq.IndexDdqNewFragment;
import com.brarera.shoppingguide.page.index.favorite.IndexCollectFragment;
import com.brarera.shoppingguide.page.index.home.IndexHomeNewFragment;
import com.brarera.shoppingguide.page.index.nine.IndexNineNewFragment;
import com.brarera.shoppingguide.page.index.personal.IndexPersonalCenterFragment;
import com.brarera.shoppingguide.storage.home.HomeTabStore;
import com.brarera.shoppingguide.ui.activity.base.BaseFgActivity;
import com.brarera.shoppingguide.ui.fragment.base.BaseFragment;
import com.dataoke.shoppingguide.app403695.R;

/**
 * The launcher: six tabs in a bottom bar; a tap shows that tab's fragment and hides the others.
 */
public class IndexActivity extends BaseFgActivity {

    public static final int TAB_HOME = 0;
    public static final int TAB_CATEGORY = 1;
    public static final int TAB_DDQ = 2;
    public static final int TAB_NINE = 3;
    public static final int TAB_COLLECT = 4;
    public static final int TAB_PERSONAL = 5;

    private static final int[] TAB_IDS = {R.id.tab_index_home, R.id.tab_index_category, R.id.tab_index_ddq,
            R.id.tab_index_nine, R.id.tab_index_collect, R.id.tab_index_personal};

    /**
     * Filled lazily by showTab; a null slot means that tab has not been shown yet.
     */
    private final BaseFragment[] fragments = new BaseFragment[TAB_IDS.length];
    /**
     * -1 means no tab is shown yet, so the first showTab call never takes its early return.
     */
    private int currentTab = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_index;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    protected void onInitView() {
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        int tab;
        // The saved tab is a string. A non-number or null makes parseInt throw and falls back to
        // home, and a number outside 0..5, such as 7, is also sent home.
        try {
            tab = Integer.parseInt(HomeTabStore.get());
        } catch (NumberFormatException e) {
            tab = TAB_HOME;
        }
        showTab(tab >= 0 && tab < TAB_IDS.length ? tab : TAB_HOME);
    }

    @Override
    protected void onViewReady() {
    }

    @Override
    public void onClick(View v) {
        // The index of the matching id in TAB_IDS is the tab number; for example, a tap on
        // tab_index_nine gives 3.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                showTab(i);
            }
        }
    }

    private BaseFragment newTab(int tab) {
        switch (tab) {
            case TAB_CATEGORY:
                return IndexCategoryPro2Fg.newInstance();
            case TAB_DDQ:
                return IndexDdqNewFragment.newInstance("ddq");
            case TAB_NINE:
                return IndexNineNewFragment.newInstance("nine");
            case TAB_COLLECT:
                return IndexCollectFragment.newInstance("collect");
            case TAB_PERSONAL:
                return IndexPersonalCenterFragment.newInstance("personal");
            default:
                // Any value not matched above, TAB_HOME included, yields the home fragment.
                return IndexHomeNewFragment.newInstance("home");
        }
    }

    public void showTab(int tab) {
        // tab must be in 0..5, because fragments[tab] is read unchecked. Tapping the tab already
        // shown does nothing, not even the save.
        if (tab == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // Hides every other visible fragment, so at most one is visible after the commit.
            if (i != tab && fragments[i] != null && !fragments[i].isHidden()) {
                transaction.hide(fragments[i]);
            }
        }
        if (fragments[tab] == null) {
            fragments[tab] = newTab(tab);
            transaction.add(R.id.frame_index_content, fragments[tab], "tab" + tab);
        } else {
            transaction.show(fragments[tab]);
        }
        // commitNow runs the transaction before returning, so the fragment is attached before the
        // bar and the saved tab change.
        transaction.commitNow();
        // Every id in TAB_IDS must be a TextView; only the shown tab is marked selected.
        for (int i = 0; i < TAB_IDS.length; i++) {
            ((TextView) findViewById(TAB_IDS[i])).setSelected(i == tab);
        }
        currentTab = tab;
        // Stored so initData restores this tab on the next start.
        HomeTabStore.save(String.valueOf(tab));
    }

    public int getCurrentTab() {
        return currentTab;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent now returns this intent. The current tab's fragment then handles it, which
        // needs showTab to have run already.
        setIntent(intent);
        fragments[currentTab].onNewIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the home tab a Back press goes first to IndexHomeNewFragment.onBackKey. A true result
        // consumes it; anything else falls through to the default handling.
        if (!isNotBackKey(keyCode, event) && currentTab == TAB_HOME && IndexHomeNewFragment.onBackKey(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean isNotBackKey(int keyCode, KeyEvent event) {
        // The home and collect tabs use the default Back test; the other tabs let their fragment
        // class decide.
        switch (currentTab) {
            case TAB_CATEGORY:
                return IndexCategoryPro2Fg.isNotBackKey(keyCode, event);
            case TAB_DDQ:
                return IndexDdqNewFragment.isNotBackKey(keyCode, event);
            case TAB_NINE:
                return IndexNineNewFragment.isNotBackKey(keyCode, event);
            case TAB_PERSONAL:
                return IndexPersonalCenterFragment.isNotBackKey(keyCode, event);
            default:
                return keyCode != KeyEvent.KEYCODE_BACK;
        }
    }
}

package com.brarera.shoppingguide.util.intent;

import android.app.Activity;
import android.content.Intent;

import com.brarera.shoppingguide.model.db.Goods_Search_Hot_New;
import com.brarera.shoppingguide.page.search.SearchActivity;

public class SearchNavigator {

    public static void startSearch(Activity activity, String from, String pageId, Goods_Search_Hot_New keyword) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("intent_search_from", from);
        intent.putExtra("intent_from_page_id", pageId);
        intent.putExtra("intent_search_keyword", keyword);
        activity.startActivity(intent);
    }
}

package com.brarera.shoppingguide.util.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.brarera.shoppingguide.page.brand.BrandActivity;
import com.brarera.shoppingguide.page.halffare.HalfFareNewActivity;
import com.brarera.shoppingguide.page.index.IndexActivity;
import com.brarera.shoppingguide.page.index.nine.NineGatherGoodsListActivity;
import com.dtk.lib_base.entity.IntentDataBean;

/**
 * Opens where an IntentDataBean points: a URL, the home's first page, or a screen by its type.
 */
public class JumpNavigator {

    public static final int TYPE_URL = 6;
    public static final int TYPE_BRAND = 8;
    public static final int TYPE_HALF_FARE = 9;
    public static final int TYPE_NINE_LIST = 10;
    public static final int TYPE_HOME = 13;

    public static void jump(Context context, IntentDataBean bean) {
        Intent intent;
        switch (bean.getType()) {
            case TYPE_URL:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getUrl()));
                break;
            case TYPE_BRAND:
                intent = new Intent(context, BrandActivity.class);
                break;
            case TYPE_HALF_FARE:
                intent = new Intent(context, HalfFareNewActivity.class);
                break;
            case TYPE_NINE_LIST:
                intent = new Intent(context, NineGatherGoodsListActivity.class);
                intent.putExtra("intent_tag", bean.getUrl());
                break;
            case TYPE_HOME:
                intent = new Intent(context, IndexActivity.class);
                intent.putExtra("INTENT_FROM_TYPE", "jump");
                intent.putExtra("intentBean", bean);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                break;
            default:
                return;
        }
        intent.putExtra("intent_title", bean.getTitle());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

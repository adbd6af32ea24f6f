package com.brarera.shoppingguide.util.analytics;

import android.content.Context;

import com.brarera.shoppingguide.util.common.LogUtil;

/**
 * Plain stand-in for the statistics service: it only logs.
 */
public class AnalyticsUtil {

    public static void trackPage(Context context, String pageName) {
        LogUtil.info("AnalyticsUtil-trackPage-->" + pageName);
    }

    public static void trackPageDetail(Context context, String position, String extra, String pageName, String pageTitle) {
        LogUtil.info("AnalyticsUtil-trackPageDetail-->" + position + "|" + extra + "|" + pageName + "|" + pageTitle);
    }
}

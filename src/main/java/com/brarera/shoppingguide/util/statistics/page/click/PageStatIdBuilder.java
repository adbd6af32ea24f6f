/*
 * Builds slash-joined page path ids and writes click events to the log as one pipe-separated line.
 */
package com.brarera.shoppingguide.util.statistics.page.click;

import android.content.Context;
import android.text.TextUtils;

import com.brarera.shoppingguide.util.common.LogUtil;

/**
 * Page id paths ("from/page") and click events; events are only logged (stand-in for the
 * statistics service).
 */
public class PageStatIdBuilder {

    /**
     * A root page or an empty parent yields the page alone; otherwise the parent path is prefixed,
     * so from "index" and page "home" give "index/home".
     */
    public static String build(boolean isRoot, String from, String page) {
        if (isRoot || TextUtils.isEmpty(from)) {
            return page;
        }
        return from + "/" + page;
    }

    public static void reportEvent(Context context, String eventType, String eventName, String eventPosition,
                                   String eventMode, String eventParams) {
        LogUtil.info("PageStatIdBuilder-reportEvent-->" + eventType + "|" + eventName + "|" + eventPosition
                + "|" + eventMode + "|" + eventParams);
    }
}

/*
 * Stand-in, written for this project, for the maker's own network library class of this name
 * (not served by any registry): adds the fields that every API request carries.
 */
package com.dtk.lib_net.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class HttpUtil {

    public static Map<String, String> buildRequestParams(Map<String, String> params, Context context) {
        Map<String, String> all = new HashMap<>(params);
        all.put("app_id", context.getPackageName());
        all.put("platform", "android");
        all.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return all;
    }
}

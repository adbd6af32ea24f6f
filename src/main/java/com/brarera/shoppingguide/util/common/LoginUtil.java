package com.brarera.shoppingguide.util.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.brarera.shoppingguide.model.UserBean;

/**
 * Keeps the logged-in user (written by the login screen) in the app's preferences.
 */
public class LoginUtil {

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("login", Context.MODE_PRIVATE);
    }

    public static boolean isLogin(Context context) {
        return !TextUtils.isEmpty(getUid(context));
    }

    public static String getUid(Context context) {
        return prefs(context).getString("uid", "");
    }

    public static void saveUser(Context context, UserBean user) {
        prefs(context).edit().putString("uid", user.getUid()).putString("phone", user.getPhone()).apply();
    }

    public static void logout(Context context) {
        prefs(context).edit().clear().apply();
    }
}

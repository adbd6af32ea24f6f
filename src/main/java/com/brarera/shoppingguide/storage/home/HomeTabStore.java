/*
 * Keeps the shown index tab in one static string shared across the process, starting at "0".
 */
package com.brarera.shoppingguide.storage.home;

/**
 * Remembers which index tab is shown ("-1" once the home page's view is gone).
 */
public class HomeTabStore {

    private static String currentTab = "0";

    public static void save(String tab) {
        currentTab = tab;
    }

    public static String get() {
        return currentTab;
    }
}

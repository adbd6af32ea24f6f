/*
 * Small stand-in written for this project for the SwipeToLoadLayout library
 * (com.aspsine:swipetoloadlayout), which no package registry serves.
 */
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}

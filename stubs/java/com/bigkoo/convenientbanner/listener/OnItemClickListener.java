/*
 * Small stand-in written for this project for the ConvenientBanner library
 * (com.bigkoo:convenientbanner), which no package registry serves.
 */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}

// Stand-in for the youth banner library (not served): the click listener of a Banner.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}

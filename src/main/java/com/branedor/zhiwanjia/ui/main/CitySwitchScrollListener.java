/*
 * Drives a floating section title over the city list on each scroll callback. Once the header row
 * is off screen, it shows titleLayout and names the current section in it. It then shifts the
 * title up through a negative top margin as the next section's first row arrives.
 * activity.unusedFlag carries firstVisibleItem from one call to the next.
 */
package com.branedor.zhiwanjia.ui.main;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.branedor.zhiwanjia.utils.ValidateUtils;

class CitySwitchScrollListener implements AbsListView.OnScrollListener {

    final CitySwitchActivity activity;

    CitySwitchScrollListener(CitySwitchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        if (firstVisibleItem >= 1) {
            activity.titleLayout.setVisibility(View.VISIBLE);
            // List positions are adapter indexes plus one because of the header row, hence
            // firstVisibleItem - 1.
            int currentSection = activity.cityAdapter.getSectionForPosition(firstVisibleItem - 1);
            String[] sections = activity.cityAdapter.getSectionNames();
            // When the section is unknown or the names are missing, the method returns early: the
            // title stays visible with its old text and unusedFlag is not updated.
            if (sections == null || currentSection < 0 || currentSection >= sections.length) {
                return;
            }
            int nextSectionPosition = activity.cityAdapter.getPositionForSection(currentSection
                    + 1);
            // unusedFlag holds the firstVisibleItem stored at the end of the previous call. When
            // it differs from firstVisibleItem - 1, the margin is reset and the text is rewritten.
            if (firstVisibleItem - 1 != activity.unusedFlag) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) activity
                        .titleLayout.getLayoutParams();
                lp.topMargin = 0;
                activity.titleLayout.setLayoutParams(lp);
                String sectionName = sections[currentSection];
                if (!TextUtils.isEmpty(sectionName)) {
                    // A name that starts with a Chinese character is shown whole. Otherwise only
                    // its first letter is shown, upper-cased, so "beijing" becomes "B".
                    if (ValidateUtils.isChinese(sectionName.charAt(0))) {
                        activity.titleText.setText(sectionName);
                    } else {
                        activity.titleText.setText(sectionName.substring(0, 1).toUpperCase());
                    }
                }
            }
            // push the floating section title up when the next section reaches it
            if (nextSectionPosition == firstVisibleItem) {
                // Equality means the next section starts at the second visible row, so child 0 is
                // the current section's last row and its bottom is where the next section begins.
                View child = view.getChildAt(0);
                if (child != null) {
                    int titleHeight = activity.titleLayout.getHeight();
                    int bottom = child.getBottom();
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) activity
                            .titleLayout.getLayoutParams();
                    // With titleHeight 40 and child bottom 25, topMargin becomes -15, lifting the
                    // title 15 pixels. Once bottom reaches 40 the margin goes back to 0, and the
                    // params are set only if the margin changed.
                    if (bottom < titleHeight) {
                        float pushedDistance = bottom - titleHeight;
                        lp.topMargin = (int) pushedDistance;
                        activity.titleLayout.setLayoutParams(lp);
                    } else {
                        if (lp.topMargin != 0) {
                            lp.topMargin = 0;
                            activity.titleLayout.setLayoutParams(lp);
                        }
                    }
                }
            }
        } else {
            activity.titleLayout.setVisibility(View.GONE);
        }
        activity.unusedFlag = firstVisibleItem;
    }
}

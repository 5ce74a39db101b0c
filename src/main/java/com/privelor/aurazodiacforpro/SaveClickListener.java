package com.privelor.aurazodiacforpro;

import android.view.View;

/**
 * Loads the page first, then redraws. Only mode 2 or above moves on to page 19.
 */
class SaveClickListener implements View.OnClickListener {
    final MainActivity activity;
    private final int categorySlot;
    private final int recordNumber;
    SaveClickListener(MainActivity activity, int profile, int slot) {
        this.activity = activity;
        this.categorySlot = profile;
        this.recordNumber = slot;
    }
    public void onClick(View v) {
        activity.loadBdPage(categorySlot, recordNumber);
        activity.refreshChart(true);
        if (activity.mode >= 2) activity.navigateTo(19);
    }
}

package com.privelor.aurazodiacforpro;

import android.view.View;

/**
 * Selects a stored entry by position when its view is clicked.
 */
class IndexClickListener implements View.OnClickListener {
    final MainActivity activity;
    private final int index;

    @Override
    public void onClick(View view) {
        // The index must be set before saving and redrawing, since both read planetStyle.
        activity.saveSlot = this.index;
        activity.saveNewRecord();
        activity.refreshChart(true);
        // Only modes 2 and above move on to page 19; lower modes stay put.
        if (activity.mode >= 2) {
            activity.navigateTo(19);
        }
    }

    IndexClickListener(MainActivity activity, int i) {
        this.activity = activity;
        this.index = i;
    }
}

package com.privelor.aurazodiacforpro;

import android.view.View;

/**
 * Toggles the filterAspectCusps entry at index, then redraws.
 */
class ToggleBfFlagListener implements View.OnClickListener {
    final MainActivity activity;
    private final int index;

    ToggleBfFlagListener(MainActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    public void onClick(View v) {
        // The index must lie within filterAspectCusps' bounds.
        activity.chart.filterAspectCusps[index] = !activity.chart.filterAspectCusps[index];
        activity.scheduleSavePlanetFlags();
        activity.postDefault(true);
    }
}

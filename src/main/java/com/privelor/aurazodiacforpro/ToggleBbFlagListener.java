package com.privelor.aurazodiacforpro;

import android.view.View;

/**
 * Toggles the filterAspectPlanets entry at index, then redraws.
 */
class ToggleBbFlagListener implements View.OnClickListener {
    final MainActivity activity;
    private final int index;

    ToggleBbFlagListener(MainActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    public void onClick(View v) {
        // The index must lie within filterAspectPlanets's bounds.
        activity.chart.filterAspectPlanets[index] = !activity.chart.filterAspectPlanets[index];
        activity.scheduleSavePlanetFlags();
        activity.postDefault(true);
    }
}

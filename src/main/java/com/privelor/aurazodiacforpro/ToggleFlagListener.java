package com.privelor.aurazodiacforpro;

import android.view.View;

/**
 * Toggles the filterShownPlanets entry at index, then redraws.
 */
class ToggleFlagListener implements View.OnClickListener {
    final MainActivity activity;
    private final int index;

    ToggleFlagListener(MainActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    public void onClick(View v) {
        // The index must lie within filterShownPlanets's bounds.
        activity.chart.filterShownPlanets[index] = !activity.chart.filterShownPlanets[index];
        activity.scheduleSavePlanetFlags();
        activity.postDefault(true);
    }
}

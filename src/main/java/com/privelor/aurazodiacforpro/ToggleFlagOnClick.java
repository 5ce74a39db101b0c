package com.privelor.aurazodiacforpro;

import android.view.View;

class ToggleFlagOnClick implements View.OnClickListener
{
    private final int index;
    final MainActivity activity;

    ToggleFlagOnClick(MainActivity mainactivity, int flagIndex) {
       activity = mainactivity;
       index = flagIndex;
    }

    /**
     * Flips one shownPlanets entry, then schedules panel B and posts a redraw so both views show
     * the new state.
     */
    @Override
    public void onClick(View view) {
        activity.chart.shownPlanets[index] = !activity.chart.shownPlanets[index];
        activity.scheduleSavePlanetChoice();
        activity.postDefault(true);
    }
}

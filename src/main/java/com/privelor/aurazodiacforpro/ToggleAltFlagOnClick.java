package com.privelor.aurazodiacforpro;

import android.view.View;

class ToggleAltFlagOnClick implements View.OnClickListener
{
    private final int index;
    final MainActivity activity;

    ToggleAltFlagOnClick(MainActivity mainactivity, int flagIndex) {
       activity = mainactivity;
       index = flagIndex;
    }

    /**
     * Flips one aspectPlanets entry, then schedules panel B and posts a redraw so both views show
     * the new state.
     */
    @Override
    public void onClick(View view) {
        activity.chart.aspectPlanets[index] = !activity.chart.aspectPlanets[index];
        activity.scheduleSavePlanetChoice();
        activity.postDefault(true);
    }
}

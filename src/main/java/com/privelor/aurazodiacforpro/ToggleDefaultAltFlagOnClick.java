package com.privelor.aurazodiacforpro;

import android.view.View;

class ToggleDefaultAltFlagOnClick implements View.OnClickListener
{
    private final int index;
    final MainActivity activity;

    ToggleDefaultAltFlagOnClick(MainActivity mainactivity, int flagIndex) {
       activity = mainactivity;
       index = flagIndex;
    }

    /**
     * Flips one aspectCusps entry, then schedules panel B and posts a redraw so both views
     * show the new state.
     */
    @Override
    public void onClick(View view) {
        activity.chart.aspectCusps[index] = !activity.chart.aspectCusps[index];
        activity.scheduleSavePlanetChoice();
        activity.postDefault(true);
    }
}

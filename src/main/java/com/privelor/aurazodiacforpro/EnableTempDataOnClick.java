package com.privelor.aurazodiacforpro;

import android.view.View;

class EnableTempDataOnClick implements View.OnClickListener
{
    final MainActivity activity;

    EnableTempDataOnClick(MainActivity mainactivity) {
        activity = mainactivity;
    }

    /**
     * Sets isCosmogram before getTempData so the data is read in that mode, then refreshes
     * progress.
     */
    @Override
    public void onClick(View view) {
        activity.chart.isCosmogram = true;
        activity.chart.getTempData();
        activity.showProgress(false, false);
    }
}

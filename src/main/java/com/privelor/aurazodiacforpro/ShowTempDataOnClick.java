package com.privelor.aurazodiacforpro;

import android.view.View;

class ShowTempDataOnClick implements View.OnClickListener
{
    final MainActivity activity;

    ShowTempDataOnClick(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public void onClick(View view) {
        // Sets isCosmogram before getTempData, then marks a rebuild before refreshSolar.
        activity.chart.isCosmogram = true;
        activity.chart.getTempData();
        activity.needsRebuild = true;
        activity.refreshSolar();
    }
}

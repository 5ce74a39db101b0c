package com.privelor.aurazodiacforpro;

import android.view.View;

class SelectItemOnClick implements View.OnClickListener
{
    private final int index;
    final MainActivity activity;

    SelectItemOnClick(MainActivity mainactivity, int itemIndex) {
       activity = mainactivity;
       index = itemIndex;
    }

    @Override
    public void onClick(View view) {
        // Clears isCosmogram before getTempData, then sets houseSystem, and only after that
        // refreshes progress.
        activity.chart.isCosmogram = false;
        activity.chart.getTempData();
        activity.chart.houseSystem = index;    
        activity.showProgress(false, false);
    }
}

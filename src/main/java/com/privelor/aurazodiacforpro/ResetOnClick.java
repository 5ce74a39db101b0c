package com.privelor.aurazodiacforpro;

import android.view.View;

class ResetOnClick implements View.OnClickListener
{
    final MainActivity activity;

    ResetOnClick(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public void onClick(View view) {
        // The display time is saved before navigating away, and secondChartMode is cleared before the
        // redraw.
        activity.chart.saveTempData();
        activity.navigateTo(1);
        activity.chart.secondChartMode = 0;
        activity.busy3 = true;
        activity.postDefault(true);
    }
}

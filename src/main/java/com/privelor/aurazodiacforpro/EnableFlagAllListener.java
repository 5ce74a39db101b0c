package com.privelor.aurazodiacforpro;

import android.view.View;

/**
 * Turns isCosmogram on, then refreshes the buttons and redraws.
 */
class EnableFlagAllListener implements View.OnClickListener {
    final MainActivity activity;

    EnableFlagAllListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.chart.isCosmogram = true;
        activity.updatePageButtons();
        activity.postDefault(true);
    }
}

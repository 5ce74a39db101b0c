package com.privelor.aurazodiacforpro;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Sets all twelve filterAspectCusps, then rebuilds the panel and redraws.
 */
class SelectAllBfListener implements View.OnClickListener {
    final MainActivity activity;

    SelectAllBfListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // The count is fixed at 12, so filterAspectCusps needs at least twelve entries.
        for (int i = 0; i < 12; i++) {
            activity.chart.filterAspectCusps[i] = true;
        }
        LinearLayout layout = (LinearLayout) activity.findViewById(R.id.DynamPlanetAspectAll);
        // Old rows are removed first so the rebuild does not append duplicates.
        layout.removeAllViews();
        activity.buildAspectPanel();
        activity.scheduleSavePlanetFlags();
        activity.postDefault(true);
    }
}

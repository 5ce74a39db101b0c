package com.privelor.aurazodiacforpro;

import android.view.View;
import android.widget.CheckBox;

/**
 * Closes the popup and resets both checkboxes from the saved languageIndex.
 */
class DismissAndSyncCheckboxes implements View.OnClickListener {
    final MainActivity activity;

    DismissAndSyncCheckboxes(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.fullPopup.dismiss();
        CheckBox chk1 = (CheckBox) activity.findViewById(R.id.int5);
        CheckBox chk2 = (CheckBox) activity.findViewById(R.id.int6);
        // Exactly one box is ticked when languageIndex is 0 or 1.
        chk1.setChecked(activity.chart.languageIndex == 1);
        chk2.setChecked(activity.chart.languageIndex == 0);
    }
}

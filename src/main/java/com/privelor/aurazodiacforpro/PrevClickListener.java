package com.privelor.aurazodiacforpro;

import android.view.View;

class PrevClickListener implements View.OnClickListener {
    final MainActivity activity;
    PrevClickListener(MainActivity activity) {
        this.activity = activity;
    }
    public void onClick(View v) {
        // Wraps below 1 to the last record, so slots run from 1 to birthDataSlotCount.
        activity.birthDataSlot--;
        if (activity.birthDataSlot < 1) activity.birthDataSlot = activity.birthDataSlotCount;
        activity.navigateTo(11);
    }
}

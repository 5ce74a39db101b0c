package com.privelor.aurazodiacforpro;

import android.view.View;

class SetModeClickListener implements View.OnClickListener {
    final MainActivity activity;
    private final int targetMode;
    /**
     * Stores the profile before navigating to page 9, which relies on it.
     */
    SetModeClickListener(MainActivity activity, int mode) {
        this.activity = activity;
        this.targetMode = mode;
    }
    public void onClick(View v) {
        activity.izvCategory = targetMode;
        activity.navigateTo(9);
    }
}

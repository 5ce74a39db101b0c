package com.privelor.aurazodiacforpro;

import android.widget.LinearLayout;

/**
 * Adds one result button in filter mode and refreshes the progress bar and status text on the UI
 * thread. The values passed in are snapshots taken when the match was found.
 */
class ResultRowUpdater implements Runnable {
    final CityChartThread loader;
    private final LinearLayout linearLayout;
    private final LinearLayout.LayoutParams daysLayParam;
    private final String wv;
    private final int bcc;
    private final int days;
    private final int __lon__0;
    private final int __lon__2;
    private final int __lon__3;
    private final int __lat__0;
    private final int __lat__2;
    private final int __lat__3;
    private final double wv42;
    private final boolean __lon__;
    private final boolean __lat__;
    private final String ttt5;
    private final String ttt6;
    private final int zzz;
    private final String ttt7;
    private final String ttt4;

    ResultRowUpdater(CityChartThread cityChartThread, LinearLayout linearLayout, LinearLayout.LayoutParams layoutParams, String wv, int bcc, int days, int __lon__0, int __lon__2, int __lon__3, int __lat__0, int __lat__2, int __lat__3, double wv42, boolean __lon__, boolean __lat__, String ttt5, String ttt6, int zzz, String ttt7, String ttt4) {
        this.loader = cityChartThread;
        this.linearLayout = linearLayout;
        this.daysLayParam = layoutParams;
        this.wv = wv;
        this.bcc = bcc;
        this.days = days;
        this.__lon__0 = __lon__0;
        this.__lon__2 = __lon__2;
        this.__lon__3 = __lon__3;
        this.__lat__0 = __lat__0;
        this.__lat__2 = __lat__2;
        this.__lat__3 = __lat__3;
        this.wv42 = wv42;
        this.__lon__ = __lon__;
        this.__lat__ = __lat__;
        this.ttt5 = ttt5;
        this.ttt6 = ttt6;
        this.zzz = zzz;
        this.ttt7 = ttt7;
        this.ttt4 = ttt4;
    }

    @Override
    public void run() {
        this.loader.activity.addHtmlButton(this.linearLayout, this.daysLayParam, this.wv, new ResultRowClickListener(this, this.__lon__0, this.__lon__2, this.__lon__3, this.__lat__0, this.__lat__2, this.__lat__3, this.wv42, this.__lon__, this.__lat__, this.ttt5, this.ttt6, this.zzz, this.ttt7, this.ttt4));
        this.loader.activity.cityProgressBar.setProgress(this.bcc);
        // The "limit reached" label 47 appears only when 30 matches ended the scan before the last
        // record.
        this.loader.activity.resultText.setText(new StringBuilder(String.valueOf(this.loader.activity.labels[44])).append(this.bcc).append(this.loader.activity.labels[45]).append(this.loader.activity.cityRecordCount).append(this.loader.activity.labels[46]).append((this.days == 30 && this.bcc < this.loader.activity.cityRecordCount) ? this.loader.activity.labels[47] : "").append(this.days).append(".").toString());
    }
}

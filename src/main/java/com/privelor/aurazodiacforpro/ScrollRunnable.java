package com.privelor.aurazodiacforpro;

import android.widget.ScrollView;

/**
 * Scrolls the progress view to the y offset stored in reportScrollY; posted only in final mode.
 */
class ScrollRunnable implements Runnable {
    final CalcThread calcThread;
	
	ScrollRunnable(CalcThread calcThread) {
		this.calcThread = calcThread;
	}

	@Override
	public void run() {
        final ScrollView scroll = (ScrollView)calcThread.activity.findViewById(R.id.ProgressScroll);
        // Throws if the ProgressScroll view is not in the current layout.
        scroll.scrollTo(0, calcThread.activity.reportScrollY);}}

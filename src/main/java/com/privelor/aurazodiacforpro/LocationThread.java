package com.privelor.aurazodiacforpro;

/**
 * Polls for a location fix, then posts the found or not-found handler to the UI thread.
 */
class LocationThread extends Thread {

	final MainActivity owner;

	LocationThread(MainActivity owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		super.run();
		try {//BLOCK1
			int j = 0;

			// Both loops are bounded by counter, so the wait is at most counter squared
			// half-second steps, one star per inner step.
			while (owner.lastLocation == null && j < owner.counter) {
				j++;
				sleep(500);
	    		int i = 0;
	    		while (owner.lastLocation == null && i < owner.counter) {
	    			i++;
					owner.chart.debugText += "*";
	    			sleep(500);
				}
			}
		} catch (Exception e) {
			owner.chart.debugText += "!ERR ";
		}

		try {//BLOCK2
			owner.flagAd = false;
			// A fix at exactly 0,0 counts as no fix.
			if ((owner.lastLocation != null) && ((owner.lastLocation.getLongitude() != 0) || (owner.lastLocation.getLatitude() != 0))) {
				owner.flagAd = true;
			}
			if (owner.flagAd) {
				try {
					owner.latitude2 = owner.lastLocation.getLongitude();
	    			owner.latitude = owner.lastLocation.getLatitude();
	    			owner.chart.savedGpsLatitude = owner.latitude;
					owner.chart.savedGpsLongitude = owner.latitude2;
				} catch (Exception e) {
				}
				owner.chart.debugText = owner.latitude + "-" + owner.latitude2 + " !!!!!";
			}
		} catch (Exception e) {
			owner.chart.debugText += "----- !!!!!";
		}

		try {//BLOCK3
			// Updates are removed whether or not a fix arrived.
			owner.locationManager.removeUpdates(owner.locationListener);
		} catch (Exception e) {
		    owner.chart.debugText += "----- !!!!! +++";
		}

		if (owner.flagAd) {
			owner.runOnUiThread(new LocationFound(this));
		} else {
			owner.runOnUiThread(new LocationNotFound(this));
		}

	}
}

package com.privelor.aurazodiacforpro;

import android.widget.Button;

/**
 * Orders buttons by rank.
 */
public class ButtonRank implements Comparable {

	int rank;
	private int id;
	Button button;
	final MainActivity activity;
	public ButtonRank(MainActivity activity, int rank, int id, Button button) {
		super();
		this.activity = activity;
		this.rank = rank;
		this.id = id;
		this.button = button;
	}


	/**
	 * Returns -1 when this rank is lower, 1 when it is higher, and 0 for equal ranks. Null gives
	 * 0.
	 */
	public int compareRank(ButtonRank anotherButton) {
		int result = 1;
		if (anotherButton == null || this == null)
			result = 0;
		else {
			if (rank < anotherButton.rank)
				result = -1;
			else if (rank > anotherButton.rank)
				result = 1;
			else
				result = 0;
		}
		return result;
	}

	@Override
	public int compareTo(Object anotherButton) {
		return
			compareRank((ButtonRank) anotherButton);
	}
}

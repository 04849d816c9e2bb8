package com.kaf;

import android.content.Context;

/**
 * Stand-in for KT's KAF licence library (not served by any registry). It always refuses: the
 * licence check stays in force.
 */
public class KafManager {
	private static final KafManager INSTANCE = new KafManager();

	public static KafManager getInstance() {
		return INSTANCE;
	}

	/** Returns -1: initialisation failed. */
	public int Initialize(Context context, int appId) throws IllegalAccessException, GeneralException {
		return -1;
	}
}

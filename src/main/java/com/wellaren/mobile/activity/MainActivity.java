package com.wellaren.mobile.activity;

import android.app.Activity;

/**
 * Declares no lifecycle methods; it holds only a key part.
 */
public class MainActivity extends Activity {
	/** One part of the metadata key; the real part is not in this source. */
	public static String keyPart = "";
}

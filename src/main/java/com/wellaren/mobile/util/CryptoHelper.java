/*
 * Placeholder: the metadata cipher is not part of this source. decrypt refuses every text, so
 * AppConfig takes its fallback path.
 */
package com.wellaren.mobile.util;

public class CryptoHelper {
	/**
	 * The key is not kept.
	 */
	public CryptoHelper(String key) {
	}

	public String decrypt(String text) {
		throw new UnsupportedOperationException("The metadata cipher is not part of this source");
	}
}

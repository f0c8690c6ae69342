package com.wellaren.mobile.manager;

/**
 * Holds only one part of the metadata key.
 */
public final class ConfigKeyHead {
	/** One part of the metadata key; the real part is not in this source. */
	public static String keyPart = "";
}

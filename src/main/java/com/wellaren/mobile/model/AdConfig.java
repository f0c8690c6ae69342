/*
 * Result of getAdConfig: whether ads show, and the two banner IDs.
 */
package com.wellaren.mobile.model;

public class AdConfig {
	public boolean showAd;
	public String bannerId;
	public String fullBannerId;
}

package com.wellaren.mobile.model;

/** The app's licence as getAdConfig reads it. */
public class AppLicense {
	public boolean IsValid;
	public boolean IsExpired;
	public boolean IsShowAd;
	/**
	 * Nullable. The tests show null, 1 and 101 giving different ids.
	 */
	public Integer UserAdAllocation;
	public String VendorAdmobIdBanner;
	public String VendorAdmobIdFullBanner;
}

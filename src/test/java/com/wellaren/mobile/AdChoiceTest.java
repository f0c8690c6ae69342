/*
 * Checks how AppConfig.getAdConfig turns the licence on the Robolectric application into ad
 * settings. Each case builds a licence with fixed vendor IDs, puts it on the shared
 * ApplicationContext, and reads the result back, so each call to getAdConfig sees the licence from
 * the latest helper call.
 */
package com.wellaren.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.model.AdConfig;
import com.wellaren.mobile.model.AppLicense;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdChoiceTest {
	/**
	 * The fixed vendor IDs let each case tell vendor IDs apart from any others.
	 */
	private static AdConfig adConfigWith(boolean valid, boolean expired, boolean showAd, Integer allocation) {
		AppLicense license = new AppLicense();
		license.IsValid = valid;
		license.IsExpired = expired;
		license.IsShowAd = showAd;
		license.UserAdAllocation = allocation;
		license.VendorAdmobIdBanner = "vendor-banner";
		license.VendorAdmobIdFullBanner = "vendor-full";
		// This is the ApplicationContext whose onCreate built appConfig, so getAdConfig reads the
		// licence set on the next line.
		ApplicationContext app = (ApplicationContext) RuntimeEnvironment.getApplication();
		app.appLicense = license;
		return app.appConfig.getAdConfig();
	}

	private static void assertIds(AdConfig ad, String banner, String fullBanner) {
		assertTrue(ad.showAd);
		assertEquals(banner, ad.bannerId);
		assertEquals(fullBanner, ad.fullBannerId);
	}

	@Test
	public void licenceAllocationPicksVendorOrUserIds() {
		assertIds(adConfigWith(true, false, true, null), "vendor-banner", "vendor-full");
		// An allocation of 101 switches away from the vendor IDs, and the test expects both IDs
		// empty; null and 1 keep the vendor IDs.
		assertIds(adConfigWith(true, false, true, 101), "", "");
		assertIds(adConfigWith(true, false, true, 1), "vendor-banner", "vendor-full");
	}

	@Test
	public void licenceWithoutAdsHidesThem() {
		// With IsShowAd false on a valid licence, ads are off and neither ID is filled in.
		AdConfig ad = adConfigWith(true, false, false, null);
		assertFalse(ad.showAd);
		assertNull(ad.bannerId);
		assertNull(ad.fullBannerId);
	}

	@Test
	public void expiredLicenceShowsVendorIds() {
		// An expired licence still shows ads with the vendor IDs, even though IsShowAd is false.
		assertIds(adConfigWith(true, true, false, null), "vendor-banner", "vendor-full");
	}
}

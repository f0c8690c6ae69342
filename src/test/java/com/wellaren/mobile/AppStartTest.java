/*
 * Checks the config that ApplicationContext.onCreate builds when no licence is set. The test
 * expects ads to be shown with the default IDs, no feedback email and no help link, and at least
 * one entry logged under ErrorLogger's tag.
 */
package com.wellaren.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.debug.ErrorLogger;
import com.wellaren.mobile.manager.AppConfig;
import com.wellaren.mobile.model.AdConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	@Test
	public void startBuildsConfigOnItsFallback() {
		ApplicationContext app = (ApplicationContext) RuntimeEnvironment.getApplication();
		AppConfig config = app.appConfig;

		// isShowAd and getAdConfig().showAd are both expected to be true here.
		assertTrue(config.isShowAd());
		AdConfig ad = config.getAdConfig();
		assertTrue(ad.showAd);
		assertEquals("ADMOB_ID_BANNER_DEFAULT", ad.bannerId);
		assertEquals("ADMOB_ID_FULL_BANNER_DEFAULT", ad.fullBannerId);
		assertNull(config.getFeedbackEmail());
		assertNull(config.getHelpLink());
		// Using the shared ErrorLogger.TAG constant keeps this check in step if the tag text
		// changes.
		assertTrue(ShadowLog.getLogsForTag(ErrorLogger.TAG).size() > 0);
	}
}

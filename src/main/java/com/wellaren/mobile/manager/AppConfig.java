/*
 * Loads the app's settings once, during construction, from an encrypted raw resource. The resource
 * text is read, decrypted with a key built by concatenating key parts held in several classes,
 * parsed as JSON and copied into string fields plus the source, language and source-provider
 * lists. After parsing, the ad fields are overridden when the metadata's package name differs from
 * the running package, or when a subscription date has passed for an application type other than
 * "1". Any exception during loading instead resets the ad fields and several flags to fallback
 * values. The values are exposed through public fields, through accessors that turn "true" strings
 * into booleans, and through getAdConfig, which picks banner ids from the context's license or
 * from these loaded fields.
 */
package com.wellaren.mobile.manager;

import com.wellaren.mobile.activity.AboutActivity;
import com.wellaren.mobile.activity.AllActivity;
import com.wellaren.mobile.activity.MainActivity;
import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.debug.ErrorLogger;
import com.wellaren.mobile.model.AdConfig;
import com.wellaren.mobile.model.LanguageInfo;
import com.wellaren.mobile.model.SourceInfo;
import com.wellaren.mobile.util.CryptoHelper;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AppConfig {
	String applicationGuid;
	private String applicationType;
	private String subscriptionExpireDate;
	private String packageName;
	public String sourceVersionName;
	String wakeLockTag;
	public String applicationFolder;
	private String eliteLink;
	private String contactUsEmail;
	private String shareUsLink;
	private String skipImageDimension;
	private String allowManageSources;
	public String showMenuHelpUs;
	private String allowFavorite;
	public String syncSourceOnUpgrade;
	private String articleShowSource;
	private String showAd;
	private String trialPeriod;
	public String appSyncUrl;
	/**
	 * A whole-number percentage kept as text; it decides how often the user banner ids are chosen
	 * over the vendor ones, with 0 meaning vendor only and above 100 meaning user only.
	 */
	private String userAdAllocation;
	private String vendorAdmobIdBanner;
	private String vendorAdmobIdFullBanner;
	private String userAdmobIdBanner;
	private String userAdmobIdFullBanner;
	public String showTabLatest;
	public String showTabUnread;
	public String showTabStar;
	public String showTabPodcast;
	public String showTabAll;
	private String showTabSource;
	public String showTabWeb;
	public String showTabs;
	public String webTabUrl;
	public String proLicensePackageName;
	public String proLink;
	private String feedbackEmail;
	private String helpLink;
	public String defaultTheme;
	public String defaultUpdateInterval;
	private String defaultGroupFeed;
	private String defaultAutoUpdate;
	private String defaultDisplayMode;
	private String adLocation;
	public String galleryNavigator;
	public String tabOnColor;
	public String tabOffColor;
	private String tabIconAlpha;
	private String allowFeedProperty;
	private String allowMobilize;
	private String allowDownloadArticle;
	public String allowRattingReminder;
	String vendorGoogleAnalyticUaCode;
	String userGoogleAnalyticUaCode;
	private String supportPodcast;
	public List<SourceInfo> sources;
	public List<LanguageInfo> languages;
	public List<String> sourceProviders;
	private String viewImageOnTouch;
	public String imageViewerScheme;
	/**
	 * One of the pieces concatenated into the metadata key in loadMetadata, so altering it alters
	 * the key used to decrypt the resource.
	 */
	public String decryptionKey = "WeChap3awEbr";
	public ApplicationContext context;
	/**
	 * Loading happens synchronously here, so every field is set, either loaded or by fallback, by
	 * the time the constructor returns. Failures are absorbed inside loadMetadata rather than
	 * thrown to the caller.
	 */
	public AppConfig(ApplicationContext context) {
        this.context = context;
        loadMetadata();
    }

    /**
     * Returns 0 when the field is null or not a valid integer. For example, "40" gives 40 and
     * "abc" gives 0, which getAdConfig treats as vendor ids only.
     */
    private int parseUserAdAllocation(){
		int result = 0;
		if (userAdAllocation != null){
			try{
				result = Integer.parseInt(userAdAllocation);
			} catch (Exception ex){
				
			}
		}
		return result;
	}
	
	private void loadMetadata() {
		try {
			StringBuilder sb = new StringBuilder();
			String str;
			InputStream is = context.getResources().openRawResource(com.opovet.R.raw.metadata);
			DataInputStream dis = new DataInputStream(is);
			BufferedReader reader = new BufferedReader(new InputStreamReader(dis));
			// Lines are joined with no separator, so the decryptor receives the resource text with
			// its line breaks removed.
			while ((str = reader.readLine()) != null) {
				sb.append(str);
			}
			dis.close();
			reader.close();
			is.close();

			// The metadata key is assembled from parts kept in several classes
			CryptoHelper cryptoHelper = new CryptoHelper(AboutActivity.keyPart + AllActivity.keyPart + MainActivity.keyPart
					+ decryptionKey + ConfigKeyHead.keyPart + ConfigKeyBody.keyPart + ConfigKeyTail.keyPart);

			// Each getString below throws if its key is missing, which jumps to the catch block.
			// Fields assigned after the failing key then keep their prior value, null on a fresh
			// object, unless the catch block assigns them.
			JSONObject root = new JSONObject(cryptoHelper.decrypt(sb.toString()));
			applicationGuid = root.getString("CONFIG_APPLICATION_GUID");
			applicationType = root.getString("CONFIG_APPLICATION_TYPE");
			subscriptionExpireDate = root.getString("CONFIG_SUBSCRIPTION_EXPIRE_DATE");
			packageName = root.getString("CONFIG_PACKAGE_NAME");
			sourceVersionName = root.getString("CONFIG_SOURCE_VERSION_NAME");
			wakeLockTag = root.getString("CONFIG_WAKE_LOCK_TAG");
			applicationFolder = root.getString("CONFIG_APPLICATION_FOLDER");
			eliteLink = root.getString("CONFIG_ELITE_LINK");
			contactUsEmail = root.getString("CONFIG_CONTACT_US_EMAIL");
			shareUsLink = root.getString("CONFIG_SHARE_US_LINK");
			skipImageDimension = root.getString("CONFIG_SKIP_IMAGE_DIMENSION");
			allowManageSources = root.getString("CONFIG_ALLOW_MANAGE_SOURCES");
			showMenuHelpUs = root.getString("CONFIG_SHOW_MENU_HELP_US");
			allowFavorite = root.getString("CONFIG_ALLOW_FAVORITE");
			syncSourceOnUpgrade = root.getString("CONFIG_SYNC_SOURCE_ON_UPGRADE");
			articleShowSource = root.getString("CONFIG_ARTICLE_SHOW_SOURCE");
			showAd = root.getString("CONFIG_SHOW_AD");
			trialPeriod = root.getString("CONFIG_TRIAL_PERIOD");
			appSyncUrl = root.getString("CONFIG_APP_SYNC_URL");
			userAdAllocation = root.getString("CONFIG_USER_AD_ALLOCATION");
			vendorAdmobIdBanner = root.getString("CONFIG_VENDOR_ADMOB_ID_BANNER");
			vendorAdmobIdFullBanner = root.getString("CONFIG_VENDOR_ADMOB_ID_FULL_BANNER");
			userAdmobIdBanner = root.getString("CONFIG_USER_ADMOB_ID_BANNER");
			userAdmobIdFullBanner = root.getString("CONFIG_USER_ADMOB_ID_FULL_BANNER");
			showTabLatest = root.getString("CONFIG_SHOW_TAB_LATEST");
			showTabUnread = root.getString("CONFIG_SHOW_TAB_UNREAD");
			showTabStar = root.getString("CONFIG_SHOW_TAB_STAR");
			showTabPodcast = root.getString("CONFIG_SHOW_TAB_PODCAST");
			showTabAll = root.getString("CONFIG_SHOW_TAB_ALL");
			showTabSource = root.getString("CONFIG_SHOW_TAB_SOURCE");
			showTabWeb = root.getString("CONFIG_SHOW_TAB_WEB");
			showTabs = root.getString("CONFIG_SHOW_TABS");
			webTabUrl = root.getString("CONFIG_WEB_TAB_URL");
			proLicensePackageName = root.getString("CONFIG_PRO_LICENSE_PACKAGE_NAME");
			proLink = root.getString("CONFIG_PRO_LINK");
			feedbackEmail = root.getString("CONFIG_FEEDBACK_EMAIL");
			helpLink = root.getString("CONFIG_HELP_LINK");
			defaultTheme = root.getString("CONFIG_DEFAULT_THEME");
			defaultUpdateInterval = root.getString("CONFIG_DEFAULT_UPDATE_INTERVAL");
			defaultGroupFeed = root.getString("CONFIG_DEFAULT_GROUP_FEED");
			defaultAutoUpdate = root.getString("CONFIG_DEFAULT_AUTO_UPDATE");
			defaultDisplayMode = root.getString("CONFIG_DEFAULT_DISPLAY_MODE");
			adLocation = root.getString("CONFIG_AD_LOCATION");
			galleryNavigator = root.getString("CONFIG_GALLERY_NAVIGATOR");
			tabOnColor = root.getString("CONFIG_TAB_ON_COLOR");
			tabOffColor = root.getString("CONFIG_TAB_OFF_COLOR");
			tabIconAlpha = root.getString("CONFIG_TAB_ICON_ALPHA");
			allowFeedProperty = root.getString("CONFIG_ALLOW_FEED_PROPERTY");
			allowMobilize = root.getString("CONFIG_ALLOW_MOBILIZE");
			allowDownloadArticle = root.getString("CONFIG_ALLOW_DOWNLOAD_ARTICLE");
			allowRattingReminder = root.getString("CONFIG_ALLOW_RATTINGREMINDER");
			vendorGoogleAnalyticUaCode = root.getString("CONFIG_VENDOR_GOOGLE_ANALYTIC_UA_CODE");
			userGoogleAnalyticUaCode = root.getString("CONFIG_USER_GOOGLE_ANALYTIC_UA_CODE");
			supportPodcast = root.getString("CONFIG_SUPPORT_PODCAST");
			viewImageOnTouch = root.getString("CONFIG_VIEW_IMAGE_ON_TOUCH");
			imageViewerScheme = root.getString("CONFIG_IMAGE_VIEWER_SCHEME");
			
			// Every source entry must carry all nine keys, and the three flags must be JSON
			// booleans; one bad entry aborts loading through the outer catch.
			sources = new ArrayList<SourceInfo>();
			JSONArray jSources = root.getJSONArray("SOURCE");
			for (int j = 0; j < jSources.length(); j++) {
				SourceInfo source = new SourceInfo();
				source.title = jSources.getJSONObject(j).getString("Title");
				source.localeCode = jSources.getJSONObject(j).getString("LocaleCode");
				source.groupTitle = jSources.getJSONObject(j).getString("GroupTitle");
				source.defaultTag = jSources.getJSONObject(j).getString("DefaultTag");
				source.url = jSources.getJSONObject(j).getString("Url");
				source.encoding = jSources.getJSONObject(j).getString("Encoding");
				source.autoDownloadArticle = jSources.getJSONObject(j).getBoolean("IsAutoDownloadArticle");
				source.autoDownloadPodcast = jSources.getJSONObject(j).getBoolean("IsAutoDownloadPodcast");
				source.selected = jSources.getJSONObject(j).getBoolean("IsSelected");

				sources.add(source);
			}

			// Languages are read the same way; a missing Entry or Value in any item also falls
			// through to the outer catch.
			languages = new ArrayList<LanguageInfo>();
			JSONArray jLanguages = root.getJSONArray("LANGUAGE");
			for (int j = 0; j < jLanguages.length(); j++) {
				LanguageInfo language = new LanguageInfo();
				language.entry = jLanguages.getJSONObject(j).getString("Entry");
				language.value = jLanguages.getJSONObject(j).getString("Value");

				languages.add(language);
			}

			// SOURCE_PROVIDER is optional. If it is absent or JSON null, sourceProviders stays
			// null. Its own try block means a malformed list only sets sourceProviders to null and
			// logs the error, without triggering the outer fallback that would reset ads and
			// flags.
			try {
				if (!root.isNull("SOURCE_PROVIDER")) {
					sourceProviders = new ArrayList<String>();
					JSONArray jSourceProviders = root.getJSONArray("SOURCE_PROVIDER");
					for (int j = 0; j < jSourceProviders.length(); j++) {
						sourceProviders.add(jSourceProviders.getJSONObject(j).getString("Entry"));
					}
				}
			} catch (Exception e) {
				sourceProviders = null;
				ErrorLogger.log(e);
			}

			// Metadata made for another package falls back to the vendor ads
			if (!packageName.equals(context.getPackageName())) {
				// These six assignments match the ad values in the outer catch block, but sources
				// and languages loaded from the metadata are kept.
				showAd = "true";
				vendorAdmobIdBanner = "ADMOB_ID_BANNER_DEFAULT";
				vendorAdmobIdFullBanner = "ADMOB_ID_FULL_BANNER_DEFAULT";
				userAdAllocation = "0";
				userAdmobIdBanner = "";
				userAdmobIdFullBanner = "";
			}

			// Because the pattern zero-pads month and day, plain string comparison of two values
			// in this format follows calendar order. This only holds if the stored expiry date
			// uses the same format.
			Date date = new Date();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
			String today = dateFormat.format(date);
			// An empty expiry date, or application type "1", skips the check. When the expiry date
			// equals today, compareTo returns 0, so the subscription counts as expired only from
			// the next day.
			if (!applicationType.equals("1") && (!subscriptionExpireDate.equals(""))) {
				// Expired subscription
				if (subscriptionExpireDate.compareTo(today) < 0) {
					showAd = "true";
					vendorAdmobIdBanner = "ADMOB_ID_BANNER_EXPIRED";
					vendorAdmobIdFullBanner = "ADMOB_ID_FULL_BANNER_EXPIRED";
					userAdAllocation = "0";
					userAdmobIdBanner = "";
					userAdmobIdFullBanner = "";
				}
			}

		} catch (Exception ex) {
			// Every string flag read by a boolean accessor below is set here. As a result, those
			// accessors return false instead of throwing on null, showTabs "" makes
			// isShowSourceTab false, and defaultDisplayMode "" gives List. Fields not listed, such
			// as feedbackEmail or defaultTheme, keep whatever was loaded before the failure.
			showAd = "true";
			vendorAdmobIdBanner = "ADMOB_ID_BANNER_DEFAULT";
			vendorAdmobIdFullBanner = "ADMOB_ID_FULL_BANNER_DEFAULT";
			userAdAllocation = "0";
			userAdmobIdBanner = "";
			userAdmobIdFullBanner = "";
			sources = new ArrayList<SourceInfo>();
			languages = new ArrayList<LanguageInfo>();
			showTabs = defaultDisplayMode = "";
			defaultAutoUpdate = defaultGroupFeed = allowFeedProperty = viewImageOnTouch = allowMobilize = "false";
			allowDownloadArticle = allowFavorite = allowManageSources = showTabSource = supportPodcast = tabIconAlpha = "false";
			ErrorLogger.log(ex);
		}
	}
	
	/**
	 * Case-insensitive match, so "TRUE" and "True" count as true and anything else is false. The
	 * field is never null after loadMetadata, because it is either loaded or set to "false" by the
	 * fallback.
	 */
	public boolean isDefaultAutoUpdate() {
		return defaultAutoUpdate.toLowerCase().equals("true");
	}

	/**
	 * The match is case-sensitive: only the exact text "GRID" selects Grid, and any other value,
	 * including "" from the fallback, selects List.
	 */
	public DisplayMode getDefaultDisplayMode() {
		if (defaultDisplayMode.equals("GRID")) {
			return DisplayMode.Grid;
		} else {
			return DisplayMode.List;
		}
	}

	public boolean isShowAd() {
		return showAd.toLowerCase().equals("true");
	}

	public boolean isDefaultGroupFeed() {
		return defaultGroupFeed.toLowerCase().equals("true");
	}


	public boolean isAllowFeedProperty() {
		return allowFeedProperty.toLowerCase().equals("true");
	}

	public boolean isViewImageOnTouch() {
		return viewImageOnTouch.toLowerCase().equals("true");
	}

	public boolean isAllowMobilize() {
		return allowMobilize.toLowerCase().equals("true");
	}

	public boolean isAllowDownloadArticle() {
		return allowDownloadArticle.toLowerCase().equals("true");
	}

	public boolean isAllowFavorite() {
		return allowFavorite.toLowerCase().equals("true");
	}

	public boolean isAllowManageSources() {
		return allowManageSources.toLowerCase().equals("true");
	}

	public boolean isShowTabSource() {
		return showTabSource.toLowerCase().equals("true");
	}

	public boolean isSupportPodcast() {
		return supportPodcast.toLowerCase().equals("true");
	}

	/**
	 * showTabs is a comma-separated list whose items are trimmed. For example, "LATEST, SOURCE"
	 * matches on its second item, but true is returned only when the separate showTabSource flag
	 * is also true.
	 */
	public boolean isShowSourceTab() {
		String[] splits = showTabs.split(",");
		for (String split : splits) {
			if (split.trim().equals("SOURCE") && isShowTabSource()) {
				return true;
			}
		}

		return false;
	}

	public boolean isTabIconAlpha() {
		return tabIconAlpha.toLowerCase().equals("true");
	}

	/**
	 * A blank or whitespace-only value is normalised to null, so callers need only a null check.
	 */
	public String getFeedbackEmail() {
		if (this.feedbackEmail == null || this.feedbackEmail.trim().equals("")) {
			return null;
		}
		return this.feedbackEmail;
	}

	/**
	 * Same normalisation as getFeedbackEmail: null, "" or whitespace gives null.
	 */
	public String getHelpLink() {
		if (this.helpLink == null || this.helpLink.trim().equals("")) {
			return null;
		}
		return this.helpLink;
	}

	/**
	 * A license on the context takes precedence over the loaded metadata. A valid, unexpired
	 * license chooses ids by its UserAdAllocation, or returns no ads when its IsShowAd is false.
	 * An invalid or expired license always shows the license's vendor ids. With no license, the
	 * metadata flags and ids apply using the same allocation rules.
	 */
	public AdConfig getAdConfig() {
		AdConfig adConfig = new AdConfig();
		try {
			if (context.appLicense != null) {
				if (context.appLicense.IsValid && !context.appLicense.IsExpired) {
					if (context.appLicense.IsShowAd) {
						adConfig.showAd = true;
						if (context.appLicense.UserAdAllocation == null || context.appLicense.UserAdAllocation == 0) {
							adConfig.bannerId = context.appLicense.VendorAdmobIdBanner;
							adConfig.fullBannerId = context.appLicense.VendorAdmobIdFullBanner;
						} else if (context.appLicense.UserAdAllocation > 100) {
							// Above 100 the user ids come from the metadata fields, not from the
							// license, while the vendor ids in the other branches come from the
							// license.
							adConfig.bannerId = userAdmobIdBanner;
							adConfig.fullBannerId = userAdmobIdFullBanner;
						} else {
							// nextInt(100) + 1 yields 1 to 100, and user ids win only when the
							// draw is strictly below the allocation. An allocation of 40 picks
							// them for draws 1 to 39, 39 times in 100; an allocation of 1 never
							// picks them; 100 picks them 99 times in 100. A new time-seeded Random
							// is built on each call.
							Random randomNumber = new Random(new Date().getTime());
							if (randomNumber.nextInt(100) + 1 < context.appLicense.UserAdAllocation) {
								adConfig.bannerId = userAdmobIdBanner;
								adConfig.fullBannerId = userAdmobIdFullBanner;
							} else {
								adConfig.bannerId = context.appLicense.VendorAdmobIdBanner;
								adConfig.fullBannerId = context.appLicense.VendorAdmobIdFullBanner;
							}
						}
					} else {
						adConfig.showAd = false;
						adConfig.bannerId = null;
						adConfig.fullBannerId = null;
					}
				} else {
					adConfig.showAd = true;
					adConfig.bannerId = context.appLicense.VendorAdmobIdBanner;
					adConfig.fullBannerId = context.appLicense.VendorAdmobIdFullBanner;
				}
			} else {
				if (isShowAd()) {
					adConfig.showAd = true;
					// parseUserAdAllocation reparses the same unchanged field on each call, so the
					// three calls in this branch always agree.
					if (parseUserAdAllocation() == 0) {
						adConfig.bannerId = vendorAdmobIdBanner;
						adConfig.fullBannerId = vendorAdmobIdFullBanner;
					} else if (parseUserAdAllocation() > 100) {
						adConfig.bannerId = userAdmobIdBanner;
						adConfig.fullBannerId = userAdmobIdFullBanner;
					} else {
						Random randomNumber = new Random(new Date().getTime());
						if (randomNumber.nextInt(100) + 1 < parseUserAdAllocation()) {
							adConfig.bannerId = userAdmobIdBanner;
							adConfig.fullBannerId = userAdmobIdFullBanner;
						} else {
							adConfig.bannerId = vendorAdmobIdBanner;
							adConfig.fullBannerId = vendorAdmobIdFullBanner;
						}
					}
				} else {
					adConfig.showAd = false;
					adConfig.bannerId = null;
					adConfig.fullBannerId = null;
				}
			}
		} catch (Exception ex) {
			ErrorLogger.log(ex);
			// Any exception while choosing ads still returns a config that shows ads, using fixed
			// fallback ids.
			adConfig.showAd = true;
			adConfig.bannerId = "ADMOB_ID_BANNER_FALLBACK";
			adConfig.fullBannerId = "ADMOB_ID_FULL_BANNER_FALLBACK";
		}
		return adConfig;
	}
}

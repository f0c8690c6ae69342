package com.wellaren.mobile.context;

import android.app.Application;

import com.wellaren.mobile.manager.AppConfig;
import com.wellaren.mobile.model.AppLicense;

public class ApplicationContext extends Application {
	/** Nothing in this project sets the licence: it stays null unless a test sets it. */
	public AppLicense appLicense;
	public AppConfig appConfig;

	@Override
	public void onCreate() {
		super.onCreate();
		// Built only after super.onCreate(), so appConfig stays null until the application is
		// created.
		appConfig = new AppConfig(this);
	}
}

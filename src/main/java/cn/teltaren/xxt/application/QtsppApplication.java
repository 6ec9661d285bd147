package cn.teltaren.xxt.application;

import android.app.Application;

import cn.teltaren.xxt.config.ConfigRead;

/**
 * The application as the ssp layer (http, database) sees it: it reads the app's settings once,
 * when the process starts.
 */
public class QtsppApplication extends Application {
	private static ConfigRead config;

	@Override
	public void onCreate() {
		super.onCreate();
		config = ConfigRead.getInstance(this);
		config.parsingConfig();
	}

	public static ConfigRead getConfig() {
		return config;
	}
}

/*
 * Static entry point that hands device-id lookups, device information, events, pause/resume and
 * environment changes to one shared BaseSdkEntry. Those calls run init lazily with a null key,
 * channel and version when nothing has initialised yet, so whichever call comes first fixes the
 * configuration. init runs once: it starts JLibrary, records an environment override in AppEnv,
 * seeds the first-run flags in AnalyticsEvent.BaseInfo, then initialises the entry and replays a
 * stored synchronizationSend value.
 */
package com.obvivex.analyticssdk;

import android.app.Activity;
import android.content.Context;

import com.bun.miitmdid.core.JLibrary;
import com.obvivex.analyticssdk.entry.BaseConfig;
import com.obvivex.analyticssdk.entry.BaseSdkEntry;

import java.util.Locale;
import java.util.Map;

public class BaseSdk {
	public static BaseSdkEntry sdkEntry;

	/** 服务接口语言设置环境 */
	private static java.util.Locale serviceLocale = Locale.CHINA;

	private static boolean inited = false;

	/**
	 * Boxed so that null means no value was given before init.
	 */
	private static Boolean pendingSynchronizationSend;


	public static void getDeviceId(Context context, ObtainDeviceidCallback iCallback){
		if (!inited)
			init(context);

		sdkEntry.getDeviceId(context,iCallback);
	}

	public static Information getInformation(Context context){
		if (!inited)
			init(context);

		return sdkEntry.getInformation(context);
	}

	public static Locale getServiceLocale() {
		return serviceLocale;
	}

	public static void init(Context context) {
		init(context, null, null, null);
	}

	public static void init(Context context, String appEnv) {
		init(context, null, null, null, appEnv);
	}

	public static void init(Context context, String tagAppKey, String channelId, String appVersion) {
		init(context, tagAppKey, channelId, appVersion, null);
	}

	/**
	 * Later calls return at once, so arguments passed after the first init, lazy or explicit, are
	 * ignored.
	 */
	public static void init(Context context, String tagAppKey, String channelId, String appVersion, String appEnv) {
		if (inited)
			return;
		try {
			JLibrary.InitEntry(context);
		}catch (Exception e){
			e.printStackTrace();
		}
		sdkEntry = new BaseSdkEntry();

		//appEnv is not empty, override appEnv
		if (appEnv != null && !appEnv.equals("")){
			// For example init(ctx, "test") sets the flag and the value "test"; null or "" leave
			// AppEnv untouched.
			AppEnv.getInstance().setModified(true);
			AppEnv.getInstance().setAppEnvValue(appEnv);
		}

		// Must run before event objects are built, because their constructors copy BaseInfo's
		// first-run defaults, which stay false until this runs.
		AnalyticsEvent.BaseInfo.init(context);
		// Set before sdkEntry.init, so any BaseSdk call made from inside that init does not start
		// init again.
		inited = true;
		sdkEntry.init(context, tagAppKey, channelId, appVersion);
		if (pendingSynchronizationSend != null) {
			sdkEntry.synchronizationSend(pendingSynchronizationSend);
			pendingSynchronizationSend = null;
		}
	}

	public static void onEvent(Context context, String baselineName) {
		onEvent(context, baselineName, null, null);
	}

	public static void onEvent(Context context, String baselineName, String areabaselineName) {
		onEvent(context, baselineName, areabaselineName, null);
	}

	public static void onEvent(Context context, String baselineName, String areabaselineName,
							   Map<String, Object> postValues) {
		if (!inited)
			init(context);

		sdkEntry.onEvent(context, baselineName, areabaselineName, postValues);
	}

	public static void onPause(Activity activity) {
		if (!inited)
			init(activity);

		sdkEntry.onPause(activity);
	}

	public static void onResume(Activity activity) {
		if (!inited)
			init(activity);

		sdkEntry.onResume(activity);
	}

	public static void setDebug(boolean debug) {
		BaseConfig.setDebug(debug);
	}

	/**
	 * 设置应用环境
	 *
	 * @param environment
	 *            the desired environment
	 */
	public static void setEnvironment(Context context, String environment) {
		if (!inited)
			init(context);

		sdkEntry.setAppEnv(context, environment);
	}

	/** 设置服务器环境信息, 主要是语言, 采用默认的中文环境, 外部可以根据需要设置 */
	public static void setServerLocale(java.util.Locale locale) {
		BaseSdk.serviceLocale = locale;
	}

	/**
	 * This does not initialise first; a value set before init is kept and applied when init runs.
	 */
	public static void synchronizationSend(boolean val) {
		// Checks sdkEntry rather than inited, so before init only the last value given is kept.
		if (sdkEntry == null) {
			pendingSynchronizationSend = val;
			return;
		}
		sdkEntry.synchronizationSend(val);
	}
}

/*
 * Holds one process-wide application-environment key and value, plus a flag marking an override;
 * BaseSdk.init sets the flag and the value when it is given a non-empty environment string.
 */
package com.obvivex.analyticssdk;

public class AppEnv {
	private boolean isModified = false;

	private String appEnvKey = null;
	private String appEnvValue = null;

	private static AppEnv appEnv;

	public static AppEnv getInstance() {
		if (appEnv == null) {
			appEnv = new AppEnv();
		}
		return appEnv;
	}

	public String getAppEnvKey() {
		return appEnvKey;
	}

	public String getAppEnvValue() {
		return appEnvValue;
	}

	public boolean idModified() {
		return isModified;
	}

	public void setAppEnvKey(String appEnvKey) {
		this.appEnvKey = appEnvKey;
	}

	public void setAppEnvValue(String appEnvValue) {
		this.appEnvValue = appEnvValue;
	}

	public void setModified(boolean isModified) {
		this.isModified = isModified;
	}

}

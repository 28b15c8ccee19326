/*
 * Collects the apps that are not system apps, with each one's label, package name and first
 * install time, and formats them as text. Callers get the single instance, call init to fill the
 * list, then read it through getList or getString. Before init, getList returns null and getString
 * returns an empty string.
 */
package com.obvivex.analyticssdk.support;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class InstalledAppsInfo {
	private static InstalledAppsInfo instance;
	private List<AppsInfo> list;
	private Context context;

	private InstalledAppsInfo(Context con){
		this.context = con;
	}

	/**
	 * The Context from the first call is the one kept. Later calls return that same instance and
	 * ignore their argument.
	 */
	public static InstalledAppsInfo getInstance(Context con){
		if(instance == null){
			instance = new InstalledAppsInfo(con);
		}
		return instance;
	}

	public List<AppsInfo> getList() {
		return list;
	}

	public String getString() {
		StringBuffer sb = new StringBuffer();
		if(list == null||list.isEmpty()){
			return "";
		}
		// The output is a header row followed by rows joined with ||, e.g. two apps give
		// "appName,packageName,firstInstallTime||A,a.pkg,1000||B,b.pkg,2000".
		sb.append("appName,packageName,firstInstallTime||");
		for(int i = 0;i<list.size();i++){
			AppsInfo info = list.get(i);
			sb.append(info.appName);
			sb.append(",");
			sb.append(info.packageName);
			sb.append(",");
			sb.append(info.firstInstallTime);
			if(i<list.size()-1){
				sb.append("||");
			}
		}

		return sb.toString();
	}

	public void init(){
		// Each call builds a new list, so calling init again replaces the entries instead of
		// adding to them.
		list = new ArrayList<InstalledAppsInfo.AppsInfo>();
		PackageManager packageManager = context.getPackageManager();
		//已安装应用
		List<PackageInfo> appsInfos = packageManager.getInstalledPackages(0);
		for(PackageInfo appsInfo: appsInfos) {
			AppsInfo info = new AppsInfo();
			// Packages with FLAG_SYSTEM set are skipped. An AppsInfo is still created for them but
			// never added.
			if ((appsInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				info.appName = appsInfo.applicationInfo.loadLabel(packageManager).toString();
				info.packageName =appsInfo.packageName;
				info.firstInstallTime = appsInfo.firstInstallTime;
				list.add(info);
			}
		}
	}

	public class AppsInfo{
		public long firstInstallTime;
		public String appName;
		public String packageName;
	}

}

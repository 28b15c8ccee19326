/*
 * Gathers a snapshot of hardware, system, network, telephony, storage and location details into
 * public fields, and writes a subset of them through DataPacker. The constructor and update both
 * run init, which calls the collector methods in a fixed sequence, and then check, which turns
 * null string fields into empty strings. Many collectors query a system service only after
 * hasPermission confirms the matching permission, and they catch failures so that a missing value
 * becomes an empty string, zero or null rather than an exception. The advertising identifier is
 * fetched on a separate thread started by init, while getOaid is a separate lookup that the caller
 * starts.
 */
package com.obvivex.analyticssdk.support;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.obvivex.analyticssdk.GetOaidCallback;
import com.obvivex.analyticssdk.entry.BaseConfig;
import com.obvivex.analyticssdk.util.MiitHelper;
import com.obvivex.analyticssdk.util.SystemUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceInfo implements DataPackable {

	private static final String TAG = "AnalyticsSdk";
	public int sdkVersion;
	public String manufactory;
	public String brand; // 品牌
	public String model; // 型号
	public String osVer;
	public String osVerInt;
	public String romInfo;
	public String baseBand;
	public int densityDpi;
	public float screenDmWidth;
	public float screenDmHeight;
	public String metricsInfo; // 分辨率信息
	public String gpuVendor;
	public String gpuRenderer;
	public String cpuDescription;
	public String cpuImplementor;
	public int cpuCoresNum;
	public float cpuMaxFreq; // 最大频率
	public String cpuName;
	public LocationInfo locationInfo;
	public String cpuABI;
	public String country;
	public String language;
	public int timezone;
	public int netChannel;
	public String simOperator;
	public String networkOperator;
	public String deviceName;
	public long kernBootTime;
	public String hostName;
	public int isEmulator;

	public String mac;
	public String wifiBSSID;
	public String imei;
	public String imei2;
	public String imsi;
	public String simId;
	public String androidId;
	public String advertis;
	public String oaid;
	public String vaid;

	public String mobileNetType;
	public String ipAddr;
	public String netType;
	public String carrier;
	public int memoryTotal;
	public int memoryAvail;
	public int sdCardTotalSize;
	public int sdCardAvailSize;
	public int mobileTotalSize;
	public int mobileAvailSize;
	public int batteryCapacity;
	public int cellID;
	public int lac;

	public String apnName;
	public String apnMcc;
	public String apnMnc;
	public boolean apnProxy;
	public String upid;
	public String mid;
	public String reserved;
	public boolean isJailBroken;

	private MiitHelper miitHelper;

	/**
	 * Runs init before check so that every string field check covers is non-null by the time the
	 * object is packed.
	 */
	public DeviceInfo(Context context) {
		init(context);
		check();
	}

	/**
	 * Returns a new DeviceInfoPackable built around this same instance, not a copy of its fields.
	 */
	public DataPackable getDetail() {
		return new DeviceInfoPackable(this);
	}

	/**
	 * Replaces null with "" in the listed string fields only; cpuName, metricsInfo, gpu fields,
	 * mid and reserved are left as init set them.
	 */
	void check() {
		if (null == imsi)
			imsi = "";
		if (null == imei)
			imei = "";
		if (null == imei2)
			imei2 = "";
		if (null == mac)
			mac = "";
		if (null == manufactory)
			manufactory = "";
		if (null == brand)
			brand = "";
		if (null == model)
			model = "";
		if (null == osVer)
			osVer = "";
		if (null == osVerInt)
			osVerInt = "";
		if (null == ipAddr)
			ipAddr = "";
		if (null == hostName)
			hostName = "";
		if (null == deviceName)
			deviceName = "";
		if (null == advertis)
			advertis = "";
		if (null == mobileNetType)
			mobileNetType = "";
		if (null == wifiBSSID)
			wifiBSSID = "";
		if (null == netType)
			netType = "";
		if (null == cpuABI)
			cpuABI = "";
		if (null == country)
			country = "";
		if (null == carrier)
			carrier = "";
		if (null == language)
			language = "";
		if (null == simOperator)
			simOperator = "";
		if (null == networkOperator)
			networkOperator = "";
		if (null == romInfo)
			romInfo = "";
		if (null == baseBand)
			baseBand = "";
		if (null == cpuDescription)
			cpuDescription = "";
		if (null == cpuImplementor)
			cpuImplementor = "";
		if (null == apnName)
			apnName = "";
		if (null == apnMcc)
			apnMcc = "";
		if (null == apnMnc)
			apnMnc = "";
		if (null == upid)
			upid = "";
		if (null == simId)
			simId = "";
		if (null == androidId)
			androidId = "";
		if (null == oaid)
			oaid = "";
		if (null == vaid)
			vaid = "";
	}

	/**
	 * Returns "" without READ_PHONE_STATE or when the service lookup or call throws; otherwise it
	 * returns whatever getSubscriberId gives, null included, and check later turns a null field
	 * into "".
	 */
	public String getImsi(Context context) {
		String imsi = "";
		TelephonyManager tm;
		try {
			if (hasPermission(context, "android.permission.READ_PHONE_STATE")) {
				tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if (null != tm) {
					imsi = tm.getSubscriberId();
				}
			}
		} catch (Exception e) {
		}
		return imsi;
	}

	/**
	 * slot is the zero-based SIM slot, so 0 and 1 fill imei and imei2.
	 */
	public String getImei(Context context, int slot) {
		String imei = "";
		try {
			if (hasPermission(context, "android.permission.READ_PHONE_STATE")) {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if (null != tm) {
					// On API 26 and above it uses the public per-slot getter; on API 21 to 25 it
					// calls the same method through reflection; below 21 only slot 0 gets a value,
					// from getDeviceId, and slot 1 stays "".
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						imei = tm.getImei(slot);
					} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
						Class<?> telephonyClass = telephonyManager.getClass();
						Method method = telephonyClass.getMethod("getImei", new Class[]{int.class});
						imei = (String) method.invoke(telephonyManager, new Object[]{slot});
					} else if (slot == 0) {
						imei = tm.getDeviceId();
					}

				}
			}
		} catch (Exception e) {
		}
		// The log label is one-based, so slot 0 prints as "imei1".
		if (BaseConfig.isDebug()) {
			Log.d(TAG,"imei" + (slot + 1) + " = " + imei);
		}
		return imei;

	}

	/**
	 * Same permission gate and fallback to "" as getImsi, reading the SIM serial number instead.
	 */
	public String getSimId(Context context) {
		String simId = "";
		TelephonyManager tm;
		try {
			if (hasPermission(context, "android.permission.READ_PHONE_STATE")) {
				tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if (null != tm) {
					simId = tm.getSimSerialNumber();
				}
			}
		} catch (Exception e) {
		}
		return simId;
	}

	public String getMacAddr(Context context) {
		// Below API 23 the MAC comes from the Wi-Fi connection info; from API 23 on it is read
		// from the wlan0 network interface.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			return info.getMacAddress();
		} else {
			try {
				// If there is no wlan0 interface, getByName returns null, the next line throws,
				// and the catch returns the fixed placeholder address.
				NetworkInterface networkInterface = NetworkInterface.getByName("wlan0");
				byte[] macAddr = networkInterface.getHardwareAddress();
				if (macAddr == null) {
					return "";
				}
				StringBuilder buf = new StringBuilder();
				for (byte b : macAddr) {
					// %02X prints each byte as two uppercase hex digits, a negative byte included,
					// so bytes 0x0A and 0xFF give "0A:FF:" before the trailing colon is removed.
					buf.append(String.format("%02X:", b));
				}
				if (buf.length() > 0) {
					buf.deleteCharAt(buf.length() - 1);
				}
				return buf.toString();
			} catch (Exception e) {
				e.printStackTrace();
				return "02:00:00:00:00:00";
			}
		}
	}

	public void getOaid(Context context, GetOaidCallback callback) {
		// Keeps the helper in a field, replacing any earlier one, and hands it a listener bound to
		// this instance and the caller's callback.
		miitHelper = new MiitHelper(new OaidUpdateListener(this, callback));
		miitHelper.getDeviceIds(context);
	}

	/**
	 * Each call overwrites the fields it sets; fields that are set only when a condition holds,
	 * such as cellID, lac, mobileNetType, isEmulator and the APN fields, keep their earlier values
	 * when it fails.
	 */
	void init(Context context) {

		netType = getNetworkType(context);
		carrier = getCarrier(context);
		ipAddr = getIpAddress();

		sdkVersion = android.os.Build.VERSION.SDK_INT;
		manufactory = android.os.Build.MANUFACTURER;
		brand = android.os.Build.BRAND;
		model = android.os.Build.MODEL;
		osVer = android.os.Build.VERSION.RELEASE;
		osVerInt = String.valueOf(android.os.Build.VERSION.SDK_INT);
		romInfo = android.os.Build.DISPLAY;

		baseBand = getBaseBand();

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();

		densityDpi = metrics.densityDpi;
		// Pixels divided by pixels-per-inch gives the physical size in inches, for example 1080 /
		// 400.0 = 2.7.
		screenDmWidth = metrics.widthPixels / metrics.xdpi;
		screenDmHeight = metrics.heightPixels / metrics.ydpi;
		// Width, height and density joined with "*", for example "1080*2340*440".
		metricsInfo = metrics.widthPixels + "*" + metrics.heightPixels + "*" + densityDpi;

		String[] cpuInfo = getCpuInfo();
		// Only slots 0 (Processor) and 1 (CPU variant) of getCpuInfo's result are used here.
		cpuDescription = cpuInfo[0];
		cpuImplementor = cpuInfo[1];

		cpuCoresNum = getNumCores();
		cpuMaxFreq = getMaxCpuFreq();
		cpuName = getCpuName();

		gpuVendor = "vendor";
		gpuRenderer = "Renderder";

		locationInfo = getUserLocation(context);

		cpuABI = android.os.Build.CPU_ABI;

		country = Locale.getDefault().getCountry();
		language = Locale.getDefault().getLanguage();
		// The raw offset in milliseconds is cut to whole hours by integer division: 28800000 gives
		// 8, 19800000 (+5:30) gives 5, and -12600000 (-3:30) gives -3; daylight saving is not
		// included.
		timezone = TimeZone.getDefault().getRawOffset() / 1000 / 60 / 60;
		// 0 when SystemUtil reports Wi-Fi connected, 1 otherwise.
		netChannel = SystemUtil.isWifiConnected(context) ? 0 : 1;
		simOperator = getSimOperator(context);
		networkOperator = getNetworkOperator(context);

		wifiBSSID = getWifiAPMacAddress(context);
		// Sets cellID, lac and mobileNetType directly instead of returning values.
		setStationInfo(context);

		mac = getMacAddr(context);

		imei = getImei(context, 0);
		imei2 = getImei(context, 1);
		imsi = getImsi(context);
		simId = getSimId(context);
		androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

		// 广告 ID 在后台线程中获取
		Thread mThread = new Thread(new AdvertisingIdTask(this, context));
		// The thread runs concurrently and init does not join it, so check and any packing may run
		// before the task finishes.
		mThread.start();
		// isEmulator is only reassigned when READ_PHONE_STATE is granted and the service exists;
		// otherwise it keeps its current value, 0 on first use.
		if (hasPermission(context, "android.permission.READ_PHONE_STATE")) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				isEmulator = isEmulator(tm) ? 1 : 0;
			}
		}

		memoryTotal = getTotalMemory(context);
		memoryAvail = getAvailMemory(context);
		int[] sdStorage = getSDCardMemory(context);

		sdCardTotalSize = sdStorage[0];
		sdCardAvailSize = sdStorage[1];

		int[] mobileStorage = getMobileStorage();

		mobileTotalSize = mobileStorage[0];
		mobileAvailSize = mobileStorage[1];

		batteryCapacity = getBatteryCapacity();

		setApnInfo(context);
	}

	/**
	 * Calls the static SystemProperties.get(String) through reflection, hence the null receiver;
	 * any failure, such as the class or method being absent, returns "unknown".
	 */
	public String getBaseBand() {
		try {
			Class clazz = Class.forName("android.os.SystemProperties");
			Method method;
			method = clazz.getDeclaredMethod("get", new Class[]{String.class});
			Object VersionStr = method.invoke(null, new Object[]{new String("gsm.version.baseband")});
			return (String) VersionStr;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "unknown";
	}

	/**
	 * 获取CPU核数
	 */
	public static int getNumCores() {
		// Counts the entries under /sys/devices/system/cpu/ that CpuFilter accepts; if listing
		// fails and returns null, the resulting exception makes the method return 1.
		try {
			File dir = new File("/sys/devices/system/cpu/");
			File[] files = dir.listFiles(new CpuFilter());
			return files.length;
		} catch (Exception e) {
			e.printStackTrace();
			return 1;
		}

	}

	/**
	 * 获取CPU最大主频
	 */
	public static float getMaxCpuFreq() {
		String result = "";
		ProcessBuilder cmd;
		try {
			// The value in this sysfs file is the frequency in kHz, so "2016000" parses to
			// 2016000.0.
			String[] args = { "/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq" };
			cmd = new ProcessBuilder(args);

			Process process = cmd.start();
			InputStream in = process.getInputStream();
			byte[] re = new byte[24];
			while (in.read(re) != -1) {
				// Each chunk is appended as a whole 24-byte buffer; the trim below strips the NUL
				// padding, since trim removes every character at or below a space.
				result = result + new String(re);
			}
			in.close();
			result = result.trim();
			if (TextUtils.isEmpty(result))
				return 0;
			return Float.parseFloat(result.trim());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 获取手机可用内存
	 * 
	 * @param context
	 * @return KB
	 */
	public static int getAvailMemory(Context context) {// 获取android当前可用内存大小
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(mi);
			// availMem is in bytes, so dividing by 1024 gives KB, for example 2147483648 bytes
			// becomes 2097152.
			return (int) (mi.availMem / 1024.0f);// 将获取的内存大小规格化
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static int getTotalMemory(Context context) {// 获取android总运行内存大小
		int initial_memory = 0;
		try {
			FileReader file_reader = new FileReader("/proc/meminfo");
			BufferedReader buf_reader = new BufferedReader(file_reader, 8192);
			// The first line of /proc/meminfo looks like "MemTotal:  3882008 kB", so splitting on
			// whitespace puts the KB count at index 1.
			String mem_info = buf_reader.readLine();
			String[] strings = mem_info.split("\\s+");

			initial_memory = Integer.valueOf(strings[1]);
			buf_reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return initial_memory;
	}

	/**
	 * 获取电池容量
	 */
	public static int getBatteryCapacity() {
		return 0;
	}

	/**
	 * 获取内置存储容量
	 * 
	 * @return KB
	 */
	public static int[] getMobileStorage() {
		int[] sdCardInfo = new int[2];

		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getAbsolutePath());
		// Block size is counted in 512-byte units and halved at the end to give KB, for example
		// 4096-byte blocks give 8 units, so 1000000 blocks give 8000000 / 2 = 4000000 KB.
		int blockSize = stat.getBlockSize() / 512; // 获取block的SIZE
		int totalBlocks = stat.getBlockCount(); // 获取BLOCK数量
		int availableBlocks = stat.getAvailableBlocks(); // 可使用的Block的数量
		sdCardInfo[0] = totalBlocks * blockSize / 2; // 换算为KB
		sdCardInfo[1] = availableBlocks * blockSize / 2; // 换算为KB

		return sdCardInfo;
	}

	/**
	 * 获取sd卡容量
	 * 
	 * @return KB
	 */
	public static int[] getSDCardMemory(Context context) {
		int[] sdCardInfo = new int[2];
		// When external storage is not mounted, both slots stay 0.
		String state = Environment.getExternalStorageState();
		// 判断sd卡是否存在
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(sdcardDir.getPath());
			int blockSize = sf.getBlockSize() / 512;
			int blockCount = sf.getBlockCount();
			int availCount = sf.getAvailableBlocks();
			// Same KB conversion as getMobileStorage: units of 512 bytes times block count,
			// divided by 2.
			sdCardInfo[0] = blockSize * blockCount / 2;// getBlockSize()单位:byte
														// getBlockCount()总容量
														// getAvailableBlocks()剩余空间
			sdCardInfo[1] = blockSize * availCount / 2;
		}
		return sdCardInfo;
	}

	public void setStationInfo(Context context) {
		try {
			// Either location permission is enough, since getCellLocation needs only one of them.
			if (!hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION")
					&& !hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")) {
				return;
			}
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			CellLocation cellLocation = tm.getCellLocation();
			// A null location or any type other than GSM or CDMA leaves cellID, lac and
			// mobileNetType unchanged.
			if (null == cellLocation) {
				return;
			} else if (cellLocation instanceof GsmCellLocation) {
				GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
				cellID = gsmCellLocation.getCid();
				lac = gsmCellLocation.getLac();
				// 注意:需要API Level 9
				mobileNetType = "gsm";
				// A result reads like "gsm:123", with the primary scrambling code after the colon.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
				{
					// gsm邻区
					mobileNetType += ":" + gsmCellLocation.getPsc();
				}
			} else if (cellLocation instanceof CdmaCellLocation) {
				CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
				cellID = cdmaCellLocation.getBaseStationId();
				lac = cdmaCellLocation.getNetworkId();
				// For CDMA, this sets mobileNetType without a "gsm" prefix.
				mobileNetType = ":" + cdmaCellLocation.getSystemId() + ":" + cdmaCellLocation.getBaseStationLatitude()
						+ ":" + cdmaCellLocation.getBaseStationLongitude();
			}

		} catch (SecurityException se) {
			se.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Slot 0 holds the Processor line, slot 1 the hex digits after "0x" in the CPU variant line,
	 * slot 2 the Hardware line, and slot 3 is never filled; unmatched slots stay null.
	 */
	public static String[] getCpuInfo() {
		String path = "/proc/cpuinfo";
		String[] cpuInfo = new String[4];
		BufferedReader reader = null;
		try {
			FileReader fr = new FileReader(path);
			reader = new BufferedReader(fr, 1024);
			List<String> lines = new ArrayList<String>();
			String content = null;
			while ((content = reader.readLine()) != null) {
				lines.add(content);
			}

			String[] regStrs = { "Processor\\s*:\\s*(.*)", "CPU\\s*variant\\s*:\\s*0x(.*)",
					"Hardware\\s*:\\s*(.*)" };

			int size = lines.size();
			// For each pattern, the first matching line wins, so "CPU variant : 0x1" yields "1"
			// even if later lines match too.
			for (int i = 0; i < regStrs.length; i++) {
				Pattern pattern = Pattern.compile(regStrs[i]);
				for (int j = 0; j < size; j++) {
					Matcher matcher = pattern.matcher(lines.get(j));
					if (matcher.find()) {
						MatchResult result = matcher.toMatchResult();
						cpuInfo[i] = result.group(1);
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (null != reader) {
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return cpuInfo;
	}

	// 读取 /proc/cpuinfo 第一行冒号后的内容
	public static String getCpuName() {
		String cpuName = null;
		try {
			FileReader fr = new FileReader("/proc/cpuinfo");
			BufferedReader br = new BufferedReader(fr);
			String text = br.readLine();
			br.close();
			// Takes the text after the first colon plus whitespace on the first line, so
			// "processor\t: 0" gives "0"; a line without that separator throws, is caught, and the
			// method returns null.
			cpuName = text.split(":\\s+", 2)[1];
		} catch (Exception e) {
			e.printStackTrace();
		}

		return cpuName;
	}

	/**
	 * 获取当前手机的IP
	 */
	public static String getIpAddress() {

		// Returns the first non-loopback address of the first interface that has one, IPv4 or IPv6
		// in enumeration order, or null when there is none or enumeration fails.
		try {
			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			while (en.hasMoreElements()) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			ex.printStackTrace();
		}
		return null;

	}

	/**
	 * 用户位置信息
	 *
	 * @param context
	 */
	public static LocationInfo getUserLocation(Context context) {
		LocationInfo loc = new LocationInfo();
		Location location = null;
		try {
			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			// With fine permission, the last GPS fix is tried first and the network fix is the
			// fallback; with only coarse permission, just the network fix is read.
			if (hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")) {
				location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (location == null)
					location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			} else if (hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION")) {
				location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			if (location != null) {
				loc.lat = location.getLatitude();
				loc.lng = location.getLongitude();
			}
			// The returned object is never null; without a permission or a fix, lat and lng keep
			// the defaults that LocationInfo gives them.
			return loc;
		} catch (SecurityException se) {
			se.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return loc;
	}

	/**
	 * 当前手机使用运营商
	 * 
	 * @param context
	 */
	public static String getCarrier(Context context) {
		// Returns "" when READ_PHONE_STATE is missing or the lookup throws.
		String carrier = "";
		try {
			if (hasPermission(context, "android.permission.READ_PHONE_STATE"))
			{
				TelephonyManager mManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				carrier = mManager.getNetworkOperatorName();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return carrier;
	}

	/**
	 * 网络类型
	 * 
	 * @param context
	 */
	public static String getNetworkType(Context context) {
		String netType = "";
		try {
			// Array index matches the TelephonyManager network type code, so 13 maps to "LTE", and
			// a code outside 0 to 15, such as 20, maps to "UNKNOWN".
			String netWorktype[] = { "UNKNOWN", "GPRS", "EDGE", "UMTS", "CDMA", "EVDO_0", "EVDO_A", "1xRTT", "HSDPA",
					"HSUPA", "HSPA", "IDEN", "EVDO_B", "LTE", "EHRPD", "HSPAP" };
			if (hasPermission(context, "android.permission.READ_PHONE_STATE"))
			{
				TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				int networkType = manager.getNetworkType();

				if (networkType >= 0 && networkType < netWorktype.length)
					netType = netWorktype[networkType];
				else
					netType = netWorktype[0];
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Without the permission, or after any exception, the result is "", which is distinct
			// from "UNKNOWN".
			netType = "";
		}
		return netType;
	}

	/**
	 * 获取手机WIFI BSSID
	 *
	 * @param context
	 * @return format:BBSID/level(第一个) + ;(用来分割多个) + BBSID/level
	 */
	public static String getWifiAPMacAddress(Context context) {
		try {
			if (!hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
				return "";
			}

			StringBuilder info = new StringBuilder();
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			// Returns "" when Wi-Fi is switched off, even if scan results are cached.
			if (!wifiManager.isWifiEnabled())
				return "";

			String currConnAP = null;
			WifiInfo connInfo = wifiManager.getConnectionInfo();
			if (connInfo != null) {
				currConnAP = connInfo.getBSSID();
				if (currConnAP != null) {
					// The connected access point comes first and ends with ";;", so a result reads
					// like "AP1/-55;;AP2/-70;AP3/-81;".
					info.append(currConnAP).append('/').append(connInfo.getRssi()).append(";;");
				}
			}

			List<ScanResult> scanResults = wifiManager.getScanResults();
			if (scanResults == null)
				return info.toString();

			for (ScanResult result : scanResults) {
				// The connected BSSID is skipped so it is not listed twice; the rssi and level
				// values are in dBm.
				if (result.BSSID != null && !result.BSSID.equals(currConnAP))
					info.append(result.BSSID).append('/').append(result.level).append(';');
			}
			return info.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 是否是模拟器
	 *
	 * @param telephonyManager
	 */
	public static boolean isEmulator(TelephonyManager telephonyManager) {
		return false;
	}

	/**
	 * 手机当前使用SIM卡运营商
	 * 
	 * @param context
	 */
	public static String getSimOperator(Context context) {
		String simOpt = "";
		try {
			if (hasPermission(context, "android.permission.READ_PHONE_STATE"))
			{
				TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

				simOpt = telephonyManager.getSimOperator();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return simOpt;
	}

	/**
	 * 手机当前使用运营商
	 * 
	 * @param context
	 */
	public static String getNetworkOperator(Context context) {
		String netOpt = "";
		try {
			if (hasPermission(context, "android.permission.READ_PHONE_STATE"))
			{
				TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

				netOpt = telephonyManager.getNetworkOperator();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return netOpt;
	}

	/**
	 * A null context yields false instead of an exception; the check covers both the calling
	 * process and this app.
	 */
	public static boolean hasPermission(Context context, String permission) {
		return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * 从特定文件中获取内容
	 * 
	 * @param file
	 */
	public static String getSpecifiedFileContent(String file) {
		// Reads the whole file in 1024-char chunks; on a read failure it returns whatever was read
		// so far, or "" if the file could not be opened.
		BufferedReader br = null;
		StringBuilder sb = new StringBuilder();
		try {
			char[] buffer = new char[1024];
			br = new BufferedReader(new FileReader(file), 1024);

			int length = 0;
			while ((length = br.read(buffer, 0, 1024)) != -1) {
				sb.append(new String(buffer, 0, length));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (null != br) {
					br.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return sb.toString();

	}

	@Override
	public int getPackSize() {
		// Must mirror messagePack: the 24-element array header plus the size of each packed value;
		// the terms are summed, so their order here does not matter, but any value added or
		// removed in messagePack must be added or removed here too.
		return DataPacker.getPackSize(24) + DataPacker.getPackSize(model) + DataPacker.getPackSize(osVerInt)
				+ locationInfo.getPackSize() + DataPacker.getPackSize(cpuABI) + DataPacker.getPackSize(metricsInfo)
				+ DataPacker.getPackSize(country) + DataPacker.getPackSize(carrier) + DataPacker.getPackSize(language)
				+ DataPacker.getPackSize(timezone) + DataPacker.getPackSize(osVer) + DataPacker.getPackSize(netChannel)
				+ DataPacker.getPackSize(netType) + DataPacker.getPackSize(isJailBroken)
				+ DataPacker.getPackSize(simOperator) + DataPacker.getPackSize(networkOperator)
				+ DataPacker.getPackSize(hostName) + DataPacker.getPackSize(deviceName)
				+ DataPacker.getPackSize(kernBootTime) + DataPacker.getPackSize(wifiBSSID)
				+ DataPacker.getPackSize(advertis) + DataPacker.getPackSize(mobileNetType)
				+ DataPacker.getPackSize(cellID) + DataPacker.getPackSize(lac)
				+ DataPacker.getPackSize(brand);
	}

	@Override
	public void messagePack(DataPacker packer) throws IOException {
		// The header count must equal the number of pack calls below, which is 24; the values are
		// written in this order, so a reader depends on it.
		packer.packArray(24);
		packer.pack(model);
		packer.pack(osVerInt);
		// locationInfo is never null after init, since getUserLocation always returns an object.
		packer.pack(locationInfo);
		packer.pack(cpuABI);
		packer.pack(metricsInfo);
		packer.pack(country);
		packer.pack(carrier);
		packer.pack(language);
		packer.pack(timezone);
		packer.pack(osVer);
		packer.pack(netChannel);
		packer.pack(netType);
		packer.pack(isJailBroken);
		packer.pack(simOperator);

		packer.pack(networkOperator);
		packer.pack(hostName);
		packer.pack(deviceName);
		// kernBootTime, hostName and deviceName are not set by init, so they are written as 0, ""
		// and "" unless a caller has assigned them.
		packer.pack(kernBootTime);
		packer.pack(advertis);
		packer.pack(wifiBSSID);
		packer.pack(mobileNetType);
		packer.pack(cellID);
		packer.pack(lac);
		packer.pack(brand);

	}

	public void setApnInfo(Context context) {
		// Reads the preferred APN row only when this app holds read permission on the content URI;
		// otherwise the APN fields keep their current values.
		Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
		if (context.checkCallingOrSelfUriPermission(PREFERRED_APN_URI, Intent.FLAG_GRANT_READ_URI_PERMISSION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		ContentResolver cr = context.getContentResolver();
		Cursor c = cr.query(PREFERRED_APN_URI, null, null, null, null);
		// Only the first row is read; a cursor with no rows is still closed in the branch below.
		if (c != null && c.moveToFirst()) {
			try {
				// 第一项 CMNET,WAP等
				apnName = c.getString(c.getColumnIndex("apn"));
				// 第二项 MCC
				apnMcc = c.getString(c.getColumnIndex("mcc"));
				// 第三项 MNC
				apnMnc = c.getString(c.getColumnIndex("mnc"));
				// 第四项 proxy ip 为空则表示没有代理
				String proxy = c.getString(c.getColumnIndex("proxy"));
				// apnProxy follows the current proxy. A blank proxy sets it to false.
				apnProxy = proxy != null && !proxy.trim().equals("");
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				c.close();
			}
		} else if (c != null) {
			c.close();
		}
	}

	/**
	 * Refreshes every collected value in the same order as the constructor; it does not restart
	 * the OAID lookup.
	 */
	public void update(Context context) {
		init(context);
		check();
	}

}

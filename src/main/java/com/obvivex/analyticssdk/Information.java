/*
 * String-to-string map of device and app attributes returned by BaseSdk.getInformation; each typed
 * getter reads one fixed key and returns null when that key was never stored.
 */
package com.obvivex.analyticssdk;

import java.util.HashMap;
import java.util.Map;

public class Information {

    private Map<String ,String> dataMap = new HashMap<>();

    
    /**
     * Returns the previous value under the key, or null if there was none; a repeated key
     * overwrites it.
     */
    public String putData(String key ,String value) {
    	return dataMap.put(key,value);
    }
 
    public String getData(String key) {
    	return dataMap.get(key);
    }

    /**
     * Returns the backing map itself, so changes made through it show up in every getter.
     */
    public Map<String, String> getDataMap() {
        return this.dataMap;
	}

    public String getDeviceId() {

        return dataMap.get("deviceId");
    }

    public String getDeviceOS() {

        return dataMap.get("deviceOS");
    }

    public String getDeviceType() {

        return dataMap.get("deviceType");
    }

    public String getDeviceOsVer() {

        return dataMap.get("deviceOsVer");
    }

    public String getDevicePixel() {

        return dataMap.get("devicePixel");
    }

    public String getDeviceMobile() {

        return dataMap.get("deviceMobile");
    }

    public String getDeviceCarrier() {

        return dataMap.get("deviceCarrier");
    }

    public String getDeviceNetwork() {

        return dataMap.get("deviceNetwork");
    }
    
	public String getAppVersionCode() {
		
		return dataMap.get("appVersionCode");
	}
	
	public String getAppVersionName() {
		
		return dataMap.get("appVersionName");
	}
	
	public String getDeviceVersionCode() {
	
		return dataMap.get("deviceVersionCode");
	}
	
}

package com.belvilor.android.vertical_hon.config;

import com.belvilor.android.framework.utils.DeviceUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The params of a request to the app's server; each starts with the device's "sid".
 */
public class ParamBuilder {

	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public ParamBuilder() {
		append("sid", DeviceUtil.getMacAddress());
	}

	public ParamBuilder append(String key, Object value) {
		params.put(key, String.valueOf(value));
		return this;
	}

	public Map<String, String> getParamList() {
		return params;
	}
}

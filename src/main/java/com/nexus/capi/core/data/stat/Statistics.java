/*
 * Holds backtick-separated tag and value strings. Once set is called, it also holds a map from
 * each tag to the value at the same position.
 */
package com.nexus.capi.core.data.stat;

import java.util.HashMap;
import java.util.Map;

public class Statistics {
	private Map<String, String> statMap;
	public String mime;
	public String service;
	public String tag;
	public String value;
	public Statistics() {
		statMap = new HashMap<String, String>();		
		mime = "";
		service = "";
		tag = "";
		value = "";
	}
	public void set() {
		// value needs at least as many parts as tag, or indexing valueArr throws. For example, tag
		// "a`b" with value "1`" maps a to "1" and b to "". A repeated tag keeps its last value,
		// and the map is never cleared.
		String[] tagArr = tag.split("`");
		// keep trailing empty values so they stay aligned with their tags
		String[] valueArr = value.split("`", -1);
		for (int i = 0; i < tagArr.length; i++) {
			statMap.put(tagArr[i], valueArr[i]);
		}		
	}
	public int size() {
		return statMap.size();
	}
	public String get(String tag) {
		return statMap.get(tag);
	}
	public String[] getTags() {
		// Re-splits on every call, and the default split drops trailing empty tags.
		return tag.split("`");
	}				
}

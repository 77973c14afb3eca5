/*
 * Builds a readable device name from the build manufacturer and model, with word starts
 * capitalised. UiHelper puts it in the feedback email header.
 */
package com.ixvenor;

import android.os.Build;
import android.text.TextUtils;

public class DeviceInfo {

	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// A model that already starts with the manufacturer is used alone, so the name is not
		// repeated. The test is case-sensitive.
		if (model.startsWith(manufacturer)) {
			return capitalizeWords(model);
		} else if (manufacturer.equalsIgnoreCase("HTC")) {
			return "HTC " + model;
		}
		return capitalizeWords(manufacturer) + " " + model;
	}

	/**
	 * Uppercases the first letter after the start or after whitespace, and leaves other characters
	 * as they are. Example: "lg 1abc" becomes "Lg 1Abc". Null or empty input is returned
	 * unchanged.
	 */
	private static String capitalizeWords(String s){
		if (TextUtils.isEmpty(s)) {
			return s;
		}
		char[] arr = s.toCharArray();
		boolean capitalizeNext = true;
		String phrase = "";
		for (char c : arr) {
			if (capitalizeNext && Character.isLetter(c)) {
				phrase += Character.toUpperCase(c);
				capitalizeNext = false;
				continue;
			} else if (Character.isWhitespace(c)) {
				capitalizeNext = true;
			}
			phrase += c;
		}
		return phrase;
	}

}

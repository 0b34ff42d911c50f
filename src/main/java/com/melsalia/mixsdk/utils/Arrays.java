/*
 * Array helpers for the SDK layer.
 */
package com.melsalia.mixsdk.utils;

public class Arrays {

	/**
	 * True when one of the items equals value; a null array holds nothing.
	 */
	public static boolean contain(String[] items, String value) {
		if (items == null) {
			return false;
		}
		for (String item : items) {
			if (item.equals(value)) {
				return true;
			}
		}
		return false;
	}
}

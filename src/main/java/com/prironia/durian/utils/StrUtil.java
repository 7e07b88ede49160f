/*
 * Builds random strings from one shared Random, drawing each character uniformly from 62 letters
 * and digits.
 */
package com.prironia.durian.utils;

import java.util.Random;

public class StrUtil {

	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

	private static final Random random = new Random();

	/**
	 * A random string of length letters and digits.
	 */
	public static String getRandomString(int length) {
		StringBuilder sb = new StringBuilder(length);
		// Length 0 gives ""; a negative length fails in the StringBuilder constructor.
		for (int i = 0; i < length; i++) {
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return sb.toString();
	}
}

/*
 * Static string helpers: a blank check, joining two string arrays, and regex checks for an email
 * address, an eleven-digit number and a mainland mobile number. A null argument to the regex
 * checks throws NullPointerException.
 */
package citic.securities.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidationUtils {
	
	public static boolean isNotBlank(String str) {
		return (str != null && str.trim().length() > 0);
	}
	
	/**
	 * Both null gives an empty array; one null returns the other array itself rather than a copy;
	 * both present gives a new array with array1's elements first.
	 */
	public static String[] concatArrays(String[] array1, String[] array2) {
		if (array1 == null && array2 == null) {
			array2 = new String[0];
		} else if (array1 != null && array2 == null) {
			array2 = array1;
		} else if (array1 != null && array2 != null) {
			String[] array = new String[array1.length + array2.length];
			System.arraycopy(array1, 0, array, 0, array1.length);
			System.arraycopy(array2, 0, array, array1.length, array2.length);
			array2 = array;
		}
		return array2;
	}
	
	/**
	 * 判断Email是否合法
	 */
	public static boolean isValidEmail(String email) {
		// An empty string counts as valid; otherwise it needs letters or digits, "@", lowercase
		// letters or digits, a dot, then one of the listed suffixes.
		return email.equals("") || email.matches("[a-zA-Z0-9]{1,}[@][a-z0-9]{1,}[.](com|cn|com.cn)");
	}

	/**
	 * 判断是否是11位的电话号码
	 */
	public static boolean isElevenDigits(String phoneNum) {
		// String.matches tests the whole string, so it must be exactly eleven digits.
		return phoneNum.matches("\\d{11}$");
	}

	/**
	 * 判断是否是11位的手机号码
	 */
	public static boolean isChinaMobile(String phoneNum) {
		// Allows prefixes 13x, 15x except 154, and 180 or 185 through 189, then eight digits,
		// eleven in total.
		Pattern pattern = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
		Matcher matcher = pattern.matcher(phoneNum);
		return matcher.matches();
	}
	
}

/*
 * Helpers for the activity: they read the SIM's carrier as a release type, turn a bitmap into PNG
 * bytes and read the installed version name.
 */
package com.zenrezo.AvalonHardestBM.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;

public class Util {
	// The carrier of the SIM card from its operator code (MCC+MNC), or null when it is none of the three.
	public static Constants.ReleaseType getSIMCardType(Context context) {
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = telephony.getSimOperator();
		// This check must come before the switch, which would throw on a null string. A null
		// operator and any code not listed below both return null, so callers must handle null.
		if (operator == null)
			return null;
		switch (operator) {
		case "46000": case "46002": case "46004": case "46007": case "46008":
			return Constants.ReleaseType.ChinaMobile;
		case "46001": case "46006": case "46009":
			return Constants.ReleaseType.ChinaUnicom;
		case "46003": case "46005": case "46011":
			return Constants.ReleaseType.ChinaTelecom;
		default:
			return null;
		}
	}

	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// The quality of 100 has no effect on PNG, which is lossless. The compress must come
		// before the recycle, because a recycled bitmap can no longer be read.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle)
			bmp.recycle();
		return output.toByteArray();
	}

	/**
	 * Throws NameNotFoundException rather than returning a default, so each caller decides what to
	 * do when the package lookup fails.
	 */
	public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
	}
}

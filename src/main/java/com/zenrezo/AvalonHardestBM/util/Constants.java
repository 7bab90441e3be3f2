/*
 * Chooses which carrier's billing the build uses, through a mutable static that the tests
 * reassign.
 */
package com.zenrezo.AvalonHardestBM.util;

public class Constants {
	public enum ReleaseType { ChinaMobile, ChinaUnicom, ChinaMobileMM, ChinaTelecom }

	// The release this build is made for; its billing manager takes the purchases.
	public static ReleaseType releaseType = ReleaseType.ChinaMobileMM;
}

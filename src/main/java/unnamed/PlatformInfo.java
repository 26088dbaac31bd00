/*
 * Sets a flag once, at class load, when the platform property contains "RIM".
 */
package unnamed;

public final class PlatformInfo {

	public static boolean isRimPlatform() {
		return rimPlatform;
	}

	private static boolean rimPlatform = false;

	static  {
		if( System.getProperty("microedition.platform").indexOf("RIM") >= 0 )
			rimPlatform = true;
	}
}

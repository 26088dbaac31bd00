package unnamed;

import javax.microedition.lcdui.Command;

public final class PlatformInfo {

	public static boolean isRimPlatform() {
		return rimPlatform;
	}

	private static boolean rimPlatform = false;

	static  {
		new Command("OK", 4, 0);
		new Command("Exit", 8, 0);
		if( System.getProperty("microedition.platform").indexOf("RIM") >= 0 )
			rimPlatform = true;
	}
}

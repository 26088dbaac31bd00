package com.lorrivio.account;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.AppSession;

/**
 * 记帐本
 */
public class TableMidlet extends MIDlet {

	public static TableMidlet instance = null;
	protected void destroyApp(boolean unconditional) throws MIDletStateChangeException
	{
		AppSession.save();
	}

	protected void pauseApp() {
	}

	protected void startApp() {
		// a resumed MIDlet keeps its screens: they are built at the first start only
		if (instance == this)
			return;
		instance =this;
		
		MainCanvas canvas=new MainCanvas(Display.getDisplay(this));
		 Display.getDisplay(this).setCurrent(canvas);
		// the loading thread starts after the splash is current, so its next screen stays on top
		new Thread(canvas).start();
	}

}

/*
 * Handles the reply to a posted request. write sends the argument's text as UTF-8, onComplete
 * reads a single modified-UTF-8 string and shows it in the info alert, and onError shows a generic
 * network-error message.
 */
package com.lorrivio.account;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Display;

import unnamed.AbstractResponseHandler;
import unnamed.AppResources;

/**
 * 上传响应处理
 */
final class SyncConnection extends AbstractResponseHandler
{
	SyncConnection(MainCanvas canvas,Display display) {
		super(display);
	}

	public final void write(Object args)throws IOException
	{
		output.write(args.toString().getBytes("UTF-8"));
	}
	public final void onComplete()
	{
		try
		{
			DataInputStream dataInputStream = new DataInputStream(input);
			String reply = dataInputStream.readUTF();
			reply = reply.trim();
			// Replies prefixed with e: are shown without the prefix under the alert's current
			// timeout; any other reply sets a 20-second timeout.
			if(reply.startsWith("e:"))
			{
				AppResources.infoAlert.setString(reply.substring(2));
				display.setCurrent(AppResources.infoAlert);
			}
			else
			{
				AppResources.infoAlert.setString(reply);
				AppResources.infoAlert.setTimeout(20000);
				display.setCurrent(AppResources.infoAlert);
			}
		}
		catch (IOException e)
		{
			// The IOException passes through unchanged, without wrapping and without a throws
			// clause.
			throw SyncConnection.<RuntimeException>rethrow(e);
		}
	}
	
	public final void onError(Exception e) 
	{
		e.printStackTrace();
		AppResources.infoAlert.setString("网络错误，请稍候再试!");
		display.setCurrent(AppResources.infoAlert);
	}

	/** Rethrows a checked exception unchanged without declaring it. */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}

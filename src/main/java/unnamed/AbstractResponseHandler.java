/*
 * Base for response callbacks: subclasses send request data through output, read the reply from
 * input in onComplete, and report through the shared display.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Display;

public abstract class AbstractResponseHandler {
	public Display display;
	/**
	 * Neither stream is assigned here, so both must be set before write or onComplete runs.
	 */
	public InputStream input;
	public DataOutputStream output;

	public AbstractResponseHandler(Display display) {
		this.display = display;
	}

	public abstract void write(Object obj) throws IOException;

	public abstract void onComplete() throws IOException;

	public abstract void onError(Exception e);

}

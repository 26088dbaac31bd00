/*
 * Response callbacks for a comment post: write sends the request text as UTF-8. onComplete reads
 * the whole reply, shows it trimmed in a 3-second alert and clears the form. onError shows a
 * 2-second network-failure alert.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Display;

final class SubmitResponseHandler extends AbstractResponseHandler {

	private SubmitRequestThread task;

	SubmitResponseHandler(SubmitRequestThread task, Display display) {
		super(display);
		this.task = task;
	}

	public final void write(final Object obj) throws IOException {
		this.output.write(obj.toString().getBytes("UTF-8"));
	}

	public final void onComplete() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] bs = new byte[64];
		int i = 0;
		// Reads in 64-byte chunks until read returns 0 or -1.
		while ((i = this.input.read(bs)) > 0) {
			baos.write(bs, 0, i);
		}
		final String result = new String(baos.toByteArray(), "UTF-8").trim();
		AppResources.infoAlert.setString(result);
		AppResources.infoAlert.setTimeout(3000);
		this.display.setCurrent(AppResources.infoAlert);
		// The user field is null when the form was built with a stored name, so it is cleared only
		// if present.
		if (CommentForm.getUserField(this.task.owner) != null) {
			CommentForm.getUserField(this.task.owner).setString("");
		}
		CommentForm.getContentField(this.task.owner).setString("");
	}

	public final void onError(final Exception e) {
		AppResources.infoAlert.setString("网络错误，提交失败!");
		AppResources.infoAlert.setTimeout(2000);
		this.display.setCurrent(AppResources.infoAlert);
		e.printStackTrace();
	}
}

/*
 * Builds a key=value comment request from the user name and content, then hands it with a
 * SubmitResponseHandler to an HttpPostThread. This thread only prepares the request and then ends.
 */
package unnamed;

final class SubmitRequestThread extends Thread {

	/**
	 * Package-visible so the response handler can reach the form's fields.
	 */
	final CommentForm owner;

	SubmitRequestThread(CommentForm owner) {
		this.owner = owner;
	}

	public final void run() {
		String request = null;
		// The name comes from AppSession when one is stored, otherwise from the typed user field,
		// which exists only in that case. The values are appended as typed.
		if (AppSession.userName == null) {
			request = new StringBuffer("user=").append(CommentForm.getUserField(this.owner).getString()).append("&content=").append(
					CommentForm.getContentField(owner).getString()).append("&ver=").append("2.07").toString();
		} else {
			request = new StringBuffer("user=").append(AppSession.userName).append("&content=").append(
					CommentForm.getContentField(owner).getString()).append("&ver=").append("2.07").toString();
		}
		final String url = "http://www.ledger-app.example/CommentAction!addCommentTel.action";
		final SubmitResponseHandler handler = new SubmitResponseHandler(this, CommentForm.getDisplay(this.owner));
		final HttpPostThread thread = new HttpPostThread(CommentForm.getDisplay(this.owner), request, url, handler, getClass());
		thread.start();
	}
}

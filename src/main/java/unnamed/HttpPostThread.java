/*
 * Sends one HTTP POST on its own thread and lends the connection's streams to a response handler.
 * The handler's write method fills the request body; its onComplete method then reads the reply,
 * or its onError method receives any exception. A static table keyed by request class stops a
 * second request of the same class from running while the first is flagged in flight. The flag is
 * set to true before connecting and set back to false after the reply is handled or an error
 * occurs. The connection is closed in the finally block whenever it was opened.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Display;

/**
 * 使用Http协议传输数据的POST线程
 * 
 */
public final class HttpPostThread extends Thread {

	/**
	 * URL
	 */
	private String url;

	/**
	 * 响应处理
	 */
	private AbstractResponseHandler handler;

	/**
	 * 对象
	 */
	private Object body;

	/**
	 * 请求池
	 */
	private static Hashtable runningRequests = new Hashtable();

	/**
	 * 请求类
	 */
	private Class requestClass;

	/**
	 * 构造HttpPostThread实例
	 * 
	 * @param display
	 *            显示
	 * @param body
	 *            请求主体
	 * @param url
	 *            URL
	 * @param handler
	 *            响应处理
	 */
	public HttpPostThread(Display display, Object body, String url,
			AbstractResponseHandler handler, Class requestClass) {
		this.url = url;
		this.handler = handler;
		this.body = body;
		this.requestClass = requestClass;
	}

	/**
	 * 线程执行
	 */
	public final void run() {
		HttpConnection hc = null;
		try {
			synchronized (runningRequests) {
				// A missing entry or a false flag lets the request run, while a true flag makes
				// this thread return at once without calling the handler.
				Boolean requestExists = (Boolean) runningRequests
						.get(requestClass);
				if (requestExists != null) {
					if (requestExists.booleanValue()) {
						return;
					}
				}
				// The flag is set inside the same synchronized block as the check, so two threads
				// of one class cannot both pass it.
				runningRequests.put(requestClass, new Boolean(true));
			}
			hc = (HttpConnection) Connector.open(this.url);
			hc.setRequestProperty("X-Online-Host", "www.ledgerhost.example");
			hc.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			hc.setRequestProperty("Content-Length", String.valueOf(
					body.toString().length()));
			hc.setRequestProperty("User-Agent", System.getProperty("microedition.platform"));
			hc.setRequestMethod(HttpConnection.POST);
			// 将请求送出
			handler.output = hc.openDataOutputStream();
			// The output stream is closed even when write throws, and only then is the input
			// opened to read the reply.
			try {
				handler.write(this.body);
			} finally {
				handler.output.close();
			}
			handler.input = hc.openDataInputStream();
			try {
				handler.onComplete();
			} finally {
				handler.input.close();
				// The flag is cleared here after onComplete; if onComplete throws, the catch below
				// also clears it and passes the exception to onError.
				runningRequests.put(requestClass, new Boolean(false));
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.onError(e);			
			runningRequests.put(requestClass, new Boolean(false));
		} finally {
			try {
				if (hc != null)
					hc.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

}

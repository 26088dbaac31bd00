package com.lorrivio.account;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;

import org.junit.Assert;

/** Runs the stand-in server from stubs/ in a process of its own, and points the app's HTTP at it through the proxy settings. */
final class Server {

	private static Process process;
	/** What the server printed, as the mails it would have sent. */
	static final StringBuffer output = new StringBuffer();

	static void start(String... settings) throws Exception {
		stop();
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		String[] command = new String[3 + settings.length];
		command[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		command[1] = "stubs/MoneyServer.java";
		command[2] = String.valueOf(port);
		System.arraycopy(settings, 0, command, 3, settings.length);
		process = new ProcessBuilder(command).redirectErrorStream(true).start();
		final BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
		String line = reader.readLine();
		Assert.assertTrue(String.valueOf(line), line != null && line.startsWith("MoneyServer on port"));
		new Thread(() -> {
			try {
				for (String l = reader.readLine(); l != null; l = reader.readLine()) {
					output.append(l).append('\n');
				}
			} catch (Exception e) {
				// the server stopped
			}
		}).start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	static void stop() throws Exception {
		if (process != null) {
			process.destroy();
			process.waitFor();
			process = null;
		}
	}
}

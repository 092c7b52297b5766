/*
 * Starts the example server on a free local port from a written properties file, then checks over
 * real HTTP that GET and POST get their greeting, that a request without a name fails with 500 and
 * logs "no name given", and that a later GET still succeeds. Running adds the stop the test needs
 * in its finally block.
 */
package com.pelravan.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelravan.common.helper.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class HelloServerTest {
	/** The example server, with the stop its base lacks. */
	static class Running extends HelloServer {
		Running(AppConfig cfg) throws Exception {
			super(cfg);
		}

		/**
		 * Called from finally so the port is released even when an assertion fails.
		 */
		void stop() throws Exception {
			server.stop();
		}
	}

	/**
	 * A non-null body sets doOutput, which makes HttpURLConnection send a POST. The 200 check
	 * comes before reading because getInputStream throws on error statuses.
	 */
	static String call(String url, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (body != null) {
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes("UTF-8"));
			}
		}
		assertEquals(200, c.getResponseCode());
		ByteArrayOutputStream got = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			in.transferTo(got);
		}
		return got.toString("UTF-8");
	}

	@Test
	public void answersGetAndPostAndKeepsServingAfterAHandlerThrows() throws Exception {
		int port;
		// Port 0 makes the OS pick a free port, and the socket is closed so the server can bind
		// it.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		File props = new File("target/hello-server.properties");
		try (FileWriter w = new FileWriter(props)) {
			w.write("hello_server_host=127.0.0.1\nhello_server_port=" + port + "\n");
		}
		AppConfig cfg = new AppConfig();
		cfg.load(props.getPath());
		StringWriter logged = new StringWriter();
		// Captures the servlet's log so the failing request's message can be checked.
		Logger.getLogger(HelloServer.HelloServlet.class).addAppender(new WriterAppender(new SimpleLayout(), logged));

		Running hs = new Running(cfg);
		hs.start();
		try {
			String base = "http://127.0.0.1:" + port + "/";
			assertEquals("Hello web", call(base + "?name=web", null));
			assertEquals("Posted a=1&b=2", call(base, "a=1&b=2"));
			// Without a name query the handler fails, so only the status is read.
			assertEquals(500, ((HttpURLConnection) new URL(base).openConnection()).getResponseCode());
			assertTrue(logged.toString(), logged.toString().contains("no name given"));
			assertEquals("Hello again", call(base + "?name=again", null));
		} finally {
			hs.stop();
		}
	}
}

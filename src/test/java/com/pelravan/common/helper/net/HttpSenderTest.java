package com.pelravan.common.helper.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelravan.common.Mains;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.conn.ClientConnectionManager;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs HttpSender against an HTTP server on the ports its main names (80, 9999); the hosts file
 * of the test JVM points range.example and reports.example at 127.0.0.1.
 */
public class HttpSenderTest {
	private static HttpServer[] servers;

	/** Answers with the method, path and query, Content-Type, X-Test header and request body. */
	private static void echo(HttpExchange ex) throws IOException {
		// Reads the whole body first; an absent header prints as "null", which is why many
		// expected strings contain "null null".
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		byte[] reply = (ex.getRequestMethod() + " " + ex.getRequestURI() + " "
				+ ex.getRequestHeaders().getFirst("Content-Type") + " "
				+ ex.getRequestHeaders().getFirst("X-Test") + " " + body).getBytes(StandardCharsets.UTF_8);
		// Declares the exact reply length so the client gets a fixed-length body.
		ex.sendResponseHeaders(200, reply.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(reply);
		}
	}

	@BeforeClass
	public static void start() throws IOException {
		// A backlog of 0 leaves the connection queue length to the system default.
		servers = new HttpServer[] { HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0),
				HttpServer.create(new InetSocketAddress("127.0.0.1", 9999), 0) };
		for (HttpServer server : servers) {
			server.createContext("/", HttpSenderTest::echo);
			server.start();
		}
	}

	@AfterClass
	public static void stop() {
		for (HttpServer server : servers) {
			server.stop(0);
		}
	}

	/**
	 * The timeout stops a request that never returns from holding up the run.
	 */
	@Test(timeout = 20000)
	public void mainPrintsTheRangeListAndBothReports() throws Exception {
		String out = Mains.run(HttpSender.class);
		// Main must first print the echoed range-list request with its query percent-encoded, then
		// the first report request followed by the status line, and end with the second report
		// posted with the Content-Type main sets.
		assertTrue(out, out.startsWith("GET /range/list?%25rtbns%3ANOTES null null \n"
				+ "GET /r?rpt=rbd&act=ast null null \nHTTP/1.1 200 OK\n"));
		assertTrue(out, out.endsWith("\n\nGET /r?act=ast&rpt=rags&ct=xml application/text/plain null \n"));
	}

	@Test
	public void getsAndPostsSendTheirRequestAndReturnStatusAndBody() throws Exception {
		String url = "http://localhost:80/p?q=1";
		// A URL without a scheme is accepted and sent to port 80.
		ResultReader<HttpURLConnection> get = HttpSender.get("localhost/g?q=1", 1000);
		assertEquals(200, get.getResponseCode());
		assertEquals("GET /g?q=1 null null ", get.toString());
		get.close();

		ResultReader<ClientConnectionManager> get2 = HttpSender.get2(url, 1000);
		assertEquals("GET /p?q=1 null null ", get2.toString());
		get2.close();
		// This overload takes scheme, host, port and path separately, here reaching the second
		// server on 9999.
		ResultReader<ClientConnectionManager> get3 = HttpSender.get("http", "localhost", 9999, "/h", 1000);
		assertEquals(200, get3.getResponseCode());
		assertEquals("GET /h null null ", get3.toString());
		get3.close();

		String form = "POST /p?q=1 application/x-www-form-urlencoded ";
		// A string body goes out form-urlencoded with no extra header, so the echo shows X-Test as
		// null.
		ResultStream<HttpURLConnection> post = HttpSender.post(url, "a=1&b=x y", 1000);
		assertEquals(200, post.getResponseCode());
		assertEquals(form + "null a=1&b=x y", new String(post.getStream().readAllBytes(), StandardCharsets.UTF_8));
		post.close();
		// The map of headers adds X-Test to the request, echoed back as "yes".
		post = HttpSender.post(url, "a=1", 1000, Collections.singletonMap("X-Test", "yes"));
		assertEquals(form + "yes a=1", new String(post.getStream().readAllBytes(), StandardCharsets.UTF_8));
		post.close();
		// A map body is form-encoded, so the space in "x y" arrives as '+'.
		ResultReader<ClientConnectionManager> postForm = HttpSender.post(url, Collections.singletonMap("b", "x y"), 1000);
		assertEquals(200, postForm.getResponseCode());
		assertEquals(form + "null b=x+y", postForm.toString());
		postForm.close();
		// A byte-array body goes out without a Content-Type.
		ResultStream<ClientConnectionManager> post2 = HttpSender.post2(url, "raw".getBytes(), 1000);
		assertEquals("POST /p?q=1 null null raw", new String(post2.getStream().readAllBytes(), StandardCharsets.UTF_8));
		post2.close();
		// post3 hands back the response body as its message rather than as a stream or reader.
		ResultMessage<ClientConnectionManager> post3 = HttpSender.post3(url, "raw3".getBytes(), 1000);
		assertEquals(200, post3.getResponseCode());
		assertEquals("POST /p?q=1 null null raw3", post3.getMessage());
	}

	@Test
	public void getKeepsAnHttpsUrlAndReportsItsFailureAs901() throws IOException {
		// Binding port 0 and closing the socket yields a port most likely unused, so the
		// connection is refused.
		int closedPort;
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		// The https scheme is kept, and the refusal is reported as HTTP_FAILURE with the exception
		// text as the message.
		ResultReader<HttpURLConnection> result = HttpSender.get("https://localhost:" + closedPort + "/", 1000);
		assertEquals(HttpSender.HttpStatusCode.HTTP_FAILURE, result.getResponseCode());
		assertTrue(result.getMessage(), result.getMessage().startsWith("java.net.ConnectException"));
	}
}

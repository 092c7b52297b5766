package com.pelravan.common.helper.net;

import com.google.protobuf.RealtimeBidding;
import com.pelravan.common.helper.io.ResultStream;
import com.pelravan.common.helper.log.LogHelper;
import com.pelravan.common.parser.CommandLineParser;
import com.pelravan.rtbserver.builder.RequestBuilder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.net.URL;

public class HttpSender {
	public final static String PROTOCOL = "http:";

	public static class HttpStatusCode {
		public static final int OK = 200;
		public static final int REDIRECTION = 301;
		public static final int BAD_REQUEST = 400;
		public static final int UNAUTHORIZED = 401;
		public static final int NOT_FOUND = 404;
		public static final int METHOD_NOT_ALLOWED = 405;
		public static final int REQUEST_TIMEOUT = 408;
		public static final int INTERNAL_SERVER_ERROR = 500;
		public static final int NOT_IMPLEMENTED = 501;
		/**
		 * Not an HTTP status. It marks a request that produced no usable response, and the reader
		 * or stream is then null.
		 */
		public static final int HTTP_FAILURE = 901;
	}

	public static ResultReader get(String target, int connTimeout) throws IOException {

		if (!target.startsWith(PROTOCOL))
			target = "http://" + target;
		ResultReader result = new ResultReader();
		HttpURLConnection conn = null;
		try {
			URL url = new URL(target);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(connTimeout);

			// For 4xx and 5xx responses, HttpURLConnection throws here, so those come back as
			// HTTP_FAILURE rather than their real code.
			InputStream is = conn.getInputStream();
			result.reader = new BufferedReader(new InputStreamReader(is));
			result.responseCode = conn.getResponseCode();
		} catch (Exception ex) {
			// Every exception ends up here, leaving reader null. Callers must check responseCode
			// before reading.
			result.responseCode = HttpStatusCode.HTTP_FAILURE;
		}
		return result;
	}

	public static ResultReader post2(String target, String message, int connTimeout) throws IOException {
		// getBytes() uses the platform default charset, so the Content-Length below counts encoded
		// bytes: "abc" gives 3.
		return post2(target, message.getBytes(), connTimeout);
	}

	public static ResultReader post2(String target, byte[] message, int connTimeout) throws IOException {

		ResultReader result = new ResultReader();
		HttpURLConnection conn = null;
		try {
			URL url = new URL(target);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(connTimeout);

			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setRequestProperty("Content-Length", new Integer(message.length).toString());
			conn.setRequestProperty("Content-Language", "en-US");

			conn.setUseCaches(false);
			conn.setDoInput(true);
			// setDoOutput must be set before getOutputStream() is called.
			conn.setDoOutput(true);

			DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
			wr.write(message);
			wr.flush();
			// The body is written and closed before the response is read, because reading the
			// response ends the request.
			wr.close();

			InputStream is = conn.getInputStream();
			result.reader = new BufferedReader(new InputStreamReader(is));
			result.responseCode = conn.getResponseCode();
		} catch (java.net.SocketTimeoutException ex) {
			result.responseCode = HttpStatusCode.HTTP_FAILURE;
		}
		return result;
	}

	public static ResultStream post(String target, String message, int connTimeout) throws IOException {
		return post(target, message.getBytes(), connTimeout);
	}

	public static ResultStream post(String target, byte[] message, int connTimeout) throws IOException {

		ResultStream result = new ResultStream();
		try {
			URL url = new URL(target);

			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(connTimeout);

			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setRequestProperty("Content-Length", new Integer(message.length).toString());
			conn.setRequestProperty("Content-Language", "en-US");

			conn.setUseCaches(false);
			conn.setDoInput(true);
			conn.setDoOutput(true);

			DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
			wr.write(message);
			wr.flush();
			wr.close();

			// The caller owns this stream and must close it.
			result.setStream(conn.getInputStream());
			result.setResponseCode(conn.getResponseCode());
		} catch (java.net.SocketTimeoutException ex) {
			result.setResponseCode(HttpStatusCode.HTTP_FAILURE);
		}
		return result;
	}

	public static ResultReader get(String target, String surl, int port, int connTimeout)
			throws IOException {
		// target is resolved as a host name.
		ResultReader result = new ResultReader();
		try {
			InetAddress addr = InetAddress.getByName(target);
			SocketAddress sockaddr = new InetSocketAddress(addr, port);

			Socket socket = new Socket();
			socket.connect(sockaddr, connTimeout);

			// raw HTTP/1.0 request written directly to the socket
			BufferedWriter wr = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF8"));
			wr.write("GET " + surl + " HTTP/1.0\r\n");
			wr.write("Content-Length: " + surl.length() + "\r\n");
			wr.write("Content-Type: application/text/plain\r\n");
			wr.write("\r\n");
			wr.flush();

			// the socket stays open for the returned reader; closing the reader closes it
			result.reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));

		} catch (java.net.SocketTimeoutException ex) {
			result.responseCode = HttpStatusCode.HTTP_FAILURE;
		}
		return result;
	}

	public static void postTest(String[] args) {
		// Timeouts are in milliseconds.
		int timeout = 100;
		try {
			String target = "http://rtb-test.example:1234";
			RealtimeBidding.BidRequest br = RequestBuilder.build();
			String message = br.toByteString().toString();
			System.out.println(message);
			message = br.toString();
			System.out.println(message);
			ResultReader result = post2(target, br.toByteArray(), timeout);
			// A failed request leaves reader null. The resulting exception is printed by the
			// catch.
			BufferedReader reader = result.reader;
			String line = "";
			while ((line = reader.readLine()) != null)
				System.out.println(line);
		} catch (Exception ex) {
			System.out.println(LogHelper.formatMessage(ex));
		}
	}

	public static void postTest2(String[] args) {
		int timeout = 100;
		try {
			CommandLineParser.parseCommandParams(args);
			String target = "http://news.google.com";
			String message = "/news/section?pz=1&cf=all&ned=us&topic=b&ict=ln";
			ResultReader result = post2(target, message, timeout);
			BufferedReader reader = result.reader;
			String line = "";
			while ((line = reader.readLine()) != null)
				System.out.println(line);
		} catch (Exception ex) {
			System.out.println(LogHelper.formatMessage(ex));
		}
	}

	public static void getTest(String[] args) {
		int timeout = 3000;
		try {
			CommandLineParser.parseCommandParams(args);
			String target = "http://reports.example:80";
			String message = "/r?rpt=rbd&act=ast";
			ResultReader result = get(target + message, timeout);
			BufferedReader reader = result.reader;
			String line = "";
			while ((line = reader.readLine()) != null)
				System.out.println(line);
		} catch (Exception ex) {
			System.out.println(LogHelper.formatMessage(ex));
		}
	}

	public static void getTest2(String[] args) {
		int timeout = 3000;
		try {
			CommandLineParser.parseCommandParams(args);
			String target = "http://reports.example:80";
			String surl = "/r?act=ast&rpt=rags&ct=xml";
			int port = 80;
			BufferedReader reader = get(target, surl, port, timeout).getReader();
			String line = "";
			while ((line = reader.readLine()) != null)
				System.out.println(line);
		} catch (Exception ex) {
			System.out.println(LogHelper.formatMessage(ex));
		}
	}

	/**
	 * Runs only the two GET drivers.
	 */
	public static void main(String[] args) {
		getTest(args);
		getTest2(args);
	}
}

package com.pelravan.common.helper.net;

import com.pelravan.common.helper.RuntimeHelper;
import com.pelravan.common.parser.CommandLineParser;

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
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * This class contains convenience methods for manipulating URLConnection
 * instances for HTTP requests
 */
public class HttpSender {
	public static final String PROTOCOL = "http:";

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

	/**
	 * Performs a get request
	 * 
	 * @param target
	 *            The <code>String</code> containing the url
	 * @param connTimeout
	 *            The <code>int</code> specifying the connection timeout
	 * 
	 * @return The <code>ResultReader</code> of the results
	 */
	public static ResultReader<HttpURLConnection> get(String target, int connTimeout) {
		if (!target.startsWith(HttpSender.PROTOCOL) && !target.startsWith("https:")) {
			target = "http://" + target;
		}
		final ResultReader<HttpURLConnection> result = new ResultReader<HttpURLConnection>();
		// The code stays 901 whenever an exception occurs before the status is read; the message
		// then holds the exception text.
		result.responseCode = HttpStatusCode.HTTP_FAILURE;

		HttpURLConnection conn = null;
		try {
			final URL url = new URL(target);
			conn = (HttpURLConnection) url.openConnection();
			// Only the connect timeout is set, so reading the response has no timeout here.
			conn.setConnectTimeout(connTimeout);
			// getInputStream sends the request and throws for 4xx and 5xx statuses, so those
			// responses keep 901.
			final InputStream is = conn.getInputStream();
			result.setConnection(conn);
			result.setStream(is);
			result.responseCode = conn.getResponseCode();
		} catch (final Exception ex) {
			result.setMessage(ex.toString());
		}
		return result;
	}

	/**
	 * Performs a post request
	 * 
	 * @param target
	 *            The <code>String</code> containing the url
	 * @param message
	 *            The <code>String</code> with the query parameters
	 * @param connTimeout
	 *            The <code>int</code> specifying the connection timeout
	 * 
	 * @return The <code>ResultStream</code> of the results
	 */
	public static ResultStream<HttpURLConnection> post(String target,
			String message, int connTimeout) {
		// getBytes() uses the platform default charset.
		return HttpSender.post(target, message.getBytes(), connTimeout);
	}

	/**
	 * Performs a post request
	 * 
	 * @param target
	 *            The <code>String</code> containing the url
	 * @param message
	 *            The <code>String</code> with the query parameters
	 * @param connTimeout
	 *            The <code>int</code> specifying the timeout duration
	 * @param headers
	 *            The <code>Map</code> with any required headers
	 * 
	 * @return The <code>ResultStream</code> of the results
	 */
	public static ResultStream<HttpURLConnection> post(String target,
			String message, int connTimeout, Map<String, String> headers) {
		return HttpSender.post(target, message.getBytes(), connTimeout, headers);
	}

	/**
	 * Performs a post request
	 * 
	 * @param target
	 *            The <code>String</code> containing the url
	 * @param message
	 *            The <code>byte[]</code> with the query parameters
	 * @param connTimeout
	 *            The <code>int</code> specifying the timeout duration
	 * 
	 * @return The <code>ResultStream</code> of the results
	 */
	public static ResultStream<HttpURLConnection> post(String target,
			byte[] message, int connTimeout) {
		final ResultStream<HttpURLConnection> result = new ResultStream<HttpURLConnection>();
		result.responseCode = HttpStatusCode.HTTP_FAILURE;
		try {
			final URL url = new URL(target);
			final HttpURLConnection conn = (HttpURLConnection) url
					.openConnection();
			conn.setConnectTimeout(connTimeout);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			// This is the byte count of the body; for example, "a=1&b=hello" gives 11.
			conn.setRequestProperty("Content-Length",
					new Integer(message.length).toString());
			conn.setRequestProperty("Content-Language", "en-US");
			conn.setUseCaches(false);
			conn.setDoInput(true);
			conn.setDoOutput(true);

			// Send request
			final DataOutputStream wr = new DataOutputStream(
					conn.getOutputStream());
			// The body must be written and closed before getInputStream reads the response.
			wr.write(message);
			wr.flush();
			wr.close();

			// Get Response
			result.setConnection(conn);
			// The stream is taken before the status, so an error status throws first and leaves
			// 901.
			result.setStream(conn.getInputStream());
			result.setResponseCode(conn.getResponseCode());
		} catch (final Exception ex) {
			result.setMessage(ex.toString());
		}
		return result;
	}

	/**
	 * Performs a post request
	 * 
	 * @param target
	 *            The <code>String</code> containing the url
	 * @param message
	 *            The <code>byte[]</code> with the query parameters
	 * @param connTimeout
	 *            The <code>int</code> specifying the connection timeout
	 * @param headers
	 *            The <code>Map</code> with any required headers
	 * 
	 * @return The <code>ResultStream</code> of the results
	 */
	public static ResultStream<HttpURLConnection> post(String target,
			byte[] message, int connTimeout, Map<String, String> headers) {
		final ResultStream<HttpURLConnection> result = new ResultStream<HttpURLConnection>();
		result.responseCode = HttpStatusCode.HTTP_FAILURE;
		try {
			final URL url = new URL(target);
			final HttpURLConnection conn = (HttpURLConnection) url
					.openConnection();
			conn.setConnectTimeout(connTimeout);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			conn.setRequestProperty("Content-Length",
					new Integer(message.length).toString());
			conn.setRequestProperty("Content-Language", "en-US");

			// add headers
			final Set<String> keySet = headers.keySet();
			for (final String key : keySet) {
				conn.setRequestProperty(key, headers.get(key));
			}

			conn.setUseCaches(false);
			conn.setDoInput(true);
			conn.setDoOutput(true);

			// Send request
			final DataOutputStream wr = new DataOutputStream(
					conn.getOutputStream());
			wr.write(message);
			wr.flush();
			wr.close();

			// Get Response
			result.setConnection(conn);
			// Here the status is read before the stream, so an error status is recorded even
			// though getInputStream then throws.
			result.setResponseCode(conn.getResponseCode());
			result.setStream(conn.getInputStream());
		} catch (final Exception ex) {
			result.setMessage(ex.toString());
		}
		return result;
	}

	/**
	 * The same value in milliseconds is used for both the connect timeout and the socket read
	 * timeout.
	 */
	public static HttpClient getHttpClient(int connTimeout) {
		final HttpClient httpClient = new DefaultHttpClient();
		final HttpParams params = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(params, connTimeout);
		HttpConnectionParams.setSoTimeout(params, connTimeout);
		return httpClient;
	}

	/**
	 * Performs a get request
	 * 
	 * @param request
	 *            The <code>String</code> containing the url
	 * @param connTimeout
	 *            The <code>int</code> specifying the connection timeout
	 * 
	 * @return The <code>ResultReader</code> of the results
	 */
	public static ResultReader<ClientConnectionManager> get2(String request,
			int connTimeout) {
		final ResultReader<ClientConnectionManager> result = new ResultReader<ClientConnectionManager>();
		result.responseCode = HttpStatusCode.HTTP_FAILURE;

		try {
			final HttpClient httpClient = HttpSender.getHttpClient(connTimeout);

			// The request must be a full URL; unlike get, no scheme is added.
			final HttpUriRequest httpGet = new HttpGet(request);
			final HttpResponse response = httpClient.execute(httpGet);
			// Only the connection manager is kept, so the result is the sole remaining handle to
			// the client's connections.
			result.setConnection(httpClient.getConnectionManager());
			result.setResponseCode(response.getStatusLine().getStatusCode());
			result.setStream(response.getEntity().getContent());
		} catch (final Exception ex) {
			result.setMessage(ex.toString());
		}
		return result;

	}

	/**
	 * Performs a get request
	 * 
	 * @param protocol
	 *            The <code>String</code> describing the request protocol
	 * @param host
	 *            The <code>String</code> describing the host
	 * @param port
	 *            The <code>int</code> with the connection port
	 * @param query
	 *            The <code>String</code> with the request query
	 * @param connTimeout
	 *            The <code>int</code> specifying the connection timeout
	 * 
	 * @return The <code>ResultReader</code> of the results
	 */
	public static ResultReader<ClientConnectionManager> get(String protocol,
			String host, int port, String query, int connTimeout) {
		final ResultReader<ClientConnectionManager> result = new ResultReader<ClientConnectionManager>();
		result.responseCode = HttpStatusCode.HTTP_FAILURE;

		try {
			final HttpClient httpClient = HttpSender.getHttpClient(connTimeout);
			final HttpHost target = new HttpHost(host, port, protocol);
			final HttpGet httpGet = new HttpGet(query);
			final HttpResponse response = httpClient.execute(target, httpGet);
			result.setConnection(httpClient.getConnectionManager());
			result.setResponseCode(response.getStatusLine().getStatusCode());
			result.setStream(response.getEntity().getContent());
		} catch (final Exception ex) {
			result.setMessage(ex.toString());
		}
		return result;
	}

	/**
	 * Performs a post request
	 * 
	 * @param target
	 *            The <code>String</code> containing the url
	 * @param params
	 *            The <code>Map</code> with any required parameters
	 * @param connTimeout
	 *            The <code>int</code> specifying the connection timeout
	 * 
	 * @return The <code>ResultReader</code> of the results
	 */
	public static ResultReader<ClientConnectionManager> post(String target,
			Map<String, String> params, int connTimeout) {
		final ResultReader<ClientConnectionManager> result = new ResultReader<ClientConnectionManager>();
		result.responseCode = HttpStatusCode.HTTP_FAILURE;
		// The pairs are built outside the try, so a null params map throws from this method
		// instead of returning a 901 result.
		final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		final Set<String> keySet = params.keySet();
		for (final String key : keySet) {
			nameValuePairs.add(new BasicNameValuePair(key, params.get(key)));
		}
		try {
			final HttpClient httpClient = HttpSender.getHttpClient(connTimeout);
			final HttpPost post = new HttpPost(target);
			// The form is encoded with the entity's default charset.
			post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			final HttpResponse response = httpClient.execute(post);
			result.setConnection(httpClient.getConnectionManager());
			result.setResponseCode(response.getStatusLine().getStatusCode());
			result.setStream(response.getEntity().getContent());
		} catch (final Exception ex) {
			result.setMessage(ex.toString());
		}
		return result;
	}

	/**
	 * Performs a post request
	 * 
	 * @param target
	 *            The <code>String</code> containing the url
	 * @param message
	 *            The <code>byte[]</code> with the query parameters
	 * @param connTimeout
	 *            The <code>int</code> specifying the connection timeout
	 * 
	 * @return The <code>ResultStream</code> of the results
	 */
	public static ResultStream<ClientConnectionManager> post2(String target,
			byte[] message, int connTimeout) {
		final ResultStream<ClientConnectionManager> result = new ResultStream<ClientConnectionManager>();
		result.responseCode = HttpStatusCode.HTTP_FAILURE;
		try {
			final HttpClient httpClient = HttpSender.getHttpClient(connTimeout);
			final HttpParams params = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(params, connTimeout);
			HttpConnectionParams.setSoTimeout(params, connTimeout);
			final HttpPost httpPost = new HttpPost(target);
			// The body is sent raw and no Content-Type is set here, unlike the HttpURLConnection
			// posts.
			httpPost.setEntity(new ByteArrayEntity(message));
			final HttpResponse response = httpClient.execute(httpPost);
			result.setConnection(httpClient.getConnectionManager());
			result.setResponseCode(response.getStatusLine().getStatusCode());
			result.setStream(response.getEntity().getContent());
		} catch (final Exception ex) {
			result.setMessage(ex.toString());
		}
		return result;
	}

	/**
	 * Performs a post request
	 * 
	 * @param target
	 *            The <code>String</code> containing the url
	 * @param message
	 *            The <code>byte[]</code> with the query parameters
	 * @param connTimeout
	 *            The <code>int</code> specifying the connection timeout
	 * 
	 * @return The <code>ResultMessage</code> response
	 */
	public static ResultMessage<ClientConnectionManager> post3(String target,
			byte[] message, int connTimeout) {
		final ResultMessage<ClientConnectionManager> result = new ResultMessage<ClientConnectionManager>();
		result.responseCode = HttpStatusCode.HTTP_FAILURE;
		HttpClient httpClient = null;

		try {
			httpClient = HttpSender.getHttpClient(connTimeout);
			final HttpParams params = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(params, connTimeout);
			HttpConnectionParams.setSoTimeout(params, connTimeout);
			final HttpPost httpPost = new HttpPost(target);
			httpPost.setEntity(new ByteArrayEntity(message));
			final HttpResponse response = httpClient.execute(httpPost);
			// No connection manager is stored, so the result carries no handle to the client.
			result.setResponseCode(response.getStatusLine().getStatusCode());
			result.setStream(response.getEntity().getContent());
		} catch (final Exception ex) {
			result.setMessage(ex.toString());
		} finally {
			// The result is closed on both paths before it is returned; on success, setStream has
			// already filled in the message.
			result.close();
		}
		return result;

	}

	public static ResultReader<Socket> get(String target, String surl, int port, int connTimeout)
			throws IOException {
		// target is resolved as a host name.
		ResultReader<Socket> result = new ResultReader<Socket>();
		try {
			InetAddress addr = InetAddress.getByName(target);
			SocketAddress sockaddr = new InetSocketAddress(addr, port);

			Socket socket = new Socket();
			socket.connect(sockaddr, connTimeout);
			result.setConnection(socket);

			// raw HTTP/1.0 request written directly to the socket
			BufferedWriter wr = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF8"));
			wr.write("GET " + surl + " HTTP/1.0\r\n");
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

	public static void getTest(String[] args) {
		int timeout = 3000;
		try {
			CommandLineParser.parseCommandParams(args);
			String target = "http://reports.example:80";
			String message = "/r?rpt=rbd&act=ast";
			ResultReader<HttpURLConnection> result = get(target + message, timeout);
			BufferedReader reader = result.reader;
			String line = "";
			while ((line = reader.readLine()) != null)
				System.out.println(line);
		} catch (Exception ex) {
			System.out.println(RuntimeHelper.formatMessage(ex));
		}
	}

	public static void getTest2(String[] args) {
		int timeout = 3000;
		try {
			CommandLineParser.parseCommandParams(args);
			String target = "reports.example";
			String surl = "/r?act=ast&rpt=rags&ct=xml";
			int port = 80;
			BufferedReader reader = get(target, surl, port, timeout).getReader();
			String line = "";
			while ((line = reader.readLine()) != null)
				System.out.println(line);
		} catch (Exception ex) {
			System.out.println(RuntimeHelper.formatMessage(ex));
		}
	}

	public static void rangeTest() {
		final String target = "http://range.example:9999/range/list?"
				+ URLEncoder.encode("%rtbns:NOTES");
		try {
			final ResultReader<ClientConnectionManager> resultReader = HttpSender
					.get2(target, 1000);
			String line = null;
			while ((line = resultReader.reader.readLine()) != null) {
				System.out.println(line);
			}
			resultReader.close();
		} catch (final Exception ex) {
		}
	}

	public static void main(String[] args) {
		HttpSender.rangeTest();
		getTest(args);
		getTest2(args);
	}

}

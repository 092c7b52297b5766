/*
 * Runs a minimal Jetty server on the shared server base. main parses the command line, sets up
 * log4j and the configuration, then builds, starts and joins the server. The constructor mounts
 * one servlet on every path under the root context. createBaseListener supplies the connector for
 * the configured host and port.
 */
package com.pelravan.example;

import com.pelravan.common.helper.AppConfig;
import com.pelravan.common.helper.ConfigManager;
import com.pelravan.common.helper.RuntimeHelper;
import com.pelravan.common.jetty.server.ServerBase;
import com.pelravan.common.jetty.server.ServletBase;
import com.pelravan.common.parser.CommandLineParser;

import java.io.IOException;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.mortbay.jetty.Connector;
import org.mortbay.jetty.nio.SelectChannelConnector;
import org.mortbay.jetty.servlet.Context;
import org.mortbay.jetty.servlet.ServletHolder;

/**
 * Example of the web server base: listens on hello_server_host:hello_server_port from
 * /res/app.properties (or the file given with -iap) and answers GET /?name=x and POST bodies.
 */
public class HelloServer extends ServerBase {

	public HelloServer(AppConfig cfg) throws IOException {
		super(cfg);
		log = Logger.getLogger(HelloServer.class);
		Context context = new Context(server, "/");
		context.addServlet(new ServletHolder(new HelloServlet()), "/*");
	}

	@Override
	protected Connector createBaseListener(AppConfig cfg) throws IOException {
		SelectChannelConnector connector = new SelectChannelConnector();
		connector.setHost(cfg.get("hello_server_host"));
		// getInt reads the port setting as a number.
		connector.setPort(cfg.getInt("hello_server_port"));
		return connector;
	}

	/**
	 * GET greets the name parameter (a missing one makes the handler throw); POST echoes the body.
	 */
	public static class HelloServlet extends ServletBase {
		public HelloServlet() {
			log = Logger.getLogger(HelloServlet.class);
		}

		@Override
		public void processGet(HttpServletRequest request, HttpServletResponse response)
				throws IOException {
			String name = request.getParameter("name");
			if (name == null) {
				throw new IllegalArgumentException("no name given");
			}
			// The content type is set before getWriter, which the servlet rules require for it to
			// apply to the writer.
			response.setContentType("text/plain");
			response.getWriter().print("Hello " + name);
		}

		@Override
		public void processPost(HttpServletRequest request, HttpServletResponse response)
				throws IOException {
			StringBuilder body = new StringBuilder();
			int c;
			// Reads the body one character at a time until the reader returns -1; an empty body
			// gives "Posted ".
			while ((c = request.getReader().read()) != -1) {
				body.append((char) c);
			}
			response.setContentType("text/plain");
			response.getWriter().print("Posted " + body);
		}
	}

	public static void main(String[] args) throws Exception {
		Hashtable<String, String> params = CommandLineParser.parseCommandParams(args);
		// The log4j settings come from the il4jp parameter, or from /res/log4j.properties when it
		// is absent.
		RuntimeHelper.setLog4J(params.get("il4jp"), "/res/log4j.properties");
		// The configuration manager is initialised with the parameters before getConfig reads from
		// it.
		ConfigManager.getInstance().init(params);
		HelloServer server = new HelloServer(ConfigManager.getInstance().getConfig());
		server.start();
		// join blocks main until the server stops.
		server.join();
	}
}

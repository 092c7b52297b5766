package com.pelravan.common.jetty.server;

import com.pelravan.common.helper.AppConfig;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.mortbay.jetty.Connector;
import org.mortbay.jetty.Server;

/**
 * Server Base
 */
public abstract class ServerBase {
    public static final String NAME = "ServerBase";

    //Instance Fields
    //***************
    protected Server server;
    protected Connector listener;
    /**
     * Not assigned here; a subclass must set it before start() or join(), or those calls throw
     * NullPointerException.
     */
    protected Logger log;
    protected String name = NAME;

    /**
     * Instantiates a new Server.
     *
     * @param cfg the configuration settings to use
     * @throws IOException
     */
    public ServerBase(AppConfig cfg) throws IOException {
        // Create a basic connector
        server = new Server();
        // Called from this constructor before the subclass's own field initialisers run, so
        // implementations must not depend on subclass instance fields.
        listener = createBaseListener(cfg);
        server.addConnector(listener);
    }

    protected abstract Connector createBaseListener(AppConfig cfg) throws IOException;

    /**
     * Start server
     *
     * @throws Exception
     */
    public void start() throws Exception {
        log.info("Server start");
        // Returns once the server is started; join() blocks until it stops.
        server.start();
    }

    /**
     * Wait for the server thread to finish
     *
     * @throws InterruptedException
     */
    public void join() throws InterruptedException {
        log.info("Server join");
        server.join();
    }

    public String getName() {
        return name;
    }

    public void setName(String nm) {
        name = nm;
    }
}

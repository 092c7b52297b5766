package com.pelravan.common.jetty.server;

import com.pelravan.common.helper.RuntimeHelper;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Routes GET and POST to processGet and processPost.
 */
public abstract class ServletBase extends HttpServlet {

    //Instance Fields
    //***************
    protected Logger log;

    //Instance Methods
    //***************

    /**
     * Convert http get request to process get
     *
     * @param request  the request object from client
     * @param response the response object to the client
     */
    public void doGet(HttpServletRequest request,
                      HttpServletResponse response)
    {
        // Exceptions are logged and not rethrown; the client receives status 500 unless the
        // response was already committed. log must be set by the subclass, or the catch itself
        // throws.
        try {
            processGet(request, response);
        }
        catch (Exception e) {
            log.error(RuntimeHelper.formatMessage(e));
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
    }

    /**
     * Convert http post request to process post
     *
     * @param request  the request object from client
     * @param response the response object to the client
     */
    public void doPost(HttpServletRequest request,
                       HttpServletResponse response)
    {
        // Same handling as doGet: the exception is logged, not rethrown, and answered with 500.
        try {
            processPost(request, response);
        }
        catch (Exception e) {
            log.error(RuntimeHelper.formatMessage(e));
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
    }

    /**
     * Request handler for get methods
     *
     * @param request  the request object from client
     * @param response the response object to the client
     */
    public abstract void processGet(HttpServletRequest request,
                                    HttpServletResponse response)
            throws ServletException, IOException;

    /**
     * Request handler for post methods
     *
     * @param request  the request object from client
     * @param response the response object to the client
     */
    public abstract void processPost(HttpServletRequest request,
                                     HttpServletResponse response)
            throws ServletException, IOException;
}

/*
 * Provides host lookup, log message formatting and log4j setup. Every formatMessage overload ends
 * in the (String, int) version, which prefixes the local host name and a Message or Error tag
 * chosen by the error code.
 */
package com.pelravan.common.helper;

import com.pelravan.common.error.ErrorCode;
import com.pelravan.common.state.RuntimeState;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class RuntimeHelper {

    public static InetAddress getLocalHost() {
        InetAddress ia = null;
        // Any lookup failure is swallowed, so callers must handle a null result.
        try {
            ia = InetAddress.getLocalHost();
        } catch (Exception e) {

        }
        return ia;

    }

    /**
     * Falls back to Unknown when the host name cannot be resolved, so the prefix is always
     * present.
     */
    public static String getLocalHostName() {
        String name = "Unknown";
        try {
            name = InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {

        }
        return name;

    }

    public static String formatMessage(String message) {
        return formatMessage(message, ErrorCode.ERROR_SUCCESS);
    }

    /**
     * Only ERROR_SUCCESS gets the Message tag; every other code is tagged Error. Example: on host
     * web1, formatMessage("start") gives [web1][Message]start.
     */
    public static String formatMessage(String message, int errorCode) {

        if (errorCode == ErrorCode.ERROR_SUCCESS)
            return "[" + getLocalHostName() + "][Message]" + message;
        else
            return "[" + getLocalHostName() + "][Error]" + message;

    }

    public static String formatMessage(RuntimeState rs) {
        return formatMessage(rs.message);        
    }

    /**
     * No error code is passed, so a bare exception is tagged Message, while the overloads that
     * take a message or a RuntimeState along with the exception are tagged Error.
     */
    public static String formatMessage(Exception e) {
        return formatMessage(e.toString());        
    }

    public static String formatMessage(String message, Exception e) {
        return formatMessage(message + ". " + e.toString(),
                ErrorCode.ERROR_EXCEPTION);
    }

    public static String formatMessage(RuntimeState rs, String message) {
        return formatMessage(rs.message + ". " + message);        
    }

    public static String formatMessage(RuntimeState rs, Exception e) {
        return formatMessage(rs.message + ". " + e.toString(),
                ErrorCode.ERROR_EXCEPTION);
    }

    /**
     * Reads properties from fsPath when it is non-empty, otherwise from the classpath, and
     * configures log4j from them.
     */
    public static void setLog4J(String fsPath, String clsPath)
            throws IOException {
        ResourceStream log4jStream = ResourceStreamLoader.getResourceStream(
                fsPath, clsPath);
        Properties log4jProps = new Properties();
        log4jProps.load(log4jStream.getStream());
        PropertyConfigurator.configure(log4jProps);
    }

    public static void writeMemoryStats(Logger log) {
        // Figures are bytes divided by 1,000,000 and truncated, so 2,147,483,648 bytes is logged
        // as 2147.
        log.info(formatMessage("MaxMemory:   "
                + Runtime.getRuntime().maxMemory() / 1000000));
        log.info(formatMessage("TotalMemory: "
                + Runtime.getRuntime().totalMemory() / 1000000));
        log.info(formatMessage("FreeMemory:  "
                + Runtime.getRuntime().freeMemory() / 1000000));
    }

}

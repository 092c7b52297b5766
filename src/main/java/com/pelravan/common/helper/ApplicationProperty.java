/*
 * Builds application settings from the command line by parsing the arguments into a parameter
 * table, then loading a properties resource picked with the "iap" parameter and
 * "/res/app.properties".
 */
package com.pelravan.common.helper;

import com.pelravan.common.parser.CommandLineParser;

import java.util.Hashtable;
import java.util.Properties;

public class ApplicationProperty {

    Hashtable<String, String> params;
    Properties props = new Properties();

    public ApplicationProperty() {
    }

    public static ApplicationProperty getApplicationProperty(String[] args) {
        ApplicationProperty ac = new ApplicationProperty();
        // Any failure is printed and swallowed, so the returned object may hold null params or
        // properties that were only partly loaded or not loaded at all.
        try {
            ac.params = CommandLineParser.parseCommandParams(args);

            ResourceStream apStream = ResourceStreamLoader.getResourceStream(ac.params.get("iap"), "/res/app.properties");
            ac.props.load(apStream.getStream());
            apStream.getStream().close();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return ac;
    }

    public Hashtable<String, String> getParams() {
        return params;
    }

    public Properties getProperties() {
        return props;
    }
}

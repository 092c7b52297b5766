/*
 * Holds one parsed log line. fromString splits the text with a pattern the caller supplies and
 * fills the time, request, referer, user agent, cookie, remote and forwarded-for fields in that
 * order. The getters and setters expose the fields afterwards.
 */
package com.pelravan.common.bo;

import com.pelravan.common.helper.StringHelper;

import java.io.IOException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SimpleLogEntry extends BaseBO
{
    public static int NUMBER_OF_ATTRIBUTES = 7;
    static SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MMM/yyyy:HH:mm:ss Z");
    
    Date timeLocal;
    String requestString;
    String httpReferer;
    String userAgent;
    String cookieString;
    String httpRemote;
    String httpForwardFor;
    
    public SimpleLogEntry()
    {}
    
    public boolean fromString(String line, String regex) throws IOException, SQLException
    {
        // A line with fewer than seven parts is rejected before any field changes; parts beyond
        // the seventh are ignored.
        String[] values = line.split(regex);
        if(values.length < NUMBER_OF_ATTRIBUTES)
        {
            throw new IOException("SimpleLogEntry::fromString(). Invalid value string. Number of values:" + values.length);
        }
        
        try
        {
            int cnt = 0;
            String tl = values[cnt++];
            // Drops the first and last character of the time part, such as surrounding brackets,
            // before parsing it with the shared date format.
            tl = tl.substring(1, tl.length() - 1);

            timeLocal = dateFormat.parse(tl);
            requestString = StringHelper.cleanLastBackslash(values[cnt++]);
            httpReferer = values[cnt++];
            userAgent = values[cnt++];
            cookieString = values[cnt++];
            httpRemote = values[cnt++];
            httpForwardFor = values[cnt++];
        }
        catch (Exception e) 
        {
            // Any parse or substring failure is rethrown as IOException, and fields assigned
            // before the failure keep their new values.
            throw new IOException("SimpleLogEntry::fromString(). "  + e.toString());
        }

        // Always true on success; failure is reported only by exception.
        return true;
    }
    
    public Date getTimeLocal() {
        return timeLocal;
    }

    public String getRequestString() {
		return requestString;
	}

	public String getHttpReferer() {
        return httpReferer;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getCookieString() {
        return cookieString;
    }

    public String getHttpForward() {
        return httpForwardFor;
    }

	public String getHttpRemote() {
		return httpRemote;
	}

	public void setTimeLocal(Date dt) {
        this.timeLocal = dt;
    }

	public void setRequestString(String url) {
		this.requestString = url;
	}

	public void setHttpReferer(String hr) {
        this.httpReferer = hr;
    }

    public void setUserAgent(String ua) {
        this.userAgent = ua;
    }

    public void setCookieString(String cs) {
        this.cookieString = cs;
    }

	public void setHttpRemote(String hr) {
		this.httpRemote = hr;
	}
	
    public void setHttpForward(String hf) {
        this.httpForwardFor = hf;
    }
}

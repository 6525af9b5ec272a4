// Stand-in for Milton 1 (not served here): only what edrm.apps.webdav uses.
package com.bradmcevoy.http;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/** The response HttpManager fills in and the adapter sends. */
public class Response {
    private int status = 200;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public int getStatus() {
        return status;
    }

    public void setStatus( int status ) {
        this.status = status;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeader( String name, String value ) {
        headers.put(name, value);
    }

    public ByteArrayOutputStream getOutputStream() {
        return out;
    }
}

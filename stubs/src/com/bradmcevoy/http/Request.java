// Stand-in for Milton 1 (not served here): only what edrm.apps.webdav uses.
package com.bradmcevoy.http;

import java.io.InputStream;
import java.util.Map;

/** One HTTP request as the adapter hands it to HttpManager. */
public class Request {

    /** The methods HttpManager serves, each with the resource type it needs. */
    public enum Method {
        OPTIONS(Resource.class), PROPFIND(PropFindableResource.class), GET(GetableResource.class),
        HEAD(GetableResource.class), PUT(FolderResource.class), MKCOL(FolderResource.class),
        DELETE(DeletableResource.class), COPY(CopyableResource.class), MOVE(MoveableResource.class),
        POST(PostableResource.class);

        final Class<? extends Resource> resourceType;

        Method( Class<? extends Resource> resourceType ) {
            this.resourceType = resourceType;
        }
    }

    private final String method;
    private final String absolutePath;
    private final Map<String, String> headers;
    private final Map<String, String> params;
    private final InputStream inputStream;

    /** @param headers names in lower case */
    public Request( String method, String absolutePath, Map<String, String> headers,
            Map<String, String> params, InputStream inputStream ) {
        this.method = method;
        this.absolutePath = absolutePath;
        this.headers = headers;
        this.params = params;
        this.inputStream = inputStream;
    }

    /** @return the method, or null for one that is not served */
    public Method getMethod() {
        for( Method m : Method.values() ) {
            if( m.name().equals(method) ) return m;
        }
        return null;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public String getHeader( String name ) {
        return headers.get(name.toLowerCase());
    }

    public Map<String, String> getParams() {
        return params;
    }

    public InputStream getInputStream() {
        return inputStream;
    }
}

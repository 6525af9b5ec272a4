// Stand-in for Berry (not served here): only what edrm.apps.webdav uses.
package com.ettrema.berry.xlightweb;

import com.bradmcevoy.http.HttpManager;
import com.bradmcevoy.http.Request;
import com.bradmcevoy.http.Response;
import com.ettrema.berry.event.EventListener;
import com.ettrema.berry.ha.Cluster;
import com.ettrema.common.Service;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xlightweb.HttpResponse;
import org.xlightweb.HttpResponseHeader;
import org.xlightweb.IHttpExchange;
import org.xlightweb.IHttpRequest;
import org.xlightweb.IHttpRequestHandler;
import org.xlightweb.InvokeOn;
import org.xlightweb.client.HttpClient;
import org.xlightweb.server.HttpServer;

/** Serves an HttpManager over an xLightweb HttpServer. Clusters and event listeners are not used. */
public class XLightWebAdapter implements Service {
    protected int port;
    protected IHttpRequestHandler handler;
    protected HttpServer srv;
    protected HttpClient httpClient;
    private HttpManager httpManager;

    public XLightWebAdapter( int port ) {
        this.port = port;
        this.handler = new IHttpRequestHandler() {
            @InvokeOn(InvokeOn.HEADER_RECEIVED)
            public void onRequest( IHttpExchange exchange ) throws IOException {
                IHttpRequest req = exchange.getRequest();
                Map<String, String> headers = new HashMap<String, String>();
                for( String name : req.getHeaderNameSet() ) headers.put(name.toLowerCase(), req.getHeader(name));
                Map<String, String> params = new HashMap<String, String>();
                for( String name : req.getParameterNameSet() ) params.put(name, req.getParameter(name));
                byte[] body = req.hasBody() ? req.getBody().readBytes() : new byte[0];
                // the whole body is held here, so a chunked upload is handed on with its length
                if( req.hasBody() ) headers.putIfAbsent("content-length", String.valueOf(body.length));
                Response response = new Response();
                httpManager.process(new Request(req.getMethod(), URI.create(req.getRequestURI()).getPath(),
                    headers, params, new ByteArrayInputStream(body)), response);
                HttpResponseHeader header = new HttpResponseHeader(response.getStatus());
                if( response.getStatus() == 207 ) header.setReason("Multi-Status");
                for( Map.Entry<String, String> h : response.getHeaders().entrySet() ) header.setHeader(h.getKey(), h.getValue());
                byte[] content = response.getOutputStream().toByteArray();
                if( content.length > 0 ) {
                    exchange.send(new HttpResponse(header, content));
                } else {
                    // no body: a HEAD keeps the length HttpManager gave, any other answer says 0
                    if( header.getHeader("Content-Length") == null ) header.setContentLength(0);
                    exchange.send(new HttpResponse(header));
                }
            }
        };
    }

    public XLightWebAdapter( int port, EventListener eventListener ) {
        this(port);
    }

    public XLightWebAdapter( int port, List<Cluster> clusters, EventListener eventListener ) {
        this(port);
    }

    public void setHttpManager( HttpManager httpManager ) {
        this.httpManager = httpManager;
    }

    public void start() {
        httpClient = new HttpClient();
        try {
            srv = new HttpServer(port, handler);
            srv.start();
        } catch( IOException e ) {
            throw new RuntimeException(e);
        }
    }

    public void stop() {
        try {
            if( srv != null ) srv.close();
            if( httpClient != null ) httpClient.close();
        } catch( IOException e ) {
            throw new RuntimeException(e);
        }
    }
}

// Stand-in for Milton 1 (not served here): only what edrm.apps.webdav uses.
package com.bradmcevoy.http;

import com.bradmcevoy.common.Path;
import com.bradmcevoy.http.exceptions.BadRequestException;
import com.bradmcevoy.http.exceptions.ConflictException;
import com.bradmcevoy.http.exceptions.NotAuthorizedException;

import java.io.IOException;
import java.io.PrintStream;
import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Serves WebDAV (class 1, no locks) over a ResourceFactory: each request is handed to the
 * resource its path names, through the interface its method needs.
 */
public class HttpManager {
    private final ResourceFactory resourceFactory;

    public HttpManager( ResourceFactory resourceFactory ) {
        this.resourceFactory = resourceFactory;
    }

    public void process( Request request, Response response ) throws IOException {
        Request.Method method = request.getMethod();
        if( method == null ) {
            response.setStatus(405);
            return;
        }
        Path path = Path.path(request.getAbsolutePath());
        String host = request.getHeader("host");
        // PUT and MKCOL are done by the folder that is to hold the new resource
        boolean create = method == Request.Method.PUT || method == Request.Method.MKCOL;
        if( create && path.isRoot() ) {
            response.setStatus(405);
            return;
        }
        Resource r = resourceFactory.getResource(host, (create ? path.getParent() : path).toString());
        if( r == null ) {
            response.setStatus(create ? 409 : 404);
            return;
        }
        if( !method.resourceType.isInstance(r) ) {
            response.setStatus(405);
            return;
        }
        // The Auth passed is always null here because the Authorization header is never read;
        // Milton decodes the request's credentials and hands them to authorise.
        if( !r.authorise(request, method, null) ) {
            response.setStatus(401);
            response.setHeader("WWW-Authenticate", "Basic realm=\"" + r.getRealm() + "\"");
            return;
        }
        String redirect = r.checkRedirect(request);
        if( redirect != null ) {
            response.setStatus(302);
            response.setHeader("Location", redirect);
            return;
        }
        try {
            switch( method ) {
            case OPTIONS:
                response.setHeader("DAV", "1");
                response.setHeader("Allow", "OPTIONS, PROPFIND, GET, HEAD, PUT, MKCOL, DELETE, COPY, MOVE, POST");
                break;
            case PROPFIND:
                propfind(r, path, !"0".equals(request.getHeader("depth")), response);
                break;
            case GET:
            case HEAD:
                GetableResource g = (GetableResource) r;
                String contentType = g.getContentType(request.getHeader("accept"));
                if( contentType != null ) response.setHeader("Content-Type", contentType);
                if( method == Request.Method.GET ) {
                    // The range is always null, so each GET sends the whole content; Milton passes
                    // a parsed Range header on for partial requests.
                    g.sendContent(response.getOutputStream(), null, request.getParams(), contentType);
                } else if( g.getContentLength() != null ) {
                    response.setHeader("Content-Length", g.getContentLength().toString());
                }
                break;
            case PUT:
                String length = request.getHeader("content-length");
                ((FolderResource) r).createNew(path.getName(), request.getInputStream(),
                    length == null ? null : Long.valueOf(length), request.getHeader("content-type"));
                response.setStatus(201);
                break;
            case MKCOL:
                if( ((FolderResource) r).child(path.getName()) != null ) {
                    response.setStatus(405);
                } else {
                    ((FolderResource) r).createCollection(path.getName());
                    response.setStatus(201);
                }
                break;
            case DELETE:
                ((DeletableResource) r).delete();
                response.setStatus(204);
                break;
            case COPY:
            case MOVE:
                String destination = request.getHeader("destination");
                Path to = Path.path(destination == null ? "" : URI.create(destination).getPath());
                Resource folder = resourceFactory.getResource(host, to.getParent().toString());
                if( to.isRoot() || !(folder instanceof CollectionResource) ) {
                    response.setStatus(409);
                } else if( method == Request.Method.COPY ) {
                    ((CopyableResource) r).copyTo((CollectionResource) folder, to.getName());
                    response.setStatus(201);
                } else {
                    ((MoveableResource) r).moveTo((CollectionResource) folder, to.getName());
                    response.setStatus(201);
                }
                break;
            case POST:
                // The file map is always empty, so uploaded files never reach processForm; Milton
                // fills it from a multipart request.
                String next = ((PostableResource) r).processForm(request.getParams(),
                    new HashMap<String, FileItem>());
                if( next != null ) {
                    response.setStatus(302);
                    response.setHeader("Location", next);
                }
                break;
            }
        } catch( NotAuthorizedException e ) {
            response.setStatus(401);
        } catch( ConflictException e ) {
            response.setStatus(409);
        } catch( BadRequestException e ) {
            response.setStatus(400);
        }
    }

    /** A multistatus with the resource and, at depth 1, its children. */
    private void propfind( Resource r, Path path, boolean children, Response response ) throws IOException {
        response.setStatus(207);
        response.setHeader("Content-Type", "application/xml; charset=utf-8");
        PrintStream out = new PrintStream(response.getOutputStream(), false, "UTF-8");
        out.println("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        out.println("<D:multistatus xmlns:D=\"DAV:\">");
        String href = path.toString();
        writeResponse(out, r, href);
        List<? extends Resource> list = Collections.emptyList();
        if( children && r instanceof CollectionResource ) list = ((CollectionResource) r).getChildren();
        for( Resource child : list ) {
            if( child != null ) writeResponse(out, child, (href.endsWith("/") ? href : href + "/") + child.getName());
        }
        out.println("</D:multistatus>");
        out.flush();
    }

    private void writeResponse( PrintStream out, Resource r, String href ) {
        boolean collection = r instanceof CollectionResource;
        out.println("<D:response><D:href>" + escape(encode(href + (collection && !href.endsWith("/") ? "/" : "")))
            + "</D:href><D:propstat><D:prop>");
        out.println("<D:displayname>" + escape(r.getName()) + "</D:displayname>");
        out.println("<D:resourcetype>" + (collection ? "<D:collection/>" : "") + "</D:resourcetype>");
        Long length = (r instanceof GetableResource && !collection) ? ((GetableResource) r).getContentLength() : null;
        if( length != null ) out.println("<D:getcontentlength>" + length + "</D:getcontentlength>");
        out.println("</D:prop><D:status>HTTP/1.1 200 OK</D:status></D:propstat></D:response>");
    }

    private static String encode( String path ) {
        try {
            return new URI(null, null, path, null).toASCIIString();
        } catch( java.net.URISyntaxException e ) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String escape( String s ) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}

/*
 * Serves as the base for WebDAV nodes, each wrapping one VersionID and answering the framework's
 * resource callbacks. authenticate accepts any user and returns the user name as the auth object,
 * and authorise always returns true. Most metadata getters return null. The name comes from the
 * VersionID's object name, and sendContent delegates the body to SeVeReAdapter.
 */
package edrm.apps.webdav;

import com.bradmcevoy.http.Auth;
import com.bradmcevoy.http.CollectionResource;
import com.bradmcevoy.http.CopyableResource;
import com.bradmcevoy.http.DeletableResource;
import com.bradmcevoy.http.FileItem;
import com.bradmcevoy.http.GetableResource;
import com.bradmcevoy.http.MoveableResource;
import com.bradmcevoy.http.PostableResource;
import com.bradmcevoy.http.PropFindableResource;
import com.bradmcevoy.http.Range;
import com.bradmcevoy.http.Request;
import com.bradmcevoy.http.exceptions.BadRequestException;
import com.bradmcevoy.http.exceptions.ConflictException;
import com.bradmcevoy.http.exceptions.NotAuthorizedException;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.Map;

import severe.data.VersionID;
import severe.tools.util.Logger;

public abstract class DavResource
    implements PropFindableResource, GetableResource, CopyableResource,
        DeletableResource, MoveableResource, PostableResource

{
    private VersionID _vid;

    public DavResource( VersionID vid )
    {
    _vid = vid;
    }

    public DavResource( DavResource r )
    {
    // Reuses r's VersionID reference rather than a copy.
    this(r.vid());
    }

    public VersionID vid()
    {
    return _vid;
    }

    @Override
    public Object authenticate(String user, String pwd) {
        // allowing all
        return user;
    }

    @Override
    public boolean authorise(Request request, Request.Method method, Auth auth) {
        // allow everything
        return true;
    }

    @Override
    public String checkRedirect(Request request) {
        return null;
    }

    @Override
    public Date getModifiedDate() {
        return null;
    }

    @Override
    public String getName() {
        // Requires a non-null VersionID, since the name is read through vid().objectId().
        return this.vid().objectId().objectName();
    }

    @Override
    public String getRealm() {
        // Uses the realm constant shared with DavResourceFactory.
        return DavResourceFactory.REALM;
    }

    @Override
    public String getUniqueId() {
        // Hex form of the name's hash. For example, the name "a" has hashCode 97, giving "61", so
        // resources with equal names share an id.
        return Integer.toHexString(this.getName().hashCode());
    }

    @Override
    public Date getCreateDate() {
        return null;
    }

    @Override
    public Long getContentLength() {
        return null;
    }

    @Override
    public String getContentType( String accepts ) {
        Logger.print("accepts=\""+accepts+"\"");
        return null;
    }

    @Override
    public Long getMaxAgeSeconds(Auth auth) {
        return null;
    }

    @Override
    public void sendContent( java.io.OutputStream out, Range range,
        Map<String, String> params, String contentType )
        throws IOException, NotAuthorizedException, BadRequestException
    {
    // Each request parameter is logged. range and contentType are only logged and not passed on,
    // so SeVeReAdapter receives just this resource and the stream.
    Logger.print("params:");
    for (String key : params.keySet()) {
    Logger.print("   \""+key+"\" -> \""+params.get(key)+"\"");
    }
    Logger.print("contentType=\""+contentType+"\"");
    SeVeReAdapter.sendContent(this, out );
    }

    @Override
    public void copyTo( CollectionResource folder, String name )
    {
    Logger.print("method not implemented yet...");
    }

    @Override
    public void delete() throws NotAuthorizedException, ConflictException, BadRequestException {
    Logger.print("method not implemented yet...");
    }

    @Override
    public void moveTo( CollectionResource rDest, String name ) throws ConflictException {
    Logger.print("method not implemented yet...");
    }

    @Override
    public String processForm( Map<String,String> parameters, Map<String,FileItem> files )
        throws BadRequestException, NotAuthorizedException, ConflictException {

        // Logs each form field and each uploaded file's name, size and content type.
        Logger.print("parameters:");
        for (String key : parameters.keySet()) {
            Logger.print("   "+key+" -> \""+parameters.get(key)+"\"");
        }
        Logger.print("files:");
        for (String key : files.keySet()) {
        FileItem fi = files.get(key);
        Logger.print("   "+key+
            " -> name=\""+fi.getName()+"\",size="+fi.getSize()+
            ",contentType=\""+fi.getContentType()+"\"");
        }
        Logger.print("method not implemented yet...");
        return null;
    }
}

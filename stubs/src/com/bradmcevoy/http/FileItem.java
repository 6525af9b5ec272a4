// Stand-in for Milton 1 (not served here): only what edrm.apps.webdav uses.
package com.bradmcevoy.http;

/** An uploaded file of a POST form. */
public interface FileItem {
    String getName();

    long getSize();

    String getContentType();
}

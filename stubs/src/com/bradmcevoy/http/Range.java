// Stand-in for Milton 1 (not served here): only what edrm.apps.webdav uses.
package com.bradmcevoy.http;

/** A byte range of a GET: the stand-in sends whole contents, so none is ever passed. */
public class Range {
}

// Stand-in for Milton 1 (not served here): only what edrm.apps.webdav uses.
package com.bradmcevoy.http;

/** Credentials of a request: the stand-in does no authentication, so none are ever passed. */
public class Auth {
}

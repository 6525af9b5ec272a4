// Stand-in for Milton 1 (not served here): only what edrm.apps.webdav uses.
package com.bradmcevoy.http.exceptions;

public class ConflictException extends Exception {
}

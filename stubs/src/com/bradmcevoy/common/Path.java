// Stand-in for Milton 1 (not served here): only what edrm.apps.webdav uses.
package com.bradmcevoy.common;

import java.util.ArrayList;
import java.util.List;

/** A slash-separated path, as a list of its non-empty segments. */
public class Path {
    private final List<String> parts;

    private Path( List<String> parts ) {
        this.parts = parts;
    }

    /**
     * Here "a/b" and "/a/b" are one path, printed "/a/b"; Milton's Path keeps relative ones
     * relative.
     */
    public static Path path( String path ) {
        List<String> parts = new ArrayList<String>();
        for( String s : path.split("/") ) {
            if( s.length() > 0 ) parts.add(s);
        }
        return new Path(parts);
    }

    public boolean isRoot() {
        return parts.isEmpty();
    }

    public String getFirst() {
        return parts.get(0);
    }

    public Path getStripFirst() {
        return new Path(parts.subList(1, parts.size()));
    }

    public String getName() {
        return isRoot() ? null : parts.get(parts.size() - 1);
    }

    public Path getParent() {
        return new Path(parts.subList(0, Math.max(0, parts.size() - 1)));
    }

    @Override
    public String toString() {
        return "/" + String.join("/", parts);
    }
}

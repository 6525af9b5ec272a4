/*
 * Keeps named patterns and tests resource strings against them: addPattern parses a spec into a
 * RegexPattern or SimplePattern stored under an alias, and getFirstMatch or getAllMatches return
 * the aliases whose patterns match. main fills a sample table and prints each probe's matches via
 * _test.
 */
package severe.security.matcher;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

/**
 * Regular Expression Matcher.
 */
public class Matcher {
  
    // ------- Implementation -------

    private static String _delim = ":"; // prefix/specification delimiter
    /**
     * Keyed by alias; adding a pattern under an existing alias replaces the earlier one.
     */
    private Hashtable<String, Pattern> _listPattern;

    /**
     * Returns the text before the first colon, or null when there is none; "regex:/a:b" gives
     * "regex".
     */
    private String _getType(String spec) {
	int i = spec.indexOf(_delim);
	if (i == -1) return null;
	return spec.substring(0, i);
    }

    private String _getPatternDefinition(String spec) {
	int i = spec.indexOf(_delim);
	if (i == -1) return spec;
	return spec.substring(i+1);
    }

    private Pattern _getPattern(String alias) {
	return _listPattern.get(alias);
    }

    public Matcher() {
	this._listPattern = new Hashtable<String, Pattern>();
    }

    public void addPattern(String alias, String spec) {
    	String theType = _getType(spec);
        String thePattern = _getPatternDefinition(spec);
        Pattern p = null;
        // A spec with an unknown prefix still loses it: "foo:bar" becomes a SimplePattern matching
        // only "bar".
        if (theType != null &&
	    theType.equals(RegexPattern.prefix)) {  // ---- RegexPattern ----
	       p = new RegexPattern(thePattern);
        }
	if (p == null) {
	    p = new SimplePattern(thePattern);  // ---- SimplePattern ----
	}
	_listPattern.put(alias, p);
    }
  
    public String getFirstMatch(String resource) {
	String result = null;
	Pattern p;
	String  alias;
	Enumeration<String> e = _listPattern.keys();
	// Hashtable key order is unspecified, so when several patterns match, the alias returned is
	// not tied to insertion order.
	while(e.hasMoreElements() && result == null ) {
	    alias = e.nextElement();
	    p = _listPattern.get(alias);
	    if (p.match(resource)) result = alias;
	}
	return result;
    }
  
    public Set<String> getAllMatches(String resource) {
	// Returns an empty set, never null, when nothing matches.
	HashSet<String> result = new HashSet<String>();
	Pattern p;
    for(String alias : _listPattern.keySet()) {
	    p = _listPattern.get(alias);
	    if (p.match(resource)) result.add(alias);
	}
	return result;
    }

    // -------------------------------
    // ------- test the matcher ------

    private static void _test(Matcher m, 
			      String resource) {
	final String _format = "%1$-32s -> %2$s\n";
	Set<String> result = m.getAllMatches(resource);
	if (result.size() > 0) {
	    for(String alias : result) {
	    	System.out.format(_format, 
	    		              "\""+resource+"\"",
	    		              "\""+alias+"\" (\"" + m._getPattern(alias).getString() + "\")"); 
	    }
	} else { // unknown resource
	    System.out.format(_format, 
			      "\""+resource+"\"",
			      ""); 
	}
    }

    public static void main(String[] args) {
	Matcher m = new Matcher();
	// Simple patterns (strings):
	m.addPattern("spec", "specification");
	m.addPattern("rep",  "report");
	m.addPattern("lib",  "library");
	m.addPattern("prog", "program");
	
	// Regex patterns:
	m.addPattern("regex_01", "regex:/file.*");
	m.addPattern("regex_02", "regex:/dir001/[^/]*/file001");
	m.addPattern("regex_03", "regex:/dir001/[^/]*/[^/]*");
	
	// Matching only simple patterns:
	_test(m, "report");
	_test(m, "foo");

	// Matching only Regex patterns:
	_test(m, "/file002");
	_test(m, "file003");
	_test(m, "/file001");
	// Matches none: regex_02 and regex_03 need a segment after /dir001/ followed by another slash.
	_test(m, "/dir001/file001");
	// Matches both regex_02 and regex_03.
	_test(m, "/dir001/dir002/file001");
	_test(m, "/dir001/dir002/dir003/file001");
	_test(m, "/dir001/dir002/toto");
    }
}

/*
 * Pattern that treats its text as a java.util.regex expression matched against the whole resource,
 * and reports itself with the "regex:" prefix restored.
 */
package severe.security.matcher;

/**
 * Regular Expression.
 */
public class RegexPattern extends SimplePattern {

    public final static String prefix = "regex";

    public RegexPattern(String pattern) {
	    super(pattern);
    }
  
    public boolean match(String resource) {
       return java.util.regex.Pattern.matches(_pattern, resource);
    }
  
    public String getString() {
       return RegexPattern.prefix + ":" + super.getString();
    }
  
}

/*
 * Pattern that matches a resource only when it equals the stored text exactly, case included.
 */
package severe.security.matcher;

/**
 * String matching.
 */
public class SimplePattern implements Pattern {
  protected String _pattern;

  public SimplePattern(String pattern) {
    this._pattern = pattern;
  }
  
  public boolean match(String resource) {
    return _pattern.equals(resource);
  }
  
  public String getString() {
    return _pattern;
  }
  
}

package severe.security.matcher;

/**
 * Regular Expression and Pattern Matcher.
 */
public interface Pattern {
  /**
   * True when the resource satisfies this pattern.
   */
  public boolean match(String resource);
  /**
   * Text used to show the pattern in listings.
   */
  public String getString() ;
}

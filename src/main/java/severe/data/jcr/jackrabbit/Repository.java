/*
 * Declares nothing of its own; it only gives severe.data.Repository a type in this package.
 */
package severe.data.jcr.jackrabbit;

public interface Repository extends severe.data.Repository {

}

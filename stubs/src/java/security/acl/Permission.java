/*
 * Stand-in for java.security.acl.Permission, removed from the JDK (Java 14): a permission held
 * by an ACL entry. Loaded from the boot class path (java.* classes load only from there).
 */
package java.security.acl;

public interface Permission {
}

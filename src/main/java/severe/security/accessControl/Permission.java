package severe.security.accessControl;

/** <b>Description :</b><br>
 *		This enumeration lists the permissions handled by the access control.
 * <p>
 * <b>Assertions :</b><br>
 *	no assertion<br>
 */
public enum Permission
implements java.security.acl.Permission
{
    undefined,
    ownership,
    access,
    read,
    update,
    delete
}

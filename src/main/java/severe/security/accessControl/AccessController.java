package severe.security.accessControl;

import severe.security.Controller;

/** <b>Description :</b><br>
 *		This interface describes the methods provided to manage a view.
 * <p>
 * <b>Assertions :</b><br>
 *	no assertion<br>
 */
public interface AccessController
	extends Controller
{
}

/*
 * Identifies one version of an object and derives related identifiers; VersionIDImpl shows the
 * dotted-name scheme behind next and fork.
 */
package severe.data;

import java.io.Serializable;
import java.util.Properties;

/**
<i>Version identifier</i></br>
 */

public interface VersionID extends Serializable {

  public ObjectID objectId();

  public String versionName();
  
  public VersionID next();
  
  public VersionID fork();
  
  public boolean isZombie();
  
  public Properties getProperties();
}

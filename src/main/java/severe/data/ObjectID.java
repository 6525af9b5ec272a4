package severe.data;

import java.io.Serializable;
import java.util.Properties;

/**
<i>Object identifier</i></br>
 */

public interface ObjectID extends Serializable {

  public long objectId();

  public String objectName();

  // "object.name" and whatever the applications add
  public Properties getProperties();
}

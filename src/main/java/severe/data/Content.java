package severe.data;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * Data of a version: a String, an XMLString or the bytes of a stream.
 */
public interface Content extends Serializable {

    public Object getData();
    public void setData(Object data);

    // stream data
    public void setData(InputStream in, long length) throws IOException;
    public void getData(OutputStream out) throws IOException;

    // length of the data, in bytes as written by getData(OutputStream)
    public long length();

}

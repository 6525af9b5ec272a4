/*
 * Holds one data object: an empty String at first, a byte array after a stream read, or any object
 * given to setData. Stream output and length use bytes: a byte array as it is, anything else
 * through String.valueOf and the platform default charset, so length counts encoded bytes, not
 * characters. toString decodes byte arrays the same way. Equality and hashing compare the
 * Java-serialized forms of the data rather than the data itself.
 */
package severe.data;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class ContentImpl implements Content {

    // generated serial ID
    private static final long serialVersionUID = 1L;

    // instance variables
    protected Object _myData;


    public ContentImpl() {
        _myData = "";
    }

    public ContentImpl(Content c) {
        _myData = c.getData();
    }


    // bytes of the data, as sent to a stream
    private byte[] _bytes() {
        if (_myData instanceof byte[])
            return (byte[]) _myData;
        // String.valueOf turns null data into the text "null" rather than throwing.
        return String.valueOf(_myData).getBytes();
    }

    // serialized form of the data, to compare contents
    private byte[] _serialized() {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            // If writing fails, the stack trace is printed and an empty array stands for the data.
            oos.writeObject(_myData);
            oos.close();
            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return new byte[0];
        }
    }


    // implements interface
    public Object getData() {
        return _myData;
    }

    public void setData(Object data) {
        _myData = data;
    }

    // reads length bytes (all of the stream if length is negative)
    public void setData(InputStream in, long length) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        long left = length;
        int n;
        // Example: length 10000 reads at most 8192 bytes, then at most 1808; a negative length
        // reads full buffers until read returns -1. An early end of stream keeps what arrived.
        while ((length < 0 || left > 0)
                && (n = in.read(buffer, 0, (int) (length < 0 ? buffer.length : Math.min(buffer.length, left)))) != -1) {
            bos.write(buffer, 0, n);
            left -= n;
        }
        _myData = bos.toByteArray();
    }

    public void getData(OutputStream out) throws IOException {
        out.write(_bytes());
        out.flush();
    }

    public long length() {
        return _bytes().length;
    }


    public String toString() {
        if (_myData instanceof byte[])
            return new String((byte[]) _myData);
        return String.valueOf(_myData);
    }

    public boolean equals(Object obj) {
        boolean result;
        // Serialized forms differ by type, so a String and a byte array holding the same text are
        // not equal.
        if (obj instanceof ContentImpl)
            result = Arrays.equals(_serialized(), ((ContentImpl) obj)._serialized());
        else result = false;
        return result;
    }

    public int hashCode() {
        return Arrays.hashCode(_serialized());
    }

}

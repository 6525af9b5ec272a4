package com.mivabex.d;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for com.mivabex.d.b, the class-loader base of a library that is not available: defines
 * classes and serves resources from the bytes a subclass finds.
 */
public abstract class b extends ClassLoader {

    protected abstract byte[] findClassBytes(String className)
        throws ClassNotFoundException, IOException;

    protected abstract byte[] getResourceBytes(String fname) throws IOException;

    protected Class<?> findClass(String className) throws ClassNotFoundException {
        try {
            byte[] bytes = findClassBytes(className);
            return defineClass(className, bytes, 0, bytes.length);
        } catch (IOException e) {
            throw new ClassNotFoundException(className, e);
        }
    }

    public InputStream getResourceAsStream(String name) {
        try {
            byte[] bytes = getResourceBytes(name);
            if (bytes != null)
                return new ByteArrayInputStream(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return super.getResourceAsStream(name);
    }
}

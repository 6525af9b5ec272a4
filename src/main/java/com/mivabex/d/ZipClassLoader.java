/*
 * Supplies class and resource bytes from a list of zip archive paths, searched in the order they
 * were added, where the first archive holding the entry wins. addPath, removePath and both lookups
 * synchronize on the same Vector, so the list cannot change during a search. readEntry opens and
 * closes the archive on every call, so no archive stays open between lookups.
 */
package com.mivabex.d;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipClassLoader extends b {

    private final Vector classPaths;

    public ZipClassLoader() {
	classPaths = new Vector();
    }

    public void addPath(String zipPath) {
	synchronized (classPaths) {
	    classPaths.addElement(zipPath);
	}
    }

    public void removePath(String zipPath) {
	synchronized (classPaths) {
	    // removeElement drops only the first equal entry, so a path added twice stays listed once
	    // after one removal.
	    classPaths.removeElement(zipPath);
	}
    }

    protected byte[] findClassBytes(String className)
	 throws ClassNotFoundException, IOException {

	byte[] classBytes = null;

	int i = 0;
	synchronized(classPaths) {
	    // For com.x.Y each archive is tried with "com\x\Y.class" and then "com/x/Y.class". With an
	    // empty path list nothing is read and a ClassNotFoundException follows.
	    while ((classBytes == null) && (i < classPaths.size()))
	    {
		// tries backslash-separated entry names first, then slash-separated ones
		String fn = new StringBuffer(String.valueOf(className.replace('.','\\'))).append(".class").toString();
		classBytes = readEntry((String) classPaths.elementAt(i),fn);
		if (classBytes==null) {
		    fn = new StringBuffer(String.valueOf(className.replace('.','/'))).append(".class").toString();
		    classBytes = readEntry((String) classPaths.elementAt(i),fn);
		}
		i++;
	    }
	}
	if (classBytes==null) {
	    throw new ClassNotFoundException(className);
	}
	return classBytes;
    }

    /**
     * The name is used exactly as given, and a miss in every archive returns null instead of
     * throwing.
     */
    protected byte[] getResourceBytes(String fname) throws IOException {
      byte classBytes[] = null;
	int i = 0;
	synchronized(classPaths) {
	    while ((classBytes == null) && (i < classPaths.size()))
	    {
		classBytes = readEntry((String) classPaths.elementAt(i),fname);
		i++;
	    }
	}
	return classBytes;
    }

    private static byte[] readEntry(String zipPath, String entryName)

	 throws IOException {

 	// A path that cannot be opened as a zip throws IOException here, which ends the whole search
 	// and is not treated as a miss.
 	ZipFile zipFile = new ZipFile(zipPath);
	ZipEntry entry = zipFile.getEntry(entryName);
	if (entry==null) {

	    entry = zipFile.getEntry(entryName);
	    if (entry == null) {
		zipFile.close();
		return null;
	    }

	}
	ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
	BufferedInputStream stream = new BufferedInputStream(zipFile.getInputStream(entry));
	// Copies the entry one byte at a time through the buffered stream until read returns -1.
	for (int data = stream.read();data != -1;data = stream.read()) byteStream.write(data);
	stream.close();
	zipFile.close();
	return byteStream.toByteArray();
    }
}

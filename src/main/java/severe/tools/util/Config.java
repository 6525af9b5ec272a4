package severe.tools.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class Config {
	/**
	 * Shared by the whole program, so every key lives in this one table.
	 */
	private static Properties _prop = new Properties();
	
	private static String getCallingClassName(int rank) {
		StackTraceElement[] trace = Thread.currentThread().getStackTrace();
		if(rank >= trace.length)
			return null;
		return trace[rank].getClassName();		
	}
	
	/**
	 * The fixed rank 5 depends on the exact call depth, so adding a wrapper changes the prefix.
	 * Rank 5 is the caller of the method that calls getProperty: ".port" read in a method of a.B
	 * that class c.D calls becomes "c.D.port".
	 */
	private static String getAbsolutePropertyName(String key) {
		// une clef commencant par "." est relative a la classe appelante
		if(key.startsWith(".")) 
			return getCallingClassName(5)+key;
		else return key;
	}
	
	public static String getProperty(String key) {
		return _prop.getProperty(getAbsolutePropertyName(key));
	}
	
	public static String getProperty(String key,String defaultValue) {
		return _prop.getProperty(getAbsolutePropertyName(key),defaultValue);
	}
	
	public static void setProperty(String key,String value) {
		_prop.setProperty(getAbsolutePropertyName(key), value);
	}
	
	public static void loadFromXML(String filename) {
		try {
			File f = new File(filename);
			Logger.print("Reading config file \""+f.getAbsolutePath()+"\"...");
			InputStream is = ClassLoader.getSystemResourceAsStream(filename);
			// a path that is not on the classpath is read as a file
			if(is == null)
				is = new FileInputStream(f);
			_prop.loadFromXML(is);
			is.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}		
	}
	
	public static void storeToXML(String filename, String comment) {
		// Written to a file path, whereas loadFromXML looks on the classpath first.
		try (OutputStream os = new FileOutputStream(filename)) {
			_prop.storeToXML(os, comment);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	
	public static void dump() {
		_prop.list(System.out);
	}
}

package severe.tools.util;

import java.io.File;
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
	 * For example ".port" read from class a.B becomes "a.B.port".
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
			_prop.loadFromXML(is);
			is.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}		
	}
	
	public static void storeToXML(String filename, String comment) {
		try {
			// Written to a file path, whereas loadFromXML reads from the classpath.
			OutputStream os = new FileOutputStream(filename);
			_prop.storeToXML(os, comment);
			os.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	
	public static void dump() {
		_prop.list(System.out);
	}
}

/*
 * Prints messages to standard output, tagged with the calling class and method read from the
 * thread's stack trace.
 */
package severe.tools.util;

public class Logger {
	private static String getCallingMethodName(int rank) {
		StackTraceElement[] trace = Thread.currentThread().getStackTrace();
		if(rank > trace.length)
			return null;
		return trace[rank].getClassName()+"::"+trace[rank].getMethodName();
	}
	
	public static void print(String msg) {
		// Rank 3 skips getStackTrace, getCallingMethodName and print itself.
		System.out.println("*** ["+getCallingMethodName(3)+"] "+msg);
	}
}

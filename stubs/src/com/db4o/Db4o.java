// Stand-in for db4o's factory (com.db4o.Db4o), which is not served. Its containers keep the stored
// objects in memory for as long as they are open; nothing is written to the file or sent to a
// server.
package com.db4o;

public class Db4o
{
	public static ObjectContainer openFile(String databaseFileName)
	{
		return new ObjectContainer();
	}

	public static ObjectContainer openClient(String hostName, int port, String user, String password)
	{
		return new ObjectContainer();
	}
}

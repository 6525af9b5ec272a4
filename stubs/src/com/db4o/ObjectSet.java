// Stand-in for db4o's query result (com.db4o.ObjectSet).
package com.db4o;

import java.util.Iterator;

/**
 * No size(), unlike db4o's ObjectSet.
 */
public class ObjectSet<T> implements Iterator<T>
{
	private final Iterator<T> found;

	ObjectSet(Iterator<T> found)
	{
		this.found = found;
	}

	public boolean hasNext()
	{
		return found.hasNext();
	}

	public T next()
	{
		return found.next();
	}

	public Iterator<T> iterator()
	{
		return found;
	}
}

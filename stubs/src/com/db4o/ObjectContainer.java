// Stand-in for db4o's object container (com.db4o.ObjectContainer): stores objects by identity and
// finds them by example, in memory.
package com.db4o;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ObjectContainer
{
	private final List<Object> objects = new ArrayList<Object>();

	/** Stores a new object, or keeps the changes of one already stored. */
	public void store(Object o)
	{
		if (!objects.stream().anyMatch(x -> x == o))
			objects.add(o);
	}

	public void delete(Object o)
	{
		objects.removeIf(x -> x == o);
	}

	public void close()
	{
		objects.clear();
	}

	/**
	 * The stored objects of the template's class whose fields equal the template's, in the order
	 * they were stored. A field left at null, zero, false or an empty collection or map matches
	 * anything.
	 */
	@SuppressWarnings("unchecked")
	public <T> ObjectSet<T> queryByExample(Object template)
	{
		List<T> found = new ArrayList<T>();
		for (Object o : objects)
			if (template.getClass().isInstance(o) && Matches(template, o))
				found.add((T) o);
		return new ObjectSet<T>(found.iterator());
	}

	private static boolean Matches(Object template, Object o)
	{
		try {
			for (Class<?> c = template.getClass(); c != Object.class; c = c.getSuperclass())
				for (Field f : c.getDeclaredFields()) {
					if (f.isSynthetic() || Modifier.isStatic(f.getModifiers()))
						continue;
					f.setAccessible(true);
					Object v = f.get(template);
					if (v == null || v.equals(false) || (v instanceof Number && ((Number) v).doubleValue() == 0)
							|| (v instanceof Collection && ((Collection<?>) v).isEmpty())
							|| (v instanceof Map && ((Map<?, ?>) v).isEmpty()))
						continue;
					if (!v.equals(f.get(o)))
						return false;
				}
			return true;
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}

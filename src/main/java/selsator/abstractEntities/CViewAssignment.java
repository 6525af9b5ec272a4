/*
 * Holds one view assignment as an immutable triple; equals and hashCode both use all three
 * strings, so equal triples count once in a hash set.
 */
package selsator.abstractEntities;

import java.util.Objects;

/** In organization org, object is assigned to view (Use). */
public class CViewAssignment
{
	public final String org, object, view;

	public CViewAssignment(String org, String object, String view)
	{
		this.org = org;
		this.object = object;
		this.view = view;
	}

	public boolean equals(Object o)
	{
		// A null field here throws NullPointerException.
		return o instanceof CViewAssignment && org.equals(((CViewAssignment) o).org) && object.equals(((CViewAssignment) o).object)
				&& view.equals(((CViewAssignment) o).view);
	}

	public int hashCode()
	{
		return Objects.hash(org, object, view);
	}
}

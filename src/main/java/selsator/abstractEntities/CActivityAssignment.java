/*
 * Holds one activity assignment as an immutable triple; equals and hashCode both use all three
 * strings, so equal triples count once in a hash set or map.
 */
package selsator.abstractEntities;

import java.util.Objects;

/** In organization org, action is assigned to activity (Consider). */
public class CActivityAssignment
{
	public final String org, action, activity;

	public CActivityAssignment(String org, String action, String activity)
	{
		this.org = org;
		this.action = action;
		this.activity = activity;
	}

	public boolean equals(Object o)
	{
		// A null field in this instance throws NullPointerException here.
		return o instanceof CActivityAssignment && org.equals(((CActivityAssignment) o).org) && action.equals(((CActivityAssignment) o).action)
				&& activity.equals(((CActivityAssignment) o).activity);
	}

	public int hashCode()
	{
		return Objects.hash(org, action, activity);
	}
}

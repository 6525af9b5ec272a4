/*
 * Holds one role assignment as an immutable triple; equals and hashCode both use all three
 * strings, so equal triples count once in a hash set.
 */
package selsator.abstractEntities;

import java.util.Objects;

/** In organization org, subject is assigned to role (Empower). */
public class CRoleAssignment
{
	public final String org, subject, role;

	public CRoleAssignment(String org, String subject, String role)
	{
		this.org = org;
		this.subject = subject;
		this.role = role;
	}

	public boolean equals(Object o)
	{
		// A null field here throws NullPointerException.
		return o instanceof CRoleAssignment && org.equals(((CRoleAssignment) o).org) && subject.equals(((CRoleAssignment) o).subject)
				&& role.equals(((CRoleAssignment) o).role);
	}

	public int hashCode()
	{
		return Objects.hash(org, subject, role);
	}
}

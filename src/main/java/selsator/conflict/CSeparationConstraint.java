/*
 * Stores one separation constraint as four strings that only the constructor sets and the getters
 * read back, with no validation or equality of its own.
 */
package selsator.conflict;

/** Two entities, each in its organization, that no concrete entity may hold both of. */
public class CSeparationConstraint
{
	private String firstEntity, secondEntity, firstOrganization, secondOrganization;

	/**
	 * Argument order is both entities first, then both organizations, unlike a per-entity pairing.
	 */
	public CSeparationConstraint(String firstEntity, String secondEntity, String firstOrganization, String secondOrganization)
	{
		this.firstEntity = firstEntity;
		this.secondEntity = secondEntity;
		this.firstOrganization = firstOrganization;
		this.secondOrganization = secondOrganization;
	}

	public String GetFirstEntity()
	{
		return firstEntity;
	}

	public String GetSecondEntity()
	{
		return secondEntity;
	}

	public String GetFirstOrganization()
	{
		return firstOrganization;
	}

	public String GetSecondOrganization()
	{
		return secondOrganization;
	}
}

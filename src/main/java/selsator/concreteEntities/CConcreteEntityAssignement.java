/*
 * Holds a concrete entity name, an abstract entity name and an organization, which cannot change
 * after construction, as returned by the policy's role, activity and view lookups.
 */
package selsator.concreteEntities;

public class CConcreteEntityAssignement
{
	/**
	 * The constructor always overwrites these empty defaults, so a getter returns null only when
	 * null was passed in.
	 */
	private String concreteEntity = "";
	private String abstractEntity = "";
	private String org = "";

	public CConcreteEntityAssignement(String concreteEntity, String abstractEntity, String org)
	{
		this.concreteEntity = concreteEntity;
		this.abstractEntity = abstractEntity;
		this.org = org;
	}

	public String GetConcreteEntity()
	{
		return concreteEntity;
	}

	public String GetAbstractEntity()
	{
		return abstractEntity;
	}

	public String GetOrganization()
	{
		return org;
	}
}

package selsator.abstractEntities;

/** An organization of a policy. */
public class CSelsatorOrganization
{
}

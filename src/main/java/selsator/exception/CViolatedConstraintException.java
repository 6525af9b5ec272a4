package selsator.exception;

import java.util.Vector;

/** A separation constraint is violated; the detail lines name the violating concrete entities. */
public class CViolatedConstraintException extends CSelsatorException
{
	public CViolatedConstraintException(String message, Vector<String> violatingEntities)
	{
		super(message, violatingEntities);
	}
}

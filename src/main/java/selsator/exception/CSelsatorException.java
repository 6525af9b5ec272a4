package selsator.exception;

import java.util.Vector;

/**
 * Error raised by a SelsaTor policy. Besides its message it may carry detail lines, such as the
 * entities that violate a constraint.
 */
public class CSelsatorException extends Exception
{
	private Vector<String> information = new Vector<String>();

	public CSelsatorException(String message)
	{
		super(message);
	}

	public CSelsatorException(String message, Vector<String> information)
	{
		super(message);
		this.information = information;
	}

	/** The detail lines, empty when there are none. */
	public Vector<String> GetInformation()
	{
		return information;
	}
}

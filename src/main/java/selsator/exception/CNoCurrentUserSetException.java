/*
 * A CSelsatorException carrying only a message, with empty detail lines.
 */
package selsator.exception;

public class CNoCurrentUserSetException extends CSelsatorException
{
	public CNoCurrentUserSetException(String message)
	{
		super(message);
	}
}

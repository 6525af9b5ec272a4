/*
 * A CSelsatorException carrying only a message, with empty detail lines.
 */
package selsator.exception;

public class CContextTypeNotFoundException extends CSelsatorException
{
	public CContextTypeNotFoundException(String message)
	{
		super(message);
	}
}

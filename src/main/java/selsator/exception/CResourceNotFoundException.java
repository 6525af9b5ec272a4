/*
 * A CSelsatorException carrying only a message, with empty detail lines.
 */
package selsator.exception;

public class CResourceNotFoundException extends CSelsatorException
{
	public CResourceNotFoundException(String message)
	{
		super(message);
	}
}

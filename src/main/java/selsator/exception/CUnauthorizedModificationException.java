/*
 * A CSelsatorException carrying only a message, with empty detail lines.
 */
package selsator.exception;

public class CUnauthorizedModificationException extends CSelsatorException
{
	public CUnauthorizedModificationException(String message)
	{
		super(message);
	}
}

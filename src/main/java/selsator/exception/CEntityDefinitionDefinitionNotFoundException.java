/*
 * A CSelsatorException carrying only a message, with empty detail lines.
 */
package selsator.exception;

public class CEntityDefinitionDefinitionNotFoundException extends CSelsatorException
{
	public CEntityDefinitionDefinitionNotFoundException(String message)
	{
		super(message);
	}
}

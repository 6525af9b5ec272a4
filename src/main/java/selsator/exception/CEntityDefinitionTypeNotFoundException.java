/*
 * A CSelsatorException carrying only a message, with empty detail lines.
 */
package selsator.exception;

public class CEntityDefinitionTypeNotFoundException extends CSelsatorException
{
	public CEntityDefinitionTypeNotFoundException(String message)
	{
		super(message);
	}
}

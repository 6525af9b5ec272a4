package selsator.parsers;

/** A definition does not read in its language. */
public class ParseException extends Exception
{
	public ParseException(String message)
	{
		super(message);
	}
}

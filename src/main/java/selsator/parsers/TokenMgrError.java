package selsator.parsers;

/** A definition holds a character its language does not know. */
public class TokenMgrError extends Error
{
}

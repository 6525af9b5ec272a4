package selsator.conflict;

/** A conflict between abstract rules. */
public class CAbstractConflict
{
}

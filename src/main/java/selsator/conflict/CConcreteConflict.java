package selsator.conflict;

/** A conflict between concrete rules. */
public class CConcreteConflict
{
}

package selsator.time;

/** Gives a policy its notion of time. */
public interface ITimeManager
{
}

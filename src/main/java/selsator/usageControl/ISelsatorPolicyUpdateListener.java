package selsator.usageControl;

/** Told of the changes of a policy. */
public interface ISelsatorPolicyUpdateListener
{
}

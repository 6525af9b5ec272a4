package selsator.usageControl;

/** Told of the usage-control events of a policy. */
public interface ISelsatorPolicyUsageControlListener
{
}

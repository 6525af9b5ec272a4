package selsator;

import java.util.Vector;

import selsator.concreteEntities.COODBConcreteEntitiesAttributesManagement;
import selsator.context.CSelsatorContextManager;
import selsator.exception.CSelsatorException;

/** Entry point of SelsaTor: one shared core that creates the policies. */
public class CSelsatorCore
{
	private static CSelsatorCore theInstance = null;

	private Vector<AbstractSelsatorPolicy> policies = new Vector<AbstractSelsatorPolicy>();

	public static CSelsatorCore GetTheInstance()
	{
		if (theInstance == null)
			theInstance = new CSelsatorCore();
		return theInstance;
	}

	/**
	 * Creates a policy with its own context manager and its concrete-entity attributes kept in the
	 * database file "policyName.db4o".
	 */
	public AbstractSelsatorPolicy CreatePolicy(String policyName) throws CSelsatorException
	{
		CJIPrologSelsatorPolicy policy = new CJIPrologSelsatorPolicy();
		policy.policyName = policyName;
		policy.contextManager = new CSelsatorContextManager();
		try {
			policy.concreteEntitiesAttributesManager = new COODBConcreteEntitiesAttributesManagement(policyName + ".db4o");
		} catch (Exception e) {
			throw new CSelsatorException("Cannot open the attributes database of policy " + policyName + ": " + e);
		}
		policy.concreteEntitiesAttributesManager.SetAssociatedSelsatorPolicy(policy);
		policies.add(policy);
		return policy;
	}

	/** Closes every policy and releases the core. */
	public static void Shutdown()
	{
		if (theInstance == null)
			return;
		for (AbstractSelsatorPolicy policy : theInstance.policies) {
			policy.Close();
			policy.concreteEntitiesAttributesManager.SecurityPolicyIsClosing();
		}
		theInstance = null;
	}
}

/*
 * Keeps a policy's contexts in a map keyed by name, seeded with the default context, whose type
 * makes it hold in every organization. AddContext refuses duplicate names, while DeleteContext
 * removes silently, even the default one.
 */
package selsator.context;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import selsator.exception.CSelsatorException;

/** The contexts of a policy. It starts with "default_context", which always holds. */
public class CSelsatorContextManager
{
	/**
	 * CContext.Holds compares a context's type with this value, so it is shared at package level.
	 */
	static final String DEFAULT_CONTEXT_TYPE = "DefaultContext";

	private Map<String, CContext> contexts = new HashMap<String, CContext>();

	public CSelsatorContextManager()
	{
		contexts.put("default_context", new CContext("default_context", DEFAULT_CONTEXT_TYPE));
	}

	/** The types AddContext accepts. */
	public List<String> GetSupportedContextTypes()
	{
		return Arrays.asList("UserDefinedContext");
	}

	public void AddContext(String context, String type) throws CSelsatorException
	{
		// Checked before put, so a duplicate name never replaces an existing context and its
		// definitions.
		if (contexts.containsKey(context))
			throw new CSelsatorException("Context \"" + context + "\" already exists");
		contexts.put(context, new CContext(context, type));
	}

	/** The context of that name, or null. */
	public CContext GetContext(String context)
	{
		return contexts.get(context);
	}

	public void DeleteContext(String context)
	{
		contexts.remove(context);
	}

	public void DeleteContextDefinition(String context, String org) throws CSelsatorException
	{
		// Unlike DeleteContext, an unknown name is an error here.
		if (!contexts.containsKey(context))
			throw new CSelsatorException("Context \"" + context + "\" not found");
		contexts.get(context).DeleteContextDefinition(org);
	}
}

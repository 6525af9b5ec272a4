// Stand-in for JIProlog's term parser (com.mivabex.JIProlog.engine.JIPTermParser): reads a term with
// tuProlog's parser.
package com.mivabex.JIProlog.engine;

import alice.tuprolog.Term;

public class JIPTermParser
{
	/**
	 * Parses a clause or term such as "role(org, r)", or a query "?- role(A)." whose goal is
	 * returned. A final full stop is optional.
	 */
	public JIPTerm parseTerm(String text)
	{
		String t = text.trim();
		if (t.startsWith("?-"))
			t = t.substring(2);
		if (t.endsWith("."))
			t = t.substring(0, t.length() - 1);
		try {
			return new JIPTerm(Term.createTerm(t));
		} catch (RuntimeException e) {
			throw new JIPRuntimeException("Cannot parse \"" + text + "\": " + e.getMessage());
		}
	}
}

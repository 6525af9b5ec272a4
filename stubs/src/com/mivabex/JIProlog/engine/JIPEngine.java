// Stand-in for the JIProlog engine (com.mivabex.JIProlog.engine.JIPEngine), which is not served:
// only the members the policy code calls. Clauses live in a tuProlog engine, which does the work.
package com.mivabex.JIProlog.engine;

import alice.tuprolog.Prolog;
import alice.tuprolog.Struct;

public class JIPEngine
{
	private final Prolog prolog = new Prolog();
	private final JIPTermParser termParser = new JIPTermParser();

	public JIPTermParser getTermParser()
	{
		return termParser;
	}

	/** Adds the clause in front of the clauses of its predicate. */
	public void asserta(JIPTerm clause)
	{
		prolog.solve(new Struct("asserta", clause.term));
	}

	/** Removes the first clause that unifies with the given one, if any. */
	public void retract(JIPTerm clause)
	{
		prolog.solve(new Struct("retract", clause.term));
	}

	public JIPQuery openSynchronousQuery(JIPTerm goal)
	{
		return new JIPQuery(prolog, goal.term);
	}
}

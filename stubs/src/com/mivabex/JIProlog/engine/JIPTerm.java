// Stand-in for JIProlog's term (com.mivabex.JIProlog.engine.JIPTerm): wraps a tuProlog term.
package com.mivabex.JIProlog.engine;

import alice.tuprolog.Term;

public class JIPTerm
{
	final Term term;

	JIPTerm(Term term)
	{
		this.term = term;
	}

	public String toString()
	{
		return term.toString();
	}
}

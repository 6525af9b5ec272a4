// Stand-in for JIProlog's query (com.mivabex.JIProlog.engine.JIPQuery): walks the solutions of a
// goal with tuProlog.
package com.mivabex.JIProlog.engine;

import java.util.List;

import alice.tuprolog.Prolog;
import alice.tuprolog.SolveInfo;
import alice.tuprolog.Term;
import alice.tuprolog.Var;

public class JIPQuery
{
	private final Prolog prolog;
	private final Term goal;
	private SolveInfo info;

	JIPQuery(Prolog prolog, Term goal)
	{
		this.prolog = prolog;
		this.goal = goal;
	}

	/**
	 * Next solution, or null when there is no more. A goal with one variable, such as action(A),
	 * gives the value of that variable; any other goal gives the goal as solved.
	 */
	public JIPTerm nextSolution()
	{
		try {
			if (info == null)
				info = prolog.solve(goal);
			else if (info.isSuccess() && info.hasOpenAlternatives())
				info = prolog.solveNext();
			else
				return null;
			if (!info.isSuccess())
				return null;
			List<?> vars = info.getBindingVars();
			if (vars.size() == 1)
				return new JIPTerm(((Var) vars.get(0)).getTerm());
			return new JIPTerm(info.getSolution());
		} catch (Exception e) {
			throw new JIPRuntimeException(e.toString());
		}
	}
}

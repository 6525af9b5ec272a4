/*
 * Enumerates the operator table for a three-argument query. Each entry is unified as a number from
 * case_() and atoms from try_() and if_() against the arguments, and the place in the table is
 * kept between calls, so each call yields the next match.
 */
package com.mivabex.JIProlog.engine;

import java.util.Enumeration;
import java.util.Hashtable;

final class bc extends at
{
	private k current = null;
	private k pending = null;
	private Enumeration entries = null;
	private aj goal = null;


	public final boolean a(Hashtable le)
	{
		a1 op, priority, spec;

		priority = spec = op = null;

		if (entries == null) {
			op = a(1);
			priority = a(2);
			spec = a(3);
			goal = new aj(op, new aj(priority, new aj(spec, null)));
			entries = a().getOperatorManager().a();
		}

		// An entry's goto__2() is a second candidate, tried on the next call before the
		// enumeration moves on.
		if (pending != null) {
			if (pending != null) {
				aj query = new aj(ax.a(pending.case_()),
						new aj(a.for_(pending.try_()),
								new aj(a.for_(pending.if_()), null)));
				if (query.a(goal, le)) {
					current = pending;
					pending = null;
					return true;
				}
			}
		}

		do {
			if (!entries.hasMoreElements())
				return false;
			current = (k)entries.nextElement();
		}
		while (!new aj(ax.a(current.case_()),
				new aj(a.for_(current.try_()),
						new aj(a.for_(current.if_()), null))).a(goal, le));

		pending = current.goto__2();

		return true;
	}


	public final boolean do_()
	{
		// Returns true before the first call. A pending entry counts as one more.
		return entries == null ? true : pending != null || entries.hasMoreElements();
	}
}

/*
 * Adds the clause in argument 1 to the global database, moving "$user" clauses to the current
 * module and "$system" ones to "$user".
 */
package com.mivabex.JIProlog.engine;

import java.util.Hashtable;

class bh extends at
{
	public boolean a(Hashtable environment)
	{
           bj ss = bj.asUserClause(a(1));

		if (ss.getName().equals("$user"))
			ss.setName(new__2().new__2.try_);
		if (ss.getName().equals("$system"))
			ss.setName("$user");

           a().getGlobalDB().if__3(ss, null);

		return true;
	}
}

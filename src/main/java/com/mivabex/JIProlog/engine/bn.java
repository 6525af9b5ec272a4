/*
 * Registers an external clause database class for a predicate. Argument 1 is Name/Arity with an
 * optional Module: prefix, otherwise the current module is used; argument 2 is the class name and
 * argument 3 its attributes, each given as a string or an atom. The class is loaded and
 * instantiated, given its functor, attributes and engine, then stored in the global database under
 * the module and "Name/Arity".
 */
package com.mivabex.JIProlog.engine;

import java.util.Hashtable;

final class bn extends at
{
	public final boolean a(Hashtable le)
	{
		a1 moduleQualifier = at.a(a(1));
		String module;

		if ((moduleQualifier instanceof u) && ((u)moduleQualifier).case_().equals(":/2")) {
			aj queryBase = ((u)moduleQualifier).else_();
			module = ((a)queryBase.if__3()).p();
			moduleQualifier = ((aj)queryBase.for_()).if__3();
		} else
			module = new__2().new__2.try_;

		if ((moduleQualifier instanceof u) && ((u)moduleQualifier).case_().equals("//2")) {
			aj queryBase = ((u)moduleQualifier).else_();
			String name = ((a)queryBase.if__3()).p();
			int arity = (int)((ax)((aj)queryBase.for_()).if__3()).g();
			a1 t = at.a(a(2));
			String ci;
			if (t instanceof s)
				ci = ((s)t).null_();
			else if (t instanceof a)
				ci = ((a)t).p();
			else
				throw new JIPParameterTypeException(2, 3);
			t = at.a(a(3));
			String ca;
			if (t instanceof s)
				ca = ((s)t).null_();

			else if (t instanceof a)
				ca = ((a)t).p();
			else
				throw new JIPParameterTypeException(3, 3);

			a(name, arity, module, ci, ca);

			return true;
		} else
			throw new JIPParameterTypeException(1, 6);
	}


	protected final void a(String fi, int ari, String module, String ci, String ca)
	{
		try {
			JIPClausesDatabase db;

			// The engine's class loader is used when set, otherwise Class.forName.
			if (JIPEngine.getClassLoader() != null)
				db =(JIPClausesDatabase)JIPEngine.getClassLoader().loadClass(ci).newInstance();
			else
				db = (JIPClausesDatabase)Class.forName(ci).newInstance();
			db.setFunctor(fi, ari);
			// Surrounding quotes are stripped, so "'abc'" becomes "abc"; the last character is
			// dropped without checking it.
			if ((ca.charAt(0) == '\'') || (ca.charAt(0) == '"'))
				ca = ca.substring(1, ca.length()-1);
			db.setAttributes(ca);
			db.setJIPEngine(a());
			a().getGlobalDB().a(db, module, fi+"/"+Integer.toString(ari));
		} catch (ClassNotFoundException e) {
			throw JIPRuntimeException.create(37, ci);
		} catch (IllegalAccessException e) {
			throw JIPRuntimeException.create(38, ci);
		} catch (InstantiationException e) {
			throw JIPRuntimeException.create(39, ci);
		} catch (ClassCastException e) {
			throw JIPRuntimeException.create(40, ci);
		}
	}

}

/*
 * Represents a clause as a head and body plus its module, a flag and its source file, line and
 * position. toClause turns a Prolog term into such a clause, handling rules, module-qualified
 * heads, atoms and grammar rules; for grammar rules it runs translate/2 from $kernel on a static
 * engine created on first use. Copies made by a(env) keep the module, flag and source location.
 */
package com.mivabex.JIProlog.engine;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

class bj extends aj
{
	private static final long serialVersionUID = 300000001L;

	private String name;
	private boolean flagged;
	private String fileName;
	private int position;
	private int lineNumber;

	private static JIPEngine engine;
	private static u translator;
	private static aj translateArgs;


	bj(String name, u head, aj log)
	{
		super(head, log);

		flagged = false;
		fileName = null;
		lineNumber = position = 0;

		this.name = name;
	}


	private bj(aj clause,
	                     String name)
	{
		this(name, (u)clause.int_, (aj)clause.new__2);
	}


	final void setName(String name)
	{
		this.name = name;
	}


	final String getName()
	{
		return name;
	}


	final void setFlagged()
	{
		flagged = true;
	}

	final void setFileName(String fname)
	{
		fileName = fname;
	}

	final void setPosition(int pos)
	{
		position = pos;
	}


	final void setLineNumber(int lineNo)
	{
		lineNumber = lineNo;
	}

	final String getFileName()
	{
		return fileName;
	}


	final int getPosition()
	{
		return position;
	};


	final int getLineNumber()
	{
		return lineNumber;
	};


	final boolean isFlagged()
	{
		return flagged;
	}



	/**
	 * Copies through the superclass, then carries over the name, flag and location, which that
	 * copy does not set.
	 */
	public final a1 a(Hashtable env)
	{
		bj cl =
		        new bj((aj)super.a(env), name);

		cl.flagged = flagged;
		cl.fileName = fileName;
		cl.lineNumber = lineNumber;
		cl.position = position;

		return cl;
	}


	static final bj asUserClause(a1 t)
	{
		return toClause(t, "$user");
	}


	/**
	 * For example, the atom foo becomes the fact foo/0 in module, and "m:h :- b" takes module m
	 * from its head. A bl is replaced by n() first, a clause already built is returned as is, and
	 * any other non-structure is a type error.
	 */
	static final bj toClause(a1 t, String module)
	{
		if (t instanceof bl)
			t = ((bl)t).n();


		if (t instanceof bj)
			return (bj)t;
		else if (t instanceof a)
			t = new u(((a)t).p()+"/0", null);
		else if (!(t instanceof u))
			throw new JIPParameterTypeException(1, 1);

		u atomStruct = (u)t;

		bj clause = null;


		if (atomStruct.case_().equals(":-/2"))
		{
			aj operands = atomStruct.else_();
			a1 head = at.a(operands.if__3());
			a1 body = at.a(operands.for_());

			if ((head instanceof u) && (((u)head).case_().equals(":/2"))) {
				module = ((a)((u)head).else_().if__3()).p();
				head = at.a(((aj)((u)head).else_().for_()).if__3());
			}

			if (head instanceof a)
				head = new u(((a)head).p()+"/0", null);

			clause = new bj(module, (u)head, (aj)body);
		} else if (atomStruct.case_().equals("-->/2")) {
			// grammar rules are translated by the kernel's translate/2
			if (engine == null)
				engine = new JIPEngine();
			// The translate goal is parsed once and kept; its argument list is refilled on every
			// call with the rule and a fresh variable Y, whose bound value is converted
			// recursively into the clause.
			if (translator == null) {
				n parser = new n(new b1(new InputStreamReader(new ByteArrayInputStream("translate(X, Y)".getBytes()))),
						new bb(), "internal");
				try {
					u translateGoal = (u)parser.a();
					translateArgs = translateGoal.else_();
					translator = new u(":/2", new aj(a.for_("$kernel"), new aj(translateGoal, null)));
				} catch (JIPSyntaxErrorException e) {
					throw new JIPRuntimeException(e.toString());
				}
			}
			bl resultVar = new bl("Y");
			translateArgs.new__2(atomStruct);
			((aj)translateArgs.for_()).new__2(resultVar);
			e solver = new e(engine);
			// Failure of translate raises a parameter type error.
			if (solver.a(new aj(translator, null))) {
				solver.do_();
				clause = toClause(at.a(resultVar).a(), module);
				solver.do_();
			} else throw new JIPParameterTypeException(1, 10);
		} else if (atomStruct.case_().equals(":/2"))
		{
			module = ((a)atomStruct.else_().if__3()).p();

			a1 head = at.a(((aj)atomStruct.else_().for_()).if__3());
			if (head instanceof a)
				head = new u(((a)head).p()+"/0", null);
			clause = new bj(module, (u)head, null);
		}
		else
			clause = new bj(module, atomStruct, null);

		return clause;
	}

}

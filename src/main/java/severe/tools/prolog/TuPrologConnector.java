/*
 * Wraps a tuProlog engine behind the generic connector. loadFile installs a classpath resource as
 * the base theory, and parse turns text into a Theory that assertz adds to the engine. abolish
 * drops clauses by reinstating that base theory, so loadFile must run before abolish. buildView
 * and getPermissionList run goals and unpack the bound result lists into Java Vectors.
 */
package severe.tools.prolog;

import alice.tuprolog.InvalidTheoryException;
import alice.tuprolog.MalformedGoalException;
import alice.tuprolog.NoSolutionException;
import alice.tuprolog.Prolog;
import alice.tuprolog.SolveInfo;
import alice.tuprolog.Struct;
import alice.tuprolog.Term;
import alice.tuprolog.Theory;
import alice.tuprolog.Var;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import severe.tools.util.Logger;

public class TuPrologConnector implements GenericPrologConnector {
	private Prolog _engine = new Prolog();
    private Theory _baseTheory;
	
	/**
	 * Copies the elements of a Prolog list into a Vector in list order; an empty list gives an
	 * empty Vector.
	 */
	private Vector<Term> StructToVector(Struct l) {
		Vector<Term> result = new Vector<Term>();
		Iterator it = l.listIterator();
		while (it.hasNext()) {
			Term t = (Term) it.next();
			result.addElement(t);
		}
		return result;
	}
	
	/**
	 * Builds a Prolog list from the Vector; each element must be a Term, or toArray throws
	 * ArrayStoreException.
	 */
	private Struct VectorToStruct(Vector v) {
		return new Struct((Term[])v.toArray(new Term[0]));
	}
	
	public void loadFile(String fileName) {
		try (InputStream is = ClassLoader.getSystemResourceAsStream(fileName)) {
			_baseTheory = new Theory(is);
			_engine.setTheory(_baseTheory);
		} catch (InvalidTheoryException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	public Object parse(String text) {
		Theory term = null;

		try {
			term = new Theory(text);
		} catch (InvalidTheoryException ex) {
			Logger.print("error while parsing \"" + text + "\"...");
			ex.printStackTrace();
		}

		return term;
	}

	public String toKey(Object term) {
		// on enleve le dernier caractere (le point final du terme)
		String temp = ((Theory)term).toString();
		// term must be the Theory returned by parse; the null that a failed parse returns throws
		// here.
		return temp.substring(0,temp.length()-1);
	}

	public void assertz(Object term) {
		try {
			_engine.addTheory((Theory) term);
		} catch (InvalidTheoryException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The term argument is ignored: every clause added by assertz since the last reset is dropped,
	 * not just this one.
	 */
	public void abolish(Object term) {
		try {
			// on revient a la theorie de base
			_engine.setTheory(_baseTheory);
		} catch (InvalidTheoryException ex) {
			ex.printStackTrace();
		}		
	}
	
	/**
	 * The solution must be a compound whose second argument is a list of at least three lists,
	 * each becoming one Vector; for example view(Q, [[a],[b,c],[]]) gives [a], [b,c] and []. On a
	 * malformed goal or no solution the array comes back with null entries.
	 */
	public Vector[] buildView(String query) {
		// resultat
		Vector[] result = new Vector[3];
		try {
			SolveInfo info = _engine.solve(query);
			Term solution = info.getSolution();
			Struct view = (Struct) ((Struct)solution).getTerm(1);
			Iterator it = view.listIterator();
			for(int i=0;i<3;i++) {
				Struct list = (Struct) it.next();
				result[i] = StructToVector(list);
			}
			return result;
		} catch (MalformedGoalException ex) {
			ex.printStackTrace();
		} catch (NoSolutionException ex) {
			ex.printStackTrace();
		}
		return result;
	}
	
	public Hashtable getPermissionList(String uid,Vector resList) {
		Hashtable result = new Hashtable();
		try {
			// uid goes in as the name of one atom, and the answer is bound to the third argument.
			Struct query = new Struct("permissionList", new Struct(uid), VectorToStruct(resList), new Var("ResWithPerm"));
			SolveInfo info = _engine.solve(query);
			Term solution = info.getSolution();
			// Each element is read as a pair whose first argument is the resource and whose second
			// argument wraps the permission list, so f(doc1, g([read,write])) maps "doc1" to
			// [read, write]; a repeated resource overwrites the earlier entry.
			Struct list = (Struct) ((Struct)solution).getTerm(2);
			Iterator it = list.listIterator();
			Struct term;
			Term resource;
			Struct perms;
			while (it.hasNext()) {
				term = (Struct) it.next();
				resource = term.getTerm(0);
				perms = (Struct) term.getTerm(1);
				result.put(resource.toString(), StructToVector((Struct) perms.getTerm(0)));
			}
			return result;
		} catch (NoSolutionException ex) {
			ex.printStackTrace();
		}
		// With no solution the table is returned empty.
		return result;
	}
}

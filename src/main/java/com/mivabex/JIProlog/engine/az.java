/*
 * Runs the solver of e with a debugger attached: call, head, exit, redo, select and fail points
 * can fire a trace event and block the solving thread until another thread calls resumeTrace.
 * solve drives execution forward, and on failure it hands the node chain to findNext, which walks
 * back to the next node with alternatives left. The trace methods share skipNode and lastNode, to
 * hide events inside a skipped goal and to report each select once.
 */
package com.mivabex.JIProlog.engine;

import java.util.Hashtable;

class az extends e
{
	private av eventNotifier;

	private boolean traceStarted = false;
	/**
	 * Node the user chose to skip; while it is set, events are suppressed until traceSelect,
	 * traceFail or traceEnter reaches that node again.
	 */
	private e.a skipNode;
	private e.a lastNode;
	/**
	 * When false, findNext backtracks without firing enter events.
	 */
	private boolean stepping;
	private volatile boolean resumed;

	az(JIPEngine engine)
	{
		super(engine);

		eventNotifier = engine.getEventNotifier();
		stepping = true;
	}


	az(az other)
	{
		super(other);

		eventNotifier = other.eventNotifier;
		stepping = true;
	}


	/**
	 * Walks from state along for_, resetting each node with a(), and returns the first node with
	 * alternatives left. A node with int_ set starts a jump: nodes are passed until the walk
	 * reaches the target int_, which is replaced by any target met on the way with a smaller call
	 * number new__2, so the oldest target wins. Reaching a_2 yields null.
	 */
	final e.a findNext(e.a state)
	{
		for (; state != null; state = state.for_) {
			if (stepping)
				traceEnter(state);
			if (state.int_ != null) {
				e.a earliest = state.int_;
				do {
					state.a();
					state = state.for_;
					if (stepping)
						traceEnter(state);
					if (state.int_ != null)
						if (state.int_.new__2 < earliest.new__2)
							earliest = state.int_;
				}
				while (earliest != state);
			}

			state.a();
			if (state == a_2)
				return null;

			if (state.if_() instanceof a3) {
				if (((a3)state.if_()).goto__2()) {
					return state;
				}
			} else if (state.byte_.hasMoreElements())
				return state;
		}

		return null;
	}


	boolean solve(e.a state)
	{
		ae currentClause = null;
	    aj currentQueryHead = null;
		// li numbers each call, starting after case_; findNext compares these numbers to pick the
		// oldest target.
		int li = case_;

		try {
			while (state != null) {
				if (do_ == null)
					throw JIPRuntimeException.create(0, null);

				new__2 = state;
				// The clause enumeration is built only when missing, so a node resumed by findNext
				// continues with its remaining clauses; an aw error leaves it with e.try_.
				if (state.byte_ == null)
					try {
						state.byte_ = do__2(state);
					} catch (aw ex) {
						if (byte_.case_(ex.a()))
							state.byte_ = e.try_;
						else {
							ex.m_curNode = state;
							int_.notifyEvent(-8, com.mivabex.JIProlog.engine.a.for_(ex.a()), hashCode());
							state.byte_ = e.try_;
						}
					}

				li++;
				state.new__2 = li;

				traceCall(state);

				boolean pv = false;
				// Bindings from head unification are collected here and stored in state.a, so the
				// failure path undoes those of a head that a retry answer rejects.
				Hashtable ce = new Hashtable(5, (float)1);
				while (state.byte_.hasMoreElements() && !pv) {
					currentClause = (ae)state.byte_.nextElement();
		            currentQueryHead = currentClause.a;
		            pv = state.if_().a(currentQueryHead.if__3(), ce);
				}
				if (pv && traceHead(currentClause.if_, state)) {
					traceExit(state);
					state.a = ce;

					e.a st = null;
					// The next node is the matched clause's body, else the rest of the current
					// conjunction, else the nearest ancestor along do_ with goals left, with a
					// select event for each finished one; if none is left, the query has
					// succeeded.
					if (currentQueryHead.for_() != null)
						st = new e.a((aj)currentQueryHead.for_(), state, state, currentClause.do_);
					else if (state.if_.for_() != null)
						st = new e.a((aj)state.if_.for_(), state.do_, state, state.try_);
					else {
						traceSelect(state);
						for (e.a l = state.do_; (st == null) && (l != null);) {
							if ((aj)l.if_.for_() != null)
								st = new e.a((aj)l.if_.for_(), l.do_, state, l.try_);
							else {
								traceSelect(l);
								l = l.do_;
							}
						}
						if (st == null) {
							if_ = state;
							new__2 = null;
							return true;
						}
					}
			        state = st;
				} else {
					traceFail(state);
					state.a = ce;
					// Dropping the enumeration means it is rebuilt if this node is called again;
					// backtracking then resumes from for_.
					state.byte_ = null;
					state.a();
					state = findNext(state.for_);
				}
			}
		} catch (JIPRuntimeException e) {
			// Each error path clears the run state and attaches the failing node and the clause's
			// source location.
			new__2 = null;
            do_ = null;
            if_ = null;
			e.m_curNode = state;
			if (currentClause != null)
					{
						bj ss = (bj)currentClause.if_;
						if (ss != null)	{
							e.m_strFileName = ss.getFileName();
							e.m_nLineNumber = ss.getLineNumber();
							e.m_nPosition = ss.getPosition();
							e.m_engine = int_;
						}
					}

			throw e;
		} catch (ClassCastException e) {
			new__2 = null;
            if_ = null;
            do_ = null;
			// errore di tipo runtime
			JIPRuntimeException jipe = JIPRuntimeException.create(29, null);
			jipe.m_curNode = state;
			if (currentClause != null) {
				bj ss = (bj)currentClause.if_;
				if (ss != null) {
					jipe.m_strFileName = ss.getFileName();
					jipe.m_nLineNumber = ss.getLineNumber();
					jipe.m_nPosition = ss.getPosition();
					jipe.m_engine = int_;
				}
			}

			throw jipe;
		} catch (Throwable e) {
			new__2 = null;
            if_ = null;
            do_ = null;
			JIPRuntimeException jipe = new JIPJVMException(e);
			jipe.m_curNode = state;
			if (currentClause != null) {
				bj ss = (bj)currentClause.if_;
				if (ss != null) {
					jipe.m_strFileName = ss.getFileName();
					jipe.m_nLineNumber = ss.getLineNumber();
					jipe.m_nPosition = ss.getPosition();
					jipe.m_engine = int_;
				}
			}

			throw jipe;
		}

		// Reached only when findNext finds nothing; if_ keeps the last node tried.
		if_ = new__2;
		new__2 = null;
		traceStop();

		return false;
	}


	final boolean a(a1 t) throws JIPIsRunningException
	{
		stepping = true;
		traceStart();
		return super.a(t);
	}


	final boolean case_() throws JIPIsRunningException, JIPQueryClosedException
	{
		stepping = false;
		a(if_);
		stepping = true;
		return super.case_();
	}


	final boolean new__2() throws JIPIsRunningException, JIPQueryClosedException
	{
		stepping = false;
		return super.new__2();
	}


	final void traceCall(e.a state)
	{
		lastNode = null;
		if (skipNode != null)
			return;

		if (!isTraced(state.if_()))
			return;

		JIPTraceEvent ev = fireTrace(-20, state.if_(), state.new__2);
		waitForTrace();
		if (ev.executionAborted())
			throw JIPRuntimeException.create(0, null);
		// A skip answer marks this node, so events stay hidden until it is selected, fails or is
		// re-entered.
		if (ev.skipped())
			skipNode = state;
	}


	final boolean traceHead(aj s, e.a state)
	{
		lastNode = null;
		if (skipNode != null)
			return true;

		if (!isTraced(state.if_()))
			return true;

		// The head event reports the matched clause s, and a retry answer makes solve take its
		// failure path.
		JIPTraceEvent ev = fireTrace(-22, s, state.new__2);
		waitForTrace();
		if (ev.executionAborted())
			throw JIPRuntimeException.create(0, null);
		return !ev.retryCall();
	}


	final void traceExit(e.a state)
	{
		lastNode = null;
		if (skipNode != null)
			return;

		if (!isTraced(state.if_()))
			return;

		JIPTraceEvent ev = fireTrace(-21, state.if_(), state.new__2);
		waitForTrace();
		if (ev.executionAborted())
			throw JIPRuntimeException.create(0, null);
	}


	final void traceSelect(e.a state)
	{
		if (skipNode == state)
			skipNode = null;
		else if (skipNode != null)
			return;

		// lastNode limits consecutive selects of the same node to one event.
		if (lastNode == state)
			return;
		lastNode = state;

		if (!isTraced(state.if_()))
			return;

		JIPTraceEvent ev = fireTrace(-25, state.if_(), state.new__2);
		waitForTrace();
		if (ev.executionAborted())
			throw JIPRuntimeException.create(0, null);
	}


	final void traceFail(e.a state)
	{
		lastNode = null;
		if (skipNode == state)
			skipNode = null;
		else if (skipNode != null)
			return;

		if (!isTraced(state.if_()))
			return;

		JIPTraceEvent ev = fireTrace(-24, state.if_(), state.new__2);
		waitForTrace();
		if (ev.executionAborted())
			throw JIPRuntimeException.create(0, null);
	}


	final void traceEnter(e.a state)
	{
		if (state == a_2)
			return;

		lastNode = null;
		if (skipNode == state)
			skipNode = null;
		else if (skipNode != null)
			return;

		if (!isTraced(state.if_()))
			return;

		JIPTraceEvent ev = fireTrace(-23, state.if_(), state.new__2);
		waitForTrace();
		if (ev.executionAborted())
			throw JIPRuntimeException.create(0, null);
	}


	private final JIPTraceEvent fireTrace(int type, a1 t, int l)
	{
		// A listener may resume while the event is delivered, before waitForTrace is reached.
		resumed = false;
		return eventNotifier.a(type, t, hashCode(), this, l);
	}


	final void traceStart()
	{
		// Start fires only when case_ is zero; neither start nor stop waits for a resume.
		if (case_ != 0)
			return;

		fireTrace(-26, null, 0);
	}


	final void traceStop()
	{
		fireTrace(-27, null, 0);
	}


	// blocks until resumeTrace is called
	private final synchronized void waitForTrace()
	{
		try {
			// Returns at once if the resume already came during delivery; an interrupt becomes a
			// JIPJVMException.
			while (!resumed)
				wait();
		} catch (InterruptedException e) {
			throw new JIPJVMException(e);
		}
	}


	final synchronized void resumeTrace()
	{
		resumed = true;
		notify();
	}


	/**
	 * Everything is traced while "__trace__" is set; otherwise only goals whose name is a key of
	 * the "__spy__" table are traced. Structures match by case_() or try_(), a conjunction by its
	 * first goal, and an atom by its name or its name plus "/0".
	 */
	final boolean isTraced(a1 t)
	{
		if (if_().getEnvVariable("__trace__") == null) {
			Hashtable li = (Hashtable)if_().getEnvVariable("__spy__");
			if (li == null)
				return false;
			t = at.a(t);
			if (t instanceof u) {
				if (!li.containsKey(((u)t).case_()))
					if (!li.containsKey(((u)t).try_()))
						return false;
				return true;

			} else if (t instanceof aj)
				return isTraced(((aj)t).if__3());
			else {
				t = (com.mivabex.JIProlog.engine.a)t;
				if (!li.containsKey(((com.mivabex.JIProlog.engine.a)t).p()))
					if (!li.containsKey(((com.mivabex.JIProlog.engine.a)t).p()+"/0"))
						return false;
				return true;
			}
		} else
			return true;
	}

}

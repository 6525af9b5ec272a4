// Stand-in for JIProlog's runtime error (com.mivabex.JIProlog.engine.JIPRuntimeException).
package com.mivabex.JIProlog.engine;

public class JIPRuntimeException extends RuntimeException
{
	public JIPRuntimeException(String message)
	{
		super(message);
	}
}

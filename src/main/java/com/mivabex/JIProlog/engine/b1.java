/*
 * Wraps a Reader to count lines and characters, turning a lone "\r" and "\r\n" into a single '\n',
 * and lets the last character be pushed back once with unread.
 */
package com.mivabex.JIProlog.engine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;

class b1 extends Reader
{
	private int lastChar = -1;
	private boolean pushedBack;
	private boolean afterCr;
	private int lineNumber;
	private boolean atEnd;
	private int position;
	private Reader reader;
	private ByteArrayOutputStream buffer;


	public b1(Reader r)
	{
		this.reader = r;
		lastChar = -1;
		pushedBack = false;
		afterCr = false;
		lineNumber = 0;
		atEnd = false;
		position = 0;
	}


	public final int getLine()
	{
		return lineNumber;
	}

	public final int getPosition()
	{
		return position;
	}

	public final int read() throws IOException
	{
		int ch;

		if (pushedBack) {
      	 	ch = lastChar;
      	 	pushedBack = false;
		} else
		{
			ch = reader.read();
			// After a '\r', a following '\n' is swallowed but still counted, so after reading
			// "a\r\nb" position is 4 although three characters were returned.
			if (afterCr)
			{
				if (ch == '\n')
				{
					position++;
					ch = reader.read();
				}
				afterCr = false;
			}
			switch(ch)
			{
				// '\r' falls through into the '\n' case, so both count a line and yield '\n'.
				case '\r':
					afterCr = true;
				case '\n':
					lineNumber++;
					ch = '\n';
				default:
					break;
			}
			lastChar = ch;
		}

		if (ch == -1)
			atEnd = true;
		else
			position++;

		return ch;
	}


	public void unread()
	{
		// Position steps back once only, and not at end, since reading end of input did not
		// advance it.
		if (!pushedBack && !atEnd)
			position--;
		pushedBack = true;
	}


	public boolean isEnd()
	{
		return atEnd;
	}


	public void close() throws IOException
	{
		reader.close();
	}


	public int read(char buf[],
	                int off,
	                int len) throws IOException
	{
		int start = off;
		for (; len > 0; len--)
		{
			int ch = read();
			if (ch == -1)
				break;
			buf[off++] = (char)ch;
		}

		return off - start;
	}

}

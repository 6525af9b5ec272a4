/*
 * Logs in through the Swing login dialog of Test01 with no one at the keyboard. answerDialog
 * starts a thread that looks for a showing JDialog every 300 ms. On the event thread, it fills the
 * dialog's text fields in component-tree order with the given answers and clicks each button
 * labelled OK. The test starts that thread, runs Test01.main with standard output captured,
 * interrupts the thread once main returns, and looks for the printed user line. It needs a display
 * and fails after a minute.
 */
package tests.gui;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

import severe.tools.auth.DemoKeyStore;

public class Test01Test {

	/**
	 * Types the answers into the text fields of every login dialog that shows, then presses OK;
	 * again while it stays open (a click before the dialog has settled is lost), until interrupted.
	 */
	static Thread answerDialog(final String... answers) {
		Thread t = new Thread() {
			public void run() {
				try {
					while (true) {
						Thread.sleep(300);
						for (final Window w : Window.getWindows()) {
							if (w instanceof JDialog && w.isShowing()) {
								SwingUtilities.invokeAndWait(new Runnable() {
									public void run() {
										_answer(w, answers);
									}
								});
							}
						}
					}
				} catch (InterruptedException e) {
					// the program is done
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		t.start();
		return t;
	}

	private static void _answer(Window dialog, String[] answers) {
		List<Component> all = new ArrayList<Component>();
		_components(dialog, all);
		// JPasswordField is a JTextField, so password fields take answers too, in tree order. More
		// fields than answers throws ArrayIndexOutOfBoundsException, which reaches the catch in
		// run and stops the polling.
		int i = 0;
		for (Component c : all) {
			if (c instanceof JTextField) {
				((JTextField) c).setText(answers[i++]);
			}
		}
		for (Component c : all) {
			if (c instanceof JButton && "OK".equals(((JButton) c).getText())) {
				((JButton) c).doClick();
			}
		}
	}

	/**
	 * Pre-order walk: each child is listed before its own children.
	 */
	private static void _components(Container c, List<Component> all) {
		for (Component child : c.getComponents()) {
			all.add(child);
			if (child instanceof Container) {
				_components((Container) child, all);
			}
		}
	}

	@Test(timeout = 60000)
	public void dialogLoginPrintsSevereUser() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		DemoKeyStore.install();
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Thread t = answerDialog("bob", DemoKeyStore.PASSWORD, DemoKeyStore.PASSWORD);
		System.setOut(new PrintStream(out, true));
		try {
			Test01.main(new String[0]);
		} finally {
			System.setOut(old);
		}
		t.interrupt();
		assertTrue(out.toString(), out.toString().contains("*** uid=Bob (groupe B)"));
	}
}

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

	/** Types the answers into the text fields of the login dialog once it shows, then presses OK. */
	static Thread answerDialog(final String... answers) {
		Thread t = new Thread() {
			public void run() {
				try {
					JDialog dialog = null;
					while (dialog == null) {
						Thread.sleep(200);
						for (Window w : Window.getWindows()) {
							if (w instanceof JDialog && w.isShowing()) {
								dialog = (JDialog) w;
							}
						}
					}
					final JDialog d = dialog;
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							List<Component> all = new ArrayList<Component>();
							_components(d, all);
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
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		t.start();
		return t;
	}

	private static void _components(Container c, List<Component> all) {
		for (Component child : c.getComponents()) {
			all.add(child);
			if (child instanceof Container) {
				_components((Container) child, all);
			}
		}
	}

	@Test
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
		t.join();
		assertTrue(out.toString(), out.toString().contains("*** uid=Bob (groupe B)"));
	}
}

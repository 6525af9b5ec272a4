/*
 * Drives the example's Swing frame from the test thread. setUp builds the policy and shows the
 * frame on the event thread, then sends System.out into a buffer that Printed drains. Steps run
 * through Edt, which waits for the step and for anything it queued. Buttons that open modal
 * dialogs go through Open, which clicks later and polls for the window. All and Button find
 * components by walking the component tree, including menu popups. tearDown restores System.out,
 * disposes the frame and shuts down CSelsatorCore.
 */
package ixlenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import selsator.AbstractSelsatorPolicy;
import selsator.CSelsatorCore;

/**
 * The example's frame driven as a user would: the entity definition tab's buttons and popup menu,
 * and each dialog of the "Dialogs" menu. Needs a display (xvfb-run in CI).
 */
public class ExampleTest {
    /**
     * The policy the frame edits; the tests check its state after each UI step.
     */
    private AbstractSelsatorPolicy p;
    private JFrame frame;
    /**
     * Collects what the example prints between setUp and tearDown; each Printed call returns it
     * and clears it.
     */
    private ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Captured when the instance is built, before setUp redirects System.out, so tearDown can put
     * the real stream back.
     */
    private PrintStream stdout = System.out;
    /**
     * The windows the tests open, kept reachable: a highlighted document's colouring thread dies
     * with a NoSuchElementException on System.err once the document is garbage collected, which
     * would land in the output of a later test of this JVM.
     */
    private static List<Window> keep = new ArrayList<Window>();

    @Before
    public void setUp() throws Exception {
        p = Example.CreatePolicy();
        // invokeAndWait makes sure frame is set before the next line adds it to keep.
        SwingUtilities.invokeAndWait(() -> frame = Example.Show(p));
        keep.add(frame);
        // Redirected only after the frame is shown, so output from building it is not captured.
        // Autoflush sends each println to the buffer at once.
        System.setOut(new PrintStream(out, true));
    }

    @After
    public void tearDown() throws Exception {
        // Standard output is restored first, so output from disposal and shutdown goes to the real
        // stream.
        System.setOut(stdout);
        SwingUtilities.invokeAndWait(() -> frame.dispose());
        CSelsatorCore.Shutdown();
    }

    /**
     * Like Runnable but allowed to throw checked exceptions, so steps can call the policy and the
     * dialogs directly.
     */
    interface Step { void run() throws Exception; }

    /** Runs on the event thread and waits for it, and for what the step set going there. */
    private static void Edt(Step s) throws Exception {
        // Checked exceptions are wrapped because a Runnable cannot throw them. invokeAndWait then
        // rethrows them to the test thread wrapped in InvocationTargetException, so the test
        // fails.
        SwingUtilities.invokeAndWait(() -> {
            try {
                s.run();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // The event queue is first in, first out. This empty task therefore finishes only after
        // everything the step queued with invokeLater has run.
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** Clicks a button that opens a modal dialog, and returns that dialog once shown. */
    private static <T extends Window> T Open(AbstractButton b, Class<T> dialog) throws Exception {
        // invokeLater is used rather than invokeAndWait because clicking a button that shows a
        // modal dialog does not return until that dialog closes. The poll allows 200 tries 50 ms
        // apart, about 10 seconds, before failing.
        SwingUtilities.invokeLater(b::doClick);
        for (int i = 0; i < 200; i++) {
            // The first showing window of the requested class wins; with JDialog.class that
            // includes any JDialog subclass, such as an option pane's dialog.
            for (Window w : Window.getWindows())
                if (dialog.isInstance(w) && w.isShowing()) {
                    keep.add(w);
                    return dialog.cast(w);
                }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + dialog.getSimpleName() + " shown");
    }

    /**
     * A depth-first walk that adds each match before its descendants, so get(0) is the first match
     * in that order. A JMenu's items live in its popup rather than among its children, so
     * getMenuComponents is used for menus.
     */
    private static <T extends Component> List<T> All(Container c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component child : c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents()) {
            if (type.isInstance(child))
                found.add(type.cast(child));
            if (child instanceof Container)
                found.addAll(All((Container) child, type));
        }
        return found;
    }

    /**
     * Matches the first AbstractButton, menus and menu items included, whose text equals the given
     * text exactly. It throws AssertionError so that a missing button shows as a test failure.
     */
    private static AbstractButton Button(Container c, String text) {
        for (AbstractButton b : All(c, AbstractButton.class))
            if (text.equals(b.getText()))
                return b;
        throw new AssertionError("no button " + text);
    }

    /**
     * Trimmed, then reset, so each call returns only what was printed since the previous call.
     */
    private String Printed() {
        String s = out.toString().trim();
        out.reset();
        return s;
    }

    /** The tab's table of entity definitions. */
    private static JTable Definitions() {
        // Picks, among the tab's tables, the first whose column 0 is named "name"; get() throws
        // NoSuchElementException if there is none.
        return All(PanelEntity.entityDefinitionsTab, JTable.class).stream()
            .filter(t -> t.getColumnName(0).equals("name")).findFirst().get();
    }

    /** Right-clicks the first definition and returns the popup's item or submenu item. */
    private AbstractButton Popup(String item, String sub) throws Exception {
        AbstractEntityDefinitionTab tab = PanelEntity.entityDefinitionsTab;
        JTable table = Definitions();
        // A synthetic right-button press at point (5,5) with the popup-trigger flag set,
        // dispatched on the event thread so the table's listener can open its popup.
        Edt(() -> table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED,
            System.currentTimeMillis(), 0, 5, 5, 1, true, MouseEvent.BUTTON3)));
        AbstractButton b = Button(tab.popupMenu, item);
        // The item is found before the popup is hidden; the tests still click the returned item
        // afterwards. With a submenu name, the search continues inside that JMenu's items.
        Edt(() -> tab.popupMenu.setVisible(false));
        return sub == null ? b : Button((JMenu) b, sub);
    }

    @Test
    public void definitionTab() throws Exception {
        AbstractEntityDefinitionTab tab = PanelEntity.entityDefinitionsTab;
        // add: a BeanShell definition of the role adult
        JDialogQueryEntityDefinition q = Open(Button(tab, "add"), JDialogQueryEntityDefinition.class);
        // Text field 0 takes the definition's name; combo 0 takes its type and combo 1 the role,
        // as the assertion on GetAbstractEntity below confirms.
        Edt(() -> {
            All(q, JTextField.class).get(0).setText("adults");
            List<JComboBox> cbs = All(q, JComboBox.class);
            cbs.get(0).setSelectedItem("BeanShell Role");
            cbs.get(1).setSelectedItem("adult");
            Button(q, "OK").doClick();
        });
        assertEquals("adult", p.GetEntityDefinition("adults").GetAbstractEntity());

        // its definition in hospital, from the popup menu
        JDialogEditEntityDefinition e = Open(Popup("Add entity definition", null), JDialogEditEntityDefinition.class);
        Edt(() -> {
            All(e, JTextPane.class).get(0).setText("subject.GetAttributeAsReal(\"age\") > 18");
            Button(e, "OK").doClick();
        });
        assertEquals("subject.GetAttributeAsReal(\"age\") > 18", p.GetEntityDefinition("adults").GetDefinition("hospital"));

        // apply empowers alice (34) and carol (19), not bob (12)
        Edt(() -> Button(tab, "apply").doClick());
        // PrintSubjects writes one line per subject. The definition's age test, age > 18, holds
        // for 34 and 19 but not 12, so only alice and carol get adult@hospital and permission on
        // file1.
        Example.PrintSubjects(p);
        assertEquals("alice: age=\"34\" (34.0) roles=[adult@hospital] activities=[] views=[] classes=[person] IsPermited(alice,read,file1)=true\n"
            + "bob: age=\"12\" (12.0) roles=[] activities=[] views=[patients@hospital] classes=[person] IsPermited(bob,read,file1)=false\n"
            + "carol: age=\"19\" (19.0) roles=[adult@hospital] activities=[] views=[] classes=[person] IsPermited(carol,read,file1)=true",
            Printed());

        // modified into a syntax error, which apply shows
        JDialogEditEntityDefinition modify = Open(Popup("Modify entity definition for organization", "hospital"),
            JDialogEditEntityDefinition.class);
        Edt(() -> {
            All(modify, JTextPane.class).get(0).setText("subject.GetAttributeAsReal(\"age\") >");
            Button(modify, "OK").doClick();
        });
        assertEquals("subject.GetAttributeAsReal(\"age\") >", p.GetEntityDefinition("adults").GetDefinition("hospital"));
        // With the broken definition, apply opens a message dialog rather than applying, so Open
        // waits for it. Its JOptionPane message starts with the definition and organization names.
        JDialog message = Open(Button(tab, "apply"), JDialog.class);
        String text = (String) All(message, JOptionPane.class).get(0).getMessage();
        assertTrue(text, text.startsWith("Could not apply role definitions:\nRole definition adults in hospital: "));
        Edt(() -> Button(message, "OK").doClick());

        // the organization's definition, then the entity definition, deleted
        AbstractButton delete = Popup("Delete entity definition for organization", "hospital");
        // This removes only the hospital definition and leaves the entity definition in place. Row
        // 0 is then selected and del removes the entity itself, leaving no role definitions.
        Edt(delete::doClick);
        assertTrue(p.GetEntityDefinition("adults").GetDefinitions().isEmpty());
        Edt(() -> {
            Definitions().setRowSelectionInterval(0, 0);
            Button(tab, "del").doClick();
        });
        assertTrue(p.GetRoleDefinitions().isEmpty());
    }

    interface Fill { void fill(JDialog d) throws Exception; }

    /** Opens a dialog from the example's menu, fills it, closes it with the button, and returns what the example printed. */
    private String Dialog(String menu, Fill fill, String button) throws Exception {
        // Menu 0 of the frame's menu bar holds every dialog item. Edt's second wait lets the
        // dialog's result print before Printed reads it.
        JDialog d = Open(Button(frame.getJMenuBar().getMenu(0), menu), JDialog.class);
        Edt(() -> {
            fill.fill(d);
            Button(d, button).doClick();
        });
        return Printed();
    }

    @Test
    public void dialogs() throws Exception {
        // A filler that changes nothing, used for the Cancel pass over every item below.
        Fill none = d -> { };
        // Each result line has the form "title: OK" followed by each entered value in brackets, in
        // the order the dialog prints them.
        assertEquals("Query entity definition: OK [nurses] [Prova View] [records]",
            Dialog("Query entity definition", d -> {
                All(d, JTextField.class).get(0).setText("nurses");
                All(d, JComboBox.class).get(0).setSelectedItem("Prova View");
                All(d, JComboBox.class).get(1).setSelectedItem("records");
            }, "OK"));
        assertEquals("Edit entity definition: OK [alice]", Dialog("Edit entity definition", d -> {
            All(d, JTextPane.class).get(0).setText("");
            All(d, JComboBox.class).get(0).setSelectedItem("alice");
        }, "OK"));
        assertEquals("Modify definition: OK [false]",
            Dialog("Modify definition", d -> All(d, JTextPane.class).get(0).setText("false"), "OK"));
        assertEquals("Query string: OK [nurse] [[adult]]", Dialog("Query string", d -> {
            All(d, JTextField.class).get(0).setText("nurse");
            All(d, JCheckBox.class).get(0).doClick();
            All(d, JComboBox.class).get(0).setSelectedItem("adult");
        }, "OK"));
        assertEquals("Create AdOrBAC permission: OK [lic] [records] [minor] [create] [patients] [default_context]",
            Dialog("Create AdOrBAC permission", d -> {
                List<JComboBox> cbs = All(d, JComboBox.class);
                All(d, JTextField.class).get(0).setText("lic");
                cbs.get(0).setSelectedItem("records");
                cbs.get(2).setSelectedItem("minor");
                cbs.get(3).setSelectedItem("create");
                // default_context at the end of the expected line is not set here, so it is what
                // the dialog holds when opened.
                cbs.get(4).setSelectedItem("patients");
            }, "OK"));
        assertEquals("Create separation constraint: OK [View separation constraint] [records] [hospital] [patients] [hospital]",
            Dialog("Create separation constraint", d -> {
                // Every pair of distinct content-pane children must have non-intersecting bounds.
                // The dialog is already showing, so these are its laid-out positions.
                for (Component a : d.getContentPane().getComponents())
                    for (Component b : d.getContentPane().getComponents())
                        assertTrue(a + " overlaps " + b, a == b || !a.getBounds().intersects(b.getBounds()));
                List<JComboBox> cbs = All(d, JComboBox.class);
                cbs.get(0).setSelectedItem("View separation constraint");
                cbs.get(1).setSelectedItem("records");
                // Combos 2 and 4 are left untouched; they print hospital as the two organizations.
                cbs.get(3).setSelectedItem("patients");
            }, "OK"));
        assertEquals("Set user password: OK [ann] [old] [new]", Dialog("Set user password", d -> {
            List<JTextField> tfs = All(d, JTextField.class);
            tfs.get(0).setText("ann");
            tfs.get(1).setText("old");
            tfs.get(2).setText("new");
            // The password dialog has four text fields; the new password is entered twice.
            tfs.get(3).setText("new");
        }, "OK"));
        assertEquals("User and password: OK [ann] [pw]", Dialog("User and password", d -> {
            All(d, JTextField.class).get(0).setText("ann");
            All(d, JTextField.class).get(1).setText("pw");
        }, "OK"));
        for (JMenuItem mi : All(frame.getJMenuBar().getMenu(0), JMenuItem.class))
            assertEquals(mi.getText() + ": cancelled", Dialog(mi.getText(), none, "Cancel"));
        // Each Dialog call drained the buffer, so this checks that nothing containing OK was
        // printed after the last read.
        assertFalse(Printed().contains("OK"));
    }
}

/*
 * Tests an XML viewer pane by writing XML to a temporary file, loading it with
 * updateTextPaneFromFile and inspecting the pane's tabbed pane. The source editor sits at tab 0.
 * Tab 1 holds either a tree table of the document or, for malformed input, a text pane with the
 * parser error. The first test edits a value in the tree and regenerates the source text from it
 * with updateTextPane(false).
 */
package edrm.apps.xmlviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileWriter;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;

import org.junit.Test;

public class XMLPaneTest {

    /**
     * Writes the XML to a temp file that is removed when the JVM exits, then loads it by path. The
     * tabbed pane is taken as the pane's first child, and the second tab is selected before
     * returning.
     */
    private JTabbedPane load(XMLPane pane, String xml) throws Exception {
        File f = File.createTempFile("xmlpane", ".xml");
        f.deleteOnExit();
        FileWriter w = new FileWriter(f);
        w.write(xml);
        w.close();
        pane.updateTextPaneFromFile(f.getPath());
        JTabbedPane tabs = (JTabbedPane) pane.getComponent(0);
        tabs.setSelectedIndex(1);
        return tabs;
    }

    @Test
    public void treeTabFromFileAndBack() throws Exception {
        XMLPane pane = new XMLPane(true);
        JTabbedPane tabs = load(pane, "<a x=\"1\"><b>hi</b><c/></a>");
        JPanel jp = (JPanel) tabs.getComponentAt(1);
        // For well-formed input, tab 1 is a JPanel whose BorderLayout centre is a scroll pane; the
        // XMLTreeTable is that scroll pane's view.
        JScrollPane scroll = (JScrollPane) ((BorderLayout) jp.getLayout()).getLayoutComponent(BorderLayout.CENTER);
        XMLTreeTable table = (XMLTreeTable) scroll.getViewport().getView();
        // Five rows show when everything is expanded, and collapsing all leaves only the root row;
        // expanding again must bring back the same five.
        assertEquals(5, table.getRowCount());
        table.collapseAll();
        assertEquals(1, table.getRowCount());
        table.expandAll();
        assertEquals(5, table.getRowCount());

        // Row 1, column 1 is the x attribute's value, as the assertion below shows x="1" becoming
        // x="2" in the regenerated text.
        table.setValueAt("2", 1, 1);
        pane.updateTextPane(false);
        JEditorPane editor = (JEditorPane) ((JScrollPane) tabs.getComponentAt(0)).getViewport().getView();
        // Carriage returns are stripped so the expected two-space indented text, with the empty
        // element written as <c />, matches on any line-ending convention.
        String text = editor.getText().replace("\r", "");
        assertTrue(text, text.contains("<a x=\"2\">\n  <b>hi</b>\n  <c />\n</a>"));
    }

    @Test
    public void malformedXmlShowsParserError() throws Exception {
        JTabbedPane tabs = load(new XMLPane(), "<a><b></a>");
        // For malformed XML, tab 1 is a scroll pane directly over a text pane holding the parser's
        // exception text rather than a panel with a tree.
        JScrollPane scroll = (JScrollPane) tabs.getComponentAt(1);
        String text = ((JTextPane) scroll.getViewport().getView()).getText();
        assertTrue(text, text.contains("SAXParseException"));
        tabs.setSelectedIndex(0);
        JEditorPane editor = (JEditorPane) ((JScrollPane) tabs.getComponentAt(0)).getViewport().getView();
        // The source tab still shows the raw input unchanged, even though parsing failed.
        assertTrue(editor.getText().startsWith("<a><b></a>"));
    }
}

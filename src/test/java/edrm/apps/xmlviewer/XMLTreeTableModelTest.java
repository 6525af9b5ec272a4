package edrm.apps.xmlviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;

import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class XMLTreeTableModelTest {

    @Test
    public void treeFromString() throws Exception {
        XMLTreeTableModel m = new XMLTreeTableModel(new InputSource(new StringReader(
                "<a x=\"1\">\n  <b>hi</b>\n  <!--note-->\n</a>")));
        Object root = m.getRoot();
        assertTrue(root instanceof Element);
        assertEquals("a", m.getValueAt(root, 0));
        // attribute, element, comment: blank text left out
        assertEquals(3, m.getChildCount(root));
        Object x = m.getChild(root, 0), b = m.getChild(root, 1);
        assertEquals("x", m.getValueAt(x, 0));
        assertEquals("1", m.getValueAt(x, 1));
        assertTrue(m.isLeaf(x));
        assertEquals("b", m.getValueAt(b, 0));
        assertEquals("hi", m.getValueAt(m.getChild(b, 0), 1));
        assertEquals("note", m.getValueAt(m.getChild(root, 2), 1));
        assertEquals(1, m.getIndexOfChild(root, b));
    }

    @Test
    public void treeFromJDOM() throws Exception {
        org.jdom.Element a = new org.jdom.Element("a").setAttribute("x", "1");
        a.addContent(new org.jdom.Element("b").setText("hi"));
        XMLTreeTableModel m = new XMLTreeTableModel(new org.jdom.Document(a));
        Object root = m.getRoot();
        assertEquals("a", m.getValueAt(root, 0));
        assertEquals(2, m.getChildCount(root));
        assertEquals("1", m.getValueAt(m.getChild(root, 0), 1));
        Object b = m.getChild(root, 1);
        assertEquals("hi", m.getValueAt(m.getChild(b, 0), 1));
    }
}

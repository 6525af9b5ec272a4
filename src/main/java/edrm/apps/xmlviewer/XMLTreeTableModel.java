package edrm.apps.xmlviewer;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;
import javax.xml.parsers.DocumentBuilderFactory;

import org.jdom.output.XMLOutputter;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

// Tree table model of a DOM document: the root is its org.w3c.dom.Element, the children of an
// element are its attributes then its child nodes (blank text left out); columns: name, value.
public class XMLTreeTableModel implements TreeTableModel {

    static String[] COLUMN_NAMES = { "Name", "Value" };

    private Element _root;

    public XMLTreeTableModel(InputSource is) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        _root = dbf.newDocumentBuilder().parse(is).getDocumentElement();
    }

    // JDOM's DOMOutputter cannot reach the JDK's DOM implementation on Java 9+: parse its text
    public XMLTreeTableModel(org.jdom.Document jdoc) throws Exception {
        this(new InputSource(new StringReader(new XMLOutputter().outputString(jdoc))));
    }

    private List<Node> children(Object parent) {
        List<Node> l = new ArrayList<Node>();
        if (parent instanceof Element) {
            NamedNodeMap nnm = ((Element) parent).getAttributes();
            for (int i = 0; i < nnm.getLength(); i++)
                l.add(nnm.item(i));
            NodeList fils = ((Element) parent).getChildNodes();
            for (int i = 0; i < fils.getLength(); i++) {
                Node n = fils.item(i);
                if (n.getNodeType() != Node.TEXT_NODE || n.getNodeValue().trim().length() > 0)
                    l.add(n);
            }
        }
        return l;
    }

    // TreeModel...
    public Object getRoot() { return _root; }

    public Object getChild(Object parent, int index) { return children(parent).get(index); }

    public int getChildCount(Object parent) { return children(parent).size(); }

    public int getIndexOfChild(Object parent, Object child) { return children(parent).indexOf(child); }

    public boolean isLeaf(Object node) { return getChildCount(node) == 0; }

    public void valueForPathChanged(TreePath path, Object newValue) {}

    // the structure never changes, no event to send
    public void addTreeModelListener(TreeModelListener l) {}

    public void removeTreeModelListener(TreeModelListener l) {}

    // TreeTableModel...
    public int getColumnCount() { return COLUMN_NAMES.length; }

    public String getColumnName(int column) { return COLUMN_NAMES[column]; }

    public Class getColumnClass(int column) { return column == 0 ? TreeTableModel.class : String.class; }

    public Object getValueAt(Object node, int column) {
        Node n = (Node) node;
        if (column == 0)
            return n.getNodeName();
        return n.getNodeValue() == null ? null : n.getNodeValue().trim();
    }

    // values of attributes, text and comments can be edited
    public boolean isCellEditable(Object node, int column) {
        return column == 1 && ((Node) node).getNodeValue() != null;
    }

    public void setValueAt(Object aValue, Object node, int column) {
        ((Node) node).setNodeValue((String) aValue);
    }
}

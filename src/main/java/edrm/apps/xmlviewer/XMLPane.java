/*
 * Shows one XML document in two tabs: a text editor and a tree-table view. Selecting the tree tab
 * parses the editor text into an XMLTreeTableModel and rebuilds that tab. Selecting the editor tab
 * only prints the tree, re-serialized as indented XML, to stdout; the "Update editor" button is
 * what writes the tree back into the editor. _myTreePane is null until a tree has been built, and
 * text updates do nothing before then. Any failure while building the tree replaces the tree tab
 * with the stack trace text.
 */
package edrm.apps.xmlviewer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.batik.util.gui.xmleditor.XMLEditorKit;
import org.jdom.input.DOMBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class XMLPane extends JPanel {

    private static final long serialVersionUID = 1133184537409152592L;

    /**
     * The tab titles are also the keys that indexOfTab uses to find the tree tab later, so a title
     * change must go through these fields.
     */
    static String TEXT_PANE_NAME = "Editor";
    static String TREE_PANE_NAME = "Tree";

    /**
     * Read each time a tree scroll pane is built; with the default false, the table's column
     * header is never shown.
     */
    private boolean _showColumnHeader = false;

    private JTabbedPane _myTabbedPane;
    private JEditorPane _myTextPane;
    /**
     * Null until _updateTreePane runs; each rebuild replaces it, and it is not cleared when
     * parsing fails.
     */
    private XMLTreeTable _myTreePane;

    public XMLPane()
    {
        // BorderLayout lets the tabbed pane, added without a constraint, fill the center.
        super(new BorderLayout());

        try {
            _myTabbedPane = new JTabbedPane();

            // Source tab...
            _myTextPane = new JEditorPane();
            _myTextPane.setEditorKit(new XMLEditorKit());

            JScrollPane jcp =new JScrollPane(_myTextPane);
            // The LineNumber component sits in the row header, beside the editor text.
            jcp.setRowHeaderView(new LineNumber(_myTextPane));

            _myTabbedPane.addTab(TEXT_PANE_NAME, jcp);

            // Tree tab...
            _myTabbedPane.addTab(TREE_PANE_NAME, null);

            // Changement d'onglet...
            ChangeListener myChangeListener = new ChangeListener() {
                public void stateChanged(ChangeEvent ev) {
                    JTabbedPane t = (JTabbedPane) ev.getSource();
                    // The indexes follow the order in which addTab was called: 0 is the editor and
                    // 1 is the tree. Reordering the tabs means updating these cases.
                    switch(t.getSelectedIndex()) {
                    case 0: // text pane
                        updateTextPane();
                        break;
                    case 1: // tree pane
                        updateTreePane();
                        break;
                    }
                }
            };
            // Adding the first tab selects it and fires a change event; registering the listener
            // only after both tabs exist keeps that event from triggering an update during
            // construction.
            _myTabbedPane.addChangeListener(myChangeListener);

            // Par defaut...
            add(_myTabbedPane);
        } catch (Exception e) {
            // A failure here is only printed, so the panel can end up without its tabbed pane.
            e.printStackTrace();
        }
    }

    public XMLPane(boolean visible)
    {
        this();
        // This takes effect even though this() has already run, because the tree's scroll pane is
        // created later and reads the flag at that time.
        _showColumnHeader = visible;
    }

    /**
     * Dumps a DOM node to stdout as indented XML-like text. Each nested element adds " | " to the
     * indent, and node types other than text, comment, element and document print nothing. For
     * example, <a><b/></a> prints "<a>", " | <b>", " | </b>", "</a>".
     */
    private void afficher(Node n) {
        afficher("", n);
        System.out.println("");
    }

    private void afficher(String indent, Node n) {
        if(n.getNodeType()==Node.TEXT_NODE) {
            System.out.println(indent+n.getNodeValue());
        } 
        else if (n instanceof Comment){
            System.out.println(indent+ "<!--"+n.getNodeValue() + " -->");
        }
        else if (n instanceof Element){
            Element e = (Element) n;
            System.out.print(indent + "<" + e.getTagName());
            NamedNodeMap nnm = e.getAttributes();
            for (int i = 0; i<nnm.getLength(); i++) {
                Node attr = nnm.item(i);
                // Attribute values are printed as they are, between double quotes, with no
                // escaping.
                System.out.print(" "+ attr.getNodeName()+ "=\"" + attr.getTextContent()+"\"");
            }
            System.out.println(">");
            NodeList fils = n.getChildNodes();
            for(int i=0;i<fils.getLength();i++)
                afficher(indent + " | ",fils.item(i));
            System.out.println(indent +"</" + e.getTagName()+">");
        }
        else if (n instanceof Document){
            NodeList fils = n.getChildNodes();
            for(int i=0;i<fils.getLength();i++)
                afficher(indent,fils.item(i));
        }
    }

    // Editor pane...
    public void updateTextPane() { updateTextPane(true); };

    /**
     * With fake true, the XML is only printed to stdout with a warning; with false, it replaces
     * the editor text.
     */
    public void updateTextPane(boolean fake) {
        if (_myTreePane == null)
            return;
        // Takes the root of the model behind the tree table; that root is then cast to a DOM
        // Element inside the try, so a root of another type is only printed as an error.
        Object o = ((TreeTableModelAdapter) _myTreePane.getModel()).treeTableModel.getRoot();

        try {
            //-- org.w3c.dom -> org.jdom transformation...
            DOMBuilder dombuilder = new DOMBuilder();
            org.jdom.Element elt = dombuilder.build((org.w3c.dom.Element) o);
            // Pretty format re-indents the output, so the editor never keeps the original layout
            // of the source text.
            XMLOutputter sortie = new XMLOutputter(Format.getPrettyFormat());
            StringWriter sw = new StringWriter();
            sortie.output(elt.getDocument(), sw);

            //-- assign the formatted xml... 
            if (fake) {
                System.out.println(sw.toString());
                System.out.println("*** Warning: JEditorPane not modified !!!\n");
            } else {
                _myTextPane.setText(sw.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Read from a file
    public void updateTextPaneFromFile(String filename) {
        try {
            FileReader fr = new FileReader(filename);
            BufferedReader br = new BufferedReader(fr);
            String buffer = "";
            // readLine drops line terminators and each line gets "\n" appended, so CRLF input is
            // rewritten with LF endings.
            while (br.ready()) {
                buffer += br.readLine()+"\n";
            }
            _myTextPane.setText(buffer);
            br.close();
            fr.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Tree pane...
    private void _updateTreePane(XMLTreeTableModel xttm) {
        // Buttons...
        Action expandAction = new AbstractAction() {
            private static final long serialVersionUID = -8538176038086742240L;

            public void actionPerformed(ActionEvent e) {
                try {
                    // The actions read _myTreePane when clicked, so they always act on the most
                    // recently built tree.
                    _myTreePane.expandAll();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        };
        expandAction.putValue(Action.NAME, "Expand all");
        JButton expandButton = new JButton(expandAction);

        Action collapseAction = new AbstractAction() {
            private static final long serialVersionUID = -7172874647050166824L;

            public void actionPerformed(ActionEvent e) {
                try {
                    _myTreePane.collapseAll();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        };
        collapseAction.putValue(Action.NAME, "Collapse all");
        JButton collapseButton = new JButton(collapseAction);

        Action updateAction = new AbstractAction() {
            private static final long serialVersionUID = -5250889098285810638L;

            public void actionPerformed(ActionEvent e) {
                try {
                    // false makes this button write into the editor, unlike a tab switch, which
                    // only prints.
                    updateTextPane(false);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        };
        updateAction.putValue(Action.NAME, "Update editor");
        JButton updateButton = new JButton(updateAction);

        JPanel buttonPanel = new JPanel(new FlowLayout());
        buttonPanel.add(expandButton);
        buttonPanel.add(collapseButton);
        buttonPanel.add(updateButton);

        // The previous tree table, if any, is dropped along with its panel.
        _myTreePane = new XMLTreeTable(xttm);

        _myTreePane.getTree().setCellRenderer(new XMLTreeCellRenderer());
        _myTreePane.expandAll(); 

        // Put the tree in a scroller...
        JScrollPane scroll = new JScrollPane(_myTreePane){
            private static final long serialVersionUID = 5237456954806207015L;

            // Any request to set a column header view is ignored unless _showColumnHeader is true,
            // which hides the table header by default.
            public void setColumnHeaderView(Component view) {
                if (_showColumnHeader) 
                    super.setColumnHeaderView(view);
            }
        };

        JPanel jp = new JPanel(new BorderLayout());
        jp.add(buttonPanel, BorderLayout.SOUTH);
        jp.add(scroll, BorderLayout.CENTER);

        // Swaps the new buttons-and-tree panel into the existing tree tab, which was created with
        // no component.
        _myTabbedPane.setComponentAt(_myTabbedPane.indexOfTab(TREE_PANE_NAME), jp);
    }

    // Tree from the editor text...
    public void updateTreePane() {
        try {
            // Parses the current editor text each time the tree tab is selected, so edits show up
            // on every switch.
            _updateTreePane(new XMLTreeTableModel(new InputSource(new StringReader(_myTextPane.getText()))));
        } catch (Exception e) {
            // The stack trace is captured as a string and shown in place of the tree. _myTreePane
            // still holds the last good tree, so "Update editor" and later text updates serialize
            // that older tree.
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            JTextPane errorPane = new JTextPane();
            errorPane.setText(sw.toString());
            _myTabbedPane.setComponentAt(_myTabbedPane.indexOfTab(TREE_PANE_NAME), new JScrollPane(errorPane));
        }
    }

    // Tree from jdom...
    public void updateTreePaneFromJDOM(org.jdom.Document jdoc)
    {
        try {
            // Builds the model straight from the JDOM document, so no editor text is parsed.
            _updateTreePane(new XMLTreeTableModel(jdoc));
        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            JTextPane errorPane = new JTextPane();
            errorPane.setText(sw.toString());
            _myTabbedPane.setComponentAt(_myTabbedPane.indexOfTab(TREE_PANE_NAME), new JScrollPane(errorPane));
        }
    }
}

/*
 * Window hosting an XMLPane with the column header shown; closing it exits the JVM. One
 * constructor loads the text of the file named by the first argument into the editor, and another
 * shows a JDOM document as a tree and then writes its XML into the editor.
 */
package edrm.apps.xmlviewer;

import javax.swing.JFrame;

public class XMLViewer extends JFrame {

    private static final long serialVersionUID = 8391019058834315883L;

    private XMLPane xmlpane = new XMLPane(true);

    public XMLViewer() {
        super("XMLViewer - contact@viewer.example");
        this.getContentPane().add(xmlpane);
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        this.setSize(640,480);
        this.setVisible(true);
    }

    public XMLViewer(String[] args) {
        this();
        if (args.length>0){
            System.out.println("loading file \"" + args[0] + "\"");
            xmlpane.updateTextPaneFromFile(args[0]);
        }
    }

    // Constructeur avec affichage d'un arbre JDOM directement...
    public XMLViewer(org.jdom.Document jdoc) {
        this();
        xmlpane.updateTreePaneFromJDOM(jdoc);
        // The tree must be built first, because updateTextPane returns at once while no tree
        // exists.
        xmlpane.updateTextPane(false);
    }

    // argument optionnel : fichier xml a charger
    public static void main(String[] args) {
        new XMLViewer(args);
    }
}

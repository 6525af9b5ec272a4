/*
 * Modal dialog that lets the user edit a definition string in a Java-highlighted text pane. The
 * constructor builds the layout, sizes and centres the dialog over its frame, then shows it and
 * blocks until the dialog is disposed. After the constructor returns, the caller checks
 * HasBeenCancelled and reads the edited text with GetDefinition.
 */
package ixlenor;

import com.Ostermiller.Syntax.HighlightedDocument;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class JDialogModifyDefinition extends JDialog implements ActionListener {

	static final long serialVersionUID = 0L;
	private HighlightedDocument doc = new HighlightedDocument();
	private JTextPane docPane = new JTextPane(doc) ;
	private JButton okButton = new JButton("OK");
	private JButton cancelButton = new JButton("Cancel");	
	/**
	 * Starts true, so closing the window or pressing Cancel both report cancelled; only OK clears
	 * it.
	 */
	boolean cancelled = true;

	
	public JDialogModifyDefinition(JFrame f, String title, String def) {
		super(f, true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle(title);
		Container contentPane = this.getContentPane();
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		contentPane.setLayout(layout);
		
		// Gridbag constraints.
		c.gridy = 0;
		c.gridx = 0;
		c.insets = new Insets(2,2,2,2);
		c.fill = GridBagConstraints.BOTH;
		// Spans the text area across the row, so the buttons in the next row sit in columns 0 and
		// 1 under it.
		c.gridwidth = 6;
		c.weightx = 1;
		c.weighty = 1;
		
		// Definition
		doc.setHighlightStyle(HighlightedDocument.JAVA_STYLE);
		docPane.setText(def);
		JScrollPane areaScrollPane = new JScrollPane(docPane);
		areaScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		areaScrollPane.setPreferredSize(new Dimension(250, 250));
		// Wraps the scroll pane's existing border inside a titled border plus 5-pixel padding.
		areaScrollPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Modify definition:"), BorderFactory.createEmptyBorder(5,5,5,5)),areaScrollPane.getBorder()));
		this.add(areaScrollPane,c);
		
		// Zero weights keep the buttons at their natural size, so resizing only grows the text
		// area.
		c.weightx = 0;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = 1;
		c.gridx = 0;
		c.gridy++;
		
		// Add the buttons to the window. 
		contentPane.add(okButton,c);
		c.gridx++;
		contentPane.add(cancelButton,c);
		
		// Add action listeners to the buttons.
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
				
		// Set minimum size.
        Dimension d = this.getMinimumSize();
        d.width = 200;
        d.height = 100;
        this.setMinimumSize(d);
		
		
		// Set default button
		getRootPane().setDefaultButton(okButton);
		// Show window.
		
		
		
		this.pack();
		// Position the window.
		int posX = f.getX() + f.getWidth() / 2 - (this.getWidth() )/2;
		int posY = f.getY() + f.getHeight() / 2 - (this.getHeight())/2;
		setLocation(posX,posY);
		// Being modal, this call returns only after dispose().
		this.setVisible(true);
		
	}
	
	public void actionPerformed(ActionEvent evt) {
		String command = evt.getActionCommand();
		// Commands default to the button labels, so changing "OK" or "Cancel" text breaks these
		// checks.
		if (command.equals("OK")) {
			cancelled = false;
			this.dispose();
		} else if (command.equals("Cancel")) {
			this.dispose();
		}
	}
	
	public boolean HasBeenCancelled() {
		return cancelled;
	}
	
	/**
	 * Returns the text even after Cancel, so callers should check HasBeenCancelled first.
	 */
	public String GetDefinition() {
		return docPane.getText();
	}
	
}

package ixlenor;

import com.Ostermiller.Syntax.HighlightedDocument;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import selsator.abstractEntities.CEntityDefinition;

/**
 * Modal editor of one organization's definition of an entity definition. The subjects, actions
 * and objects of the policy are offered in lists; choosing one inserts its name at the caret. The
 * constructor returns once the dialog is closed; then read HasBeenCancelled and GetDefinition.
 */
public class JDialogEditEntityDefinition extends JDialog implements ActionListener {

	static final long serialVersionUID = 0L;
	private HighlightedDocument doc = new HighlightedDocument();
	private JTextPane docPane = new JTextPane(doc);
	private JComboBox subjectsCb = new JComboBox();
	private JComboBox actionsCb = new JComboBox();
	private JComboBox objectsCb = new JComboBox();
	private JButton okButton = new JButton("OK");
	private JButton cancelButton = new JButton("Cancel");
	/** Only OK clears it; Cancel and closing the window report a cancel. */
	boolean cancelled = true;

	public JDialogEditEntityDefinition(JFrame f, String title, CEntityDefinition entityDef,
			String org, Set<String> subjects, Set<String> actions, Set<String> objects) {
		super(f, true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle(title);
		Container contentPane = this.getContentPane();
		GridBagConstraints c = new GridBagConstraints();
		contentPane.setLayout(new GridBagLayout());
		c.insets = new Insets(2,2,2,2);
		c.fill = GridBagConstraints.HORIZONTAL;

		// One row per kind of concrete entity: a label and the list to insert from.
		String[] labels = {"subjects:", "actions:", "objects:"};
		JComboBox[] lists = {subjectsCb, actionsCb, objectsCb};
		Set<?>[] entities = {subjects, actions, objects};
		for (int i = 0; i < 3; i++) {
			c.gridy = i;
			c.gridx = 0;
			contentPane.add(new JLabel(labels[i]), c);
			lists[i].addItem("");
			for (Object e : entities[i])
				lists[i].addItem(e);
			lists[i].addActionListener(this);
			c.gridx = 1;
			c.gridwidth = 2;
			contentPane.add(lists[i], c);
			c.gridwidth = 1;
		}

		// Definition, starting from the organization's current one if it has any.
		doc.setHighlightStyle(HighlightedDocument.JAVA_STYLE);
		String def = entityDef.GetDefinition(org);
		docPane.setText(def == null ? "" : def);
		JScrollPane areaScrollPane = new JScrollPane(docPane);
		areaScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		areaScrollPane.setPreferredSize(new Dimension(350, 200));
		areaScrollPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Definition of " + entityDef.GetName() + " in " + org + ":"), BorderFactory.createEmptyBorder(5,5,5,5)),areaScrollPane.getBorder()));
		c.gridy = 3;
		c.gridx = 0;
		c.gridwidth = 3;
		c.weightx = 1;
		c.weighty = 1;
		c.fill = GridBagConstraints.BOTH;
		contentPane.add(areaScrollPane, c);

		// The buttons get zero weight so all extra space goes to the definition area.
		c.weightx = 0;
		c.weighty = 0;
		c.fill = GridBagConstraints.NONE;
		c.gridwidth = 1;
		c.gridy++;
		contentPane.add(okButton, c);
		c.gridx++;
		contentPane.add(cancelButton, c);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);

		this.pack();
		// Position the window.
		int posX = f.getX() + f.getWidth() / 2 - (this.getWidth() )/2;
		int posY = f.getY() + f.getHeight() / 2 - (this.getHeight())/2;
		setLocation(posX,posY);
		// Modal: blocks until dispose runs.
		this.setVisible(true);
	}

	public void actionPerformed(ActionEvent evt) {
		String command = evt.getActionCommand();
		if (command.equals("OK")) {
			cancelled = false;
			this.dispose();
		} else if (command.equals("Cancel")) {
			this.dispose();
		} else if (evt.getSource() instanceof JComboBox) {
			// insert the chosen entity name where the caret is, then reset the list
			JComboBox cb = (JComboBox) evt.getSource();
			String name = (String) cb.getSelectedItem();
			if (name == null || name.equals(""))
				return;
			docPane.replaceSelection(name);
			cb.setSelectedIndex(0);
			docPane.requestFocusInWindow();
		}
	}

	public boolean HasBeenCancelled() {
		return cancelled;
	}

	public String GetDefinition() {
		return docPane.getText();
	}
}

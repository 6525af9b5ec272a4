package ixlenor;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

/**
 * This class is used to display a string input dialog. If required, checkboxes that
 *  correspond to defined entities can be displayed in order to define specialization
 *  relationship in AdSelsaTor.
 *
 */
public class JDialogQueryString extends JDialog implements ActionListener	{
    /**
	* The serial version UID.
	*/
    static final long serialVersionUID = 0L;

    /** The question definition. */
    private JLabel questionDef = null;

    /** The entity name text field. */
    private JTextField textField = new JTextField("", 20);

    /** All the available entities to subclass. */
    private Set<String> availableEntitiesToSubclass;

    /** The available entities to select a super entity. */
    private Vector<JComboBox> availableEntitiesComboBox = new Vector<JComboBox>();

    /** The entity specialization check box. */
    private Vector<JCheckBox> superEntityCheckBox = new Vector<JCheckBox>();

    /** The subentity name (resp. entity to create). */
    private String entityName = "";

    /** The selected super entities (resp. entity to create). */
    private Vector<String> superEntities = new Vector<String>();

    /** The OK button. */
    private JButton okButton = new JButton("OK");
    
    /** The Cancel button. */
    private JButton cancelButton = new JButton("Cancel");
    
    /** Whether the creation has been cancelled. */
    boolean cancelled = true;
    
    /**
     * Initialize the components of the window.
     *  
     * Used to create a new subentity. 
     * @param mainFrame the parent JFrame
     * @param title the title of the dialog
     * @param query the text of the question label
     * @param width the initial width of the dialog 
     * @param height the initial height of the dialog 
     * @param entityName the name of the subentity to be added
     * @param availableEntities the set of all available entities to select a superclass
     * @param displaySubclassing if true, display the specialization relationship between entities
     * @param supers the super entities initially selected
     */
    public JDialogQueryString(JFrame mainFrame, String title, String query, int width,
    								int height, String entityName, Set<String> availableEntities, boolean displaySubclassing, Vector<String> supers)	{
        // The dialog is modal and the constructor ends with setVisible(true), so it returns only
        // after the user closes the dialog. Read the results afterwards through GetAnswer,
        // HasBeenCancelled and GetSelectedSuperEntities.
        super(mainFrame,true);
        setUndecorated(true);
        getRootPane().setWindowDecorationStyle(JRootPane.PLAIN_DIALOG);
        // Closing the window this way disposes it without touching cancelled, so it counts as a
        // cancel.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle(title);
        this.availableEntitiesToSubclass = availableEntities;
        Container 	contentPane = getContentPane();
        SpringLayout layout = new SpringLayout();
        // the layout manager
        contentPane.setLayout(layout);
        // the question label
        questionDef = new JLabel (query);
        add(questionDef);
        // the text field for inserting the sub-entity name
        add(textField);
        textField.setText(entityName);
        // add buttons
        add(okButton);
        add(cancelButton);
        okButton.addActionListener(this);
        okButton.setActionCommand("OK");
        cancelButton.addActionListener(this);
        cancelButton.setActionCommand("Cancel");
	    // place labels and text fields
	    layout.putConstraint(SpringLayout.WEST, questionDef, 5, SpringLayout.WEST, contentPane);
	    layout.putConstraint(SpringLayout.NORTH, questionDef, 5, SpringLayout.NORTH, contentPane);
	    layout.putConstraint(SpringLayout.WEST, textField, 5, SpringLayout.EAST, questionDef);
	    layout.putConstraint(SpringLayout.EAST, textField, -5, SpringLayout.EAST, contentPane);
	    layout.putConstraint(SpringLayout.NORTH, textField, 5, SpringLayout.NORTH, contentPane);
	    // place buttons
	    layout.putConstraint(SpringLayout.SOUTH, okButton, -5, SpringLayout.SOUTH, contentPane);
	    layout.putConstraint(SpringLayout.WEST, okButton, 5, SpringLayout.WEST, contentPane);
	    layout.putConstraint(SpringLayout.NORTH, cancelButton, 0, SpringLayout.NORTH, okButton);
	    layout.putConstraint(SpringLayout.WEST, cancelButton, 5, SpringLayout.EAST, okButton);
		// With subclassing shown, the two vectors get one row per entry of supers, each ticked and
		// with its combo set to that entity. One unticked row with a disabled combo follows. Row i
		// of superEntityCheckBox always pairs with row i of availableEntitiesComboBox, and the
		// last row is the only unticked one.
		if(displaySubclassing)	{
			// if we have super entities, link them to existing classes
			Iterator<String> isc = supers.iterator();
			while(isc.hasNext())	{
				JCheckBox chk = new JCheckBox("Inherits from:");
				chk.addActionListener(this);
				superEntityCheckBox.add(chk);
				chk.setSelected(true);
				@SuppressWarnings("rawtypes")
				JComboBox cmb = new JComboBox();
				Iterator<String> iv = availableEntities.iterator();
				while(iv.hasNext())	{	// fill the combo box with all the entities
					String c = iv.next();
					cmb.addItem(c);	
				}
				// A name that is not in availableEntities leaves the non-editable combo on its
				// first entity.
				cmb.setSelectedItem(isc.next());
				availableEntitiesComboBox.add(cmb);
			}
			// an extra unchecked control to add one more super entity
			@SuppressWarnings("rawtypes")
			JComboBox combo = new JComboBox();
			JCheckBox checkb = new JCheckBox("Inherits from:");
			Iterator<String> iv = availableEntities.iterator();
			while(iv.hasNext())	{	// fill the combo box with all the entities
				String c = iv.next();
				combo.addItem(c);	
			}
			combo.setEnabled(false);
			checkb.addActionListener(this);
			availableEntitiesComboBox.add(combo);
			superEntityCheckBox.add(checkb);
		}		
		// The rows are put on the pane here; the loops above only fill the vectors.
		DisplaySuperEntitiesControls();
	    // Enter in the text field acts as OK.
	    getRootPane().setDefaultButton(okButton);	   
	    // This is set after DisplaySuperEntitiesControls, which also sets the minimum; later tick
	    // changes replace it with the computed one.
	    setMinimumSize(new Dimension(width, height));
	    // place the window at the same location of the parent window
	    int posX = mainFrame.getX() + mainFrame.getWidth()/2 - getWidth()/2;
	    int posY = mainFrame.getY() + mainFrame.getHeight()/2 - getHeight()/2;
	    setLocation(posX, posY);
	    // Blocks here until dispose() in actionPerformed or a window close.
	    setVisible(true);
	 }
    
    /**
     * Initialize the components of the window.
     *  
     * Used to rename, delete, create entities or other elements.
     * @param mainFrame the parent JFrame
     * @param title the title of the dialog
     * @param query the text of the question label
     * @param width the initial width of the dialog 
     * @param height the initial height of the dialog
     * @param displaySubclassing if true, display the specialization relationship between entities
     * @param availableEntities the set of all available entities to select a superclass
     */
    public JDialogQueryString(JFrame mainFrame, String title,
    								String query, int width, int height, boolean displaySubclassing, Set<String> availableEntities)	{
        // Same modal behaviour as the other constructor, but the name field starts empty and there
        // is at most one unticked row.
        super(mainFrame,true);
        setUndecorated(true);
        getRootPane().setWindowDecorationStyle(JRootPane.PLAIN_DIALOG);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle(title);
        this.availableEntitiesToSubclass = availableEntities;
        Container 	contentPane = getContentPane();
        SpringLayout layout = new SpringLayout();
        // the layout manager
        contentPane.setLayout(layout);
        // the question label
        questionDef = new JLabel (query);
        add(questionDef);
        // the text field for inserting the entity name
        add(textField);
        // add buttons
        add(okButton);
        add(cancelButton);
        okButton.addActionListener(this);
        okButton.setActionCommand("OK");
        cancelButton.addActionListener(this);
        cancelButton.setActionCommand("Cancel");
	    // place labels and text fields
	    layout.putConstraint(SpringLayout.WEST, questionDef, 5, SpringLayout.WEST, contentPane);
	    layout.putConstraint(SpringLayout.NORTH, questionDef, 5, SpringLayout.NORTH, contentPane);
	    layout.putConstraint(SpringLayout.WEST, textField, 5, SpringLayout.EAST, questionDef);
	    layout.putConstraint(SpringLayout.EAST, textField, -5, SpringLayout.EAST, contentPane);
	    layout.putConstraint(SpringLayout.NORTH, textField, 5, SpringLayout.NORTH, contentPane);
	    // place buttons
	    layout.putConstraint(SpringLayout.SOUTH, okButton, -5, SpringLayout.SOUTH, contentPane);
	    layout.putConstraint(SpringLayout.WEST, okButton, 5, SpringLayout.WEST, contentPane);
	    layout.putConstraint(SpringLayout.NORTH, cancelButton, 0, SpringLayout.NORTH, okButton);
	    layout.putConstraint(SpringLayout.WEST, cancelButton, 5, SpringLayout.EAST, okButton);
		if(displaySubclassing)	{
			// add a control to select a super entity
			@SuppressWarnings("rawtypes")
			JComboBox combo = new JComboBox();
			JCheckBox checkb = new JCheckBox("Inherits from:");
			Iterator<String> iv = availableEntities.iterator();
			while(iv.hasNext())	{	// fill the combo box with all the entities
				String c = iv.next();
				combo.addItem(c);	
			}
			combo.setEnabled(false);
			checkb.addActionListener(this);
			availableEntitiesComboBox.add(combo);
			superEntityCheckBox.add(checkb);
			// add check box and combo box to the window
			add(combo);
			add(checkb);
            // put them above the buttons
            layout.putConstraint(SpringLayout.SOUTH, combo, -5, SpringLayout.NORTH, okButton);
            layout.putConstraint(SpringLayout.SOUTH, checkb, -5, SpringLayout.NORTH, okButton);
            layout.putConstraint(SpringLayout.WEST, checkb, 5, SpringLayout.WEST, contentPane);
            layout.putConstraint(SpringLayout.WEST, combo, 5, SpringLayout.EAST, checkb);
            layout.putConstraint(SpringLayout.EAST, combo, -5, SpringLayout.EAST, contentPane);
		}
		// Removing and re-adding moves this row into the stacked placement of
		// DisplaySuperEntitiesControls, which replaces the constraints set just above.
		ClearSuperEntitiesControls();
		DisplaySuperEntitiesControls();
	    getRootPane().setDefaultButton(okButton);	   
        setSize(width, height);
	    setMinimumSize(new Dimension(width, height));
	    // place the window at the same location of the parent window
	    int posX = mainFrame.getX() + mainFrame.getWidth()/2 - getWidth()/2;
	    int posY = mainFrame.getY() + mainFrame.getHeight()/2 - getHeight()/2;
	    setLocation(posX, posY);
	    setVisible(true);
	}
    
    /**
     * Return the subentity name (resp. entity to drop) from the input dialog.
     * @return the name of the subentity (resp. entity to drop)
     */
	public String GetAnswer() { return entityName; }
	
    /**
     * Return whether the creation has been cancelled.
     * @return whether the creation has been cancelled
     */
	public boolean HasBeenCancelled()	{	return cancelled;	}
    	
    /**
     * Process the events received by the buttons.
     * @param evt the event that has been registered.
     */
    @Override
    public void actionPerformed(ActionEvent evt) {
         // Check boxes carry no explicit command, so theirs is their label "Inherits from:". A box
         // labelled "OK" or "Cancel" would be taken for that button.
         String command = evt.getActionCommand();
         if(command.equals("OK")) {
        	 entityName = textField.getText();
        	 // Only the empty string is rejected, and the dialog stays open; a name made of spaces
        	 // passes.
        	 if(entityName.equals("")) {
        	    JOptionPane.showMessageDialog(this, "You must specify a string");
        	    return;
        	 }
        	 // Reads the rows pairwise by index. Every ticked row adds its entity, so choosing one
        	 // entity in two rows adds it twice. With an empty entity set the selected item, and
        	 // so the added entry, is null.
        	 for(int i = 0; i < superEntityCheckBox.size(); i++)	{
        		 JCheckBox chk = superEntityCheckBox.elementAt(i);
        		 @SuppressWarnings("rawtypes")
				JComboBox cob = availableEntitiesComboBox.elementAt(i);
         		 if(chk.isSelected())
         			 superEntities.add((String)cob.getSelectedItem());
        	 }
        	 // Only an accepted OK clears cancelled; Cancel and closing the window leave it true.
        	 cancelled = false;
        	 dispose();
        }
        else if (command.equals("Cancel"))    	 
           dispose();
        else if (evt.getSource() instanceof JCheckBox)   {
        	JCheckBox chk = (JCheckBox)evt.getSource();
        	// Without an entity set there is nothing to inherit from, so the tick is undone.
        	if(availableEntitiesToSubclass == null)	{
        		chk.setSelected(false);
        		return;
        	}
        	int i = superEntityCheckBox.indexOf(chk);
           	if (chk.isSelected())	{
            		ClearSuperEntitiesControls();
                	@SuppressWarnings("rawtypes")
					JComboBox cmb = availableEntitiesComboBox.elementAt(i);
            		cmb.setEnabled(true);
            		// add another set of controls
    				JCheckBox newChk = new JCheckBox("Inherits from:");
    				newChk.addActionListener(this);
    				superEntityCheckBox.add(newChk);
    				@SuppressWarnings("rawtypes")
					JComboBox newCmb = new JComboBox();
    				newCmb.setEnabled(false);
    				Iterator<String> iv = availableEntitiesToSubclass.iterator();
    				while(iv.hasNext())	{	// fill the combo box with all the entities
    					String c = iv.next();
    					newCmb.addItem(c);	
    				}
    				availableEntitiesComboBox.add(newCmb);
            		DisplaySuperEntitiesControls();
        	        setVisible(true);
            	}
        		else	{
        			// At least one row always remains; unticking the last one left only disables
        			// its combo.
        			if(superEntityCheckBox.size() > 1)	{
        				// Clearing must come before the removal, or the dropped row's controls
        				// would stay on the pane with no vector entry left to remove them.
        				ClearSuperEntitiesControls();
        				superEntityCheckBox.remove(i);
        				availableEntitiesComboBox.remove(i);
        				DisplaySuperEntitiesControls();
        		        setVisible(true);
        			}
        			else
        				availableEntitiesComboBox.elementAt(0).setEnabled(false);
        		}
        	}
    }
    
    /**
     * Remove super entities controls from window
     *
     */
    private void ClearSuperEntitiesControls()	{
    	// Takes the controls off the pane but keeps them in the vectors, so
    	// DisplaySuperEntitiesControls can put them back in order.
    	Container contentPane = getContentPane();
	    Iterator<JCheckBox> ichk = superEntityCheckBox.iterator();
		while(ichk.hasNext())	{
			JCheckBox chk = ichk.next();
			contentPane.remove(chk);
		}
		@SuppressWarnings("rawtypes")
		Iterator<JComboBox> icmb = availableEntitiesComboBox.iterator();
		while(icmb.hasNext())	{
			@SuppressWarnings("rawtypes")
			JComboBox cmb = icmb.next();
			contentPane.remove(cmb);
		}	
    }
    
    /**
     * Display the super entities controls
     */
	private void DisplaySuperEntitiesControls()	{
	    // Stacks the rows under the question label, each 5 pixels below the previous combo, with
	    // the check box on the left and the combo stretched to the right edge. The loop follows
	    // the combo vector and expects the check box vector to have the same length.
	    Container contentPane = getContentPane();
	    Container	above = questionDef;
	    SpringLayout layout = (SpringLayout)contentPane.getLayout();
	    Iterator<JCheckBox> ichk = superEntityCheckBox.iterator();
		@SuppressWarnings("rawtypes")
		Iterator<JComboBox> icmb = availableEntitiesComboBox.iterator();
		while(icmb.hasNext())	{
			JCheckBox chk = ichk.next();
			@SuppressWarnings("rawtypes")
			JComboBox cmb = icmb.next();
			contentPane.add(chk);
			contentPane.add(cmb);
            layout.putConstraint(SpringLayout.NORTH, chk, 5, SpringLayout.SOUTH, above);
            layout.putConstraint(SpringLayout.NORTH, cmb, 5, SpringLayout.SOUTH, above);
            layout.putConstraint(SpringLayout.WEST, chk, 5, SpringLayout.WEST, contentPane);
            layout.putConstraint(SpringLayout.EAST, cmb, -5, SpringLayout.EAST, contentPane);
            layout.putConstraint(SpringLayout.WEST, cmb, 5, SpringLayout.EAST, chk);
            above = cmb;
		}
		Dimension d = getSize();
	    // For example, with the label at y=5, three rows and a button 25 high, the height is 5 +
	    // 3*(5+25) + 25 + 85 = 205. Before the first layout the label position and button height
	    // are 0, so the result is 85.
	    setMinimumSize(new Dimension(d.width, questionDef.getY()+availableEntitiesComboBox.size()*(5+okButton.getHeight())
	    																			+okButton.getHeight()+85));
	    // The window is resized to this minimum, so it grows or shrinks by one row on each tick
	    // change while keeping its current width.
	    setSize(getMinimumSize());
	 }
	/**
	 * Return the selected super entities.
	 * @return the selected super entities
	 */
	public Vector<String> GetSelectedSuperEntities()	{	return superEntities;	}

}

package ixlenor;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JRootPane;
import javax.swing.JTextField;

/**
 * This class is used to display a dialog for changing the password of an AdSelsaTor user.
 * 
 */
public class JDialogSetUserPassword extends JDialog implements ActionListener	{
    /**
	* The serial version UID.
	*/
    static final long serialVersionUID = 0L;

    /** The user name. */
    private JTextField userNameTextField = new JTextField("", 20);

    /** The old user password. */
    private JPasswordField oldUserPasswordTextField = new JPasswordField("", 20);
    
    /** The user password. */
    private JPasswordField userPasswordTextField1 = new JPasswordField("", 20);
    
    /** The same user password. */
    private JPasswordField userPasswordTextField2 = new JPasswordField("", 20);

    /** The OK button. */
    private JButton okButton = new JButton("OK");
    
    /** The Cancel button. */
    private JButton cancelButton = new JButton("Cancel");
    
    /** Whether the dialog has been cancelled. */
    boolean cancelled = true;
    
    /**
     * Initialize the components of the associated window for setting a user password.
     * 
     * @param mainFrame the parent JFrame
     */
    public JDialogSetUserPassword(JFrame mainFrame)	{
        // The dialog is modal, so the constructor returns only after the user closes it. Read the
        // fields afterwards through the getters.
        super(mainFrame,true);
        setUndecorated(true);
        getRootPane().setWindowDecorationStyle(JRootPane.PLAIN_DIALOG);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Set a user password");
        Container 	contentPane = getContentPane();
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        // the layout manager
        contentPane.setLayout(layout);
        c.fill = GridBagConstraints.HORIZONTAL;
	    c.gridx = 0;
	    c.gridy = 0;
	    c.gridwidth = 2;
	    c.insets = new Insets(5, 2, 5, 5);
	    // the prompt and the fields for inserting the user name and passwords
	    contentPane.add(new JLabel ("Please enter the user name and password"), c);
	    c.gridwidth = 1;
	    c.gridy = 1;
	    contentPane.add(new JLabel ("user name:"), c);
	    c.gridx = 1;
	    contentPane.add(userNameTextField, c);
	    c.gridx = 0;
	    c.gridy = 2;
	    contentPane.add(new JLabel ("old user password:"), c);
	    c.gridx = 1;
	    contentPane.add(oldUserPasswordTextField, c);
	    c.gridx = 0;
	    c.gridy = 3;
	    contentPane.add(new JLabel ("user password:"), c);
	    c.gridx = 1;
	    contentPane.add(userPasswordTextField1, c);
	    c.gridx = 0;
	    c.gridy = 4;
	    contentPane.add(new JLabel ("confirm password:"), c);
	    c.gridx = 1;
	    contentPane.add(userPasswordTextField2, c);
	    c.insets = new Insets(2, 2, 2, 2);
	    c.fill = GridBagConstraints.NONE;
	    c.gridx = 0;
	    c.gridy = 5;
	    contentPane.add(okButton, c);
	    c.gridx = 1;
	    contentPane.add(cancelButton, c);
	    // Enter in any field acts as OK.
	    getRootPane().setDefaultButton(okButton);
	    okButton.addActionListener(this);
	    okButton.setActionCommand("ok");
	    cancelButton.addActionListener(this);
	    cancelButton.setActionCommand("cancel");
	    // pack() sizes the dialog to the grid's preferred size. It must come before setVisible,
	    // which blocks.
	    pack();
	    // place the window at the same location of the parent window
	    int posX = mainFrame.getX() + mainFrame.getWidth()/2 - getWidth()/2;
	    int posY = mainFrame.getY() + mainFrame.getHeight()/2 - getHeight()/2;
	    setLocation(posX, posY);
	    setVisible(true);
	  }
    	
    /**
     * Process the events received by the buttons.
     * @param evt the event that has been registered.
     */
    @Override
    public void actionPerformed(ActionEvent evt) {
        // Each failed check shows a message and returns before dispose, so the dialog stays open
        // and cancelled stays true. The user name is not checked and may be empty.
        if (evt.getActionCommand().equals("ok")) {
           if (oldUserPasswordTextField.getText().equals("")) {
           	 JOptionPane.showMessageDialog(this, "You must specify the current password");
           	 return;
           }
            	   
           if (userPasswordTextField1.getText().equals("") || userPasswordTextField2.getText().equals("")) {
           	  JOptionPane.showMessageDialog(this, "You must specify the new password twice");
           	  return;
           }
           if (!userPasswordTextField1.getText().equals(userPasswordTextField2.getText())) {
           		JOptionPane.showMessageDialog(this, "You must enter the same password twice");
        	    return;
           }
    	   // Only OK with every check passed clears cancelled; any other command just disposes.
    	   cancelled = false;
        } 
        else if (evt.getActionCommand().equals("cancel")) {}
        dispose();
    }
    
	 /**
	  * Return true if and only if the dialog has been cancelled.
	  * @return true if and only if the dialog has been cancelled
	  */
	 public boolean HasBeenCancelled()	{	return cancelled;	}
	 
	 /**
	  * Get the user name.
	  * @return the user name
	  */
	 public String GetUserName()	{
      return userNameTextField.getText();	
	 }
	 
	 /**
	  * Get the old user password.
	  * @return the old user password
	  */
	 public String GetOldUserPassword()	{
      return new String(oldUserPasswordTextField.getPassword());	
	 }
	  /**
	  * Get the user password if the two entered password are the same.
	  * @return the user password if the two entered password are the same
	  */
	 public String GetUserPassword()	{
	 	// After an accepted OK the entries match, so null comes back only when the dialog was
	 	// cancelled or closed with differing entries.
	 	if (!userPasswordTextField1.getText().equals(userPasswordTextField2.getText())) {
       		 return null;
 	     }
	 	
      return new String(userPasswordTextField1.getPassword());	
	 }
}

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
import javax.swing.JPasswordField;
import javax.swing.JRootPane;
import javax.swing.JTextField;

/**
 * This class is used to display a dialog for connecting an AdSelsaTor user.
 * 
 */
public class JDialogUserAndPassword extends JDialog implements ActionListener	{
    /**
	* The serial version UID.
	*/
    static final long serialVersionUID = 0L;

    /** The user name. */
    private JTextField userNameTextField = new JTextField("", 20);

    /** The user password. */
    private JPasswordField userPasswordTextField = new JPasswordField("", 20);

    /** The OK button. */
    private JButton okButton = new JButton("OK");
    
    /** The Cancel button. */
    private JButton cancelButton = new JButton("Cancel");
    
    /** Whether the login has been cancelled. */
    boolean cancelled = true;
    
    /**
     * Initialize the components of the associated window.
     * 
     * @param mainFrame the parent JFrame
     */
    public JDialogUserAndPassword(JFrame mainFrame)	{
        // The dialog is modal, so the constructor returns only after it is closed. The entered
        // values stay readable afterwards through the getters.
        super(mainFrame,true);
        setUndecorated(true);
        getRootPane().setWindowDecorationStyle(JRootPane.PLAIN_DIALOG);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Set AdSelsaTor user");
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
	    // the prompt and the fields for inserting the user name and password
	    contentPane.add(new JLabel ("You are not connected as an AdSelsaTor user"), c);
	    c.gridy = 1;
	    contentPane.add(new JLabel ("Please enter the user name and password"), c);
	    c.gridwidth = 1;
	    c.gridy = 2;
	    contentPane.add(new JLabel ("user name:"), c);
	    c.gridx = 1;
	    contentPane.add(userNameTextField, c);
	    c.gridx = 0;
	    c.gridy = 3;
	    contentPane.add(new JLabel ("user password:"), c);
	    c.gridx = 1;
	    contentPane.add(userPasswordTextField, c);
	    c.insets = new Insets(2, 2, 2, 2);
	    c.fill = GridBagConstraints.NONE;
	    c.gridx = 0;
	    c.gridy = 4;
	    contentPane.add(okButton, c);
	    c.gridx = 1;
	    contentPane.add(cancelButton, c);
	    // Enter in either field acts as OK.
	    getRootPane().setDefaultButton(okButton);
	    okButton.addActionListener(this);
	    okButton.setActionCommand("ok");
	    cancelButton.addActionListener(this);
	    cancelButton.setActionCommand("cancel");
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
        // OK accepts any input, including an empty user name or password; no value is checked
        // here.
        if (evt.getActionCommand().equals("ok")) {
    	   cancelled = false;
        } 
        else if (evt.getActionCommand().equals("cancel")) {}
        // Both buttons dispose. Closing the window also disposes and leaves cancelled true.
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
	  * Get the user password.
	  * @return the user password
	  */
	 public String GetUserPassword()	{
      // Built from the field's characters; empty when nothing was typed.
      return new String(userPasswordTextField.getPassword());	
	 } 
}

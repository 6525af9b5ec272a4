/*
 * Shows a modal form that collects the parts of a new administrative license in one organization:
 * a name, an administrative view to insert it in, a role or a subject, an activity, a regular view
 * and a context. The constructor fills the combo boxes from the caller's sets, lays them out and
 * centres the dialog on the parent frame. It then blocks in setVisible until the dialog is
 * disposed. actionPerformed handles OK and Cancel, and switches srCb between the stored roles and
 * subjects when the role/subject choice changes. After the constructor returns, the caller reads
 * HasBeenCancelled and then the getters, which hold values only once OK was pressed.
 */
package ixlenor;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRootPane;
import javax.swing.JTextField;

/**
 * Registers itself as the one listener for the OK and Cancel buttons and the role/subject
 * selector, and tells them apart by action command or by event source.
 */
public class JDialogCreateAdorbacPermission
extends JDialog
implements ActionListener
{
    static final long serialVersionUID = 0;

    private JLabel mainLabel = new JLabel("");

    // role/subject selector and the matching entities
    private JComboBox roleOrSubjectCb = new JComboBox();
    /**
     * Lists either the roles or the subjects, depending on roleOrSubjectCb; its selection becomes
     * the value of GetRoleOrSubject.
     */
    private JComboBox srCb = new JComboBox();

    // labels for the new permission
    private JLabel insertInViewLabel = new JLabel("insert in view:");
    private JLabel activityLabel = new JLabel("activity:");
    private JLabel viewLabel = new JLabel("view:");
    private JLabel contextsLabel = new JLabel("context:");
    private JLabel nameLabel = new JLabel("license name:");

    // elements of the new permission to be specified
    private JComboBox insertInViewCb = new JComboBox();
    private JComboBox activitiesCb = new JComboBox();
    private JComboBox viewsCb = new JComboBox();
    private JComboBox contextsCb = new JComboBox();
    private JTextField nameTf = new JTextField();

    // store available items for later modifications according
    // to the role/subject selection
    private Set<String> roles;
    /**
     * Keeps the caller's sets by reference and rereads them each time the role/subject choice
     * changes, so srCb shows what the sets hold at that moment.
     */
    private Set<String> subjects;

    private JButton okButton = new JButton("OK");
    private JButton cancelButton = new JButton("Cancel");

    // store the result
    private boolean cancelled = true;
    /**
     * All null until OK is pressed; a combo box with no items also yields null from
     * getSelectedItem.
     */
    private String insertInView;
    private String roleOrSubject;
    private String activity;
    private String view;
    private String context;
    private String name;

    /**
     * mainFrame must not be null, since its bounds position the dialog; the constructor does not
     * return until the modal dialog is closed.
     */
    public JDialogCreateAdorbacPermission(JFrame mainFrame, String org,
                                          Set<String> insertInViewList,
                                          Set<String> roles,
                                          Set<String> subjects,
                                          Set<String> contexts,
                                          Set<String> views)
    {
        // modal
        super(mainFrame, true);

        // set window decoration (title, etc.)
        setUndecorated(true);
        getRootPane().setWindowDecorationStyle(JRootPane.PLAIN_DIALOG);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("Create new administrative license");

        // set label to given organization
        mainLabel.setText("choose a role/subject, an activity, a view "+
                          "and a context in organization "+
                          org);

        // get content panel of the frame
        Container contentPane = getContentPane();

        // fill lists
        this.roles = roles;
        this.subjects = subjects;

        // The texts "role" and "subject" are compared again in actionPerformed, so renaming one
        // means changing both places.
        roleOrSubjectCb.addItem("role");
        roleOrSubjectCb.addItem("subject");

        // add role to admin license on which
        // administrator performs activity
        for(String r : roles)
            srCb.addItem(r); // add role

        for(String c : contexts)
            contextsCb.addItem(c); // add context

        for(String v : insertInViewList)
            insertInViewCb.addItem(v); // add administrative view

        // all possible activities
        activitiesCb.addItem("manage");
        activitiesCb.addItem("create");
        activitiesCb.addItem("delete");

        for(String v : views)
            viewsCb.addItem(v); // add regular view

        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        contentPane.setLayout(layout);

        // layout form
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 2;
        c.insets = new Insets(2,2,2,2);
        contentPane.add(mainLabel,c);
        c.gridwidth = 1;

        c.gridy = 1;
        c.gridx = 0;
        contentPane.add(nameLabel,c);
        c.gridx = 1;
        contentPane.add(nameTf,c);

        c.gridy = 2;
        c.gridx = 0;
        contentPane.add(insertInViewLabel,c);
        c.gridx = 1;
        contentPane.add(insertInViewCb,c);

        c.gridy = 3;
        c.gridx = 0;
        contentPane.add(roleOrSubjectCb,c);
        c.gridx = 1;
        contentPane.add(srCb,c);

        c.gridy = 4; 
        c.gridx = 0;
        contentPane.add(activityLabel,c);
        c.gridx = 1;
        contentPane.add(activitiesCb,c);

        c.gridy = 5;
        c.gridx = 0;
        contentPane.add(viewLabel,c);
        c.gridx = 1;
        contentPane.add(viewsCb,c);

        c.gridy = 6;
        c.gridx = 0;
        contentPane.add(contextsLabel,c);
        c.gridx = 1;
        contentPane.add(contextsCb,c);

        c.gridy = 7;
        c.gridx = 0;
        contentPane.add(okButton,c);
        c.gridx = 1;
        contentPane.add(cancelButton,c);

        // Buttons fire with their text ("OK", "Cancel") as action command, which actionPerformed
        // matches; the combo box fires "comboBoxChanged" and is recognised by its source instead.
        roleOrSubjectCb.addActionListener(this);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);

        // JComboBox fires an action event even when the index does not change, so this call runs
        // actionPerformed and refills srCb with roles to match the "role" entry.
        roleOrSubjectCb.setSelectedIndex(0);

        // the OK button is the default button
        getRootPane().setDefaultButton(okButton);
        pack();
        this.setMinimumSize(new Dimension(660,130));
        // Centres on the parent: for a frame at x=100 that is 800 wide and a dialog 660 wide, posX
        // = 100+400-330 = 170; posY is computed the same way.
        int posX = mainFrame.getX()+(mainFrame.getWidth()/2)-(this.getWidth()/2);
        int posY = mainFrame.getY()+(mainFrame.getHeight()/2)-(this.getHeight()/2);
        setLocation(posX,posY);

        // Blocks here until actionPerformed calls dispose or the window is closed.
        setVisible(true);
    }

    /**
     * The OK and Cancel checks come first because their commands are the button labels; any other
     * event is handled only if it comes from roleOrSubjectCb.
     */
    public void actionPerformed(ActionEvent evt)
    {
        String command = evt.getActionCommand();

        if(command.equals("OK"))
        {
            // Captures every selection before dispose, so the getters still answer after the
            // window is gone.
            insertInView = (String) insertInViewCb.getSelectedItem();
            roleOrSubject = (String) srCb.getSelectedItem();
            activity = (String) activitiesCb.getSelectedItem();
            view = (String) viewsCb.getSelectedItem();
            context = (String) contextsCb.getSelectedItem();
            name = nameTf.getText();
            cancelled = false;
            dispose();
        }
        else if(command.equals("Cancel"))
            dispose();
        else if(evt.getSource() == roleOrSubjectCb)
        {
            // srCb is cleared before each refill, so switching back and forth never duplicates
            // entries; a selected item that matches neither text leaves srCb unchanged.
            if(roleOrSubjectCb.getSelectedItem().equals("subject"))
            {
                srCb.removeAllItems();
                Iterator<String> i = subjects.iterator();
                while (i.hasNext())
                    srCb.addItem(i.next()); 
            }
            else if(roleOrSubjectCb.getSelectedItem().equals("role"))
            {
                srCb.removeAllItems();
                Iterator<String> i = roles.iterator();
                while (i.hasNext())
                    srCb.addItem(i.next()); 
            }
        }
    }

    /**
     * These getters return the values captured on OK; check HasBeenCancelled first, because after
     * Cancel they stay null.
     */
    public boolean HasBeenCancelled() { return cancelled; }
    public String GetAdministrativeView() { return insertInView; }
    public String GetRoleOrSubject() { return roleOrSubject; }
    public String GetActivity() { return activity; }
    public String GetView() { return view; }
    public String GetContext() { return context; }
    public String GetName() { return name; }
}

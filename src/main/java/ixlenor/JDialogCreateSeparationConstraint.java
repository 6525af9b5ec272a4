/*
 * Shows a modal form for a separation constraint between two entities of one kind (roles, views,
 * activities or contexts), each paired with an organization. The constructor stores the four
 * entity sets and fills both entity selectors with roles. Both organization selectors get the same
 * organizations, then the form is laid out and the constructor blocks while the dialog is visible.
 * Choosing another constraint type makes actionPerformed relabel the two entity rows and refill
 * both entity selectors from the matching set. Once the constructor returns, HasBeenCancelled
 * tells whether OK was pressed, and the getters give the chosen type, entities and organizations.
 */
package ixlenor;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRootPane;

/**
 * Acts as the listener for OK, Cancel and the constraint-type selector, dispatching on action
 * command or event source.
 */
public class JDialogCreateSeparationConstraint
extends JDialog
implements ActionListener
{
    static final long serialVersionUID = 0;

    private JLabel mainLabel = new JLabel("");

    // list of entities (roles,...) from which the separation constraint can be built
    private Set<String> roles;
    /**
     * Held by reference and read only when the constraint type changes; roles also seed the
     * initial lists in the constructor.
     */
    private Set<String> activities;
    private Set<String> views;
    private Set<String> contexts;

    // labels for combo box
    private JLabel typeLabel = new JLabel("constraint type:");
    /**
     * actionPerformed replaces these texts for each constraint type; the defaults match the
     * initial role type.
     */
    private JLabel entity1Label = new JLabel("first role:");
    private JLabel entity2Label = new JLabel("second role:");
    private JLabel org1Label = new JLabel("in organization:");
    private JLabel org2Label = new JLabel("in organization:");

    /**
     * Its item strings are the exact texts compared in actionPerformed and returned by
     * GetConstraintType.
     */
    private JComboBox contraintTypeCb = new JComboBox();
    private JComboBox entity1Cb = new JComboBox();
    private JComboBox entity2Cb = new JComboBox();
    /**
     * Both organization selectors hold the same list and are chosen independently, so the two
     * entities may sit in the same organization or in different ones.
     */
    private JComboBox org1Cb = new JComboBox();
    private JComboBox org2Cb = new JComboBox();

    private JButton okButton = new JButton("OK");
    private JButton cancelButton = new JButton("Cancel");

    // store the result
    private boolean cancelled = true;
    /**
     * Also set whenever the type changes, so it can be non-null even after Cancel; the other four
     * are set only on OK.
     */
    private String constraintType;
    private String entity1;
    private String entity2;
    private String org1;
    private String org2;

    /**
     * mainFrame, orgs and roles are used at once and must not be null; activities, views and
     * contexts are read only when the type changes.
     */
    public JDialogCreateSeparationConstraint(JFrame mainFrame, 
                                             Set<String> orgs,
                                             Set<String> roles,
                                             Set<String> activities,
                                             Set<String> views,
                                             Set<String> contexts)
    {
        // modal
        super(mainFrame, true);

        // set window decoration (title, etc.)
        setUndecorated(true);
        getRootPane().setWindowDecorationStyle(JRootPane.PLAIN_DIALOG);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("Create a new separation constraint");

        // set label
        mainLabel.setText("Choose the separation constraint type to add");

        this.roles = roles;
        this.activities = activities;
        this.views = views;
        this.contexts = contexts;

        // the user must choose the constraint type
        contraintTypeCb.addItem("Role separation constraint");
        contraintTypeCb.addItem("View separation constraint");
        contraintTypeCb.addItem("Activity separation constraint");
        contraintTypeCb.addItem("Context separation constraint");

        // set items for entities (roles by default) and organizations
        Iterator<String> ir = roles.iterator();
        while(ir.hasNext())
        {
            String r = ir.next();
            entity1Cb.addItem(r);
            entity2Cb.addItem(r);
        }

        Iterator<String> io = orgs.iterator();
        while(io.hasNext())
        {
            String o = io.next();
            org1Cb.addItem(o);
            org2Cb.addItem(o);
        }

        Container contentPane = getContentPane();
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        contentPane.setLayout(layout);

        // layout form 
        c.fill = GridBagConstraints.HORIZONTAL;
        // Zero weight keeps the columns at their preferred width, while fill HORIZONTAL stretches
        // each control across its column.
        c.weightx = 0;

        c.gridx = 0;
        c.gridy = 0;

        c.insets = new Insets(2,2,2,2);
        // The heading spans both columns; each later row puts a label in column 0 and its control
        // in column 1.
        c.gridwidth = 2;
        contentPane.add(mainLabel,c);

        c.gridwidth = 1;

        // Each gridy++ moves one row down: rows 1 to 5 hold the type, first entity, first
        // organization, second entity and second organization, and row 6 holds the buttons.
        c.gridy++;
        c.gridx=0;
        contentPane.add(typeLabel,c);
        c.gridx++;
        contentPane.add(contraintTypeCb,c);

        c.gridy++;
        c.gridx=0;
        contentPane.add(entity1Label,c);
        c.gridx++;
        contentPane.add(entity1Cb,c);

        c.gridy++;
        c.gridx=0;
        contentPane.add(org1Label,c);
        c.gridx++;
        contentPane.add(org1Cb,c);

        c.gridy++;
        c.gridx=0;
        contentPane.add(entity2Label,c);
        c.gridx++;
        contentPane.add(entity2Cb,c);

        c.gridy++;
        c.gridx=0;
        contentPane.add(org2Label,c);
        c.gridx++;
        contentPane.add(org2Cb,c);

        c.insets = new Insets(2,2,2,2);
        // NONE keeps the buttons at their own size instead of stretching them across the column.
        c.fill = GridBagConstraints.NONE;

        c.gridy++;
        c.gridx=0; contentPane.add(okButton,c);
        c.gridx++; contentPane.add(cancelButton,c);

        // Listeners are registered after all items are added, so filling the combo boxes above
        // fires no action events into this class.
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        contraintTypeCb.addActionListener(this);

        // the OK button is the default button
        getRootPane().setDefaultButton(okButton);
        pack();
        // Centres on the parent frame; with the frame at y=50, 600 high, and a dialog 200 high,
        // posY = 50+300-100 = 250.
        int posX = mainFrame.getX()+(mainFrame.getWidth()/2)-(this.getWidth()/2);
        int posY = mainFrame.getY()+(mainFrame.getHeight()/2)-(this.getHeight()/2);
        setLocation(posX,posY);

        // Modal: execution stays here until the dialog is disposed.
        setVisible(true);
    }

    public void actionPerformed(ActionEvent evt)
    {
        String command = evt.getActionCommand();

        // Button action commands default to their labels, which is why "OK" and "Cancel" are
        // matched here; contraintTypeCb sends "comboBoxChanged" and is identified by its source.
        if(command.equals("OK"))
        {
            // Read before dispose, so the values remain available to the getters.
            constraintType = (String) contraintTypeCb.getSelectedItem();
            entity1 = (String) entity1Cb.getSelectedItem();
            entity2 = (String) entity2Cb.getSelectedItem();
            org1 = (String) org1Cb.getSelectedItem();
            org2 = (String) org2Cb.getSelectedItem();
            cancelled = false;
            dispose();
        }
        else if(command.equals("Cancel"))
            dispose();
        else if(evt.getSource() == contraintTypeCb)
        {
            constraintType = (String) contraintTypeCb.getSelectedItem();

            // Both lists are emptied first, so the new entity kind replaces the old one rather
            // than being appended to it.
            entity1Cb.removeAllItems();
            entity2Cb.removeAllItems();

            // Empty fallback: a type text that none of the branches below matches leaves both
            // entity selectors empty instead of iterating a null set.
            Set<String> entities = new HashSet<String>();

            if(constraintType.equals("Role separation constraint"))
            {
                entity1Label.setText("first role:");
                entity2Label.setText("second role:");
                // entities points at the stored set itself, which is only iterated here and never
                // changed.
                entities = roles;
            }
            else if(constraintType.equals("Activity separation constraint"))
            {
                entity1Label.setText("first activity:");
                entity2Label.setText("second activity:");
                entities = activities;
            }
            else if(constraintType.equals("View separation constraint"))
            {
                entity1Label.setText("first view:");
                entity2Label.setText("second view:");
                entities = views;
            }
            else if(constraintType.equals("Context separation constraint"))
            {
                entity1Label.setText("first context:");
                entity2Label.setText("second context:");
                entities = contexts;
            }

            // The same set feeds both selectors, so both can show the same item; for example,
            // choosing "View separation constraint" with views {v1, v2} gives each selector v1 and
            // v2.
            Iterator<String> ir = entities.iterator();
            while(ir.hasNext())
            {
                String r = ir.next();
                entity1Cb.addItem(r);
                entity2Cb.addItem(r);
            }
        }
    }

    /**
     * Read these after the constructor returns, and check HasBeenCancelled before using the
     * others.
     */
    public boolean HasBeenCancelled() { return cancelled; }
    public String GetConstraintType() { return constraintType; }
    public String GetFirstOrg() { return org1; }
    public String GetSecondOrg() { return org2; }
    public String GetFirstEntity() { return entity1; }
    public String GetSecondEntity() { return entity2; }
}

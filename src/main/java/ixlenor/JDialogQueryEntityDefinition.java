package ixlenor;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JTextField;

/**
 * Modal form for a new entity definition: its name, its type (implementation and kind of abstract
 * entity, as CreateEntityDefinition reads it) and the role, activity or view it defines. The
 * constructor returns only after the dialog closes, and the results are then read through the
 * getters.
 */
public class JDialogQueryEntityDefinition
extends JDialog
implements ActionListener
{
    static final long serialVersionUID = 0;

    private static final String[] implementations = {"BeanShell", "Prova", "Threat"};
    private static final String[] kinds = {"Role", "Activity", "View"};

    private JLabel nameLabel = new JLabel("definition name:");
    private JLabel typeLabel = new JLabel("definition type:");
    private JLabel entityLabel = new JLabel("role:");

    private JTextField nameTf = new JTextField("", 20);
    private JComboBox typeCb = new JComboBox();
    private JComboBox entityCb = new JComboBox();

    // entities the definition can be associated with, by kind
    private Set<String> roles;
    private Set<String> activities;
    private Set<String> views;

    private JButton okButton = new JButton("OK");
    private JButton cancelButton = new JButton("Cancel");

    // store the result
    private boolean cancelled = true;
    private String name;
    private String type;
    private String entity;

    public JDialogQueryEntityDefinition(JFrame mainFrame,
                                        Set<String> roles,
                                        Set<String> activities,
                                        Set<String> views)
    {
        // modal
        super(mainFrame, true);

        // set window decoration (title, etc.)
        setUndecorated(true);
        getRootPane().setWindowDecorationStyle(JRootPane.PLAIN_DIALOG);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("Create a new entity definition");

        this.roles = roles;
        this.activities = activities;
        this.views = views;

        // types read "BeanShell Role", "Prova View"...: CreateEntityDefinition tests both words
        for(String k : kinds)
            for(String i : implementations)
                typeCb.addItem(i + " " + k);
        for(String r : roles)
            entityCb.addItem(r);

        Container contentPane = getContentPane();
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        contentPane.setLayout(layout);

        // layout form
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(2,2,2,2);
        c.gridx = 0; c.gridy = 0; contentPane.add(nameLabel,c);
        c.gridx++; contentPane.add(nameTf,c);
        c.gridx = 0; c.gridy++; contentPane.add(typeLabel,c);
        c.gridx++; contentPane.add(typeCb,c);
        c.gridx = 0; c.gridy++; contentPane.add(entityLabel,c);
        c.gridx++; contentPane.add(entityCb,c);

        c.fill = GridBagConstraints.NONE;
        c.gridx = 0; c.gridy++; contentPane.add(okButton,c);
        c.gridx++; contentPane.add(cancelButton,c);

        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        // Registered after the items are added, so filling the type list does not refill the
        // entity list.
        typeCb.addActionListener(this);

        // the OK button is the default button
        getRootPane().setDefaultButton(okButton);
        pack();
        int posX = mainFrame.getX()+(mainFrame.getWidth()/2)-(this.getWidth()/2);
        int posY = mainFrame.getY()+(mainFrame.getHeight()/2)-(this.getHeight()/2);
        setLocation(posX,posY);

        // The dialog is modal, so this call blocks until dispose() runs.
        setVisible(true);
    }

    public void actionPerformed(ActionEvent evt)
    {
        String command = evt.getActionCommand();

        if(command.equals("OK"))
        {
            name = nameTf.getText();
            // the dialog stays open until a name is given
            if(name.equals(""))
            {
                JOptionPane.showMessageDialog(this, "You must specify a name");
                return;
            }
            type = (String) typeCb.getSelectedItem();
            entity = (String) entityCb.getSelectedItem();
            cancelled = false;
            dispose();
        }
        else if(command.equals("Cancel"))
            dispose();
        else if(evt.getSource() == typeCb)
        {
            // the entity list follows the kind of the chosen type
            String t = (String) typeCb.getSelectedItem();
            Set<String> entities = roles;
            entityLabel.setText("role:");
            if(t.contains("Activity"))
            {
                entities = activities;
                entityLabel.setText("activity:");
            }
            else if(t.contains("View"))
            {
                entities = views;
                entityLabel.setText("view:");
            }
            entityCb.removeAllItems();
            for(String e : entities)
                entityCb.addItem(e);
        }
    }

    /**
     * Check this first, because the other getters return null while it is true.
     */
    public boolean HasBeenCancelled() { return cancelled; }
    public String GetEntityDefinitionName() { return name; }
    public String GetEntityDefinitionType() { return type; }
    public String GetAssociatedAbstractEntity() { return entity; }
}

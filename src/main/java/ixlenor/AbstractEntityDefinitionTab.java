/*
 * Builds the panel that lists a policy's role, activity and view definitions and edits them per
 * organization. Update fills the main table from currentPolicy, a left click on a row lists that
 * definition's organizations in the lower table, and a click on an organization shows the
 * definition text in the read-only pane. A right click lets RefreshMenu rebuild the popup for the
 * clicked row, and actionPerformed runs the chosen add, modify, delete or apply step against
 * currentPolicy. Most edits are then saved with SaveCurrentPolicyInHistoric and followed by
 * refreshes of the other panels. The name held in selectedEntityDef links these steps between
 * calls.
 */
package ixlenor;

import com.Ostermiller.Syntax.HighlightedDocument;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;
import javax.swing.table.DefaultTableModel;

import selsator.abstractEntities.CEntityDefinition;
import selsator.abstractEntities.CThreatEntityDefinition;
import selsator.exception.CEntityDefinitionTypeNotFoundException;
import selsator.exception.CSelsatorException;

/**
 * 
 * AbstractEntityDefinitionTab is the panel for entity definition:
 * role, activity and view definition.
 *
 */
public class AbstractEntityDefinitionTab extends PanelEntity implements ActionListener, MouseListener {
    static final long serialVersionUID = 0;
    /**
     * Popup header whose text RefreshMenu rewrites for the clicked row; it gets no action
     * listener, so clicking it reaches no branch of actionPerformed.
     */
    private JMenuItem titleMenuItem = new JMenuItem("Entity definition menu");
    private JMenuItem addDefMenuItem = new JMenuItem("Add entity definition");
    /**
     * Submenu emptied and refilled by RefreshMenu with one item per organization of the clicked
     * definition; actionPerformed recognises those items by their parent popup.
     */
    private JMenu modifyDefMenuItem = new JMenu(
	    "Modify entity definition for organization");
    private JMenu delDefMenuItem = new JMenu(
	    "Delete entity definition for organization");

    /**
     * The "type" column holds one of six fixed strings set in Update, and RefreshMenu picks the
     * definition map by searching them for "role", "activity", "view" and "threat", so new type
     * labels must keep those words.
     */
    private String[] headers = {"name", "type", "abstract entity"};
    private String[][] data = new String[0][];
    /**
     * Rows are only ever filled by Update, so cell editing is turned off.
     */
    private DefaultTableModel model = new DefaultTableModel(data, headers) {
        static final long serialVersionUID = 0;
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    private JTable abstractEntityDefinitionTable = new JTable(model);

    /**
     * Single-column table of the organizations that have a definition for the entity definition
     * last clicked in the main table.
     */
    private String[] headersDefinition = {"organization"};
    private String[][] dataDefinition = new String[0][];
    private DefaultTableModel modelDefinition = new DefaultTableModel(dataDefinition, headersDefinition) {
	
	static final long serialVersionUID = 0;
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    private JTable entityDefinitionTable = new JTable(modelDefinition);

    private HighlightedDocument doc // this doc display definition of entity Definitions
    = new HighlightedDocument();
    /**
     * Read-only display of one organization's definition text, set by mouseClicked.
     */
    private JTextPane docPane = new JTextPane(doc);

    private JButton addEntityDef = new JButton("add");
    private JButton delEntityDef = new JButton("del");
    private JButton applyEntityDef = new JButton("apply");

    /**
     * Holds one of the six type strings from the main table's second column, read from the
     * right-clicked row.
     */
    private String entityDefType="";
 // entity definition type on which right click has been made
    private String selectedEntityDef= "";
 // entityDefinition selected when clicking on jtable

    public AbstractEntityDefinitionTab() {
	// Stores this instance in the inherited entityDefinitionsTab field so shared PanelEntity code
	// can reach this panel.
	entityDefinitionsTab = this;
	addEntityDef.addActionListener(this); // add listener
	addEntityDef.setActionCommand("add"); // add action command
	addEntityDef.setToolTipText("Add an entity definition");
	delEntityDef.addActionListener(this); // add listener
	delEntityDef.setActionCommand("del"); // add action command
	delEntityDef.setToolTipText("Delete the selected entity definition");
	applyEntityDef.addActionListener(this); // add listener
	applyEntityDef.setActionCommand("apply"); // add action command
	applyEntityDef
		.setToolTipText("Apply entity definitions to roles, activities and views");
	add(addEntityDef);
	add(delEntityDef);
	add(applyEntityDef);

	// mouseClicked tells the two tables apart by event source, so both register this panel.
	abstractEntityDefinitionTable.addMouseListener(this); // add listener
	entityDefinitionTable.addMouseListener(this); // add listener
	// The inherited popupListener opens popupMenu on the main table; RefreshMenu relies on
	// clickedRow being set for that click.
	abstractEntityDefinitionTable.addMouseListener(popupListener); // add
								       // listener
	abstractEntityDefinitionTable
		.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	abstractEntityDefinitionTable.setColumnSelectionAllowed(false); // row only
								 // selection
	abstractEntityDefinitionTable.setRowSelectionAllowed(true);

	popupMenu.add(titleMenuItem);
	popupMenu.addSeparator();

	addDefMenuItem.addActionListener(this); // add listener
	popupMenu.add(addDefMenuItem);

	delDefMenuItem.addActionListener(this); // add listener
	popupMenu.add(delDefMenuItem);

	modifyDefMenuItem.addActionListener(this); // add listener
	popupMenu.add(modifyDefMenuItem);

	// Setting single selection on the main table's selection model overrides the multiple-interval
	// mode set above, so one row at most is selected.
	ListSelectionModel selectionModel = abstractEntityDefinitionTable
		.getSelectionModel();
	selectionModel.setSelectionInterval(0, 0);
	selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	JScrollPane definitionTableScrollPane = new JScrollPane(
		abstractEntityDefinitionTable);
	add(definitionTableScrollPane);

	selectionModel = entityDefinitionTable.getSelectionModel();
	selectionModel.setSelectionInterval(0, 0);
	selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	JScrollPane definitionScrollPane = new JScrollPane(
		entityDefinitionTable);
	add(definitionScrollPane);

	addEntityDef.setFont(new Font("Courrier", Font.PLAIN, 10));
	delEntityDef.setFont(new Font("Courrier", Font.PLAIN, 10));
	applyEntityDef.setFont(new Font("Courrier", Font.PLAIN, 10));

// Layout definition
	SpringLayout layout = new SpringLayout();
	// SpringLayout places the three small buttons in a column at the left and stretches the split
	// pane over the rest of the panel.
	setLayout(layout);

	// All three buttons share the panel's west edge and are stacked with 2-pixel gaps: add, then
	// del, then apply.
	layout.putConstraint(SpringLayout.WEST, addEntityDef, 0,
		SpringLayout.WEST, this);
	layout.putConstraint(SpringLayout.WEST, delEntityDef, 0,
		SpringLayout.WEST, this);
	layout.putConstraint(SpringLayout.WEST, applyEntityDef, 0,
		SpringLayout.WEST, this);

	layout.putConstraint(SpringLayout.NORTH, delEntityDef, 2,
		SpringLayout.SOUTH, addEntityDef);
	layout.putConstraint(SpringLayout.NORTH, applyEntityDef, 2,
		SpringLayout.SOUTH, delEntityDef);

	// The definition text is highlighted with the library's Java style.
	doc.setHighlightStyle(HighlightedDocument.JAVA_STYLE);
	docPane.setEditable(false);
	JScrollPane definitionEditorScrollPane = new JScrollPane(docPane);
	definitionEditorScrollPane
		.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
	definitionEditorScrollPane.setBorder(BorderFactory
		.createCompoundBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createTitledBorder("Definition:"),
			BorderFactory.createEmptyBorder(5, 5, 5, 5)),
			definitionEditorScrollPane.getBorder()));

	// Left side: main table on top, organization table below; resize weight 1.0 gives any extra
	// height to the main table.
	JSplitPane entitydefAndDefinitionsSplitPane = new JSplitPane(
		JSplitPane.VERTICAL_SPLIT);
	entitydefAndDefinitionsSplitPane
		.setTopComponent(definitionTableScrollPane);
	entitydefAndDefinitionsSplitPane.setBottomComponent(definitionScrollPane);
	entitydefAndDefinitionsSplitPane.setResizeWeight(1.0);
	entitydefAndDefinitionsSplitPane.setDividerLocation(0.8);

	// Main split: tables on the left, definition pane on the right; resize weight 0.0 gives any
	// extra width to the definition pane.
	JSplitPane entityDefTabSplitPane = new JSplitPane(
		JSplitPane.HORIZONTAL_SPLIT);
	entityDefTabSplitPane.setTopComponent(entitydefAndDefinitionsSplitPane);
	entityDefTabSplitPane.setBottomComponent(definitionEditorScrollPane);
	entityDefTabSplitPane.setResizeWeight(0.0);
	entityDefTabSplitPane.setDividerLocation(0.3);

	add(entityDefTabSplitPane);
	// Minimum sizes keep the split panes from shrinking either table below 100 pixels high.
	definitionTableScrollPane.setPreferredSize(new Dimension(300, 100));
	definitionScrollPane.setPreferredSize(new Dimension(100, 100));
	definitionEditorScrollPane.setPreferredSize(new Dimension(450, 100));

	definitionTableScrollPane.setMinimumSize(new Dimension(300, 100));
	definitionScrollPane.setMinimumSize(new Dimension(100, 100));

	// The split pane begins where the apply button ends and touches the other three panel edges.
	layout.putConstraint(SpringLayout.WEST, entityDefTabSplitPane, 0,
		SpringLayout.EAST, applyEntityDef);
	layout.putConstraint(SpringLayout.EAST, entityDefTabSplitPane, 0,
		SpringLayout.EAST, this);
	layout.putConstraint(SpringLayout.NORTH, entityDefTabSplitPane, 0,
		SpringLayout.NORTH, this);
	layout.putConstraint(SpringLayout.SOUTH, entityDefTabSplitPane, 0,
		SpringLayout.SOUTH, this);

	// Fixed small button sizes keep the left column narrow; apply is wider for its longer label.
	addEntityDef.setPreferredSize(new Dimension(52, 15));
	delEntityDef.setPreferredSize(new Dimension(52, 15));
	applyEntityDef.setPreferredSize(new Dimension(60, 15));
    }

    /**
     * Rebuilds the main table from currentPolicy, or empties both tables and disables the controls
     * when there is no policy. Rows come in order roles, activities, views; a lookup failure is
     * only printed, leaving the rows added before it.
     */
    @Override
	public void Update() {
	if (currentPolicy == null) {
	    model.setRowCount(0);
	    modelDefinition.setRowCount(0);
	    SetEnableInterface(false);
	    return;
	}
	SetEnableInterface(true);
	// The selected name is stored before the rows are cleared, because clearing the model loses
	// the table selection.
	int selectedRow = abstractEntityDefinitionTable.getSelectedRow();
	if (selectedRow>= 0 && selectedRow < model.getRowCount()
		&& model.getRowCount() > 0) {
	    selectedEntityDef = (String) model.getValueAt(
		    selectedRow, 0);
	}
	// The main table is cleared here, but the organization table keeps its rows until a row is
	// clicked again.
	model.setNumRows(0);
	super.Update();
	try {
	    // Each set yields one row per definition, with name, type label and abstract entity.
	    HashSet<CEntityDefinition> defs = currentPolicy.GetRoleDefinitionsVector();
	    Iterator<CEntityDefinition> icd = defs.iterator();
	    while (icd.hasNext()) {
		String[] row = new String[3];
		CEntityDefinition cd = icd.next();
		// Threat definitions get a "threat" type label and show "dynamic organization" in place of
		// an abstract entity.
		if (cd instanceof CThreatEntityDefinition) {
		    row[0]=cd.GetName();
		    row[1]="threat role definition";
		    row[2]="dynamic organization";
		} else {
		    row[0]=cd.GetName();
		    row[1]="role definition";
		    row[2]=cd.GetAbstractEntity();
		}
		model.addRow(row);
	    }

	    defs = currentPolicy.GetActivityDefinitionsVector();
	    icd = defs.iterator();
	    while (icd.hasNext()) {
		String[] row = new String[3];
		CEntityDefinition cd = icd.next();
		if (cd instanceof CThreatEntityDefinition) {
		    row[0]=cd.GetName();
		    row[1]="threat activity definition";
		    row[2]="dynamic organization";
		} else {
		    row[0]=cd.GetName();
		    row[1]="activity definition";
		    row[2]=cd.GetAbstractEntity();
		}
		model.addRow(row);
	    }
	    defs = currentPolicy.GetViewDefinitionsVector();
	    icd = defs.iterator();
	    while (icd.hasNext()) {
		String[] row = new String[3];
		CEntityDefinition cd = icd.next();
		if (cd instanceof CThreatEntityDefinition) {
		    row[0]=cd.GetName();
		    row[1]="threat view definition";
		    row[2]="dynamic organization";
		} else {
		    row[0]=cd.GetName();
		    row[1]="view definition";
		    row[2]=cd.GetAbstractEntity();
		}
		model.addRow(row);
	    }
	} catch (CSelsatorException e) {
	    // A failure is only logged; the table keeps whatever rows were added before it.
	    System.out.println("Update: " + e);
	    e.printStackTrace();
	}
    }

    /**
     * Prepares the popup for the right-clicked row clickedRow: sets the header text, hides add and
     * delete for threat definitions, and rebuilds the delete and modify submenus with one item per
     * organization of that definition.
     */
    @Override
	public void RefreshMenu() {
	if (currentPolicy == null) {
	    model.setRowCount(0);
	    modelDefinition.setRowCount(0);
	    SetEnableInterface(false);
	    return;
	}
	SetEnableInterface(true);

	Map<String, CEntityDefinition> defs = null;
	// The type and name come from clickedRow, and selectedEntityDef is overwritten so the submenu
	// actions work on this row.
	entityDefType = (String) model.getValueAt(
		clickedRow, 1);
	selectedEntityDef = (String) model.getValueAt(
		clickedRow, 0);
	ListSelectionModel m = entityDefinitionTable.getSelectionModel();
	m.setSelectionInterval(clickedRow, clickedRow);
	// The type label decides which map to search: "role definition" and "threat role definition"
	// both pick the role definitions.
	if (entityDefType.contains("role")) {
	    defs = currentPolicy.GetRoleDefinitions();
	    if (entityDefType.contains("threat")) {
		titleMenuItem.setText("Modify threat role definition");
	    } else {
		titleMenuItem.setText("Modify role definition");
	    }
	} else if (entityDefType.contains("activity")) {
	    defs = currentPolicy.GetActivityDefinitions();
	    if (entityDefType.contains("threat")) {
		titleMenuItem.setText("Modify threat activity definition");
	    } else {
		titleMenuItem.setText("Modify activity definition");
	    }
	} else if (entityDefType.contains("view")) {
	    defs = currentPolicy.GetViewDefinitions();
	    if (entityDefType.contains("threat")) {
		titleMenuItem.setText("Modify threat view definition");
	    } else {
		titleMenuItem.setText("Modify view definition");
	    }
	}
	// Threat definitions offer only modify; add and delete for an organization stay hidden.
	if (entityDefType.contains("threat")) {
	    addDefMenuItem.setVisible(false);
	    delDefMenuItem.setVisible(false);
	} else {
	    addDefMenuItem.setVisible(true);
	    delDefMenuItem.setVisible(true);
	}
	modifyDefMenuItem.setVisible(true); // Visible even for dynamic definition
	// Both submenus are emptied first, or items from earlier right clicks would pile up.
	delDefMenuItem.removeAll();
	modifyDefMenuItem.removeAll();

	// A name with no entry in the map gives null here, and the call below then throws; that is
	// caught and logged, leaving the submenus empty.
	CEntityDefinition selDef = defs.get(selectedEntityDef);
	try {
	    HashMap<String, String> defdefs = selDef.GetDefinitions();
	    Set<Entry<String,String>> cdi = defdefs.entrySet();
	    Iterator<Entry<String,String>> it = cdi.iterator();
	    // Each organization key gets two separate items, since a Swing component can sit in only
	    // one menu; their text is later read back as the organization name.
	    while (it.hasNext()) {
		Entry<String,String> e = it.next();
		String org = e.getKey();
		JMenuItem mi = new JMenuItem(org);
		mi.addActionListener(this);
		delDefMenuItem.add(mi);
		mi = new JMenuItem(org);
		mi.addActionListener(this);
		modifyDefMenuItem.add(mi);
	    }
	} catch (Exception e) {
	    System.out.println(e);
	    e.printStackTrace();
	}
    }

    @Override
	public void mousePressed(MouseEvent event) {
    }

    @Override
	public void mouseReleased(MouseEvent event) {
    }

    /**
     * Left click on the organization table shows that organization's definition of
     * selectedEntityDef; left click on the main table makes that row's name the selected
     * definition and lists its organizations.
     */
    @Override
	public void mouseClicked(MouseEvent event) {
	if (event.getSource() == entityDefinitionTable) {
	    Point p = event.getPoint();
	    int row = entityDefinitionTable.rowAtPoint(p);
	    String org = (String) modelDefinition.getValueAt(row,0);
	    // entity definition query
	    try {
		// Uses selectedEntityDef, so the main table must have been clicked before an organization
		// is meaningful; failures are shown in a dialog.
		CEntityDefinition selectedDef = currentPolicy.GetEntityDefinition(selectedEntityDef);
		String def = selectedDef.GetDefinition(org);
		docPane.setText(def);
	    } catch (CSelsatorException e){
		System.err.println(e);
		JOptionPane.showMessageDialog(mainFrame, e);
		e.printStackTrace();
	    }
	} else if (event.getSource() == abstractEntityDefinitionTable) {
	    // The clicked row, not the table selection, gives the new selectedEntityDef.
	    Point p = event.getPoint();
	    int row = abstractEntityDefinitionTable.rowAtPoint(p);
	    selectedEntityDef = (String) model.getValueAt(row, 0);
	    try {
		CEntityDefinition selectedDef = currentPolicy.GetEntityDefinition(selectedEntityDef);
		modelDefinition.setNumRows(0);
		// Reusing one array is fine because DefaultTableModel.addRow copies the array into a new
		// row vector.
		String[] rowContent = new String[1]; // just one column for organization
		if (!(selectedDef instanceof CThreatEntityDefinition)) {
		    HashMap<String, String> definitions = selectedDef.GetDefinitions();
		    Set<Entry<String,String>> keys = definitions.entrySet();
		    Iterator<Entry<String,String>> it = keys.iterator();
		    while (it.hasNext()) {
			Entry<String,String> e = it.next();
			rowContent[0] = e.getKey();
			modelDefinition.addRow(rowContent);
		    }
		} else {
		    // A threat definition lists the single placeholder row "dynamic organization" in place
		    // of its organizations.
		    rowContent[0] = "dynamic organization";
		    modelDefinition.addRow(rowContent);
		}
	    } catch (Exception e) {
		System.out.println(e);
		e.printStackTrace();
	    }
	}
    }

    @Override
	public void mouseEntered(MouseEvent event) {
    }

    @Override
	public void mouseExited(MouseEvent event) {
    }

    /**
     * Routes the buttons and popup items. Example: a click on an organization item under the
     * delete submenu deletes that organization's definition of selectedEntityDef, then saves the
     * policy in the history.
     */
    @Override
	public void actionPerformed(ActionEvent event) {
	// Menu items keep Swing's default action command, which is their label text, so the add and
	// del buttons are told by their source: an item labelled "add" or "del" is a menu item.
	if (event.getSource() == addEntityDef) {
	    CreateEntityDefinition();
	} else if (event.getSource() == delEntityDef) {
	    DeleteEntityDefinition();
	} else if (event.getSource() instanceof JMenuItem) {
	    JMenuItem item = (JMenuItem) event.getSource();
	    // Name of the right-clicked row; used only by the add branch, while the submenu branches
	    // use selectedEntityDef set from the same row by RefreshMenu.
	    String entityDefName = (String) model.getValueAt(
		    clickedRow, 0);
	    try {
	    	// The dialog collects a new definition for the current organization from the policy's
	    	// subjects, actions and objects; cancelling returns before any change or history save.
	    	if( item == addDefMenuItem ){
	    		// add a new definition for a given organization
	    		CEntityDefinition entityDef = currentPolicy.GetEntityDefinition(entityDefName);
	    		JDialogEditEntityDefinition query = new JDialogEditEntityDefinition(mainFrame,
                            "Add new definition in organization "+ currentOrganization, entityDef,currentOrganization,
               		    currentPolicy.GetSubjects(),
            		    currentPolicy.GetActions(),
            		    currentPolicy.GetObjects());
	            if( query.HasBeenCancelled() )
	                return;
	            currentPolicy.SetEntityDefDefinition(entityDefName, currentOrganization,
	        	    query.GetDefinition());
	            // The add branch refreshes this panel before the shared history save below.
	            PanelEntity.RefreshAbstractEntityDefinitionPanel();
			} else if (item.getParent() == delDefMenuItem.getPopupMenu()) {
	    	String org = item.getText();
	    	currentPolicy.DeleteEntityDefinitionDefinition(selectedEntityDef, org);
	    } else if (item.getParent() == modifyDefMenuItem.getPopupMenu()) {
	    	String org = item.getText();
	    	CEntityDefinition entityDef = null;
	    	// The existing text is kept so the policy is changed only when the dialog returns
	    	// different text.
	    	entityDef = currentPolicy.GetEntityDefinition(selectedEntityDef);
	    	String def = entityDef.GetDefinition(org);
	    	
	    	JDialogEditEntityDefinition dialog = new JDialogEditEntityDefinition(
	    		mainFrame,
	    		"Modify Entity definition definition for organization "
	    		+ org, entityDef,
	    		currentOrganization,
	    		currentPolicy.GetSubjects(),
	    		currentPolicy.GetActions(),
	    		currentPolicy.GetObjects());
	    	if (dialog.HasBeenCancelled())
	    	    return;
	    	if (!def.equals(dialog.GetDefinition())) {
	    	    currentPolicy.ModifyEntityDefinitionDefinition(
	    		    selectedEntityDef, org,
	    		    dialog.GetDefinition());
	    	}
	    }
	    // Every popup branch that did not return ends with a history save; any exception skips it
	    // and is shown in a dialog.
	    PanelEntity.SaveCurrentPolicyInHistoric();
	    } catch (Exception e) {
		JOptionPane.showMessageDialog(this,
			"entity definition: actionPerformed: " + e);
		e.printStackTrace();
	    }
	} else if (event.getActionCommand().equals("apply")) {
	    try {
		// Applies role, activity and view definitions in that order; a failure stops the later
		// ones and skips the history save.
		currentPolicy.ApplyRoleDefinitions();
		currentPolicy.ApplyActivityDefinitions();
		currentPolicy.ApplyViewDefinitions();
		PanelEntity.SaveCurrentPolicyInHistoric();
	    } catch (CSelsatorException e) {
		// Builds the message from the exception text plus one line per information entry, e.g.
		// message "E" with entries "a" and "b" gives "E:\na\nb\n".
		String mess = "";
		mess += e.getMessage() + ":\n";
		Iterator<String> isc = e.GetInformation().iterator();
		while (isc.hasNext()) {
		    String ve = isc.next();
		    mess += ve + "\n";
		}
		JOptionPane.showMessageDialog(mainFrame, mess);
		System.out.println(e);
	    } finally {
		// Runs on success and failure alike, since applying may have changed subjects, actions,
		// objects and abstract entities before failing.
		PanelEntity.RefreshSubjectsPanel();
		PanelEntity.RefreshActionsPanel();
		PanelEntity.RefreshObjectsPanel();
		PanelEntity.RefreshRolesPanel();
		PanelEntity.RefreshActivitiesPanel();
		PanelEntity.RefreshViewsPanel();
		PanelEntity.RefreshPolicyList();
		PanelEntity.RefreshToolbarAndMenu();
	    }
	}
    }

    /**
     * Add a new entity definition
     */
    public void CreateEntityDefinition() {
	// Asks for a name, type and abstract entity, creates the definition in currentPolicy and saves
	// the history; cancelling returns before any refresh.
	try {
	    // The dialog offers the roles, activities and views associated with currentOrganization,
	    // with the flag passed as the negation of adorbacViewActive.
	    JDialogQueryEntityDefinition query = new JDialogQueryEntityDefinition(
	    		mainFrame,
	    		currentPolicy
	    		.GetAssociatedRolesList(currentOrganization, !adorbacViewActive),
	    		currentPolicy
	    		.GetAssociatedActivitiesList(currentOrganization, !adorbacViewActive),
	    		currentPolicy
	    		.GetAssociatedViewsList(currentOrganization, !adorbacViewActive));
	    if (query.HasBeenCancelled())
	    	return;

	    // Name, associated abstract entity and type are taken from the dialog in this argument
	    // order.
	    currentPolicy.CreateEntityDefinition(
		    query.GetEntityDefinitionName(),
		    query.GetAssociatedAbstractEntity(),
		    query.GetEntityDefinitionType());
	    PanelEntity.SaveCurrentPolicyInHistoric();
	} catch (CEntityDefinitionTypeNotFoundException e) {
	    System.out.println("CreateEntityDefinition: "+e);
	    JOptionPane.showMessageDialog(this,
		    "CreateEntityDefinition: " + e);
	    e.printStackTrace();
	} catch (CSelsatorException e) {
	    System.out.println("CreateEntityDefinition: "+e);
	    JOptionPane.showMessageDialog(this,
		    "CreateEntityDefinition: " + e);
	    e.printStackTrace();
	}
	// The refreshes run after a successful creation and after a failure reported in the catch
	// blocks.
	PanelEntity.RefreshAbstractEntityDefinitionPanel();
	PanelEntity.RefreshPolicyList();
	PanelEntity.RefreshToolbarAndMenu();
    }

    /**
     * delete the entity definition selected by the user
     */
    public void DeleteEntityDefinition() {
    	// Deletes the definition named in the main table's selected row, then refreshes this panel
    	// and saves the history; errors are shown in a dialog.
    	try {
    	    // With no row selected, getSelectedRow returns -1 and nothing is deleted.
    	    int row = abstractEntityDefinitionTable.getSelectedRow();
    		if (row == -1)
    		    return;
            String edn = (String) model.getValueAt(row, 0);
    		currentPolicy.DeleteEntityDefinition(edn);
    		PanelEntity.RefreshAbstractEntityDefinitionPanel();
    	    PanelEntity.SaveCurrentPolicyInHistoric();
    	} catch (CSelsatorException e) {
	    System.out.println("DeleteEntityDefinition: "+e);
	    JOptionPane.showMessageDialog(this,
		    "DeleteEntityDefinition: " + e);
	    e.printStackTrace();
	}

    }

    /**
     * Enables or disables the main table and the three buttons; the organization table and
     * definition pane are left as they are.
     */
    @Override
    public void SetEnableInterface(boolean state) {
	abstractEntityDefinitionTable.setEnabled(state);
	addEntityDef.setEnabled(state);
	delEntityDef.setEnabled(state);
	applyEntityDef.setEnabled(state);
    }
}

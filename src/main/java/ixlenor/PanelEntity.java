package ixlenor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import selsator.AbstractSelsatorPolicy;

/**
 * Base of the policy-editing panels. The editor's state (the policy and organization being edited,
 * the main window, whether AdOrBAC entities are shown) is shared by all panels, and the static
 * Refresh calls redraw the panels of that kind that exist.
 */
public class PanelEntity extends JPanel {
    static final long serialVersionUID = 0;

    /** The policy being edited; null when none is loaded. */
    protected static AbstractSelsatorPolicy currentPolicy = null;
    /** The organization the panels edit in. */
    protected static String currentOrganization = null;
    /** The window that owns the dialogs. */
    protected static JFrame mainFrame = null;
    /** When true, AdOrBAC entities are listed with the others. */
    protected static boolean adorbacViewActive = false;
    /** The entity definition tab, once built. */
    protected static AbstractEntityDefinitionTab entityDefinitionsTab = null;
    /** The successive states of the edited policy, most recent last. */
    protected static Vector<AbstractSelsatorPolicy> historic = new Vector<AbstractSelsatorPolicy>();

    /** The panel's context menu, filled by the subclass. */
    protected JPopupMenu popupMenu = new JPopupMenu();
    /** The table row under the last popup click. */
    protected int clickedRow = -1;

    /**
     * Shows the popup menu on a table row: records the row, lets the panel fit the menu to it
     * (RefreshMenu), then shows it.
     */
    protected MouseListener popupListener = new MouseAdapter() {
        public void mousePressed(MouseEvent e) {
            ShowPopup(e);
        }

        public void mouseReleased(MouseEvent e) {
            ShowPopup(e);
        }

        private void ShowPopup(MouseEvent e) {
            if (!e.isPopupTrigger())
                return;
            clickedRow = ((JTable) e.getComponent()).rowAtPoint(e.getPoint());
            if (clickedRow < 0)
                return;
            RefreshMenu();
            popupMenu.show(e.getComponent(), e.getX(), e.getY());
        }
    };

    /** Redraws the panel from the current policy. */
    public void Update() {
        revalidate();
        repaint();
    }

    /** Fits the popup menu to clickedRow. */
    public void RefreshMenu() {
    }

    public void SetEnableInterface(boolean state) {
        setEnabled(state);
    }

    public static void RefreshAbstractEntityDefinitionPanel() {
        if (entityDefinitionsTab != null)
            entityDefinitionsTab.Update();
    }

    // The subject, action, object, role, activity and view panels, the policy list and the main
    // window's tool bar are not part of this library: there is nothing of theirs to redraw.
    public static void RefreshSubjectsPanel() {
    }

    public static void RefreshActionsPanel() {
    }

    public static void RefreshObjectsPanel() {
    }

    public static void RefreshRolesPanel() {
    }

    public static void RefreshActivitiesPanel() {
    }

    public static void RefreshViewsPanel() {
    }

    public static void RefreshPolicyList() {
    }

    public static void RefreshToolbarAndMenu() {
    }

    /**
     * Records the current policy as its latest state. Nothing in this library reads a former state
     * back, so the policy itself is recorded, not a copy.
     */
    public static void SaveCurrentPolicyInHistoric() {
        if (currentPolicy != null)
            historic.add(currentPolicy);
    }
}

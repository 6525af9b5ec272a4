/*
 * Presents a tree table model as a Swing table model whose rows are the rows the JTree currently
 * shows. Column queries pass straight to the tree table model. Row-based calls first turn the row
 * index into the node on that tree row, then pass that node on. Any expand or collapse fires a
 * full data change because it shifts the row numbers below it.
 */
package edrm.apps.xmlviewer;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.AbstractTableModel;

// The table model of a tree table: one row a visible row of the tree.
public class TreeTableModelAdapter extends AbstractTableModel {

    private static final long serialVersionUID = 1L;

    public TreeTableModel treeTableModel;
    private JTree _tree;

    public TreeTableModelAdapter(TreeTableModel treeTableModel, JTree tree) {
        this.treeTableModel = treeTableModel;
        _tree = tree;
        tree.addTreeExpansionListener(new TreeExpansionListener() {
            public void treeExpanded(TreeExpansionEvent event) { fireTableDataChanged(); }
            public void treeCollapsed(TreeExpansionEvent event) { fireTableDataChanged(); }
        });
    }

    protected Object nodeForRow(int row) {
        // The row must lie between 0 and getRowCount()-1; outside that range the tree returns no
        // path to take a node from.
        return _tree.getPathForRow(row).getLastPathComponent();
    }

    public int getRowCount() { return _tree.getRowCount(); }

    public int getColumnCount() { return treeTableModel.getColumnCount(); }

    public String getColumnName(int column) { return treeTableModel.getColumnName(column); }

    public Class getColumnClass(int column) { return treeTableModel.getColumnClass(column); }

    /**
     * Reads, edits and values all go through nodeForRow, so they follow the tree's current
     * expansion state.
     */
    public Object getValueAt(int row, int column) { return treeTableModel.getValueAt(nodeForRow(row), column); }

    public boolean isCellEditable(int row, int column) { return treeTableModel.isCellEditable(nodeForRow(row), column); }

    public void setValueAt(Object value, int row, int column) { treeTableModel.setValueAt(value, nodeForRow(row), column); }
}

package edrm.apps.xmlviewer;

import javax.swing.tree.TreeModel;

public interface TreeTableModel extends TreeModel {

    // Number of columns.
    public int getColumnCount();

    // Column names.
    public String getColumnName(int column);

    // Returns the type for the nth column
    public Class getColumnClass(int column);

    public Object getValueAt(Object node, int column);

    public boolean isCellEditable(Object node, int column);

    public void setValueAt(Object aValue, Object node, int column);
}

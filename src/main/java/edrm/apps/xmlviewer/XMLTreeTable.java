/*
 * Combines a JTable with a JTree: column 0 shows the tree, and the other columns show values of
 * the node on each row. The table model adapts the tree table model to the tree's visible rows.
 * The tree itself renders every column whose class is TreeTableModel. Selection passes from the
 * table to the tree, and mouse presses in column 0 expand or collapse rows.
 */
package edrm.apps.xmlviewer;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

// A table whose first column is a tree: the tree paints the row of each cell of that column.
public class XMLTreeTable extends JTable {

    private static final long serialVersionUID = 1L;

    private TreeRenderer _tree;

    public XMLTreeTable(TreeTableModel treeTableModel) {
        _tree = new TreeRenderer(treeTableModel);
        _tree.setShowsRootHandles(true);
        // Table and tree must share one row height, or the tree rows painted into each cell would
        // drift away from the table rows.
        _tree.setRowHeight(getRowHeight());
        setModel(new TreeTableModelAdapter(treeTableModel, _tree));
        // Applies to any column whose getColumnClass returns TreeTableModel.class.
        setDefaultRenderer(TreeTableModel.class, _tree);

        // the tree shows the selected row...
        getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) { _tree.setSelectionRow(getSelectedRow()); }
        });
        // ...and a click left of a node, or a double click on it, opens or closes it
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                int row = rowAtPoint(e.getPoint());
                if (row < 0 || columnAtPoint(e.getPoint()) != 0)
                    return;
                // x is the click's offset inside the cell. getRowBounds(row).x is where the node's
                // label starts, so a smaller x lands on the indent or the handle; for example,
                // with the label at 40, a click at 15 toggles the row.
                int x = e.getX() - getCellRect(row, 0, true).x;
                if (e.getClickCount() == 2 || x < _tree.getRowBounds(row).x) {
                    if (_tree.isExpanded(row))
                        _tree.collapseRow(row);
                    else
                        _tree.expandRow(row);
                }
            }
        });
    }

    public JTree getTree() { return _tree; }

    public void expandAll() {
        // getRowCount is re-read on each pass and grows as rows open, so children revealed by an
        // expansion are expanded too.
        for (int i = 0; i < _tree.getRowCount(); i++)
            _tree.expandRow(i);
    }

    public void collapseAll() {
        // Works from the last row upward, so collapsing a row never shifts the indices still to be
        // visited.
        for (int i = _tree.getRowCount() - 1; i >= 0; i--)
            _tree.collapseRow(i);
    }

    class TreeRenderer extends JTree implements TableCellRenderer {

        private static final long serialVersionUID = 1L;

        private int _visibleRow;

        TreeRenderer(TreeTableModel model) { super(model); }

        // as high as the table, the rows of both meet
        public void setBounds(int x, int y, int w, int h) {
            super.setBounds(x, 0, w, XMLTreeTable.this.getHeight());
        }

        public void paint(Graphics g) {
            // The whole tree paints in every cell; moving it up by row index times row height
            // brings row _visibleRow into the cell, e.g. row 3 with 16-pixel rows shifts 48
            // pixels.
            g.translate(0, -_visibleRow * getRowHeight());
            super.paint(g);
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
            // Kept for the paint call that follows, since the table asks for the renderer and then
            // paints it, once for each cell.
            _visibleRow = row;
            return this;
        }
    }
}

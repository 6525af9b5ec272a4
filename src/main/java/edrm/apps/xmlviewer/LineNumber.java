/*
 * Paints line numbers in a narrow column beside a text component, for use as a row header. The
 * preferred width fits the digits of the highest line number plus a margin on each side, and the
 * height follows the text's preferred height. A resize listener on the text re-lays out and
 * repaints the column. Painting maps the top and bottom of the clip area to document lines and
 * draws only those numbers, right-aligned on each line's baseline.
 */
package edrm.apps.xmlviewer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;

// Row header of a text component: the number of each line, beside it.
public class LineNumber extends JComponent {

    private static final long serialVersionUID = 1L;

    /**
     * Pixels kept free on each side of the widest number: getPreferredSize adds it twice, and
     * paintComponent leaves it to the right of each number.
     */
    private static final int MARGIN = 5;

    private JTextComponent _component;

    public LineNumber(JTextComponent component) {
        _component = component;
        setFont(component.getFont());
        setForeground(Color.GRAY);
        // the text grows or shrinks: so does the row header
        component.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                revalidate();
                repaint();
            }
        });
    }

    /**
     * Each child of the default root element is one line, so the element count is the line count
     * and an element index is a zero-based line number.
     */
    private Element lines() { return _component.getDocument().getDefaultRootElement(); }

    public Dimension getPreferredSize() {
        // Only the last number is measured because it has the most digits; for example, 120 lines
        // measure "120".
        String last = String.valueOf(lines().getElementCount());
        int width = getFontMetrics(getFont()).stringWidth(last) + 2 * MARGIN;
        return new Dimension(width, _component.getPreferredSize().height);
    }

    protected void paintComponent(Graphics g) {
        Rectangle clip = g.getClipBounds();
        Element lines = lines();
        // Both clip edges become document offsets and then line indices, and the loop includes
        // both ends, so a partly visible line still gets its number.
        int first = lines.getElementIndex(_component.viewToModel2D(new Point(0, clip.y)));
        int last = lines.getElementIndex(_component.viewToModel2D(new Point(0, clip.y + clip.height)));
        FontMetrics fm = g.getFontMetrics(getFont());
        for (int i = first; i <= last; i++) {
            try {
                Rectangle r = _component.modelToView2D(lines.getElement(i).getStartOffset()).getBounds();
                String s = String.valueOf(i + 1);
                // The x value right-aligns the number against the margin; the y value sets the
                // baseline at the line's bottom minus the font descent.
                g.drawString(s, getWidth() - MARGIN - fm.stringWidth(s), r.y + r.height - fm.getDescent());
            } catch (BadLocationException e) {
                e.printStackTrace();
            }
        }
    }
}

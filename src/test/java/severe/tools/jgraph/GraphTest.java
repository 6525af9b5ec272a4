/*
 * Checks the graph window that Graph.main opens. main runs on the Swing event thread, then the
 * GraphFrame is picked from the open frames and its mxGraphComponent is found in the content pane
 * by a recursive search. The vertices, edges and tooltips of the graph are then asserted, and the
 * frame is disposed in a finally block even when an assertion fails. The test is skipped where no
 * display is available.
 */
package severe.tools.jgraph;

import static org.junit.Assert.*;
import static org.junit.Assume.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;

import javax.swing.SwingUtilities;

import org.junit.Test;

import com.mxgraph.swing.mxGraphComponent;

public class GraphTest {

    /**
     * Depth-first search: returns the component itself if it is an mxGraphComponent, otherwise the
     * first one found below it, or null.
     */
    private static mxGraphComponent find(Component c) {
        if (c instanceof mxGraphComponent)
            return (mxGraphComponent) c;
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents()) {
                mxGraphComponent found = find(child);
                if (found != null)
                    return found;
            }
        return null;
    }

    @Test
    public void windowShowsTheViewFromNode01() throws Exception {
        assumeFalse("needs a display (xvfb-run)", GraphicsEnvironment.isHeadless());
        // invokeAndWait returns only after main has finished on the event thread, so the frame
        // exists before the scan below.
        SwingUtilities.invokeAndWait(() -> Graph.main(new String[0]));
        GraphFrame frame = null;
        for (Frame f : Frame.getFrames())
            if (f instanceof GraphFrame)
                frame = (GraphFrame) f;
        assertNotNull(frame);
        try {
            Graph g = (Graph) find(frame.getContentPane()).getGraph();
            Object parent = g.getDefaultParent();
            // node00 is not reachable from node01; the cycle node06 -> node01 is kept
            assertEquals(6, g.getChildVertices(parent).length);
            assertEquals(6, g.getChildEdges(parent).length);
            for (Object v : g.getChildVertices(parent)) {
                assertNotEquals("node00[0]", g.getModel().getValue(v));
                assertTrue(g.getToolTipForCell(v).contains("<b>object:</b> node0"));
            }
            assertEquals("severe.data.RelationshipNoname", g.getToolTipForCell(g.getChildEdges(parent)[0]));
        } finally {
            frame.dispose();
        }
    }
}

package severe.tools.jgraph;

import com.mxgraph.layout.hierarchical.mxHierarchicalLayout;
import com.mxgraph.layout.mxGraphLayout;
import com.mxgraph.swing.mxGraphComponent;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.rmi.RemoteException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import severe.security.SessionID;

import tests.allInOne.Common;

public class GraphFrame extends JFrame implements PropertyChangeListener
{
	
	/** For serialization compatibility */
	private static final long serialVersionUID = 7701764366875252447L;

	/** Displayed graph component panel */
	private JPanel panelGraph;
	
	/** Listener for refresh button */
	private MyListener _myListener;
	
	/**
	 * Constructor
	 * @param g Graph instance to show
	 * @param sid SessionID instance (for graph generation)
	 */
	public GraphFrame(Graph g, SessionID sid) {
		super(Graph.class.getName());

		// Closing the window ends the whole JVM.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// Sets the layout manager to use
        this.setLayout(new BorderLayout());
        
        /* Create graph panel */
        panelGraph=new JPanel(new BorderLayout());
        // The graph is added before pack() so the frame is sized around it.
        _addGraph(panelGraph,g);
        add(panelGraph, BorderLayout.CENTER);

        /* Create buttons panel */
        JPanel panelButtons = new JPanel();

        /* Refresh button */
        _myListener=new MyListener(this,g,sid);
        JButton buttonRefresh = new JButton("Refresh");
        buttonRefresh.addActionListener(_myListener);
        panelButtons.add(buttonRefresh);
        
        /* Without a session the graph cannot be refreshed */
        if (sid==null) buttonRefresh.setEnabled(false);
        
        /* Quit Button */
        JButton buttonQuit = new JButton("Quit");
        // Quit also ends the whole JVM, not just this frame.
        buttonQuit.addActionListener(new ActionListener (){
            @Override
            public void actionPerformed(ActionEvent e) {
                /* Forced exit */
                System.exit(0); 
            }
        });
        panelButtons.add(buttonQuit);
        
        /* Add buttons panel at the bottom */
        add(panelButtons, BorderLayout.SOUTH);

        /* Pack frame around content */
        pack();

        /* Set as visible */
		setVisible(true);
	}

	/**
	 * Constructor -- with a null session id
	 */
	public GraphFrame(Graph g){
		this(g, null);
	}

	/**
	 * Constructor -- Session id must be set (graph view is automatically generated)
	 * @param sid SessionID instance to generate the view of this graph instance
	 */
	public GraphFrame(SessionID sid){
		// An empty graph is shown first and the filled graph g then replaces it. The refresh
		// listener keeps the graph given to the other constructor, not g.
		this(new Graph(), sid);
		
		/* Generate the view in a new graph and display it */
		Graph g = new Graph();
		try {
			// If the remote call fails, the trace is printed and the empty graph stays shown.
			g._importView(Common._skapi.buildView(sid));
			_updateLayout(g);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Private method to display graph at a given position,
	 * using a hierarchical layout.
	 */
	private void _addGraph(Container c, Graph g)
	{
		/* Add the graph with a graph layout component */
		mxGraphComponent graphComponent = g.getGraphComponent();
		graphComponent.setToolTips(true);
		// Earlier content is removed so a refresh swaps components instead of stacking them.
		c.removeAll();
		c.add(graphComponent);

		/* Set the hierarchical layout */
		mxGraphLayout graphLayout = new mxHierarchicalLayout(g);
		
		/* Layout operates on the selection, or on the whole graph */
		Object cell = g.getSelectionCell();
		if (cell == null) cell=g.getDefaultParent();
		// The layout covers the selected cell if there is one, otherwise the whole graph.
		graphLayout.execute(cell);
	}
	
	/**
	 * Update layout when graph is modified (e.g: Graph refreshed)
	 * @param g Graph instance we want the layout from
	 */
	protected void _updateLayout(Graph g){
		_addGraph(panelGraph,g);
		setVisible(true);
	}

	/**
	 * Refresh the graph on property change
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt){
		// Any property change leads to a full remote rebuild.
		_myListener.update();
	}
}

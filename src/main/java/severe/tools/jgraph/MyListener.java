package severe.tools.jgraph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.JOptionPane;

import severe.security.SessionID;

import tests.allInOne.Common;

class MyListener implements ActionListener
{

	/** "Parent" graph instance */
	private Graph _myGraph;
	/** Session id associated to the graph */
	private SessionID _mySession;
	/** GraphFrame instance associated to the listener */
	private GraphFrame _myGraphFrame;
	
	/**
	 * Constructor
	 * @param gf GraphFrame instance associated to the listener
	 * @param g Graph instance associated to the listener
	 * @param s SessionID instance associated to the graph
	 */
	MyListener(GraphFrame gf, Graph g,SessionID s){
		_myGraph=g;
		_mySession=s;
		_myGraphFrame=gf;
	}
	
	/**
	 * This method is invoked on refresh (see GraphFrame for details)
	 * @param evt unused
	 */
	@Override
	public void actionPerformed(ActionEvent evt){
		update();
	}
	
	
	/**
	 * Update graph
	 */
	public void update(){
		// GraphFrame disables Refresh without a session, so this branch is reached only through
		// propertyChange.
		if (_mySession!=null){
			
			/* Rebuild graph */
			try {
				// _importView clears the old cells before filling the graph again.
				_myGraph._importView(Common._skapi.buildView(_mySession));
				_myGraphFrame._updateLayout(_myGraph);
			} catch (RemoteException e) {
				// When buildView throws, the graph keeps its earlier cells.
				e.printStackTrace();
			}
			
		}else
			JOptionPane.showMessageDialog(_myGraphFrame, "Cannot refresh the graph: your session is null.","Session is null", JOptionPane.ERROR_MESSAGE);
	}
}

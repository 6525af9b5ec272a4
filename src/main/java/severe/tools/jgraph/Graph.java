package severe.tools.jgraph;

import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.util.mxConstants;
import com.mxgraph.util.mxRectangle;
import com.mxgraph.view.mxGraph;
import com.mxgraph.view.mxStylesheet;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

import javax.swing.ToolTipManager;
import javax.swing.UIManager;

import severe.data.Content;
import severe.data.ContentImpl;
import severe.data.Relationship;
import severe.data.RelationshipNoname;
import severe.data.Repository;
import severe.data.RepositoryImpl;
import severe.data.VersionID;
import severe.data.VersionIDImpl;
import severe.data.View;
import severe.security.SessionID;

public class Graph extends mxGraph
{
	
	/** "Repository" shape style name */
	private final String _styleResource="STYLE_RES";

	/** "SemanticRelationship" style name */
	private final String _styleSemRel="STYLE_SREL";
	
	
	/** Tooltip table */
	private Hashtable<Object,String> _tabToolTip=new Hashtable<Object,String>(); 
	
	/** the session id associated to this graph*/
	protected SessionID _mySession;
	
	/* Current LAF HTML colors */
	private static String _titleBackground=_getRGBfromColor((Color) UIManager.get("ToolTip.foreground"));
	/**
	 * Title colours are the tooltip colours swapped, giving an inverted title bar. If the look and
	 * feel has no such colour, getRGB fails on null and class initialisation fails.
	 */
	private static String _titleForeground=_getRGBfromColor((Color) UIManager.get("ToolTip.background"));
	
	
	
	static {
		/* Keep the tooltips displayed until the mouse leaves the cell */
		ToolTipManager.sharedInstance().setDismissDelay(Integer.MAX_VALUE);
    }

	
	
	/**
	 * Constructor
	 */
	public Graph() {
		super();
		
		/* What is the minimum visible size ? */
		setMinimumGraphSize(new mxRectangle(0, 0, 640, 320));

		/* Create the resource style */
		mxStylesheet stylesheet = getStylesheet();
		Map<String, Object> style = new Hashtable<String, Object>();
		style.put(mxConstants.STYLE_SHAPE, mxConstants.SHAPE_RECTANGLE);
		style.put(mxConstants.STYLE_ROUNDED,true);
		style.put(mxConstants.STYLE_OPACITY, 50);
		style.put(mxConstants.STYLE_FONTSTYLE, mxConstants.FONT_BOLD);
		style.put(mxConstants.STYLE_FONTCOLOR, "#774400");
		stylesheet.putCellStyle(_styleResource, style);
		
		/* Create the semantic relationship style */
		// The semantic relationship style is the default edge style with dashing added.
		Map<String,Object> edgeStyle = stylesheet.getDefaultEdgeStyle();
		edgeStyle.put(mxConstants.STYLE_DASHED, true);
		stylesheet.putCellStyle(_styleSemRel, edgeStyle);
	}

	/**
	 * Constructor
	 * @param v View instance
	 */
	public Graph(View v) {
		// this() must run first so both style names exist before the import uses them.
		this();
		_importView(v);
	}
	

	/**
	 * Return a rgb string for the GUI Look&Feel color (java.awt.Color),
	 * in order to use it in HTML tags.
	 * @param c java.awt.Color instance
	 * @return a usable string for HTML of the type #rrggbb
	 */
	private static String _getRGBfromColor(Color c) {
		// getRGB packs ARGB, and substring(2) drops the alpha digits. For example, 0xFF336699
		// becomes "ff336699" and then "#336699". This needs an alpha of at least 0x10 so all eight
		// hex digits are present.
		return "#"+Integer.toHexString(c.getRGB()).substring(2);
	}
	
	
	/**
	 * Private method to render HTML entry
	 * @param key attribute name
	 * @param value attribute value
	 * @return the HTML paragraph for this entry
	 */
	private String _htmlEntry(String key,String value) {
		return "<p><b>"+key+":</b> "+value+"</p>";
	}
	
	
	/**
	 * Private method to render HTML title of a tooltip
	 * @param title title text
	 * @return the HTML title using the current tooltip colors
	 */
	private String _htmlTitle(String title) {
		return "<font style='font-weight:bold;background-color:"+_titleBackground+";color:"+_titleForeground+"'>"+title+"</font><br>";
	}
	
	
	/**
	 * Import a View into the graph, replacing the current cells.
	 * Each version becomes a vertex and each semantic relationship an edge,
	 * both with a tooltip.
	 * @param v View instance to import
	 */
	protected void _importView(View v) {
		
		Hashtable<VersionID, Object> tabVertex = new Hashtable<VersionID, Object>();
		Object parent = getDefaultParent();
		
		// Every change up to endUpdate is batched into one model update.
		getModel().beginUpdate();
		
		
		try {
			// Existing cells are cleared so a refresh replaces the graph instead of adding to it.
			selectAll();removeCells();
			
			setEdgeLabelsMovable(false);
			setDisconnectOnMove(false);
			setCellsEditable(false);

			/* Create vertex (vid) for each object */
			for (VersionID vid:v.versions()){
				
				/* Create graph vertex */
				Object vertex = insertVertex(parent, null, vid.toString(), 20, 20, 80,30, _styleResource);
				// Edges find their endpoints through this table, so lookups rely on VersionID
				// equality.
				tabVertex.put(vid, vertex);
				
				/* Create vid tooltip */
				String tooltipText="<html>";

				/* Title */
				tooltipText+=_htmlTitle("Version Id");
				tooltipText+=_htmlEntry("object",vid.objectId().objectName());
				tooltipText+=_htmlEntry("version",vid.versionName());
				
				
				/* Others properties */
				tooltipText+="<hr>";
				tooltipText+=_htmlTitle("Metadata");
				Properties props=vid.getProperties();
				// The TreeSet lists metadata keys alphabetically, and stringPropertyNames includes
				// default properties.
				for (String k:new TreeSet<String>(props.stringPropertyNames()))
					tooltipText+=_htmlEntry(k,props.getProperty(k));
				tooltipText+="</html>";
				
				/* Register tooltip */
				_tabToolTip.put(vertex, tooltipText);
			}
			
			/* Create edge for each semantic relationship */
			for (Relationship srel:v.semanticRelationships()){
				// An endpoint that is not among the view's versions looks up null here.
				Object edge = insertEdge(parent, null, srel.relName(), tabVertex.get(srel.vidFrom()), tabVertex.get(srel.vidTo()), _styleSemRel);
				// Edge tooltips are the bare relationship type, not HTML.
				_tabToolTip.put(edge, srel.relType());
			}

		} finally {
			// endUpdate sits in finally so an exception cannot leave the update level unbalanced.
			getModel().endUpdate();
		}
	}
	
	
	
	/**
	 * Return tooltip given graph 'cell'
	 */
	@Override
	public String getToolTipForCell(Object cell)
	{
		// Cells that never got a tooltip return null.
		return _tabToolTip.get(cell);
	}

	/**
	 * Get a graph component
	 * @return an mxGraphComponent instance
	 */
	public mxGraphComponent getGraphComponent(){
		// Every call builds a new component, and each layout refresh calls it again.
		return new mxGraphComponent(this);
	}

	
	
	/*
	 * Test stuff
	 */

	private static VersionID _create(Repository rep,String name, String content) {
		
		/* Create object (in this one repository) */
		VersionID vid = new VersionIDImpl(rep.createObject(name));
		
		/* Add version (in this one repository) */
		Content c = new ContentImpl();
		c.setData(content);
		rep.addVersion(vid, c);
		
		return vid;
	}
	
	
	/**
	 * Test #01: a small repository with a cycle (node06 -> node01),
	 * viewed from node01.
	 */
	private static View test01() {
		
		Repository rep = new RepositoryImpl();	
		
		/* Create objects and versions */
	    VersionID v00 = _create(rep,"node00","Node 00");
	    VersionID v01 = _create(rep,"node01","Node 01");
	    VersionID v02 = _create(rep,"node02","Node 02");
	    VersionID v03 = _create(rep,"node03","Node 03");
	   	VersionID v04 = _create(rep,"node04","Node 04");
	   	VersionID v06 = _create(rep,"node06","Node 06");
	   	VersionID v08 = _create(rep,"node08","Node 08");
	   	
	   	rep.addSRel(new RelationshipNoname(v00,v01));
	   	rep.addSRel(new RelationshipNoname(v01,v02));
	   	rep.addSRel(new RelationshipNoname(v01,v03));
	   	rep.addSRel(new RelationshipNoname(v02,v04));
	   	rep.addSRel(new RelationshipNoname(v02,v06));
	   	rep.addSRel(new RelationshipNoname(v03,v08));
	   	rep.addSRel(new RelationshipNoname(v06,v01)); //cycle
	    
	   	
	   	/* Display built view */
	   	View vue=rep.buildViewFromRoot(v01);
	   	System.out.println(vue);
	   	
	   	/* Shut down repository */
		rep.shutdown();
	   	
	   	return vue;
	}
	
	
	/**
	 * Show SREL graph based on a really basic rep: see test01
	 * @param args unused
	 */
	public static void main(String[] args) {
		// With no session, the frame's Refresh button is disabled.
		new GraphFrame(new Graph(Graph.test01()));
	}
	
}

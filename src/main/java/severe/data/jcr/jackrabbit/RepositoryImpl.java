/*
 * Stores versioned objects and the links between their versions in a Jackrabbit JCR repository,
 * behind the severe.data.Repository interface. The constructors open one session through _init,
 * and every method reads and writes through that session, saving after each write. Objects live
 * under severe:root/severe:resources as nodes named by a random positive id. Each object node has
 * a properties child, a versions child with one referenceable node per version (serialized content
 * under severe:content), and a vrel child for links between versions. Semantic links sit under
 * severe:root/severe:srel, grouped by relationship name, as JCR references that the _build helpers
 * or identifier lookups turn back into VersionID and Relationship objects. An object must be
 * created before its versions are added, and versions must exist before they are linked; most
 * methods catch checked exceptions and print them, leaving a null, empty or partial result.
 */
package severe.data.jcr.jackrabbit;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.jcr.AccessDeniedException;
import javax.jcr.Binary;
import javax.jcr.ItemNotFoundException;
import javax.jcr.LoginException;
import javax.jcr.NamespaceException;
import javax.jcr.Node;
import javax.jcr.NodeIterator;
import javax.jcr.PathNotFoundException;
import javax.jcr.Property;
import javax.jcr.PropertyIterator;
import javax.jcr.RepositoryException;
import javax.jcr.Session;
import javax.jcr.SimpleCredentials;
import javax.jcr.Value;
import javax.jcr.ValueFactory;
import javax.jcr.ValueFormatException;

import org.apache.jackrabbit.core.TransientRepository;
import org.apache.jackrabbit.value.ReferenceValue;

import severe.data.Content;
import severe.data.ContentImpl;
import severe.data.ObjectID;
import severe.data.ObjectIDImpl;
import severe.data.Relationship;
import severe.data.RelationshipNoname;
import severe.data.Version;
import severe.data.VersionID;
import severe.data.VersionIDImpl;
import severe.data.VersionImpl;
import severe.data.View;
import severe.data.ViewImpl;
import severe.tools.util.Logger;

/**
 * Overrides the operations of the generic severe.data.RepositoryImpl with ones backed by a JCR
 * workspace.
 */
public class RepositoryImpl extends severe.data.RepositoryImpl
implements severe.data.Repository {
	// paths
	private static String _jcrDir = "foo";
	/**
	 * Prefix placed before every node and property name this class creates; _init registers it
	 * with _severeURI when the workspace does not know it yet.
	 */
	private static String _severePrefix = "severe";
	private static String _severeURI = "http://severe.example/severe";
	/**
	 * Name of the single top node under the JCR root; every absolute path built here starts with
	 * "/" + _severeRoot.
	 */
	private static String _severeRoot = _severePrefix + ":root";
	// property names
	private static String _resNodeName = _severePrefix + ":resources";
	/**
	 * Child of an object node or a version node that holds its string properties, each stored as
	 * severe:<key>.
	 */
	private static String _propNodeName = _severePrefix + ":properties";
	/**
	 * Child of an object node with one node per version, named by the version name.
	 */
	private static String _verNodeName = _severePrefix + ":versions";
	/**
	 * Child of an object node holding the version links added through addVRel, which files each
	 * link under the object of its source version.
	 */
	private static String _vrelNodeName = _severePrefix + ":vrel";
	/**
	 * Child of severe:root with one node per semantic relationship name; each carries
	 * _relTypePropName and has one child per link.
	 */
	private static String _srelNodeName = _severePrefix + ":srel";
	/**
	 * Child of a version node whose _dataPropName property holds the serialized content.
	 */
	private static String _contentNodeName = _severePrefix + ":content";
	/**
	 * Numeric object id stored on the object node and read back by _buildVIDFromNode.
	 */
	private static String _oidPropName = _severePrefix + ":objectId";
	/**
	 * Object name inside an object's properties child; _getNodeFromOID finds objects by comparing
	 * this value.
	 */
	private static String _objectNamePropName = _severePrefix + ":object.name";
	private static String _dataPropName = _severePrefix + ":data";
	/**
	 * Fully qualified class name of a semantic relationship, loaded with Class.forName to rebuild
	 * links.
	 */
	private static String _relTypePropName = _severePrefix + ":relType";
	/**
	 * Reference properties on link nodes pointing at version nodes; getString on them yields the
	 * target node's identifier, which the lookups compare against.
	 */
	private static String _relFromPropName = _severePrefix + ":relFrom";
	private static String _relToPropName = _severePrefix + ":relTo";
	// data
	private javax.jcr.Repository _rep;
	/**
	 * The only session this instance uses; shutdown logs it out, after which JCR calls on it fail.
	 */
	private Session _session;
	/**
	 * Source of object ids and of link node names.
	 */
	private SecureRandom _random;

	/**
	 * Create a new repository with default directory
	 * @throws LoginException
	 * @throws RepositoryException
	 */
	public RepositoryImpl() throws LoginException, RepositoryException {
		// Jackrabbit picks its default repository location; _init then logs in and builds the base
		// layout.
		_rep = new TransientRepository();
		_init();
	}
	
	/**
	 * Create a new repository in the specified directory
	 * @param dir directory of the repository
	 * @throws LoginException
	 * @throws RepositoryException
	 */
	public RepositoryImpl(String dir) throws LoginException, RepositoryException {
		_rep = new TransientRepository(new File(dir));
		_init();
	}
	
	/**
	 * Initialize the repository
	 * @throws LoginException
	 * @throws RepositoryException
	 */
	private void _init() throws LoginException, RepositoryException {
		// Logs in with fixed simple credentials; the resulting session serves every later call.
		_session = _rep.login(new SimpleCredentials("username","password".toCharArray()));
		// getNamespaceURI throws NamespaceException for an unknown prefix, which triggers a
		// one-time registration; without it, the severe:-prefixed names below would be rejected.
		try {
			_session.getNamespaceURI(_severePrefix);
		} catch (NamespaceException e) {
			_session.getWorkspace().getNamespaceRegistry().registerNamespace(_severePrefix, _severeURI);
			_session.save();
		}
		// Builds severe:root with its resources and srel children on first use only; the
		// absolute-path lookups elsewhere throw PathNotFoundException if this layout is missing.
		Node root = _session.getRootNode();
		if (! root.hasNode(_severeRoot) ) {
			Node myroot = root.addNode(_severeRoot);
			myroot.addNode(_resNodeName);
			myroot.addNode(_srelNodeName);
			_session.save();
		}
		// Asks for SHA1PRNG from the SUN provider and falls back to the platform default when the
		// algorithm or the provider is unavailable.
		try {
			_random = SecureRandom.getInstance("SHA1PRNG", "SUN");
		} catch (NoSuchAlgorithmException e) {
			_random = new SecureRandom();
		} catch (NoSuchProviderException e) {
			_random = new SecureRandom();
		}
	}

	/**
	 * Display recursively all nodes and properties from the specified node
	 * @param node node to start display
	 * @throws RepositoryException
	 */
	private void _dump(Node node) throws RepositoryException {
		// The path is printed before the check, so jcr:system itself appears in the output but its
		// subtree is skipped.
		System.out.println(node.getPath());
		if (node.getName().equals("jcr:system"))
			return;
		for (PropertyIterator properties = node.getProperties(); properties.hasNext();) {
			Property property = properties.nextProperty();
			// Multi-valued properties are printed one line per value, because getString throws
			// ValueFormatException on them.
			if (property.getDefinition().isMultiple()) {
				Value values[] = property.getValues();
				for (int i = 0; i < values.length; i++)
					System.out.println(property.getPath() + " = " + values[i].getString());
			} else {
				System.out.println(property.getPath() + " = " + property.getString());
			}
		}
		// Children are visited depth first, after all properties of the current node.
		for (NodeIterator nodes = node.getNodes(); nodes.hasNext(); _dump(nodes.nextNode()));
	}

	/**
	 * display recursively all nodes and properties from the root of the repository
	 * @throws RepositoryException
	 */
	private void _dump() throws RepositoryException {
		_dump(_session.getRootNode());
	}

	/**
	 * get random number
	 * @return random number
	 */
	private long _getRandom() {
		// May return any long, negatives and zero included; the callers filter these out.
		return _random.nextLong();
	}
	/**
	 * get random node name
	 * @param n node where to check if random name is not already in use
	 * @return a (unique) random node name
	 */
	private String _getRandomName(Node n) {
		long id;
		String name;
		try {
			// Draws again until the value is positive and no child of n already uses it as a name;
			// about half the draws are negative, so with few collisions two draws suffice on
			// average.
			do {
				id = _getRandom();
				name = Long.toString(id);
			} while ((id <= 0) || n.hasNode(name));
		} catch (RepositoryException e) {
			e.printStackTrace();
			name = "-1";
		}
		return name;
	}
	/**
	 * get random id
	 * @param n node where to check if random id is not already in use
	 * @return a (unique) random id
	 */
	private long _getRandomID(Node n) {
		long id;
		String name;
		try {
			// Same loop as _getRandomName but returns the number; createObject names the object
			// node with its decimal form, so checking child names keeps ids unique within the
			// resources node.
			do {
				id = _getRandom();
				name = Long.toString(id);
			} while ((id <= 0) || n.hasNode(name));
		} catch (RepositoryException e) {
			e.printStackTrace();
			id = -1;
		}
		return id;
	}
	
	/**
	 * get the JCR node from resource array of repository
	 * @param oid object id
	 * @return the node corresponding to oid, null if not found
	 * @throws PathNotFoundException
	 * @throws RepositoryException
	 */
	private Node _getNodeFromOID(ObjectID oid) throws PathNotFoundException, RepositoryException {
		Node result = null;
		Node objNode;
		// Linear scan over every object that compares the stored name with oid.objectName() and
		// ignores the numeric id; the loop stops at the first match, so among objects sharing a
		// name the first in iteration order wins.
		for (NodeIterator ni = _session.getNode("/" + _severeRoot + "/" + _resNodeName).getNodes();
		result == null && ni.hasNext(); ) {
			objNode = ni.nextNode();
			if (objNode.getNode(_propNodeName).getProperty(_objectNamePropName).getString().equals(oid.objectName()))
				result = objNode;
		}
		return result;
	}
	/**
	 * get the JCR node from resource array of repository
	 * @param vid version id
	 * @return the node corresponding to vid, null if its object is not found
	 * @throws PathNotFoundException
	 * @throws RepositoryException
	 */
	private Node _getNodeFromVID(VersionID vid) throws PathNotFoundException, RepositoryException {
		Node objNode = _getNodeFromOID(vid.objectId());
		// Returns null only when the object is missing; a missing version name makes getNode throw
		// PathNotFoundException instead.
		return objNode == null ? null : objNode.getNode(_verNodeName + "/" + vid.versionName());
	}
	/**
	 * get the JCR node from srel array of repository
	 * @param r relationship
	 * @return the node of the relationship type (created if missing), null on error
	 */
	private Node _getNodeFromSRelType(Relationship r) {
		Node result = null;
		try {
			// Creates the type node on first use and records the relationship class name so its
			// links can be rebuilt by reflection; the new node is persisted only when the caller
			// saves the session.
			Node srelNode = _session.getNode("/" + _severeRoot + "/" + _srelNodeName);
			if (! srelNode.hasNode(r.relName())) {
				Node tmpNode = srelNode.addNode(r.relName());
				tmpNode.setProperty(_relTypePropName, r.relType());
			}
			result = srelNode.getNode(r.relName());
		} catch (PathNotFoundException e) {
			e.printStackTrace();
		} catch (RepositoryException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * get VID from string (used to create VID name)
	 * @param str
	 * @return version dimension
	 */
	private short[] _buildVIDFromString(String str) {
		// Splits the version node name on dots, so "1.2.3" gives {1, 2, 3} and "4" gives {4}; a
		// non-numeric or out-of-range token raises NumberFormatException, which is not caught
		// here.
		StringTokenizer st = new StringTokenizer(str, ".");
		int nb = st.countTokens();
		short[] tab = new short[nb];
		for (int i = 0; i < nb; i++)
			tab[i] = Short.parseShort(st.nextToken());
		return tab;
	}
	
	/**
	 * build version id from jcr node
	 * @param n jcr node
	 * @return version identifier object
	 */
	private VersionID _buildVIDFromNode(Node n) {
		VersionID result = null;
		try {
			// n is a version node, so its parent is the versions child and its grandparent the
			// object node carrying the numeric id; the name comes from the object's properties
			// child.
			long id = Long.parseLong(n.getParent().getParent().getProperty(_oidPropName).getString());
			String name = n.getParent().getParent().getNode(_propNodeName).getProperty(_objectNamePropName).getString();
			ObjectID oid = new ObjectIDImpl(id, name);
			result = new VersionIDImpl(oid, _buildVIDFromString(n.getName()));
		} catch (AccessDeniedException e) {
			e.printStackTrace();
		} catch (ItemNotFoundException e) {
			e.printStackTrace();
		} catch (RepositoryException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * build srel from jcr node
	 * @param n jcr node
	 * @return semantic relationship
	 */
	private Relationship _buildSRelFromNode(Node n) {
		Relationship result = null;
		try {
			// Both ends are references; getNode follows them to the version nodes.
			VersionID vidfrom = _buildVIDFromNode(n.getProperty(_relFromPropName).getNode());
			VersionID vidto = _buildVIDFromNode(n.getProperty(_relToPropName).getNode());
			// The parent type node names the class, which must offer a public constructor taking
			// (VersionID, VersionID); any reflective failure is printed and null is returned.
			Class<?> srelClass = Class.forName(n.getParent().getProperty(_relTypePropName).getString());
			Class[] srelParamTypes = new Class[2];
			srelParamTypes[0] = Class.forName("severe.data.VersionID");
			srelParamTypes[1] = Class.forName("severe.data.VersionID");
			Constructor srelCons = srelClass.getConstructor(srelParamTypes);
			Object[] srelInitArgs = { vidfrom, vidto };
			result = (Relationship) srelCons.newInstance(srelInitArgs);
		} catch (AccessDeniedException e) {
			e.printStackTrace();
		} catch (ValueFormatException e) {
			e.printStackTrace();
		} catch (PathNotFoundException e) {
			e.printStackTrace();
		} catch (ItemNotFoundException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (RepositoryException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * build child relationship from jcr node
	 * @param n jcr node
	 * @return child relationship
	 */
	private Relationship _buildVRelFromNode(Node n) {
		Relationship result = null;
		try {
			VersionID vidfrom = _buildVIDFromNode(n.getProperty(_relFromPropName).getNode());
			VersionID vidto = _buildVIDFromNode(n.getProperty(_relToPropName).getNode());
			// Version links are rebuilt as RelationshipNoname whatever Relationship type was
			// passed to addVRel.
			result = new RelationshipNoname(vidfrom, vidto);
		} catch (ItemNotFoundException e) {
			e.printStackTrace();
		} catch (ValueFormatException e) {
			e.printStackTrace();
		} catch (PathNotFoundException e) {
			e.printStackTrace();
		} catch (RepositoryException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	@Override
	public void addSRel(Relationship r) {
		// The link node gets a random positive name unique among its siblings; both ends must
		// already be version nodes made referenceable by addVersion.
		try {
			// get reference node from type of relation
			Node srelTypeNode = _getNodeFromSRelType(r);
			// add new relationship node
			Node tmpNode = srelTypeNode.addNode(_getRandomName(srelTypeNode));
			// generate references
			Value valueFrom = new ReferenceValue(_getNodeFromVID(r.vidFrom()));
			Value valueTo = new ReferenceValue(_getNodeFromVID(r.vidTo()));
			// affecting references
			tmpNode.setProperty(_relFromPropName, valueFrom);
			tmpNode.setProperty(_relToPropName, valueTo);
			// One save persists the possibly new type node and the link together.
			_session.save();
		} catch (PathNotFoundException e) {
			e.printStackTrace();
		} catch (RepositoryException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void addVRel(Relationship r) {
		// The link is filed under the source version's object, which is the only place getVRel,
		// getVRelFrom, getVRelTo, hasChild and delVRel look for it.
		try {
			// get reference node from ObjectID, then get reference vrel
			Node vrelNode = _getNodeFromOID(r.vidFrom().objectId()).getNode(_vrelNodeName);
			Node tmpNode = vrelNode.addNode(_getRandomName(vrelNode));
			// generate references
			Value valueFrom = new ReferenceValue(_getNodeFromVID(r.vidFrom()));
			Value valueTo = new ReferenceValue(_getNodeFromVID(r.vidTo()));
			// affecting references
			tmpNode.setProperty(_relFromPropName, valueFrom);
			tmpNode.setProperty(_relToPropName, valueTo);
			_session.save();
		} catch (PathNotFoundException e) {
			e.printStackTrace();
		} catch (RepositoryException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void addVersion(VersionID vid, Content content) {
		Node versionNode;
		// The object must come from createObject, which creates the versions child that this
		// method adds to.
		try {
			// get metadata reference
			Node objectNode = _getNodeFromOID(vid.objectId());
			// add next version node
			versionNode = objectNode.getNode(_verNodeName).addNode(vid.versionName());
			// Makes the version node referenceable, giving it the identifier that link references
			// point to and that buildView and the query methods compare with.
			versionNode.addMixin("mix:referenceable");
			// add properties
			Node propNode = versionNode.addNode(_propNodeName);
			Properties propList = vid.getProperties();
			for (String propName : propList.stringPropertyNames())
				propNode.setProperty(_severePrefix + ":" + propName, propList.getProperty(propName));
			// serialize data through an object output stream
			ValueFactory vf = _session.getValueFactory();
			Binary binContent = null;
			try {
				// Content is written with Java serialization, so getData() must return a
				// serializable object graph; getVersion reads it back with an ObjectInputStream.
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				ObjectOutputStream oos = new ObjectOutputStream(bos);
				oos.writeObject(content.getData());
				oos.close();
				binContent = vf.createBinary(new ByteArrayInputStream(bos.toByteArray()));
			} catch (IOException e) {
				// drop the unsaved version node, and tell the caller
				_session.refresh(false);
				throw new IllegalArgumentException("content of " + vid + " cannot be serialized", e);
			}
			Node contentNode = versionNode.addNode(_contentNodeName);
			contentNode.setProperty(_dataPropName, binContent);
			_session.save();
		} catch (PathNotFoundException e) {
			e.printStackTrace();
		} catch (RepositoryException e) {
			e.printStackTrace();
		}
	}

	@Override
	public View buildView() {
		// Keyed by version node identifier, so reference strings read in the link loops map
		// straight back to VersionIDs.
		Hashtable<String, VersionID> _versions = new Hashtable<String, VersionID>();
		Collection<Relationship> _childRel = new Vector<Relationship>();
		Collection<Relationship> _semRel = new Vector<Relationship>();
		try {
			// get all objects
			Node resNode = _session.getNode("/" + _severeRoot + "/" + _resNodeName);
			Node objNode;
			for (NodeIterator resNI = resNode.getNodes(); resNI.hasNext(); ) {
				objNode = resNI.nextNode();
				// set object id
				ObjectID oid = new ObjectIDImpl(
					objNode.getNode(_propNodeName).getProperty(_objectNamePropName).getString()
				);
				// get versions of object
				Node verNode, vrelNode, propNode;
				for (NodeIterator verNI = objNode.getNode(_verNodeName).getNodes(); verNI.hasNext(); ) {
					verNode = verNI.nextNode();
					// set vid
					VersionID vid = new VersionIDImpl(oid, _buildVIDFromString(verNode.getName()));
					// read properties of the version (result is not used)
					propNode = verNode.getNode(_propNodeName);
					propNode.getProperties(_severePrefix + ":*");
					_versions.put(verNode.getIdentifier(), vid);
				}
				// get relationships
				for (NodeIterator vrelNI = objNode.getNode(_vrelNodeName).getNodes(); vrelNI.hasNext(); ) {
					vrelNode = vrelNI.nextNode();
					VersionID vidfrom = _versions.get(vrelNode.getProperty(_relFromPropName).getString());
					VersionID vidto = _versions.get(vrelNode.getProperty(_relToPropName).getString());
					_childRel.add(new RelationshipNoname(vidfrom, vidto));
				}
			}
			// get semantic relations
			NodeIterator srelTypeNI = _session.getNode("/" + _severeRoot + "/" + _srelNodeName).
			getNodes();
			while (srelTypeNI.hasNext()) {
				Node srelTypeNode = srelTypeNI.nextNode();
				// One reflective constructor lookup per relationship type, reused for every link
				// of that type.
				Class<?> srelClass = Class.forName(srelTypeNode.getProperty(_relTypePropName).getString());
				Class[] srelParamTypes = new Class[2];
				srelParamTypes[0] = Class.forName("severe.data.VersionID");
				srelParamTypes[1] = Class.forName("severe.data.VersionID");
				Constructor srelCons = srelClass.getConstructor(srelParamTypes);
				NodeIterator srelNI = srelTypeNode.getNodes();
				while (srelNI.hasNext()) {
					Node srelNode = srelNI.nextNode();
					VersionID vidfrom = _versions.get(srelNode.getProperty(_relFromPropName).getString());
					VersionID vidto = _versions.get(srelNode.getProperty(_relToPropName).getString());
					Object[] srelInitArgs = { vidfrom, vidto };
					_semRel.add((Relationship) srelCons.newInstance(srelInitArgs));
				}
			}
		} catch (PathNotFoundException e) {
			e.printStackTrace();
		} catch (RepositoryException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return new ViewImpl(_versions.values(), _childRel, _semRel);
	}

	@Override
	public View buildViewFromList(VersionID[] vids) {
		HashSet<VersionID> tmpResList = new HashSet<VersionID>();
		HashSet<Relationship> tmpVRelList = new HashSet<Relationship>();
		HashSet<Relationship> tmpSRelList = new HashSet<Relationship>();
		// Keeps only versions whose node exists: a missing object gives null and is dropped, and a
		// missing version is printed and dropped.
		for (int i = 0; i < vids.length; i++) {
			try {
				if (_getNodeFromVID(vids[i]) != null)
					tmpResList.add(vids[i]);
			} catch (PathNotFoundException e) {
				e.printStackTrace();
			} catch (RepositoryException e) {
				e.printStackTrace();
			}
		}
		// A version link is kept only when both its ends are in the kept set; a link between two
		// kept versions is found from each end and offered to the set twice.
		for (VersionID tmpVID : tmpResList) {
			Relationship[] tmpVRelTab = getVRel(tmpVID);
			for (int i = 0; i < tmpVRelTab.length; i++)
				if (tmpResList.contains(tmpVRelTab[i].vidTo())
				&& tmpResList.contains(tmpVRelTab[i].vidFrom()))
					tmpVRelList.add(tmpVRelTab[i]);
		}
		// Same filter for semantic links, which getSRel finds across every relationship type.
		for (VersionID tmpVID : tmpResList) {
			Relationship[] tmpSRelTab = getSRel(tmpVID);
			for (int i = 0; i < tmpSRelTab.length; i++)
				if (tmpResList.contains(tmpSRelTab[i].vidTo())
				&& tmpResList.contains(tmpSRelTab[i].vidFrom()))
					tmpSRelList.add(tmpSRelTab[i]);
		}
		return new ViewImpl(tmpResList, tmpVRelList, tmpSRelList);
	}

	@Override
	public View buildViewFromRoot(VersionID vid) {
		Vector<VersionID> tmpResList = new Vector<VersionID>();
		Vector<Relationship> tmpVRelList = new Vector<Relationship>();
		Vector<Relationship> tmpSRelList = new Vector<Relationship>();
		Vector<VersionID> tmpAddedRes = new Vector<VersionID>();
		Vector<VersionID> tmpResToAdd = null;
		// check if resource exists
		try {
			// A missing root leaves every list empty, and the loop below never runs.
			if (_getNodeFromVID(vid) != null) {
				tmpResList.add(vid);
				tmpAddedRes.add(vid);
			}
		} catch (PathNotFoundException e) {
			e.printStackTrace();
		} catch (RepositoryException e) {
			e.printStackTrace();
		}
		// Breadth-first walk along outgoing links only. Each round follows the version and
		// semantic links that leave the versions added in the previous round. With test01's links
		// and root v01, round one adds v02 and v03, round two adds v04, v06 and v08, and round
		// three finds only v06 to v01, whose target is already listed, so the walk ends.
		while (! tmpAddedRes.isEmpty()) {
			tmpResToAdd = new Vector<VersionID>();
			for (VersionID tmpVID : tmpAddedRes) {
				// check child relationships
				Relationship[] tmpVRelTab = getVRelFrom(tmpVID);
				for (int i = 0; i < tmpVRelTab.length; i++) {
					// Checking both lists keeps a version reached by two sources in the same round
					// from being queued twice; the membership tests rely on VersionID.equals.
					if (! tmpResList.contains(tmpVRelTab[i].vidTo()) && ! tmpResToAdd.contains(tmpVRelTab[i].vidTo()))
						tmpResToAdd.add(tmpVRelTab[i].vidTo());
					// Each link is recorded once, because every version is expanded in exactly one
					// round.
					tmpVRelList.add(tmpVRelTab[i]);
				}
				// check semantic relationships
				Relationship[] tmpSRelTab = getSRelFrom(tmpVID);
				for (int i = 0; i < tmpSRelTab.length; i++) {
					if (! tmpResList.contains(tmpSRelTab[i].vidTo()) && ! tmpResToAdd.contains(tmpSRelTab[i].vidTo()))
						tmpResToAdd.add(tmpSRelTab[i].vidTo());
					tmpSRelList.add(tmpSRelTab[i]);
				}
			}
			tmpResList.addAll(tmpResToAdd);
			tmpAddedRes = new Vector<VersionID>(tmpResToAdd);
		}
		return new ViewImpl(tmpResList, tmpVRelList, tmpSRelList);
	}
	
	@Override
	public ObjectID createObject(String name) {
		ObjectID result = null;
		try {
			// get resources node
			Node resNode = _session.getNode("/" + _severeRoot + "/" + _resNodeName);
			// add the new object (if check on objectid)
			long oid;
			// The random id doubles as the object node name, so it is unique among existing
			// objects.
			oid = _getRandomID(resNode);
			result = new ObjectIDImpl(oid, name);
			Node tmpNode = resNode.addNode(Long.toString(oid));
			// The id is also stored as a property so _buildVIDFromNode can read it back from a
			// version node's grandparent.
			tmpNode.setProperty(_oidPropName, result.objectId());
			// add properties
			Node propNode = tmpNode.addNode(_propNodeName);
			Properties propList = result.getProperties();
			for (String propName : propList.stringPropertyNames())
				propNode.setProperty(_severePrefix + ":" + propName, propList.getProperty(propName));
			// create version node
			tmpNode.addNode(_verNodeName);
			// create vrel node
			tmpNode.addNode(_vrelNodeName);
			_session.save();
		} catch (RepositoryException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void delSRel(Relationship r) {
		try {
			// Fetching the type node creates it when absent, so deleting a link of an unseen type
			// still leaves an empty type node after the save.
			Node srelTypeNode = _getNodeFromSRelType(r);
			for (NodeIterator srelNI = srelTypeNode.getNodes(); srelNI.hasNext(); ) {
				Node relNode = srelNI.nextNode();
				String uuidFrom = _getNodeFromVID(r.vidFrom()).getIdentifier();
				String uuidTo = _getNodeFromVID(r.vidTo()).getIdentifier();
				// Every link node whose two references match the given ends is removed, so
				// repeated identical links all go; removeSharedSet removes the node itself when it
				// is not shared.
				if (uuidFrom.equals(relNode.getProperty(_relFromPropName).getString()) &&
				uuidTo.equals(relNode.getProperty(_relToPropName).getString()))
					relNode.removeSharedSet();
			}
			_session.save();
		} catch (PathNotFoundException e) {
			e.printStackTrace();
		} catch (RepositoryException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void delVRel(Relationship r) {
		try {
			// Searches only the source object's vrel child, which is where addVRel filed the link.
			Node vrelNode = _getNodeFromOID(r.vidFrom().objectId())
			.getNode(_vrelNodeName);
			for (NodeIterator vrelNI = vrelNode.getNodes(); vrelNI.hasNext(); ) {
				Node relNode = vrelNI.nextNode();
				String uuidFrom = _getNodeFromVID(r.vidFrom()).getIdentifier();
				String uuidTo = _getNodeFromVID(r.vidTo()).getIdentifier();
				if (uuidFrom.equals(relNode.getProperty(_relFromPropName).getString()) &&
				uuidTo.equals(relNode.getProperty(_relToPropName).getString()))
					relNode.removeSharedSet();
			}
			_session.save();
		} catch (PathNotFoundException e) {
			e.printStackTrace();
		} catch (RepositoryException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void display() {
		System.out.println("Repository dump:");
		try {
			_dump();
		} catch (RepositoryException e) {
			e.printStackTrace();
		}
		System.out.println();
		// Also prints the assembled view, whose text comes from the view's toString.
		System.out.println(buildView());
	}

	@Override
	public Relationship[] getSRel(VersionID vid) {
		Vector<Relationship> result = new Vector<Relationship>();
		try {
			// The version must exist; its identifier is compared with the reference strings of
			// every semantic link of every type, so the cost grows with the total number of
			// semantic links.
			Node n = _getNodeFromVID(vid);
			String uuid = n.getIdentifier();
			NodeIterator srelTypeNI = _session.getNode("/" + _severeRoot + "/" + _srelNodeName).
			getNodes();
			while (srelTypeNI.hasNext()) {
				Node srelTypeNode = srelTypeNI.nextNode();
				NodeIterator srelNI = srelTypeNode.getNodes();
				while (srelNI.hasNext()) {
					Node srelNode = srelNI.nextNode();
					String uuidFrom = srelNode.getProperty(_relFromPropName).getString();
					String uuidTo = srelNode.getProperty(_relToPropName).getString();
					// A link whose two ends are both this version matches once and is added once.
					if (uuidFrom.equals(uuid) || uuidTo.equals(uuid)) {
						Relationship srel = _buildSRelFromNode(srelNode);
						result.add(srel);
					}
				}
			}
		} catch (PathNotFoundException e) {
			e.printStackTrace();
		} catch (RepositoryException e) {
			e.printStackTrace();
		}
		return result.toArray(new Relationship[0]);
	}
	
	@Override
	public Relationship[] getSRelFrom(VersionID vid) {
		Vector<Relationship> result = new Vector<Relationship>();
		try {
			// Same scan as getSRel, keeping only links that start at this version;
			// buildViewFromRoot follows these.
			Node n = _getNodeFromVID(vid);
			String uuid = n.getIdentifier();
			NodeIterator srelTypeNI = _session.getNode("/" + _severeRoot + "/" + _srelNodeName).
			getNodes();
			while (srelTypeNI.hasNext()) {
				Node srelTypeNode = srelTypeNI.nextNode();
				NodeIterator srelNI = srelTypeNode.getNodes();
				while (srelNI.hasNext()) {
					Node srelNode = srelNI.nextNode();
					String uuidFrom = srelNode.getProperty(_relFromPropName).getString();
					if (uuidFrom.equals(uuid)) {
						Relationship srel = _buildSRelFromNode(srelNode);
						result.add(srel);
					}
				}
			}
		} catch (PathNotFoundException e) {
			e.printStackTrace();
		} catch (RepositoryException e) {
			e.printStackTrace();
		}
		return result.toArray(new Relationship[0]);
	}
	
	@Override
	public Relationship[] getSRelTo(VersionID vid) {
		Vector<Relationship> result = new Vector<Relationship>();
		try {
			// Same scan as getSRel, keeping only links that end at this version.
			Node n = _getNodeFromVID(vid);
			String uuid = n.getIdentifier();
			NodeIterator srelTypeNI = _session.getNode("/" + _severeRoot + "/" + _srelNodeName).
			getNodes();
			while (srelTypeNI.hasNext()) {
				Node srelTypeNode = srelTypeNI.nextNode();
				NodeIterator srelNI = srelTypeNode.getNodes();
				while (srelNI.hasNext()) {
					Node srelNode = srelNI.nextNode();
					String uuidTo = srelNode.getProperty(_relToPropName).getString();
					if (uuidTo.equals(uuid)) {
						Relationship srel = _buildSRelFromNode(srelNode);
						result.add(srel);
					}
				}
			}
		} catch (PathNotFoundException e) {
			e.printStackTrace();
		} catch (RepositoryException e) {
			e.printStackTrace();
		}
		return result.toArray(new Relationship[0]);
	}

	@Override
	public Relationship[] getVRel(VersionID vid) {
		Vector<Relationship> result = new Vector<Relationship>();
		try {
			Node n = _getNodeFromVID(vid);
			String uuid = n.getIdentifier();
			// Only the vrel child of this version's own object is scanned; since addVRel files a
			// link under its source object, links stored under another object are not seen.
			NodeIterator vrelNI = n.getParent().getParent().getNode(_vrelNodeName)
			.getNodes();
			while (vrelNI.hasNext()) {
				Node vrelNode = vrelNI.nextNode();
				String uuidFrom = vrelNode.getProperty(_relFromPropName).getString();
				String uuidTo = vrelNode.getProperty(_relToPropName).getString();
				if (uuidFrom.equals(uuid) || uuidTo.equals(uuid)) {
					Relationship vrel = _buildVRelFromNode(vrelNode);
					result.add(vrel);
				}
			}
		} catch (PathNotFoundException e) {
			e.printStackTrace();
		} catch (RepositoryException e) {
			e.printStackTrace();
		}
		return result.toArray(new Relationship[0]);
	}
	
	@Override
	public Relationship[] getVRelFrom(VersionID vid) {
		Vector<Relationship> result = new Vector<Relationship>();
		try {
			// Same scan as getVRel, keeping only links that start at this version;
			// buildViewFromRoot follows these.
			Node n = _getNodeFromVID(vid);
			String uuid = n.getIdentifier();
			NodeIterator vrelNI = n.getParent().getParent().getNode(_vrelNodeName)
			.getNodes();
			while (vrelNI.hasNext()) {
				Node vrelNode = vrelNI.nextNode();
				String uuidFrom = vrelNode.getProperty(_relFromPropName).getString();
				if (uuidFrom.equals(uuid)) {
					Relationship vrel = _buildVRelFromNode(vrelNode);
					result.add(vrel);
				}
			}
		} catch (PathNotFoundException e) {
			e.printStackTrace();
		} catch (RepositoryException e) {
			e.printStackTrace();
		}
		return result.toArray(new Relationship[0]);
	}
	
	@Override
	public Relationship[] getVRelTo(VersionID vid) {
		Vector<Relationship> result = new Vector<Relationship>();
		try {
			// Same scan as getVRel, keeping only links that end at this version; isAncestorOf
			// climbs through these.
			Node n = _getNodeFromVID(vid);
			String uuid = n.getIdentifier();
			NodeIterator vrelNI = n.getParent().getParent().getNode(_vrelNodeName)
			.getNodes();
			while (vrelNI.hasNext()) {
				Node vrelNode = vrelNI.nextNode();
				String uuidTo = vrelNode.getProperty(_relToPropName).getString();
				if (uuidTo.equals(uuid)) {
					Relationship vrel = _buildVRelFromNode(vrelNode);
					result.add(vrel);
				}
			}
		} catch (PathNotFoundException e) {
			e.printStackTrace();
		} catch (RepositoryException e) {
			e.printStackTrace();
		}
		return result.toArray(new Relationship[0]);
	}
	
	@Override
	public Version getVersion(VersionID vid) {
		// The result carries vid even when reading fails; content is attached only after the
		// binary has been fetched.
		Version result = new VersionImpl(vid);
		try {
			Node n = _getNodeFromVID(vid);
			Content c = new ContentImpl();
			Binary binContent =
				n.getNode(_contentNodeName).getProperty(_dataPropName).getBinary();
			try {
				// Reverses the serialization done in addVersion; if deserialization fails, the
				// content object is still attached, without data.
				ObjectInputStream ois = new ObjectInputStream(binContent.getStream());
				c.setData(ois.readObject());
				ois.close();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			// Releases the binary's resources, which are not used after this point.
			binContent.dispose();
			result.content(c);
		} catch (PathNotFoundException e) {
			e.printStackTrace();
		} catch (RepositoryException e) { 
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public boolean hasChild(VersionID vid) {
		boolean result = false;
		try {
			Node n = _getNodeFromVID(vid);
			String uuid = n.getIdentifier();
			NodeIterator vrelNI = n.getParent().getParent().getNode(_vrelNodeName)
			.getNodes();
			// Stops at the first link that starts at this version; with test02's chain v00 to v01
			// to v02, hasChild(v00) is true and hasChild(v02) is false.
			while (! result && vrelNI.hasNext()) {
				Node vrelNode = vrelNI.nextNode();
				String uuidFrom = vrelNode.getProperty(_relFromPropName).getString();
				result = uuidFrom.equals(uuid);
			}
		} catch (PathNotFoundException e) {
			e.printStackTrace();
		} catch (RepositoryException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public boolean isAncestorOf(VersionID vid1, VersionID vid2) {
		boolean result = false;
		// Climbs incoming version links from vid2, depth first. For test02, isAncestorOf(v00, v02)
		// reads the link v01 to v02, recurses on v01, finds v00 to v01 and returns true.
		// isAncestorOf(v10, v02) climbs to v00, which has no incoming link, and returns false.
		Relationship[] vrelList = getVRelTo(vid2);
		for (int i = 0; ! result && i < vrelList.length; i++) {
			Relationship rel = vrelList[i];
			if (rel.vidFrom().equals(vid1))
				result = true;
			else
				result = isAncestorOf(vid1, rel.vidFrom());
		}
		return result;
	}
	
	@Override
	public void shutdown() {
		// Logging out the only session lets TransientRepository shut the repository down, as it
		// does when its last session closes.
		_session.logout();
	}
	
	// testing stuff
	
	private static VersionID _create(severe.data.Repository rep, String name, String content) {
		// The initial version id is derived from the new object, which must exist before
		// addVersion can add the version node.
		VersionID vid = new VersionIDImpl(rep.createObject(name));
		Content c = new ContentImpl();
		c.setData(content);
		rep.addVersion(vid, c);
		return vid;
	}
	
	private static VersionID _createNext(severe.data.Repository rep, VersionID parent, String content) {
		// next() gives the following version id of the same object; the version is stored before
		// the link because addVRel needs both version nodes to reference.
		VersionID vid = parent.next();
		Content c = new ContentImpl();
		c.setData(content);
		rep.addVersion(vid, c);
		rep.addVRel(new RelationshipNoname(parent, vid));
		return vid;
	}

	private static void test01() throws Exception {
		// Builds seven objects linked only by semantic links, including the cycle v01, v02, v06,
		// v01, then prints the view reachable from v01.
		severe.data.Repository rep = new RepositoryImpl(_jcrDir);
		VersionID v00 = _create(rep, "node00", "Node 00");
		VersionID v01 = _create(rep, "node01", "Node 01");
		VersionID v02 = _create(rep, "node02", "Node 02");
		VersionID v03 = _create(rep, "node03", "Node 03");
		VersionID v04 = _create(rep, "node04", "Node 04");
		VersionID v06 = _create(rep, "node06", "Node 06");
		VersionID v08 = _create(rep, "node08", "Node 08");
		rep.addSRel(new RelationshipNoname(v00, v01));
		rep.addSRel(new RelationshipNoname(v01, v02));
		rep.addSRel(new RelationshipNoname(v01, v03));
		rep.addSRel(new RelationshipNoname(v02, v04));
		rep.addSRel(new RelationshipNoname(v02, v06));
		rep.addSRel(new RelationshipNoname(v03, v08));
		rep.addSRel(new RelationshipNoname(v06, v01));
		View vue = rep.buildViewFromRoot(v01);
		System.out.println(vue);
		rep.shutdown();
	}

	private static void test02() throws Exception {
		// Builds a three-version chain and a second object, runs the query methods, then deletes
		// one semantic link and one version link, printing the full view after each deletion.
		severe.data.Repository rep = new RepositoryImpl(_jcrDir);
		VersionID v00 = _create(rep, "first_node", "First Node, init");
		VersionID v01 = _createNext(rep, v00, "First Node, 1st update");
		VersionID v02 = _createNext(rep, v01, "First Node, 2nd update");
		VersionID v10 = _create(rep, "second_node", "Second Node, init");
		Relationship r1 = new RelationshipNoname(v02, v10); 
		rep.addSRel(r1);
		System.out.println(rep.buildView());
		Relationship[] tab1 = rep.getVRel(v01);
		System.out.println("getVRel(" + v01 + ")");
		for (int i = 0; i < tab1.length; i++)
			System.out.println(" - " + tab1[i]);
		System.out.println();
		System.out.println("content of v02 is \"" + rep.getVersion(v02).content() + "\"");
		System.out.println();
		System.out.println("hasChild(v00) -> " + rep.hasChild(v00));
		System.out.println("hasChild(v02) -> " + rep.hasChild(v02));
		System.out.println("isAncestorOf(v00,v02) -> " + rep.isAncestorOf(v00, v02));
		System.out.println("isAncestorOf(v10,v02) -> " + rep.isAncestorOf(v10, v02));
		System.out.println();
		rep.delSRel(r1);
		System.out.println(rep.buildView());
		rep.delVRel(new RelationshipNoname(v00, v01));
		System.out.println(rep.buildView());
		rep.shutdown();
	}

	private static void view() throws Exception {
		// Prints the view of whatever the repository directory already holds.
		severe.data.Repository rep  = new RepositoryImpl(_jcrDir);
		View vue = rep.buildView();
		System.out.println(vue);
		rep.shutdown();
	}

	private static void dump() throws Exception {
		// Prints the raw node tree, then the view.
		severe.data.Repository rep = new RepositoryImpl(_jcrDir);
		rep.display();
		rep.shutdown();
	}
	
	public static void main(String args[]) {
		// Without an argument the program prints a prompt and exits with status 0.
		if (args.length < 1) {
			System.out.println("what to do ???");
			System.exit(0);
		}
		try {
			// The argument names a no-argument method declared in this class, such as test01,
			// test02, view or dump; invoke(null) works only for static methods, and private ones
			// are reachable because the call comes from this class.
			Method m = RepositoryImpl.class.getDeclaredMethod(args[0]);
			m.invoke(null);
		} catch (NoSuchMethodException e) {
			Logger.print("cannot find method \"" + args[0] + "\" !!!"); 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

/*
 * Converts between XML files and compound local objects. Reading parses a file with JDOM and drops
 * whitespace-only text. It then turns every element into a single local object whose data is a
 * binary record of its name and attributes. An element with only element children gets one linked
 * object per child; otherwise its content is kept inline. Writing decodes each object back to an
 * element, re-attaches children from the tree relationships and takes a parentless element as
 * root. Loids come from a severe.loid attribute or from a static counter that JDOMtoCLO resets.
 */
package severe.tools.xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.CDATA;
import org.jdom.Comment;
import org.jdom.Content;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.EntityRef;
import org.jdom.ProcessingInstruction;
import org.jdom.Text;
import org.jdom.filter.ContentFilter;
import org.jdom.filter.Filter;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import severe.data.CompoundLocalObject;
import severe.data.CompoundLocalObjectImpl;
import severe.data.SLORelationship;
import severe.data.SingleLocalObject;
import severe.data.SingleLocalObjectImpl;

public class XMLwithJDOM {
	/**
	 * Next generated loid, counting down from -1 after _reset so generated ids are negative; it is
	 * static and shared by every conversion.
	 */
	private static long _count = 0L;
	
	/**
	 * Writes one content node recursively: its class name, then its fields; an element writes its
	 * name, attribute count and pairs, then its content count and each child. A string longer than
	 * 65535 encoded bytes makes writeUTF throw.
	 */
	private static void _writeXMLNode(DataOutputStream dos, Content c) throws IOException {
		dos.writeUTF(c.getClass().getName());
		if (c instanceof Comment) {
			dos.writeUTF(((Comment) c).getText());
		} else if (c instanceof EntityRef) {
			dos.writeUTF(((EntityRef) c).getName());
		} else if (c instanceof ProcessingInstruction) {
			dos.writeUTF(((ProcessingInstruction) c).getTarget());
			dos.writeUTF(((ProcessingInstruction) c).getData());
		} else if (c instanceof Text) {
			String txt = ((Text) c).getText();
			if(!(c instanceof CDATA)) {
				// on supprime les espaces en trop
				txt = txt.trim();
			}
			dos.writeUTF(txt);
		} else if (c instanceof Element) {
			Element elt = (Element) c;
			dos.writeUTF(elt.getName());
			// attributs
			List attrList = elt.getAttributes();
			dos.writeInt(attrList.size());
			Iterator attrIt = attrList.iterator();
			while(attrIt.hasNext()) {
				Attribute attr = (Attribute) attrIt.next();
				dos.writeUTF(attr.getName());
				dos.writeUTF(attr.getValue());
			}
			// contenu
			dos.writeInt(elt.getContentSize());
			List contentList = elt.getContent();
			Iterator contentIt = contentList.iterator();
			while (contentIt.hasNext()) {
				_writeXMLNode(dos,(Content) contentIt.next());
			}
		}
	}
	
	/**
	 * True when every content item is an Element, stopping at the first other item; an element
	 * with no content counts as true.
	 */
	private static boolean _elementChildrenOnly(Element elt) {
		// true ssi l'element contient uniquement (des) elements fils
		boolean result = true;		
		List contentList = elt.getContent();
		Iterator contentIt = contentList.iterator();
		while(result && contentIt.hasNext()) {
			result = contentIt.next() instanceof Element;
		}
		return result;
	}
	
	/**
	 * Builds the object for element c and recurses into element-only children, passing the new
	 * object as their parent. Content that is not an Element produces no object.
	 */
	private static void _addXMLNodeToCLO(SingleLocalObject parent,Content c,CompoundLocalObject clo) {
		SingleLocalObject myslo = null;
		
		// stockage
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {
			dos.writeUTF(c.getClass().getName());
			if (c instanceof Element) {
				Element elt = (Element)c;
				// allocation du loid
				long loid;
				String sloid = elt.getAttributeValue("severe.loid");
				if(sloid==null) {
					// le loid est genere incrementalement (a partir de -1)
					loid = _count--;
				} else {
					try {
						loid = Long.parseLong(sloid);
					} catch (NumberFormatException e) {
						// A non-numeric severe.loid also falls back to a generated id.
						loid = _count--;
					}
				}
				myslo = new SingleLocalObjectImpl(loid);
				dos.writeUTF(elt.getName());
				// attributs (sans l'attribut severe.loid)
				List attrList = elt.getAttributes();
				// The count leaves out severe.loid when present, because the loop below skips it,
				// and it must match the pairs written or decoding drifts; attributes a,
				// severe.loid and b write 2, then a and b.
				if(sloid==null) {
					dos.writeInt(attrList.size());
				} else {
					dos.writeInt(attrList.size()-1);					
				}
				Iterator attrIt = attrList.iterator();
				while(attrIt.hasNext()) {
					Attribute attr = (Attribute) attrIt.next();
					if(!attr.getName().equals("severe.loid")) {
						dos.writeUTF(attr.getName());
						dos.writeUTF(attr.getValue());
					}
				}
				// contenu uniquement Element ?
				boolean eltonly = _elementChildrenOnly(elt);
				dos.writeBoolean(eltonly);
				// contenu
				if(eltonly) {
					List contentList = elt.getContent();
					Iterator contentIt = contentList.iterator();
					while (contentIt.hasNext()) {
						_addXMLNodeToCLO(myslo,(Content) contentIt.next(),clo);
					}					
				} else {
					dos.writeInt(elt.getContentSize());
					List contentList = elt.getContent();
					Iterator contentIt = contentList.iterator();
					while (contentIt.hasNext()) {
						_writeXMLNode(dos,(Content) contentIt.next());
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// ajout de l'object dans le CLO
		if(myslo != null) {
			try {
				// ISO-8859-1 maps each byte to one char, so XMLString.getBytes turns it back into the
				// same bytes.
				myslo.content().setData(new XMLString(bos.toString(StandardCharsets.ISO_8859_1)));
				// The recursion above has already added the children, so each object enters clo
				// after all its descendants, and a child's relationship names a parent not yet
				// added.
				clo.addObject(myslo);
				if(parent!=null)
					clo.addRelationship(parent, myslo, "severe.data.RelationshipTree");
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}
	}
	
	/**
	 * Only the root element is converted; content outside it at document level is not kept.
	 */
	private static CompoundLocalObject _JDOMtoCLO(Document document) {
		CompoundLocalObject clo = new CompoundLocalObjectImpl();
		// racine du document
		Element racine = document.getRootElement();
		// on parcourt le document
		_addXMLNodeToCLO(null,racine,clo);
		// resultat
		return clo;
	}
	
	/**
	 * Mirror of _writeXMLNode, reading the same layout back into JDOM content; returns null for an
	 * unknown type.
	 */
	private static Content _readXMLNode(DataInputStream dis) throws IOException {
		Content result = null;
		String type = dis.readUTF();
		if (type.equals(Comment.class.getName())) {
			result = new Comment(dis.readUTF());
		} else if (type.equals(EntityRef.class.getName())) {
			result = new EntityRef(dis.readUTF());
		} else if (type.equals(ProcessingInstruction.class.getName())) {
			result = new ProcessingInstruction(dis.readUTF(),dis.readUTF());
		} else if (type.equals(Text.class.getName())) {
			result = new Text(dis.readUTF());
		} else if (type.equals(CDATA.class.getName())) {
			result = new CDATA(dis.readUTF());
		} else if (type.equals(Element.class.getName())) {
			Element elt = new Element(dis.readUTF());
			try {
				// attributs
				int nbattr = dis.readInt();
				for(int i=0;i<nbattr;i++) {
					elt.setAttribute(dis.readUTF(),dis.readUTF());
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			// contenu
			int nb = dis.readInt();
			for (int i=0;i<nb;i++) {
				Content c = _readXMLNode(dis);
				elt.addContent(c);
			}
			result = elt;
		} else {
			System.out.println("*** type \""+type+"\" inconnu !!!");
		}
		return result;
	}
	
	/**
	 * Decodes one object's record into an element and restores severe.loid from the object's loid,
	 * so a later read reuses that id. Element-only children are attached later from the
	 * relationships. Any failure is printed and null returned.
	 */
	private static Content _SLOtoXMLNode(SingleLocalObject slo) {
		Content result = null;
		
		try {
			// transformation
			byte[] buffer = ((XMLString) slo.content().getData()).getBytes(); 
			ByteArrayInputStream bis = new ByteArrayInputStream(buffer);
			DataInputStream dis = new DataInputStream(bis);
			// lecture
			String type = dis.readUTF();
			if (type.equals(Element.class.getName())) {
				Element elt = new Element(dis.readUTF());
				try {
					// attributs
					int nbattr = dis.readInt();
					for(int i=0;i<nbattr;i++) {
						elt.setAttribute(dis.readUTF(),dis.readUTF());
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				// restauration du loid
				elt.setAttribute("severe.loid", Long.toString(slo.loid()));
				// contenu
				boolean eltonly = dis.readBoolean();
				if(!eltonly) {
					int nb = dis.readInt();
					for (int i=0;i<nb;i++) {
						Content c = _readXMLNode(dis);
						elt.addContent(c);
					}
				}
				result = elt;
			} else {
				System.out.println("*** type \""+type+"\" inconnu !!!");				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	/**
	 * Rebuilds the tree in two passes: each object becomes a detached node keyed by loid, then
	 * each relationship adds the "to" node under the "from" element, in relationship order;
	 * relationship types are not checked.
	 */
	private static Document _JDOMfromCLO(CompoundLocalObject clo) {
		Hashtable<Long,Content> map = new Hashtable();

		// pour chaque objet du CLO
		SingleLocalObject[] sloList = clo.objectList();
		// les noeuds Element sont crees
		for(int i=0;i<sloList.length;i++) {
			map.put(sloList[i].loid(), _SLOtoXMLNode(sloList[i]));
		}
		
		// les liens parent/fils sont reconstitues a partir des relations
		SLORelationship[] relList = clo.relationshipList();
		for(int i=0;i<relList.length;i++) {
			Element nodeFrom = (Element) map.get(relList[i].loidFrom());
			Content nodeTo = map.get(relList[i].loidTo());
			nodeFrom.addContent(nodeTo);
		}
		
		// le noeud racine est cherche
		Element racine = null;
		// The root is the first parentless element in Hashtable enumeration order, which is
		// unspecified if several exist.
		Enumeration<Content> e = map.elements();
		while(e.hasMoreElements() && (racine==null)) {
			Content temp = e.nextElement();
			if(temp instanceof Element) {
				Element elt = (Element) temp;
				if(elt.getParent()==null) {
					racine = elt;
				}
			}
		}
		if(racine==null) {
			System.out.println("*** Racine non trouvee !!!");
		}
		return new Document(racine);
	}

	private static Document _readJDOMfromXMLFile(String fichier) throws Exception {
		SAXBuilder sxb = new SAXBuilder();
		// pas de resolution d'entites ni de DTD externes
		sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		sxb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return sxb.build(new File(fichier));
	}

	private static void _writeJDOMtoXMLFile(Document document,String fichier) throws Exception {
		// Pretty format re-indents the output; on a later read, _removeFakeNodes strips the
		// whitespace-only text this adds.
		XMLOutputter sortie = new XMLOutputter(Format.getPrettyFormat());
		try (FileOutputStream fos = new FileOutputStream(fichier)) {
			sortie.output(document, fos);
		}
	}
	
	/**
	 * Makes generated loids start again at -1, -2 and so on.
	 */
	private static void _reset() {
		_count = -1L;
	}
	
	/**
	 * Removes whitespace-only Text nodes such as indentation from the whole tree, so elements
	 * holding child elements plus whitespace count as element-only in _elementChildrenOnly.
	 */
	private static void _removeFakeNodes(Document doc) {
		Filter filter = new ContentFilter(ContentFilter.TEXT);
		Iterator it = doc.getDescendants(filter);
		while(it.hasNext()) {
			Text temp = (Text) it.next();
			if(temp.getText().trim().isEmpty()) {
				// on supprime le noeud
				it.remove();
			}
		}
	}
	
	public static Document JDOMfromCLO(CompoundLocalObject clo) {
		return _JDOMfromCLO(clo);
	}
	
	public static void writeJDOMtoXML(Document doc,String filename) throws Exception {
		_writeJDOMtoXMLFile(doc, filename);			
	}
	
	public static void writeToXML(CompoundLocalObject clo,String filename) throws Exception {
		writeJDOMtoXML(_JDOMfromCLO(clo), filename);
	}
	
	/**
	 * The counter is reset before each conversion, so generated ids restart at -1.
	 */
	public static CompoundLocalObject JDOMtoCLO(Document doc) {
		_reset();
		return _JDOMtoCLO(doc);
	}
	
	public static Document readJDOMfromXML(String filename) throws Exception {
		Document doc = _readJDOMfromXMLFile(filename);
		_removeFakeNodes(doc);
		return doc;
	}
	
	/**
	 * Parses, strips whitespace-only text and converts; writeToXML runs the reverse path.
	 */
	public static CompoundLocalObject readFromXML(String filename) throws Exception {
    	return JDOMtoCLO(readJDOMfromXML(filename));
	}
}

/*
 * Holds one serialized node record, as a string whose chars are the record's bytes, and renders it
 * for reading. getBytes returns the raw bytes so they can be decoded back into JDOM. toString
 * parses the same DataInputStream layout (type name, element name, attributes, a children-only
 * flag, then nested nodes) into a bracketed text form, without building JDOM objects.
 */
package severe.tools.xml;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

import org.jdom.CDATA;
import org.jdom.Comment;
import org.jdom.Element;
import org.jdom.EntityRef;
import org.jdom.ProcessingInstruction;
import org.jdom.Text;

public class XMLString implements Serializable {
	private static final long serialVersionUID = -4539279359529692238L;
	
	private String _data;
	
	public XMLString(String s) {
		_data = s;
	}
	
	/**
	 * Reads one nested node in the layout written by XMLwithJDOM._writeXMLNode and returns its
	 * text, recursing over an element's child count; a Text node "hi" gives
	 * (type=org.jdom.Text,"hi").
	 */
	private static String _readXMLNode(DataInputStream dis) throws IOException {
		String result = "";
		String type = dis.readUTF();
		result+="(type="+type+",";
		if (type.equals(Comment.class.getName())) {
			result+="\""+dis.readUTF()+"\"";
		} else if (type.equals(EntityRef.class.getName())) {
			result+="\""+dis.readUTF()+"\"";
		} else if (type.equals(ProcessingInstruction.class.getName())) {
			result+="\""+dis.readUTF()+"\",\""+dis.readUTF()+"\"";
		} else if (type.equals(Text.class.getName())) {
			result+="\""+dis.readUTF()+"\"";
		} else if (type.equals(CDATA.class.getName())) {
			result+="\""+dis.readUTF()+"\"";
		} else if (type.equals(Element.class.getName())) {
			result+="name="+dis.readUTF()+",";
			try {
				// attributs
				int nbattr = dis.readInt();
				result+="nbattr="+nbattr+"(";
				for(int i=0;i<nbattr;i++) {
					if(i>0)
						result+=",";
					result+="name="+dis.readUTF()+",value="+dis.readUTF();
				}
				result+=")";
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			// contenu
			int nb = dis.readInt();
			result+=",nbnode="+nb+"(";
			for (int i=0;i<nb;i++) {
				result+=_readXMLNode(dis);
			}
			result+=")";
			result+=")";
			return result;
		} else {
			System.out.println("*** type \""+type+"\" inconnu !!!");
		}
		result+=")";
		return result;
	}
	
	/**
	 * The top-level record holds only an Element, and a boolean after its attributes tells whether
	 * its children were stored as separate objects (true, nothing more to read) or inline as a
	 * count plus nodes. Any read error is printed and the text built so far is returned.
	 */
	private String _StringToXML(String s) {
		String result = "";
		
		try {
			// transformation
			byte[] buffer = s.getBytes(StandardCharsets.ISO_8859_1); 
			ByteArrayInputStream bis = new ByteArrayInputStream(buffer);
			DataInputStream dis = new DataInputStream(bis);
			// lecture
			String type = dis.readUTF();
			result+="(type="+type+",";
			if (type.equals(Element.class.getName())) {
				result+="name="+dis.readUTF()+",";
				try {
					// attributs
					int nbattr = dis.readInt();
					result+="nbattr="+nbattr+"(";
					for(int i=0;i<nbattr;i++) {
						if(i>0)
							result+=",";
						result+="name="+dis.readUTF()+",value="+dis.readUTF();
					}
					result+=")";
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				// contenu
				boolean eltonly = dis.readBoolean();
				// When eltonly is true the output has no nbnode part.
				if(!eltonly) {
					int nb = dis.readInt();
					result+=",nbnode="+nb+"(";
					for (int i=0;i<nb;i++) {
						result+=_readXMLNode(dis);
					}
					result+=")";
				}
				result+=")";
			} else {
				System.out.println("*** type \""+type+"\" inconnu !!!");
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public byte[] getBytes() {
		return _data.getBytes(StandardCharsets.ISO_8859_1);
	}
	
	/**
	 * Returns the readable rendering, not the raw data; decoding must use getBytes.
	 */
	public String toString() {
		return _StringToXML(_data);
	}
}

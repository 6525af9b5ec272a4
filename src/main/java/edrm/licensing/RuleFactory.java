/*
 * Converts rules between XML and objects. Reading walks the child elements of each "rules" element
 * and instantiates each one by reflection: the element's local name is used as a fully qualified
 * class name, and the element itself is passed to that class's public Element constructor. Writing
 * wraps each rule's own JDOM element under a new "rules" element. Element names written by
 * BasicPermission.toJDOM therefore match what parsing expects.
 */
package edrm.licensing;

import java.lang.reflect.Constructor;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RuleFactory {
    
    public static final String tag = "rules";

    /**
     * Any failure, such as an unknown class, a missing constructor, a constructor that throws or a
     * result that is not a Rule, prints the stack trace and returns null, so the returned
     * collections can contain null entries.
     */
    private static Rule _parseDOMElement(Element elt) {
        String className = elt.getLocalName();
        try {
            @SuppressWarnings("unchecked")
            Class ruleClass = Class.forName(className);
            Class[] ruleParamTypes = new Class[1];
            ruleParamTypes[0] =Class.forName("org.w3c.dom.Element");
            Constructor ruleCons = ruleClass.getConstructor(ruleParamTypes);
            Object[] ruleInitArgs = new Object[1];
            ruleInitArgs[0]= elt;
            Object rule = ruleCons.newInstance(ruleInitArgs);
            return (Rule) rule;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    public static Collection<Rule> parseDOM(Element elt) {
        Vector<Rule> result = new Vector<Rule>();
        Vector<Element> v = new Vector<Element>();

        NodeList list = elt.getChildNodes();
        for (int j = 0; j < list.getLength(); j++) {
            // Text, comment and whitespace nodes are skipped, so only element children become
            // rules.
            if (list.item(j) instanceof Element) {
                v.add((Element) list.item(j));
            }
        }      
        for (Iterator<Element> i = v.iterator(); i.hasNext();) {
            Element e = i.next();
            result.add(_parseDOMElement(e));
        }
        return result;
    }

    public static Collection<Rule> parseDOM(Document doc) {
        Vector<Rule> result = new Vector<Rule>();
        // Matches "rules" elements at any depth, in document order, and each one contributes its
        // child rules.
        NodeList nl = doc.getElementsByTagName(tag);
        for (int i=0;i<nl.getLength(); i++) {
            Element ruleList = (Element) nl.item(i);
            result.addAll(parseDOM(ruleList));
        }
        return result;
    }
    
    public static org.jdom.Element toJDOM(Rule[] tab) {
        org.jdom.Element result = new org.jdom.Element(tag);
        
        for (int i=0; i< tab.length; i++) {
            result.addContent(tab[i].toJDOM());
        }
        return result;
    }
    
    public static void main(String[] args) {
        
    }

}

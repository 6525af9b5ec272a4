/*
 * Permission rule that reads its name and actions attributes from a DOM element and writes them
 * back as a JDOM element named by its own canonical class name, so RuleFactory can rebuild it by
 * reflection.
 */
package edrm.licensing;

import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Element;

public class BasicPermission implements Rule {
    
    protected String _name;
    protected String _actions;
    
    /**
     * RuleFactory looks up this public single-Element constructor reflectively, so its signature
     * must stay as is.
     */
    public BasicPermission(Element elt) {
        _name = elt.getAttribute("name");
        _actions = elt.getAttribute("actions");
    }
    public org.jdom.Element toJDOM() {
        org.jdom.Element result = new org.jdom.Element(this.getClass().getCanonicalName());
        result.setAttribute("name",_name);
        result.setAttribute("actions",_actions);
        return result;
    }
    public String toString() {
        return this.getClass().getCanonicalName()+" (name=\""+_name+"\" actions=\""+_actions+"\")";
    }
    
    public String getName() {
        return _name;
    }
    public String getActions() {
        return _actions;
    }
    
    /**
     * StringTokenizer skips empty tokens, so "read,,write" yields {"read","write"}.
     */
    public String[] getActionArray() {
        StringTokenizer st = new StringTokenizer(_actions,",");

        Vector v = new Vector();
        while (st.hasMoreTokens()) {
            v.add(st.nextToken());
        }
        return (String[]) v.toArray(new String[0]);
    }

}

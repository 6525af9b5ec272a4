/*
 * Serializable license binding a licensor and a licensee to rules, exportable as a JDOM document.
 */
package edrm.licensing;

import java.util.Collection;

import org.jdom.Document;

public interface License extends java.io.Serializable {
    public Licensor getLicensor();
    public Licensee getLicensee();
    public Rule[]getRules();
    public void setRules(Collection<Rule> c);
    public Document toJDOM();

}

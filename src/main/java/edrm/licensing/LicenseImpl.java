/*
 * Holds a license's licensor, licensee and rule array; setRules replaces the rules wholesale, and
 * XML export is delegated to LicenseFactory's static toJDOM.
 */
package edrm.licensing;

import java.util.Collection;

import org.jdom.Document;

public class LicenseImpl implements License {
    
    private Licensor _theLicensor;
    private Licensee _theLicensee;
    private Rule[] _theRules;

    public LicenseImpl(Licensor lor, Licensee lee) {
        _theLicensor = lor;
        _theLicensee = lee;
        // Starting with an empty array rather than null lets callers of getRules iterate before
        // setRules is ever called.
        _theRules = new Rule[0];
    }
    public Licensee getLicensee() {
        return _theLicensee;
    }

    public Licensor getLicensor() {
        return _theLicensor;
    }

    public Rule[] getRules() {
        return _theRules;
    }

    public void setRules(Collection<Rule> c) {
        _theRules = c.toArray(new Rule[0]);
    }

    public Document toJDOM() {
        return LicenseFactory.toJDOM(this);
    }

    public static void main(String[] args) {
        
    }

}

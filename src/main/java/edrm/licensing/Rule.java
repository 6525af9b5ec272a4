/*
 * Serializable license rule that can render itself as a JDOM element.
 */
package edrm.licensing;

public interface Rule extends java.io.Serializable {
    public org.jdom.Element toJDOM();

}

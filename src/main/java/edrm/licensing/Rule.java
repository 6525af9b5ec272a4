package edrm.licensing;

public interface Rule {
    public org.jdom.Element toJDOM();

}

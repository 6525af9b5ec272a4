/*
 * Pairs a long local object id with a Content. Both id-taking constructors first run the default
 * one, so the id starts at 0 and the content is a new ContentImpl until replaced.
 */
package severe.data;

public class SingleLocalObjectImpl implements SingleLocalObject {

    // generated serial ID
    private static final long serialVersionUID = 1L;
    
    // instance variables
    protected long _loid;
    protected Content _content;

    
    // constructors
    public SingleLocalObjectImpl() {
        _loid = 0;
        _content = new ContentImpl();
    }
    
    public SingleLocalObjectImpl(long id, Content c) {
        this();
        _loid = id;
        _content = new ContentImpl(c);
    }


    public SingleLocalObjectImpl(long id) {
        this();
        _loid = id;
    }


    // implements interface
    public Content content() {
        return _content;
    }
    
    public long loid() {
        return _loid;
    }
    
    /**
     * Prints the id in brackets followed by the content's string form, e.g. "[7] " then the
     * content.
     */
    public void display() {
        System.out.println("[" + loid() + "] " + content());
    }
    
}

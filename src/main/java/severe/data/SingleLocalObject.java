package severe.data;

public interface SingleLocalObject extends LocalObject {

    // generic methods
    public long loid();
    
    // specific methods
    public Content content();
   
}

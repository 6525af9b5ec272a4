package severe.data;

public interface Version {

    // version identification
    public VersionID versionId();
    
    // contents
    public Content content();
    public void content(Content arg);
    
    // get data string length
    public long length();
}

/*
 * Holds a directed relationship between two local objects identified by long ids, plus a type
 * string that defaults to severe.data.RelationshipNoname when none is given. Equality and hashing
 * use only the two ids, so relationships of different types between the same pair are equal.
 */
package severe.data;

public class SLORelationshipImpl implements SLORelationship {

    protected long _myLoidFrom;
    protected long _myLoidTo;
    protected String _myRelType;
    
    
    public SLORelationshipImpl() {
        _myLoidFrom = 0;
        _myLoidTo = 0;
        _myRelType = "severe.data.RelationshipNoname";
    }
    
    public SLORelationshipImpl(long loidF, long loidT) {
        _myLoidFrom = loidF;
        _myLoidTo = loidT;
        _myRelType = "severe.data.RelationshipNoname";
    }
    
    public SLORelationshipImpl(long loidF, long loidT, String type) {
        _myLoidFrom = loidF;
        _myLoidTo = loidT;
        _myRelType = type;
    }

    
    public long loidFrom() {
        return _myLoidFrom;
    }
    
    public long loidTo() {
        return _myLoidTo;
    }
    
    public String relType() {
        return _myRelType;
    }
    
    public String toString() {
        return loidFrom() + " -> " + loidTo();
    }
    
    
    /**
     * Matches any SLORelationship implementation, not only this class, and ignores the type: 3 ->
     * 5 typed A equals 3 -> 5 typed B, but not 5 -> 3.
     */
    public boolean equals(Object obj) {
        boolean result;
        if (obj instanceof SLORelationship) {
            SLORelationship rel = (SLORelationship)obj;
            result = (loidFrom() == rel.loidFrom()) &&
                        (loidTo() == rel.loidTo());
        }
        else result = false;
        return result;
    }

    public int hashCode() {
        return Long.hashCode(loidFrom()) * 31 + Long.hashCode(loidTo());
    }
    
}

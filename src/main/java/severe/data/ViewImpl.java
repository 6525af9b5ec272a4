package severe.data;

import java.util.Collection;
import java.util.Iterator;

/**
 * Stores a view as three fixed arrays, each filled once at construction from a collection in that
 * collection's iteration order; the getters return those arrays themselves. The no-argument
 * constructor leaves all three arrays null.
 */
public class ViewImpl implements View {

    // generated serial ID
    private static final long serialVersionUID = 1L;
	
	protected VersionID[] _myVersions;
	protected Relationship[] _myChildRelationships;
	protected Relationship[] _mySemanticRelationships;

	
	public ViewImpl() {
		_myVersions = null;
		_myChildRelationships = null; 
		_mySemanticRelationships = null;
	}
	

	public ViewImpl(Collection<VersionID> _versions, 
                    Collection<Relationship> _childRel, 
                    Collection<Relationship> _semRel) {
		// The arrays are sized from size() before iterating, so each collection must not change
		// while it is being copied.
		_myVersions = new VersionID[_versions.size()];
		_myChildRelationships = new Relationship[_childRel.size()];
		_mySemanticRelationships = new Relationship[_semRel.size()];
		int i;
		Iterator<VersionID> it1;
		Iterator<Relationship> it2;
		Iterator<Relationship> it3;

		// version list
		it1 = _versions.iterator();
		i = 0;
		while (it1.hasNext()) {
			_myVersions[i] = it1.next();
			i++;
		}

		// child relationship list
		it2 = _childRel.iterator();
		i = 0;
		while (it2.hasNext()) {
			_myChildRelationships[i] = it2.next();
			i++;
		}
		
		// semantic relationship list
		it3 = _semRel.iterator();
		i = 0;
		while (it3.hasNext()) {
			_mySemanticRelationships[i] = it3.next();
			i++;
		}
		
	}

	
    /**
     * Returns the internal array, so callers writing into it change this view.
     */
    public Relationship[] childRelationships() {
        return _myChildRelationships;
    }
    
	
    public Relationship[] semanticRelationships() {
        return _mySemanticRelationships;
    }
    
    
	public VersionID[] versions() {
		return _myVersions;
	}

	
	/**
	 * Renders one line per version followed by its properties map, one per child relationship, and
	 * one per semantic relationship prefixed by its relName in parentheses.
	 */
	public String toString() {
		String result = "View dump\n";
		result += "   - ressource list:\n";
		for (int i = 0; i < _myVersions.length; i++) {
			result += "      - " + _myVersions[i] + " " +
                            _myVersions[i].getProperties() + "\n";
		}
		result += "   - child relationship list:\n";
		for (int i = 0; i < _myChildRelationships.length; i++) {
			result += "      - " + _myChildRelationships[i] + "\n";
		}
		result += "   - semantic relationship list:\n";
		for (int i = 0; i < _mySemanticRelationships.length; i++) {
			result += "      - (" + 
                            _mySemanticRelationships[i].relName() + 
                            ") " + 
                            _mySemanticRelationships[i] + "\n";
		}
		return result;
	}

}

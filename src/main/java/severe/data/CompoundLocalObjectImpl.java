/*
 * Keeps components and relationships in two Vectors in insertion order, with no duplicate checks.
 * A relationship keeps only the two loids and a type string, not the components themselves. The
 * list methods build a new array from the Vector on each call. display prints each component, then
 * each relationship prefixed by its type.
 */
package severe.data;

import java.util.Vector;

public class CompoundLocalObjectImpl implements CompoundLocalObject {

    // generated serial ID
    private static final long serialVersionUID = 1L;

    // instance variables
    protected Vector<SingleLocalObject> _myObjects;
    protected Vector<SLORelationship> _myRelationships;


    public CompoundLocalObjectImpl() {
        _myObjects = new Vector<SingleLocalObject>();
        _myRelationships = new Vector<SLORelationship>();
    }


    // implements interface
    public void addObject(SingleLocalObject slo) {
        _myObjects.add(slo);
    }

    public SingleLocalObject[] objectList() {
        return _myObjects.toArray(new SingleLocalObject[0]);
    }

    public void addRelationship(SingleLocalObject from, SingleLocalObject to, String relType) {
        // Both components are dereferenced here, so a null one throws NullPointerException;
        // neither has to have been added with addObject first.
        _myRelationships.add(new SLORelationshipImpl(from.loid(), to.loid(), relType));
    }

    public SLORelationship[] relationshipList() {
        return _myRelationships.toArray(new SLORelationship[0]);
    }

    public void display() {
        for (SingleLocalObject slo : _myObjects)
            slo.display();
        for (SLORelationship rel : _myRelationships)
            System.out.println("(" + rel.relType() + ") " + rel);
    }

}

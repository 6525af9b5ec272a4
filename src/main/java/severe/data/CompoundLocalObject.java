/*
 * Declares a local object made of single local objects, plus typed links between them that name
 * each component by its loid.
 */
package severe.data;

public interface CompoundLocalObject extends LocalObject {

    // components
    public void addObject(SingleLocalObject slo);
    public SingleLocalObject[] objectList();

    // relationships between components (by loid)
    public void addRelationship(SingleLocalObject from, SingleLocalObject to, String relType);
    public SLORelationship[] relationshipList();

}

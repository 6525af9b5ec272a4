package selsator.concreteEntities;

import java.util.Map;
import java.util.Set;

import selsator.AbstractSelsatorPolicy;
import selsator.exception.CSelsatorException;

/**
 * Manages the classes and attributes of concrete entities for a policy.
 *
 */
public interface IConcreteEntitiesAttributesManagement
{
	/**
	 * Returns true if the plugin is designed to notify the policy of context
	 * changes. Always return false if you don't know how the plugin should work...
	 * @return
	 */
	public boolean CanNotifyAttributeChanges();

	/**
	 * Gets a handle onto the policy it is included in, so that listener classes
	 * can be implemented.
	 * @param policy
	 */
	public void SetAssociatedSelsatorPolicy(AbstractSelsatorPolicy policy) throws CSelsatorException;

	/**
	 * Called when the associated security policy finished loading
	 *
	 */
	public void SecurityPolicyHasBeenLoaded();

	/**
	 * Indicates the component that it will be freed, so should free its resources.
	 */
	public void SecurityPolicyIsClosing();

	/**
	 * This method must return a duplicate of the current object, that is: a
	 * clean object of the same type as the current one.
	 * @return
	 */
	public IConcreteEntitiesAttributesManagement clone();

	/**
	 * This method must create a class identified by the specified name
	 * without any super class. If the class already exists it must be reseted
	 * to have no super classes.
	 * @param className
	 */
	public void CreateClass(String className) throws CSelsatorException;

	/**
	 * This method must create a class identified by the specified name
	 * and assigns it a single super class. If the class already exists it must be reseted
	 * to have this single super class.
	 * @param className
	 * @param baseClass
	 */
	public void CreateClass(String className, String baseClass) throws CSelsatorException;

	/**
	 * This method must create a class identified by the specified name
	 * and assigns it a set of super class. If the class already exists it must be reseted
	 * to have these super classes.
	 * @param className
	 */
	public void CreateClass(String className, Set<String> superClasses) throws CSelsatorException;

	/**
	 * This method must delete a class identified by the specified name
	 * and remove any super class. If the class does not exists, the method must
	 * throw an exception.
	 * @param className
	 */
	public void DeleteClass(String className) throws CSelsatorException;

	/**
	 * This method must assign a single super class to an existing class.
	 * If the class does not exists, the methos must throw an exception.
	 * @param className
	 * @param baseClass
	 */
	public void AddClassSuperClass(String className, String baseClass) throws CSelsatorException;

	/**
	 * This method must assign a set of super classes to an existing class.
	 * If the class does not exists, the methos must throw an exception.
	 * @param className
	 * @param baseClasses
	 */
	public void AddClassSuperClasses(String className, Set<String> baseClasses) throws CSelsatorException;

	/**
	 * This method must remove the super classes of an existing class.
	 * If the class does not exists, the methos must throw an exception.
	 * @param className
	 */
	public void DeleteClassSuperClasses(String className) throws CSelsatorException;

	/**
	 * This method must remove hierarchical relationship between two existing classes.
	 * @param derived
	 * @param base
	 */
	public void DestroyClassHierarchy(String derived, String base) throws CSelsatorException;

	/**
	 * This method must rename an existing class.
	 * @param className
	 * @param newClassName
	 * @throws CSelsatorException
	 */
	public void RenameClass(String className, String newClassName) throws CSelsatorException;

	/**
	 * This method must return the set of super classes for the specified class
	 * @param className
	 * @return
	 */
	public Set<String> GetSuperClasses(String className) throws CSelsatorException;

	/**
	 * This methos must return the list of classes this component can manage.
	 * This array can be modified without changing the entities the component can manage.
	 * @return
	 */
	public Set<String> GetClassesList() throws CSelsatorException;

	/**
	 * This method must add an attribute to an existing class.
	 * If the member does not exist, it must be added, else it must be rewritten
	 * @param className
	 * @param memberName
	 * @param memberValue
	 */
	public void AddClassMember(String className, String memberName, String memberValue) throws CSelsatorException;

	/**
	 * This method must delete the attributes of an existing class.
	 * If the class does not exists, the methos must throw an exception.
	 * @param className
	 */
	public void DeleteClassMembers(String className) throws CSelsatorException;

	/**
	 * This method must return the value of an existing class attribute.
	 * The attribute can not be inherited. If it does not exist, an exception must be thrown.
	 * @param className
	 * @param member
	 * @return
	 */
	public String GetClassMemberValue(String className, String member) throws CSelsatorException;

	/**
	 * This method must return the attributes list for an existing class.
	 * Its members must include all the attributes of its super classes and their super classes, recursively.
	 * The class must exist, else an exception must be thrown.
	 * @param className
	 * @return
	 */
	public Map<String, String> GetClassMembers(String className) throws CSelsatorException;

	/**
	 * This method must return the attributes list for an existing class.
	 * Its members must be specific to this class and no others, it self dectected : the
	 * returned list must be a subset of the list returned by GetClassMembers.
	 * The class must exist, else an exception must be thrown.
	 * @param className
	 * @return
	 */
	public Map<String, String> GetClassMembersOnly(String className) throws CSelsatorException;

	/**
	 * This method must assign an existing concrete entity to the specified
	 * class. If the concrete entity does not exist, an exception must be thrown.
	 * @param entity
	 * @param baseClass
	 */
	public void AssignConcreteEntityToClass(String entity, String baseClass) throws CSelsatorException;

	/**
	 * This method must unassign an existing concrete entity from the specified
	 * class. If the concrete entity or the class does not exist, or if the
	 * concrete entity is not assigned to this class, an exception must be thrown.
	 * @param entity
	 * @param baseClass
	 */
	public void UnassignConcreteEntityToClass(String entity, String baseClass) throws CSelsatorException;

	/**
	 * This method must return the attributes list for the specified concrete entity if
	 * it has an existing class. If the class does not exist, an exception must be thrown.
	 * This array must include all the attributes of the instanciated class and the attributes
	 * of the super classes of this class, their super classes, recursively.
	 * @param entity
	 * @return
	 */
	public Map<String, String> GetConcreteEntityClassMembersAndValues(String entity) throws CSelsatorException;

	/**
	 * This method must attribute the given value to the specified member for the specified concrete entity.
	 * @param entity
	 * @param memberName
	 * @param value
	 */
	public void SetClassInstanceMemberValue(String entity, String memberName, String value) throws CSelsatorException;

	/**
	 * This method must return all instances of the given class (concrete entities) and their attributes and values
	 * @param className
	 * @return
	 */
	public Map<String, Map<String, String>> GetClassInstances(String className) throws CSelsatorException;

	/**
	 * This method must return all classes to which the given concrete entitiy belongs
	 * @param entity
	 * @return
	 */
	public Set<String> GetConcreteEntityClasses(String entity) throws CSelsatorException;

	/**
	 * This method must return all instances of the given class (concrete entities)
	 * @param className
	 * @return
	 */
	public Set<String> GetClassInstancesNames(String className) throws CSelsatorException;

	/**
	 * This method must add a new concrete entity as a subject.
	 * @param subject
	 */
	public void AddSubject(String subject) throws CSelsatorException;

	/**
	 * This method must delete an existing concrete entity as a subject.
	 * @param subject
	 */
	public void DeleteSubject(String subject) throws CSelsatorException;

	/**
	 * This method must add a new concrete entity as an action.
	 * @param action
	 */
	public void AddAction(String action) throws CSelsatorException;

	/**
	 * This method must delete an existing concrete entity as an action.
	 * @param action
	 */
	public void DeleteAction(String action) throws CSelsatorException;

	/**
	 * This method must add a new concrete entity as an object.
	 * @param object
	 */
	public void AddObject(String object) throws CSelsatorException;

	/**
	 * This method must delete an existing concrete entity as an object.
	 * @param object
	 */
	public void DeleteObject(String object) throws CSelsatorException;

	/**
	 * This method must return true if the specified concrete entity was already added as a subject,
	 * false elsewhise.
	 * @param entity
	 * @return
	 */
	public  boolean IsSubject(String entity) throws CSelsatorException;

	/**
	 * This method must return true if the specified concrete entity was already added as an action,
	 * false elsewhise.
	 * @param entity
	 * @return
	 */
	public boolean IsAction(String entity) throws CSelsatorException;

	/**
	 * This method must return true if the specified concrete entity was already added as an object,
	 * false elsewhise.
	 * @param entity
	 * @return
	 */
	public boolean IsObject(String entity) throws CSelsatorException;
}

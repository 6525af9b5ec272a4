package selsator.concreteEntities;

import com.db4o.Db4o;
import com.db4o.ObjectContainer;
import com.db4o.ObjectSet;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import selsator.AbstractSelsatorPolicy;
import selsator.exception.CSelsatorException;
import selsator.exception.CResourceNotFoundException;

/**
 * Stores classes and concrete-entity instances as db4o objects in a single container, which must
 * be opened before any class or entity call.
 */
public class COODBConcreteEntitiesAttributesManagement implements IConcreteEntitiesAttributesManagement
{
	private AbstractSelsatorPolicy associatedPolicy = null;
	/**
	 * Null until an OpenDatabase overload runs. The no-argument constructor and clone leave it
	 * null.
	 */
	ObjectContainer database = null;
	private String databaseName, databaseAddress;

	/**
	 * This is the way SelsaTor classes are stored in the object databases
	 *
	 */
	public class SelsaTorClass
	{
		/**
		 * The class name is the key GetClass looks up. Superclasses are held by name and resolved
		 * from the database on every recursive walk.
		 */
		protected String className;
		protected Set<String> superClasses = new HashSet<String>();
		protected HashMap<String, String> attributes = new HashMap<String, String>();

		public SelsaTorClass()
		{
		}

		/**
		 * Builds a new class with the specified name
		 * @param name
		 */
		public SelsaTorClass(String name)
		{
			className = name;
		}

		/**
		 * Modifies the name of the class
		 * @param name
		 */
		public void SetName(String name)
		{
			className = name;
		}

		/**
		 * Gets the name of the class
		 * @return
		 */
		public String GetName()
		{
			return className;
		}

		/**
		 * Adds a super class to the class
		 * @param name
		 */
		public void AddSuperClass(String name) throws CResourceNotFoundException
		{
			// The set changes before the scan, so if the scan throws, the name stays added in
			// memory but the caller never reaches its store call.
			superClasses.add(name);

			// We now have to explore the database to get all the concrete entities that are assigned directly or indirectly to this class
			// and reflect this there
			SelsaTorClassInstance proto = new SelsaTorClassInstance();
			// The prototype has no name set, so the query returns every stored instance.
			ObjectSet<SelsaTorClassInstance> result = database.queryByExample(proto);
			while(result.hasNext())
			{
				SelsaTorClassInstance ci = result.next();
				// Only instances whose classes, direct or inherited, include this class are
				// re-stored. The check resolves each class through GetClass and throws if one is
				// not in the database.
				if(ci.RecursiveGetInstanciatedClasses().contains(className))
				{
					// CreateMembersList is empty in this implementation, so this step only
					// re-stores the instance unchanged.
					ci.CreateMembersList();
					database.store(ci);
				}
			}

		}

		/**
		 * Removes a super class to the class
		 * @param name
		 */
		public void RemoveSuperClass(String name) throws CResourceNotFoundException
		{
			// Same instance scan as AddSuperClass. It also runs when the name was not present.
			superClasses.remove(name);

			// We now have to explore the database to get all the concrete entities that are assigned directly or indirectly to this class
			// and reflect this there
			SelsaTorClassInstance proto = new SelsaTorClassInstance();
			ObjectSet<SelsaTorClassInstance> result = database.queryByExample(proto);
			while(result.hasNext())
			{
				SelsaTorClassInstance ci = result.next();
				if(ci.RecursiveGetInstanciatedClasses().contains(className))
				{
					ci.CreateMembersList();
					database.store(ci);
				}
			}
		}

		/**
		 * Removes all super classes
		 */
		public void RemoveAllSuperClasses() throws CResourceNotFoundException
		{
			// Same instance scan as AddSuperClass. It also runs when the set was already empty.
			superClasses.clear();

			// We now have to explore the database to get all the concrete entities that are assigned directly or indirectly to this class
			// and reflect this there
			SelsaTorClassInstance proto = new SelsaTorClassInstance();
			ObjectSet<SelsaTorClassInstance> result = database.queryByExample(proto);
			while(result.hasNext())
			{
				SelsaTorClassInstance ci = result.next();
				if(ci.RecursiveGetInstanciatedClasses().contains(className))
				{
					ci.CreateMembersList();
					database.store(ci);
				}
			}
		}

		/**
		 * Returns the set of all super classes of the class
		 * @return
		 */
		public Set<String> GetSuperClasses()
		{
			// Returns the live set. Edits to it change this object and reach the database only
			// when the class is stored again.
			return superClasses;
		}

		/**
		 * returns the recursive set of super classes for the class, including the
		 * super classes of its super classes, their super classes..
		 * @return
		 * @throws CResourceNotFoundException
		 */
		public Set<String> RecursiveGetSuperClasses() throws CResourceNotFoundException
		{
			// For example, if A has super B and B has super C, the result for A is {B, C}. A super
			// missing from the database makes GetClass throw CResourceNotFoundException.
			Set<String> recursiveSuperClasses = new HashSet<String>();
			Iterator<String> ic = superClasses.iterator();

			while(ic.hasNext())
			{
				String c = ic.next();

				SelsaTorClass oc = GetClass(c);
				recursiveSuperClasses.add(c);
				recursiveSuperClasses.addAll(oc.RecursiveGetSuperClasses());
			}

			return recursiveSuperClasses;
		}

		/**
		 * Modifies a member. If it does not exist, it should be added
		 * @param name
		 * @param value
		 */
		public void SetMember(String name, String value)
		{
			// Put replaces any existing value under the same name.
			attributes.put(name, value);
		}

		/**
		 * Gets the value of an attribute
		 * @param name
		 * @return
		 */
		public String GetMember(String name)
		{
			return attributes.get(name);
		}

		/**
		 * Gets the list of members
		 * @return
		 */
		public HashMap<String, String> GetMembers()
		{
			// Returns the live map. GetClassMembers and GetClassMembersOnly clone it before
			// handing it out.
			return attributes;
		}

		/**
		 * Calls for deletion of the class, must be called by the attributes manager that deletes it
		 * from its own records.
		 */
		public void Delete() throws CResourceNotFoundException
		{
			// We now have to explore the database to get all the concrete entities that are assigned directly or indirectly to this class
			// and reflect this there
			SelsaTorClassInstance proto = new SelsaTorClassInstance();
			// Only reconciles instances. Removing the class object itself is done by DeleteClass
			// after this returns.
			ObjectSet<SelsaTorClassInstance> result = database.queryByExample(proto);
			while(result.hasNext())
			{
				SelsaTorClassInstance ci = result.next();
				if(ci.RecursiveGetInstanciatedClasses().contains(className))
				{
					ci.CreateMembersList();
					database.store(ci);
				}
			}
		}

		/**
		 * Calls for deletion of all members of the class, must be called by the attributes manager that deletes it
		 * from its own records.
		 */
		public void DeleteAllMembers() throws CResourceNotFoundException
		{
			// Members are cleared before the scan so the re-stored instances see the emptied
			// class.
			attributes.clear();

			// We now have to explore the database to get all the concrete entities that are assigned directly or indirectly to this class
			// and reflect this there
			SelsaTorClassInstance proto = new SelsaTorClassInstance();
			ObjectSet<SelsaTorClassInstance> result = database.queryByExample(proto);
			while(result.hasNext())
			{
				SelsaTorClassInstance ci = result.next();
				if(ci.RecursiveGetInstanciatedClasses().contains(className))
				{
					ci.CreateMembersList();
					database.store(ci);
				}
			}
		}

	}

	/**
	 * An instance of a class
	 *
	 */
	public class SelsaTorClassInstance
	{
		/**
		 * The name is the key GetClassInstance looks up. The no-argument constructor leaves it
		 * null, so the object can serve as a match-all query prototype.
		 */
		private String instanceName;	// the concrete entity name
		/**
		 * Direct class assignments only. Inherited classes come from
		 * RecursiveGetInstanciatedClasses.
		 */
		private Set<String> instanciatedClasses = new HashSet<String>();
		protected HashMap<String, String> attributes = new HashMap<String, String>();

		public SelsaTorClassInstance()
		{
		}

		public SelsaTorClassInstance(String name)
		{
			instanceName = name;
		}

		/**
		 * Renames the instance
		 * @param name
		 */
		public void SetInstanceName(String name)
		{
			instanceName = name;
		}

		/**
		 * Gets the instance name
		 * @return
		 */
		public String GetInstanceName()
		{
			return instanceName;
		}

		/**
		 * Adds an instanciated class
		 * @param name
		 */
		public void AddInstanciatedClass(String name)
		{
			instanciatedClasses.add(name);
		}

		/**
		 * Deletes an instanciated class
		 * @param name
		 */
		public void DeleteInstanciatedClass(String name)
		{
			instanciatedClasses.remove(name);
		}

		/**
		 * Returns the set of all instanciated classes
		 * @return
		 */
		public Set<String> GetInstanciatedClasses()
		{
			return instanciatedClasses;
		}

		/**
		 * Returns the recursive set of super classes for the instance, including the
		 * super classes of its super classes, their super classes..
		 * @return
		 * @throws CResourceNotFoundException
		 */
		public Set<String> RecursiveGetInstanciatedClasses() throws CResourceNotFoundException
		{
			// For example, an instance directly in Doctor, where Doctor has super Staff, gives
			// {Doctor, Staff}. Each direct class must exist in the database or GetClass throws.
			Set<String> recursiveInstanciatedClasses = new HashSet<String>();
			Iterator<String> ic = instanciatedClasses.iterator();

			while(ic.hasNext())
			{
				String c = ic.next();

				SelsaTorClass oc = GetClass(c);
				recursiveInstanciatedClasses.add(c);
				recursiveInstanciatedClasses.addAll(oc.RecursiveGetSuperClasses());
			}

			return recursiveInstanciatedClasses;
		}

		/**
		 * Modifies a member. If it does not exist, it is added
		 * @param name
		 * @param value
		 */
		public void SetMember(String name, String value)
		{
			attributes.put(name, value);
		}

		/**
		 * Gets the value of a member
		 * @param name
		 * @return
		 */
		public String GetMember(String name)
		{
			return attributes.get(name);
		}

		/**
		 * returns the attributes
		 * @return
		 */
		public HashMap<String, String> GetMembers()
		{
			// Returns the live map of this instance's own values. Class member values are not
			// merged in.
			return attributes;
		}

		/**
		 * Called whenever a change on the classes of the instance is made.
		 * Does nothing in this implementation.
		 */
		public void CreateMembersList()
		{
		}
	}

	/**
	 * Constructor
	 */
	public COODBConcreteEntitiesAttributesManagement() throws Exception
	{
	}

	/**
	 * Constructor
	 * @param pathToDb
	 */
	public COODBConcreteEntitiesAttributesManagement(String pathToDb) throws Exception
	{
		OpenDatabase(pathToDb);
	}

	/**
	 * Constructor
	 * @param hostName
	 * @param port
	 * @param user
	 * @param password
	 */
	public COODBConcreteEntitiesAttributesManagement(String hostName, int port, String user, String password) throws Exception
	{
		OpenDatabase(hostName, port, user, password);
	}

	/**
	 * Opens the database
	 * @param pathToDb
	 */
	public void OpenDatabase(String pathToDb) throws Exception
	{
		database = Db4o.openFile(pathToDb);
	}

	/**
	 * Opens the database
	 * @param hostName
	 * @param port
	 * @param user
	 * @param password
	 */
	public void OpenDatabase(String hostName, int port, String user, String password) throws Exception
	{
		database = Db4o.openClient(hostName, port, user, password);
	}

	/**
	 * Closes the database
	 */
	public void CloseDatabase()
	{
		// Null when no database was opened, as with the no-argument constructor or clone.
		if(database != null)
			database.close();
	}

	/**
	 * Gets a handle onto the associated policy
	 */
	public void SetAssociatedSelsatorPolicy(AbstractSelsatorPolicy policy)
	{
		associatedPolicy = policy;
	}

	/**
	 * Does nothing
	 */
	public void SecurityPolicyHasBeenLoaded()
	{
	}

	/**
	 * Gets the attribute manager to close
	 */
	public void SecurityPolicyIsClosing()
	{
		CloseDatabase();
	}

	/**
	 * Returns the duplicate object
	 */
	public IConcreteEntitiesAttributesManagement clone()
	{
		COODBConcreteEntitiesAttributesManagement clone = null;

		try
		{
			// The copy opens no database, so OpenDatabase must be called on it before use. Null is
			// returned if construction throws.
			clone = new COODBConcreteEntitiesAttributesManagement();
		}
		catch(Exception e)
		{
			System.err.println("Error instanciating db4o database manager: " + e);
			e.printStackTrace();
		}

		return clone;
	}

	/**
	 * Gets a security class from the database
	 * @param className
	 * @return
	 */
	private SelsaTorClass GetClass(String className) throws CResourceNotFoundException
	{
		// Query by name. If several stored classes share the name, the first match is returned.
		SelsaTorClass proto = new SelsaTorClass(className);

		ObjectSet<SelsaTorClass> result = database.queryByExample(proto);
		if(!result.hasNext())
		{
			// The message names databaseName when it is set, otherwise the address.
			throw new CResourceNotFoundException("GetClass: \"" + className + "\" is not in database \"" + (databaseName == null ? "database @" + databaseAddress :
			databaseName) + "\"");
		}

		return result.next();
	}

	/**
	 * Gets a class instance from the associated concrete entity of the same name
	 * @param instanceName
	 * @return
	 */
	private SelsaTorClassInstance GetClassInstance(String instanceName) throws CResourceNotFoundException
	{
		// Query by name. If several stored instances share the name, the first match is returned.
		SelsaTorClassInstance proto = new SelsaTorClassInstance(instanceName);

		ObjectSet<SelsaTorClassInstance> result = database.queryByExample(proto);
		if(!result.hasNext())
		{
			throw new CResourceNotFoundException("GetClassInstance: \"" + instanceName + "\" is not in database \"" + (databaseName == null ? "database @" + databaseAddress :
			databaseName) + "\"");
		}

		return result.next();
	}

	/**
	 * Adds an attribute to a class.
	 */
	public void AddClassMember(String className, String memberName, String memberValue) throws CSelsatorException
	{
		// The new value is persisted only by the store call that follows.
		SelsaTorClass c = GetClass(className);
		c.SetMember(memberName, memberValue);
		database.store(c);
	}

	/**
	 * Adds a super class to a class
	 */
	public void AddClassSuperClass(String className, String baseClass) throws CSelsatorException
	{
		SelsaTorClass c = GetClass(className);
		// AddSuperClass re-stores the affected instances before the class itself is stored.
		c.AddSuperClass(baseClass);
		database.store(c);
	}

	/**
	 * Adds a set of super classes to a class.
	 */
	public void AddClassSuperClasses(String className, Set<String> baseClasses) throws CSelsatorException
	{
		// Each added name triggers a full instance scan. The class is stored once, after all names
		// are added, so an exception part way leaves it unstored.
		SelsaTorClass c = GetClass(className);
		Iterator<String> ic = baseClasses.iterator();
		while(ic.hasNext())
		{
			c.AddSuperClass(ic.next());
		}
		database.store(c);
	}

	/**
	 * Makes a concrete entity a direct member of a class
	 */
	public void AssignConcreteEntityToClass(String entity, String baseClass) throws CSelsatorException
	{
		// The entity must already exist. The class name is not checked here, but later recursive
		// lookups throw if it is not in the database.
		SelsaTorClassInstance i = GetClassInstance(entity);
		i.AddInstanciatedClass(baseClass);
		database.store(i);
	}

	/**
	 * Creates a class with no super classes
	 */
	public void CreateClass(String className) throws CSelsatorException
	{
		// Stores a new object without looking for an existing class of the same name.
		SelsaTorClass c = new SelsaTorClass(className);
		database.store(c);
	}

	/**
	 * Creates a class and assigns it a single super class
	 */
	public void CreateClass(String className, String baseClass) throws CSelsatorException
	{
		SelsaTorClass c = new SelsaTorClass(className);
		c.AddSuperClass(baseClass);
		database.store(c);
	}

	/**
	 * creates a class and assigns it a set of super classes
	 */
	public void CreateClass(String className, Set<String> baseClasses) throws CSelsatorException
	{
		SelsaTorClass c = new SelsaTorClass(className);
		Iterator<String> ic = baseClasses.iterator();
		while(ic.hasNext())
		{
			c.AddSuperClass(ic.next());
		}
		database.store(c);
	}

	/**
	 * Deletes a class with all its members and superclasses
	 */
	public void DeleteClass(String className) throws CSelsatorException
	{
		SelsaTorClass c = GetClass(className);
		// Delete runs before database.delete so that instances naming this class can still resolve
		// it during the scan.
		c.Delete();
		database.delete(c);
	}

	/**
	 * Deletes all the members of a class
	 */
	public void DeleteClassMembers(String className) throws CSelsatorException
	{
		SelsaTorClass c = GetClass(className);
		c.DeleteAllMembers();
		database.store(c);
	}

	/**
	 * Deletes all the superclasses of the specified class
	 */
	public void DeleteClassSuperClasses(String className) throws CSelsatorException
	{
		SelsaTorClass c = GetClass(className);
		c.RemoveAllSuperClasses();
		database.store(c);
	}

	/**
	 *  Destroys any hierarchical relationship between the two classes
	 */
	public void DestroyClassHierarchy(String derived, String base) throws CSelsatorException
	{
		SelsaTorClass c = GetClass(derived);
		c.RemoveSuperClass(base);
		database.store(c);
	}

	/**
	 * Gets a map of all instances of the class with their related attributes
	 */
	public Map<String, Map<String, String>> GetClassInstances(String className) throws CSelsatorException
	{
		Map<String, Map<String, String>> instances = new HashMap<String, Map<String, String>>();

		SelsaTorClassInstance proto = new SelsaTorClassInstance();
		ObjectSet<SelsaTorClassInstance> result = database.queryByExample(proto);

		Iterator<SelsaTorClassInstance> ici = result.iterator();
		while(ici.hasNext())
		{
			SelsaTorClassInstance cci = ici.next();
			// Only direct assignments count. Instances reached only through a subclass are left
			// out.
			if(cci.GetInstanciatedClasses().contains(className))
			{
				// Cloned so callers cannot alter the stored map.
				HashMap<String, String> members = (HashMap<String, String>)cci.GetMembers().clone();
				instances.put(cci.GetInstanceName(), members);
			}
		}

		return instances;
	}

	/**
	 * Gets the names of all instances of the class
	 */
	public Set<String> GetClassInstancesNames(String className) throws CSelsatorException
	{
		Set<String> instances = new HashSet<String>();

		SelsaTorClassInstance proto = new SelsaTorClassInstance();
		ObjectSet<SelsaTorClassInstance> result = database.queryByExample(proto);

		Iterator<SelsaTorClassInstance> ici = result.iterator();
		while(ici.hasNext())
		{
			SelsaTorClassInstance cci = ici.next();
			// Direct assignments only, as in GetClassInstances.
			if(cci.GetInstanciatedClasses().contains(className))
				instances.add(cci.GetInstanceName());
		}

		return instances;
	}

	/**
	 * Gets the value of an attribute.
	 */
	public String GetClassMemberValue(String className, String member) throws CSelsatorException
	{
		SelsaTorClass c = GetClass(className);
		// Reads only this class's own value, not an inherited one. A missing member gives null.
		return c.GetMember(member);
	}

	/**
	 * Gets the list of members with their values for the specified class.
	 */
	public Map<String, String> GetClassMembers(String className) throws CSelsatorException
	{
		return RecursiveGetClassMembers(className);
	}

	/**
	 * Gets the list of members with their values for the specified class, by recursively traversing the inheritance tree.
	 */
	private HashMap<String, String> RecursiveGetClassMembers(String className) throws CSelsatorException
	{
		HashMap<String, String> members = null;
		SelsaTorClass c = GetClass(className);

		// Cloned first so that merging superclass values never changes the stored map.
		members = (HashMap<String, String>)c.GetMembers().clone();

		Set<String> superclasses = c.GetSuperClasses();
		Iterator<String> isc = superclasses.iterator();
		while(isc.hasNext())
		{
			String ccs = isc.next();
			HashMap<String, String> sm = RecursiveGetClassMembers(ccs);
			// The class's own values win on shared names. For example, own colour=red and super
			// colour=blue gives red. Between several supers, the order follows HashSet iteration.
			sm.keySet().removeAll(c.GetMembers().keySet());
			members.putAll(sm);
		}

		return members;
	}

	/**
	 * Gets an hashmap of the attributes set only for the specified class.
	 */
	public Map<String, String> GetClassMembersOnly(String className) throws CSelsatorException
	{
		SelsaTorClass c = GetClass(className);
		return (HashMap<String, String>)c.GetMembers().clone();
	}

	/**
	 * Returns the list of all existing classes
	 */
	public Set<String> GetClassesList() throws CSelsatorException
	{
		HashSet<String> classes = new HashSet<String>();
		// Match-all prototype. Names go into a set, so classes sharing a name appear once.
		SelsaTorClass proto = new SelsaTorClass();

		ObjectSet<SelsaTorClass> result = database.queryByExample(proto);
		while(result.hasNext())
		{
			classes.add(result.next().GetName());
		}

		return classes;
	}

	/**
	 * Get an hashmap of the attributes of the concrete entity
	 * @param entity
	 * @return
	 */
	public Map<String, String> GetConcreteEntityClassMembersAndValues(String entity) throws CSelsatorException
	{
		SelsaTorClassInstance instance = GetClassInstance(entity);

		// Only the instance's own members, returned as a copy.
		return (Map<String,String>)instance.GetMembers().clone();
	}

	/**
	 * Gets the list of all super classes of the specified class
	 */
	public Set<String> GetSuperClasses(String className) throws CSelsatorException
	{
		SelsaTorClass c = GetClass(className);
		// Returns the live set of direct superclasses only.
		return c.GetSuperClasses();
	}

	/**
	 * Renames the specified class.
	 */
	public void RenameClass(String className, String newClassName) throws CSelsatorException
	{
		SelsaTorClass c = GetClass(className);
		// Superclass links and instance assignments refer to classes by name and are not updated
		// here.
		c.SetName(newClassName);
		database.store(c);
	}

	/**
	 * Modifies the instanciated members of a concrete entity.
	 */
	public void SetClassInstanceMemberValue(String entity, String memberName, String value) throws CSelsatorException
	{
		SelsaTorClassInstance instance = GetClassInstance(entity);
		instance.SetMember(memberName, value);
		database.store(instance);
	}

	/**
	 * Unassigns a class from the instance
	 */
	public void UnassignConcreteEntityToClass(String entity, String baseClass) throws CSelsatorException
	{
		SelsaTorClassInstance instance = GetClassInstance(entity);
		instance.DeleteInstanciatedClass(baseClass);
		database.store(instance);
	}

	/**
	 * Returns the list of all classes to which a concrete entity belongs
	 * @param entity
	 * @return
	 */
	public Set<String> GetConcreteEntityClasses(String entity)
			throws CSelsatorException {
		SelsaTorClassInstance instance = GetClassInstance(entity);
		// Returns the live set of direct classes only.
		return instance.GetInstanciatedClasses();
	}

	/**
	 * Adds a subject to the database.
	 */
	public void AddSubject(String subject) throws CSelsatorException
	{
		// Subjects, actions and objects are all stored as the same instance type, so nothing
		// records which kind an entity was added as. No existing name is checked, so adding twice
		// stores two instances and lookups return the first.
		SelsaTorClassInstance instance = new SelsaTorClassInstance(subject);
		database.store(instance);
	}

	/**
	 * Deletes a subject from the database.
	 */
	public void DeleteSubject(String subject) throws CSelsatorException
	{
		SelsaTorClassInstance instance = GetClassInstance(subject);
		// Only the first instance matching the name is deleted.
		database.delete(instance);
	}

	/**
	 * Adds an action to the database.
	 */
	public void AddAction(String action) throws CSelsatorException
	{
		SelsaTorClassInstance instance = new SelsaTorClassInstance(action);
		database.store(instance);
	}

	/**
	 * Deletes an action from the database.
	 */
	public void DeleteAction(String action) throws CSelsatorException
	{
		SelsaTorClassInstance instance = GetClassInstance(action);
		database.delete(instance);
	}

	/**
	 * Adds an object to the database.
	 */
	public void AddObject(String object) throws CSelsatorException
	{
		SelsaTorClassInstance instance = new SelsaTorClassInstance(object);
		database.store(instance);
	}

	/**
	 * Deletes an object from the database.
	 */
	public void DeleteObject(String object) throws CSelsatorException
	{
		SelsaTorClassInstance instance = GetClassInstance(object);
		database.delete(instance);
	}

	/**
	 * This plugin can notify context changes
	 */
	public boolean CanNotifyAttributeChanges()
	{
		return true;
	}

	/**
	 * Always false in this implementation
	 */
	public boolean IsSubject(String entity) throws CSelsatorException {
		return false;
	}

	/**
	 * Always false in this implementation
	 */
	public boolean IsAction(String entity) throws CSelsatorException {
		return false;
	}

	/**
	 * Always false in this implementation
	 */
	public boolean IsObject(String entity) throws CSelsatorException {
		return false;
	}
}

/*
 * Keeps the part of an organization-based access control policy that lives in plain Java
 * collections: a set of organization names, the Empower, Consider and Use assignment sets, and
 * four name-keyed maps of abstract rules. Every other operation is left abstract for a backend.
 * Each method that adds to an organization first goes through CheckOrganization, so
 * CreateOrganization must run before any Empower, Consider, Use, rule or license that names that
 * organization. Rules and licenses are also objects: AddLicensedRule and AddAdorbacLicense record
 * a Use for them, and UnUse drops a rule from its map once its last Use in that organization is
 * gone. ApplyDefinitions turns the backend's role, activity and view definitions into Empower,
 * Consider and Use calls, and AssignedEntities reads the three sets back for
 * IsSeparationConstraintViolated.
 */
package selsator;

import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import selsator.abstractEntities.CActivityAssignment;
import selsator.abstractEntities.CEntityDefinition;
import selsator.abstractEntities.CRoleAssignment;
import selsator.abstractEntities.CSelsatorOrganization;
import selsator.abstractEntities.CViewAssignment;
import selsator.concreteEntities.CConcreteEntityAssignement;
import selsator.concreteEntities.CSelsatorAction;
import selsator.concreteEntities.CSelsatorConcreteEntity;
import selsator.concreteEntities.CSelsatorObject;
import selsator.concreteEntities.CSelsatorSubject;
import selsator.concreteEntities.IConcreteEntitiesAttributesManagement;
import selsator.conflict.CAbstractConflict;
import selsator.conflict.CConcreteConflict;
import selsator.conflict.CSeparationConstraint;
import selsator.context.CContext;
import selsator.context.CSelsatorContextManager;
import selsator.exception.CEntityDefinitionDefinitionNotFoundException;
import selsator.exception.CNoCurrentUserSetException;
import selsator.exception.CSelsatorException;
import selsator.exception.CViolatedConstraintException;
import selsator.parsers.ParseException;
import selsator.parsers.TokenMgrError;
import selsator.securityRules.CAbstractRule;
import selsator.securityRules.CAdorbacConcretePermission;
import selsator.securityRules.CConcreteObligation;
import selsator.securityRules.CConcretePermission;
import selsator.securityRules.CConcreteProhibition;
import selsator.securityRules.CConcreteRule;
import selsator.securityRules.CRulePriority;
import selsator.time.ITimeManager;
import selsator.usageControl.ISelsatorPolicyUpdateListener;
import selsator.usageControl.ISelsatorPolicyUsageControlListener;

/**
 * An organization-based access control policy. This base keeps the policy's own record of
 * organizations, the Empower, Consider and Use assignments and the abstract rules, and checks the
 * organizations that insertions and hierarchies name; a backend adds its engine on top.
 * CSelsatorCore fills in the name, the context manager and the concrete-entities attributes
 * manager.
 */
public abstract class AbstractSelsatorPolicy
{
	/**
	 * Appears only in this class's error messages, for instance Organization x is not in policy p;
	 * a null name prints as null and does not stop any check.
	 */
	protected String policyName;

	/** 0 permits every request, 1 prohibits every request, any other value looks the rules up. */
	protected int policyMode = 2;

	/**
	 * AddAbstractRule reads this field directly to look up a rule's context, so it must be set
	 * before any rule or license is added; a null result from its GetContext counts as an unknown
	 * context.
	 */
	protected CSelsatorContextManager contextManager;

	protected IConcreteEntitiesAttributesManagement concreteEntitiesAttributesManager;

	/** Abstract entity types, indexed 0 role, 1 activity, 2 view. */
	protected String[] abstractEntitiesType = { "Role", "Activity", "View" };

	/** The concrete entity types that stand in them, indexed alike. */
	protected String[] concreteEntitiesType = { "Subject", "Action", "Object" };

	/** Administrative views the abstract entities are used in, indexed alike. */
	protected String[] abstractEntityViewName = { "role_view", "activity_view", "view_view" };

	/** Entities of the policy's own administration (AdOrBAC). */
	protected Set<String> adorbacEntities = new HashSet<String>(Arrays.asList("AdSelsaTor", "role_view",
			"activity_view", "view_view", "license_view"));

	/**
	 * Names known to this base class. CreateOrganization is the only method here that adds to it,
	 * and DeleteOrganization the only one that removes from it; CreateSubOrganization and the
	 * hierarchy methods only check names against it.
	 */
	private Set<String> organizations = new HashSet<String>();

	/**
	 * Empower adds entries and UnEmpower removes them. Like viewAssignments, this set is protected
	 * so a backend can read it directly, whereas activityAssignments is reached only through this
	 * class's methods.
	 */
	protected Set<CRoleAssignment> roleAssignments = new HashSet<CRoleAssignment>();
	private Set<CActivityAssignment> activityAssignments = new HashSet<CActivityAssignment>();
	/**
	 * Holds ordinary Use assignments and also the ones recorded for rules in license_view and for
	 * licenses in their view; UnUse scans it to decide whether a rule or license is still in use.
	 */
	protected Set<CViewAssignment> viewAssignments = new HashSet<CViewAssignment>();

	/** Abstract rules by name. */
	private Map<String, CAbstractRule> abstractPermissions = new HashMap<String, CAbstractRule>();
	/**
	 * Like abstractPermissions, keyed by rule name alone: adding a rule whose name is already
	 * present replaces the earlier rule, even if its organization differs.
	 */
	private Map<String, CAbstractRule> abstractProhibitions = new HashMap<String, CAbstractRule>();
	/**
	 * Obligations carry a violation context as the last CAbstractRule argument; permissions and
	 * prohibitions pass null there.
	 */
	private Map<String, CAbstractRule> abstractObligations = new HashMap<String, CAbstractRule>();
	/**
	 * Licenses added by AddAdorbacLicense; read back by GetAdorbacAbstractPermissions and removed
	 * by UnUse, like the three rule maps.
	 */
	private Map<String, CAbstractRule> adorbacLicenses = new HashMap<String, CAbstractRule>();

	/**
	 * Common precondition of the insertions, assignments and rules. It throws when org was never
	 * created or has been deleted: after CreateOrganization(hospital), a check of clinic fails
	 * while hospital passes.
	 */
	private void CheckOrganization(String org) throws CSelsatorException
	{
		if (!organizations.contains(org))
			throw new CSelsatorException("Organization \"" + org + "\" is not in policy " + policyName);
	}

	public void CreateOrganization(String org) throws CSelsatorException
	{
		// Set.add returns false for a name already present, so a second CreateOrganization with
		// the same name throws and leaves the set as it was.
		if (!organizations.add(org))
			throw new CSelsatorException("Organization \"" + org + "\" is already in policy " + policyName);
	}

	/** Checks the super organizations; the organization itself is created by the caller. */
	public void CreateSubOrganization(String org, List<String> superOrganizations) throws CSelsatorException
	{
		// Checks the super organizations in list order and stops at the first unknown one; an
		// empty list passes without any check. org itself is not added here.
		for (String superOrg : superOrganizations)
			CheckOrganization(superOrg);
	}

	public void DeleteOrganization(String org) throws CSelsatorException
	{
		// Deleting an unknown name throws instead of passing silently. Only the name is dropped:
		// assignments and rules that name the organization stay in their collections.
		CheckOrganization(org);
		organizations.remove(org);
	}

	public void CreateOrganizationHierarchy(String org, String superOrg) throws CSelsatorException
	{
		// org is checked before superOrg, so when both are unknown the message names org.
		CheckOrganization(org);
		CheckOrganization(superOrg);
	}

	public void InsertRoleIntoOrg(String role, String org) throws CSelsatorException
	{
		// For the three insertions, the base step is the organization check alone; role, activity
		// and view names are not recorded in this class.
		CheckOrganization(org);
	}

	public void InsertActivityIntoOrg(String activity, String org) throws CSelsatorException
	{
		CheckOrganization(org);
	}

	public void InsertViewIntoOrg(String view, String org) throws CSelsatorException
	{
		CheckOrganization(org);
	}

	/**
	 * Checks org, in which entity is declared a sub entity of superEntity.
	 * 
	 * @param type 0 role, 1 activity, 2 view
	 */
	protected void CreateAbstractEntityHierarchy(String org, String entity, String superEntity, int type)
			throws CSelsatorException
	{
		// type is not read here; it tells which kind of hierarchy the caller builds, 0 to 2 in the
		// order of abstractEntitiesType.
		CheckOrganization(org);
	}

	public void CreateRoleHierarchy(String role, String superRole, String org) throws CSelsatorException
	{
		// The argument order differs from the protected helper: org moves first, and type 0 marks
		// a role hierarchy.
		CreateAbstractEntityHierarchy(org, role, superRole, 0);
	}

	public void DeleteRoleHierarchy(String role, String superRole, String org) throws CSelsatorException
	{
	}

	public void CreateActivityHierarchy(String activity, String superActivity, String org)
			throws CSelsatorException
	{
		CreateAbstractEntityHierarchy(org, activity, superActivity, 1);
	}

	public void DeleteActivityHierarchy(String activity, String superActivity, String org)
			throws CSelsatorException
	{
	}

	public void CreateViewHierarchy(String view, String superView, String org) throws CSelsatorException
	{
		CreateAbstractEntityHierarchy(org, view, superView, 2);
	}

	public void DeleteViewHierarchy(String view, String superView, String org) throws CSelsatorException
	{
	}

	/** In org, subject is given role. */
	public void Empower(String org, String subject, String role) throws CSelsatorException
	{
		CheckOrganization(org);
		// Only the organization is checked; the subject and role are not checked here. Repeating
		// an Empower with an assignment the set finds equal leaves the set unchanged.
		roleAssignments.add(new CRoleAssignment(org, subject, role));
	}

	/** In org, action is considered an activity. */
	public void Consider(String org, String action, String activity) throws CSelsatorException
	{
		CheckOrganization(org);
		// Same pattern as Empower. The assignment records org, action and activity, which
		// GetActionAssignments and AssignedEntities read back through its fields.
		activityAssignments.add(new CActivityAssignment(org, action, activity));
	}

	/** In org, object is used in view. */
	public void Use(String org, String object, String view) throws CSelsatorException
	{
		CheckOrganization(org);
		// Rule and license objects also arrive here, through AddLicensedRule and
		// AddAdorbacLicense; UnUse later reads this set to decide whether they survive.
		viewAssignments.add(new CViewAssignment(org, object, view));
	}

	/** Undoes Empower. */
	public void UnEmpower(String org, String subject, String role) throws CSelsatorException
	{
		// No organization check: undoing an assignment that was never made, or one in an unknown
		// organization, changes nothing and does not throw. Because a fresh instance is built,
		// removal finds the stored entry only through the assignment class's equality.
		roleAssignments.remove(new CRoleAssignment(org, subject, role));
	}

	/** Undoes Consider. */
	public void UnConsider(String org, String action, String activity) throws CSelsatorException
	{
		// Same rule as UnEmpower: there is no check, and removing a missing assignment does
		// nothing.
		activityAssignments.remove(new CActivityAssignment(org, action, activity));
	}

	/**
	 * Undoes Use. A rule or license is an object used in a view of its organization: once it is
	 * used in none there, it is gone.
	 */
	public void UnUse(String org, String object, String view) throws CSelsatorException
	{
		// Worked case: rule p1 of organization hospital is used only in license_view.
		// UnUse(hospital, p1, license_view) removes that entry, the loop below finds no other use
		// of p1 in hospital, and p1 leaves whichever rule map holds it.
		viewAssignments.remove(new CViewAssignment(org, object, view));
		// Any remaining use of the same object in the same organization, in any view, keeps the
		// rule. Had p1 also been used in a view records, the method would return here and nothing
		// else would change.
		for (CViewAssignment va : viewAssignments)
			if (va.org.equals(org) && va.object.equals(object))
				return;
		// All four maps are searched because the view name does not tell which kind of rule the
		// object is. A rule of that name is removed only if the map entry's own organization
		// matches, so one belonging to another organization is kept.
		for (Map<String, CAbstractRule> rules : Arrays.asList(abstractPermissions, abstractProhibitions,
				abstractObligations, adorbacLicenses))
			if (rules.containsKey(object) && rules.get(object).GetOrganization().equals(org))
				rules.remove(object);
	}

	public HashSet<CActivityAssignment> GetActionAssignments(String action)
	{
		// Collects assignments across every organization. A fresh set is returned on each call, so
		// the caller may change it freely.
		HashSet<CActivityAssignment> assignments = new HashSet<CActivityAssignment>();
		for (CActivityAssignment aa : activityAssignments)
			if (aa.action.equals(action))
				assignments.add(aa);
		return assignments;
	}

	public Vector<CConcreteEntityAssignement> GetActivitiesForAction(String action) throws CSelsatorException
	{
		Vector<CConcreteEntityAssignement> activities = new Vector<CConcreteEntityAssignement>();
		for (CActivityAssignment aa : GetActionAssignments(action))
			activities.add(new CConcreteEntityAssignement(action, aa.activity, aa.org));
		return activities;
	}

	/**
	 * Applies the role definitions: in each organization a definition is given for, the subjects it
	 * selects are empowered in its role. Definitions that cannot be read or evaluated are skipped
	 * and reported together at the end, one information line each.
	 */
	public void ApplyRoleDefinitions() throws CSelsatorException
	{
		// Type 0 makes ApplyDefinitions go over the subjects and call Empower.
		ApplyDefinitions(GetRoleDefinitions(), 0);
	}

	/** Applies the activity definitions: the actions they select are considered their activity. */
	public void ApplyActivityDefinitions() throws CSelsatorException
	{
		ApplyDefinitions(GetActivityDefinitions(), 1);
	}

	/** Applies the view definitions: the objects they select are used in their view. */
	public void ApplyViewDefinitions() throws CSelsatorException
	{
		ApplyDefinitions(GetViewDefinitions(), 2);
	}

	/** @param type 0 role, 1 activity, 2 view */
	private void ApplyDefinitions(Map<String, CEntityDefinition> definitions, int type) throws CSelsatorException
	{
		// Any type other than 0 or 1 falls through to objects and Use; the three public callers
		// pass only 0, 1 and 2. If fetching the entity list throws, the exception propagates
		// before any assignment is made.
		Set<String> entities = type == 0 ? GetSubjects() : type == 1 ? GetActions() : GetObjects();
		Vector<String> failures = new Vector<String>();
		// Each definition is applied once for each organization it carries a definition for; an
		// organization without one is not visited for that definition.
		for (CEntityDefinition def : definitions.values())
			for (String org : def.GetDefinitions().keySet())
				try {
					for (String e : entities) {
						// A new concrete entity wrapper, bound to this policy, is built for every
						// entity, organization and definition, for Selects to test.
						CSelsatorConcreteEntity ce = type == 0 ? new CSelsatorSubject(e, this)
								: type == 1 ? new CSelsatorAction(e, this) : new CSelsatorObject(e, this);
						if (!def.Selects(org, ce))
							continue;
						// Empower, Consider and Use check org again, so a definition given for an
						// organization that is not in the policy fails here and is recorded.
						if (type == 0)
							Empower(org, e, def.GetAbstractEntity());
						else if (type == 1)
							Consider(org, e, def.GetAbstractEntity());
						else
							Use(org, e, def.GetAbstractEntity());
					}
				} catch (CSelsatorException ex) {
					// Worked message: a role definition named doctors that fails in hospital gives
					// Role definition doctors in hospital, followed by the cause.
					failures.add(abstractEntitiesType[type] + " definition " + def.GetName() + " in " + org + ": "
							+ ex.getMessage());
				}
		// After every definition has been tried, one exception carries all the collected lines
		// under a message such as Could not apply role definitions; with no failure the method
		// returns normally.
		if (!failures.isEmpty())
			throw new CSelsatorException("Could not apply " + abstractEntitiesType[type].toLowerCase()
					+ " definitions", failures);
	}

	/**
	 * The concrete entities assigned in org to an abstract entity.
	 * 
	 * @param concreteType an entry of concreteEntitiesType: subjects of a role, actions of an
	 *            activity or objects of a view
	 */
	protected Set<String> AssignedEntities(String concreteType, String org, String abstractEntity)
	{
		Set<String> entities = new HashSet<String>();
		// concreteType is compared with concreteEntitiesType: Subject reads roleAssignments,
		// Action reads activityAssignments and Object reads viewAssignments, and any other string
		// gives an empty set. Example: after Empower(hospital, alice, doctor),
		// AssignedEntities(Subject, hospital, doctor) yields alice.
		if (concreteType.equals(concreteEntitiesType[0]))
			for (CRoleAssignment ra : roleAssignments)
				if (ra.org.equals(org) && ra.role.equals(abstractEntity))
					entities.add(ra.subject);
		if (concreteType.equals(concreteEntitiesType[1]))
			for (CActivityAssignment aa : activityAssignments)
				if (aa.org.equals(org) && aa.activity.equals(abstractEntity))
					entities.add(aa.action);
		if (concreteType.equals(concreteEntitiesType[2]))
			for (CViewAssignment va : viewAssignments)
				if (va.org.equals(org) && va.view.equals(abstractEntity))
					entities.add(va.object);
		return entities;
	}

	/**
	 * Whether a concrete entity is assigned both to entity1 in org1 and to entity2 in org2; such
	 * entities are added to violatingEntities.
	 */
	protected boolean IsSeparationConstraintViolated(String entity1, String entity2, String org1, String org2,
			String concreteType, Vector<String> violatingEntities)
	{
		// Example: alice is empowered as doctor and as nurse in hospital. first is the doctor set
		// holding alice, the nurse set holds alice too, so alice is added and the result is true.
		// Matching is per organization, with no hierarchy applied.
		Set<String> first = AssignedEntities(concreteType, org1, entity1);
		for (String e : AssignedEntities(concreteType, org2, entity2))
			if (first.contains(e))
				violatingEntities.add(e);
		// The result is read from the vector, so the vector should arrive empty: entries the
		// caller placed there beforehand also make the result true.
		return !violatingEntities.isEmpty();
	}

	public boolean IsAdorbacEntity(String entity)
	{
		// Exact, case-sensitive match against the five fixed names in adorbacEntities; nothing in
		// this class adds to that set.
		return adorbacEntities.contains(entity);
	}

	private void AddAbstractRule(Map<String, CAbstractRule> rules, CAbstractRule rule) throws CSelsatorException
	{
		// The organization is checked before the context, so a rule naming both an unknown
		// organization and an unknown context reports the organization.
		CheckOrganization(rule.GetOrganization());
		if (contextManager.GetContext(rule.GetContext()) == null)
			throw new CSelsatorException("Context \"" + rule.GetContext() + "\" is not in policy " + policyName);
		// put replaces, without warning, any rule already stored under the same name in this map.
		rules.put(rule.GetName(), rule);
	}

	/** A rule is also an object, used in its organization's "license_view" as a license is in its view. */
	private void AddLicensedRule(Map<String, CAbstractRule> rules, CAbstractRule rule) throws CSelsatorException
	{
		// The rule is stored first. AddObject then registers its name as an object and Use places
		// it in license_view, so a failure in either of those leaves the rule stored.
		AddAbstractRule(rules, rule);
		AddObject(rule.GetName());
		// AddAbstractRule has already checked the organization, so this Use does not fail on it; a
		// later UnUse of this assignment is what drops the rule.
		Use(rule.GetOrganization(), rule.GetName(), "license_view");
	}

	private boolean ModifyAbstractRule(Map<String, CAbstractRule> rules, CAbstractRule oldRule,
			CAbstractRule newRule) throws CSelsatorException
	{
		// Removal is by name only, and oldRule's other fields are not compared. When no rule has
		// that name, nothing changes and false is returned.
		if (rules.remove(oldRule.GetName()) == null)
			return false;
		// If newRule fails the organization or context check, the exception propagates after
		// oldRule has already been removed.
		AddAbstractRule(rules, newRule);
		return true;
	}

	/** In org, role is permitted activity on view when context holds. */
	public void AbstractPermission(String org, String role, String activity, String view, String context,
			String ruleName) throws CSelsatorException
	{
		// Permissions carry no violation context, hence the null last argument.
		AddLicensedRule(abstractPermissions, new CAbstractRule(ruleName, org, role, activity, view, context, null));
	}

	public void AbstractProhibition(String org, String role, String activity, String view, String context,
			String ruleName) throws CSelsatorException
	{
		AddLicensedRule(abstractProhibitions, new CAbstractRule(ruleName, org, role, activity, view, context, null));
	}

	public void AbstractObligation(String org, String role, String activity, String view, String context,
			String violationCtx, String ruleName) throws CSelsatorException
	{
		// violationCtx is passed last; only context, not violationCtx, is checked against the
		// context manager.
		AddLicensedRule(abstractObligations,
				new CAbstractRule(ruleName, org, role, activity, view, context, violationCtx));
	}

	/** Replaces oldRule by newRule; false when there is no oldRule. */
	public boolean ModifyAbstractPermission(CAbstractRule oldRule, CAbstractRule newRule) throws CSelsatorException
	{
		// Only the permission map is searched, so passing a prohibition here returns false.
		return ModifyAbstractRule(abstractPermissions, oldRule, newRule);
	}

	public boolean ModifyAbstractProhibition(CAbstractRule oldRule, CAbstractRule newRule) throws CSelsatorException
	{
		return ModifyAbstractRule(abstractProhibitions, oldRule, newRule);
	}

	public boolean ModifyAbstractObligation(CAbstractRule oldRule, CAbstractRule newRule) throws CSelsatorException
	{
		return ModifyAbstractRule(abstractObligations, oldRule, newRule);
	}

	/**
	 * An administrative permission: in org, grantee may perform privilege on target when context
	 * holds. The license is itself an object used in viewName.
	 */
	public void AddAdorbacLicense(String viewName, String licenseName, String org, String grantee,
			String privilege, String target, String context) throws CSelsatorException
	{
		// The grantee, privilege and target fill the role, activity and view slots of the rule.
		// The license is used in viewName, so UnUse on org, licenseName and viewName removes it
		// from adorbacLicenses once no other use of it remains.
		AddAbstractRule(adorbacLicenses, new CAbstractRule(licenseName, org, grantee, privilege, target, context, null));
		Use(org, licenseName, viewName);
	}

	public HashSet<CAbstractRule> GetAbstractPermissions()
	{
		// A new set on each call: adding or removing entries does not touch the map, though the
		// rule objects themselves are shared.
		return new HashSet<CAbstractRule>(abstractPermissions.values());
	}

	public HashSet<CAbstractRule> GetAbstractProhibitions()
	{
		return new HashSet<CAbstractRule>(abstractProhibitions.values());
	}

	public HashSet<CAbstractRule> GetAbstractObligations()
	{
		return new HashSet<CAbstractRule>(abstractObligations.values());
	}

	public HashSet<CAbstractRule> GetAdorbacAbstractPermissions()
	{
		// Returns the licenses of every organization; the overload taking org is left to the
		// backend.
		return new HashSet<CAbstractRule>(adorbacLicenses.values());
	}

	// Implemented by the backend.

	public abstract void Close();
	/**
	 * Covariant return: callers get a policy rather than an Object, with no cast.
	 */
	public abstract AbstractSelsatorPolicy clone();
	public abstract void CreateRoleAndInsertIntoOrg(String role, String org) throws CSelsatorException;
	public abstract void CreateSubRoleAndInsertIntoOrg(String role, Vector<String> superRoles, String org)
			throws CSelsatorException;
	public abstract void RemoveRoleFromOrg(String role, String org) throws CSelsatorException;
	public abstract void CreateViewAndInsertIntoOrg(String view, String org) throws CSelsatorException;
	public abstract void CreateSubViewAndInsertIntoOrg(String view, Vector<String> superViews, String org)
			throws CSelsatorException;
	public abstract void RemoveViewFromOrg(String view, String org) throws CSelsatorException;
	public abstract void CreateActivityAndInsertIntoOrg(String activity, String org)
			throws CSelsatorException;
	public abstract void CreateSubActivityAndInsertIntoOrg(String activity, Vector<String> superActivities, String org)
			throws CSelsatorException;
	public abstract void RemoveActivityFromOrg(String activity, String org) throws CSelsatorException;
	public abstract void DeleteOrganizationHierarchy(String org, String superOrg) throws CSelsatorException;
	public abstract void RenameOrganization(String oldName, String newName) throws Exception;
	public abstract void RenameActivity(String oldName, String newName) throws CSelsatorException;
	public abstract void RenameRole(String oldName, String newName) throws CSelsatorException;
	public abstract void RenameView(String oldName, String newName) throws CSelsatorException;
	public abstract void RenameObject(String oldName, String newName) throws CSelsatorException;
	protected abstract void AddSeparationConstraint(String entity1, String entity2, String org1, String org2, String constraintType)
			throws CSelsatorException;
	public abstract void AddRoleSeparationConstraint(String role1, String role2, String org1, String org2)
			throws CViolatedConstraintException, CSelsatorException;
	public abstract void DeleteRoleSeparationConstraint(String role1, String role2, String org1, String org2)
			throws CSelsatorException;
	public abstract void DeleteRoleSeparationConstraint(CSeparationConstraint sc) throws CSelsatorException;
	public abstract void AddViewSeparationConstraint(String view1, String view2, String org1, String org2)
			throws CViolatedConstraintException, CSelsatorException;
	public abstract void DeleteViewSeparationConstraint(String view1, String view2, String org1, String org2)
			throws CSelsatorException;
	public abstract void DeleteViewSeparationConstraint(CSeparationConstraint sc) throws CSelsatorException;
	public abstract void AddActivitySeparationConstraint(String activity1, String activity2, String org1, String org2)
			throws CViolatedConstraintException, CSelsatorException;
	public abstract void DeleteActivitySeparationConstraint(String activity1, String activity2, String org1, String org2)
			throws CSelsatorException;
	public abstract void DeleteActivitySeparationConstraint(CSeparationConstraint sc)
			throws CSelsatorException;
	public abstract void AddContextSeparationConstraint(String context1, String context2, String org1, String org2)
			throws CSelsatorException;
	public abstract void DeleteContextSeparationConstraint(String context1, String context2, String org1, String org2)
			throws CSelsatorException;
	public abstract void DeleteContextSeparationConstraint(CSeparationConstraint sc)
			throws CSelsatorException;
	/**
	 * AddLicensedRule calls this with a rule's name, so a backend's implementation runs as part of
	 * every abstract rule insertion.
	 */
	public abstract void AddObject(String object) throws CSelsatorException;
	public abstract void DeleteObject(String object) throws CSelsatorException;
	public abstract void AddSubject(String subject) throws CSelsatorException;
	public abstract void DeleteSubject(String subject) throws CSelsatorException;
	public abstract void AddAction(String action) throws CSelsatorException;
	public abstract void DeleteAction(String action) throws CSelsatorException;
	public abstract void AssignConcreteEntityToClass(String entity, String baseClass)
			throws CSelsatorException;
	public abstract void UnassignConcreteEntityToClass(String entity, String baseClass)
			throws CSelsatorException;
	public abstract void CreateClass(String className) throws CSelsatorException;
	public abstract void CreateClass(String className, String baseClass) throws CSelsatorException;
	public abstract void AddClassSuperClass(String className, String baseClass) throws CSelsatorException;
	public abstract void AddClassSuperClasses(String className, Set<String> baseClasses)
			throws CSelsatorException;
	public abstract void CreateClass(String className, Set<String> baseClasses) throws CSelsatorException;
	public abstract void DeleteClass(String className) throws CSelsatorException;
	public abstract void DeleteClassMembers(String className) throws CSelsatorException;
	public abstract void DeleteClassSuperClasses(String className) throws CSelsatorException;
	public abstract void RenameClass(String className, String newClassName) throws CSelsatorException;
	public abstract void AddClassMember(String className, String memberName, String memberValue)
			throws CSelsatorException;
	public abstract void SetClassInstanceMemberValue(String resource, String memberName, String value)
			throws CSelsatorException;
	public abstract void DestroyClassHierarchy(String derived, String base) throws CSelsatorException;
	public abstract void CreateEntityDefinition(String name, String abstractEntity, String type)
			throws CSelsatorException;
	public abstract CConcretePermission GetPermission(String subject, String action, String object, String abstractRuleName);
	public abstract CConcreteProhibition GetProhibition(String subject, String action, String object, String abstractRuleName);
	public abstract CConcreteObligation GetObligation(String subject, String action, String object, String abstractRuleName);
	public abstract HashSet<CSeparationConstraint> GetContextSeparationConstraint()
			throws CSelsatorException;
	public abstract HashSet<CSeparationConstraint> GetActivitySeparationConstraint()
			throws CSelsatorException;
	public abstract HashSet<CSeparationConstraint> GetRoleSeparationConstraint() throws CSelsatorException;
	public abstract HashSet<CSeparationConstraint> GetViewSeparationConstraint() throws CSelsatorException;
	public abstract Set<CConcreteConflict> GetConcreteConflicts() throws CSelsatorException;
	public abstract Set<CAbstractConflict> GetAbstractConflicts() throws CSelsatorException;
	public abstract Map<String, CContext> GetContexts();
	public abstract CContext GetContext(String contextName);
	public abstract HashSet<CContext> GetContextsByType(String contextType);
	/**
	 * AddAbstractRule reads the contextManager field directly rather than through this getter, so
	 * overriding the getter does not change that check.
	 */
	public abstract CSelsatorContextManager GetContextManager();
	public abstract void SetContextManager(CSelsatorContextManager manager);
	public abstract Set<CConcretePermission> GetConcretePermissions();
	public abstract Set<CConcreteProhibition> GetConcreteProhibitions();
	public abstract Set<CConcreteObligation> GetConcreteObligations();
	public abstract int GetVersion();
	public abstract void SetVersion(int version);
	public abstract void SetEntityDefDefinition(String entityDef, String org, String definition)
			throws CSelsatorException, Exception, TokenMgrError, ParseException;
	public abstract void AddContext(String context, String type) throws CSelsatorException;
	public abstract void DeleteContext(String context) throws CSelsatorException;
	public abstract void SetContextDefinition(String context, String org, String definition)
			throws CSelsatorException, ParseException, TokenMgrError, Exception;
	public abstract void DeleteContextDefinition(String name, String org) throws CSelsatorException;
	public abstract void ReadPolicyFromString(String inputRdf) throws CSelsatorException, Exception;
	public abstract void ReadPolicyFile(String inputFile) throws CSelsatorException, Exception;
	public abstract void WritePolicyFile(String outputFile, String[] options) throws IOException;
	public abstract void SetCurrentUser(String user, String password) throws CSelsatorException;
	public abstract void SetUserPassword(String user, String oldPass, String newPass)
			throws CSelsatorException;
	public abstract String GetUserPasswordHash(String user) throws CSelsatorException;
	public abstract String GetCurrentUser() throws CSelsatorException;
	public abstract void SetAdorbacEnabled(boolean state) throws CNoCurrentUserSetException;
	public abstract HashSet<CAbstractRule> GetAdorbacAbstractPermissions(String org)
			throws CSelsatorException;
	public abstract HashSet<CAbstractRule> GetAdorbacAbstractPermissionsApplicableInOrganization(String org)
			throws CSelsatorException;
	public abstract void RemoveAdorbacLicense(String licenseName, String org) throws CSelsatorException;
	public abstract void RemoveAdorbacLicense(CAbstractRule license, String org) throws CSelsatorException;
	public abstract Set<String> GetClassesList() throws CSelsatorException;
	public abstract Map<String, String> GetClassMembersOnly(String className) throws CSelsatorException;
	public abstract Set<String> GetSuperClasses(String className) throws CSelsatorException;
	public abstract Set<String> GetClassInstancesNames(String className) throws CSelsatorException;
	public abstract void GetClassHierarchy(DefaultMutableTreeNode root, boolean removeAdorbacEntities)
			throws CSelsatorException;
	public abstract String GetClassMemberValue(String className, String member) throws CSelsatorException;
	public abstract Map<String, String> GetClassMembers(String className) throws CSelsatorException;
	public abstract Map<String, Map<String, String>> GetClassInstancesAndMembers(String className)
			throws CSelsatorException;
	public abstract Map<String, String> GetConcreteEntityClassMembersAndValues(String entity)
			throws CSelsatorException;
	public abstract Set<String> GetConcreteEntityClasses(String entity) throws CSelsatorException;
	public abstract IConcreteEntitiesAttributesManagement GetConcreteEntitiesAttributesManager();
	public abstract void SetConcreteEntitiesAttributesManager(IConcreteEntitiesAttributesManagement manager);
	public abstract Set<String> GetAdministrativeViews(String org) throws CSelsatorException;
	public abstract Map<String, CAbstractRule> GetAllAbstractRules() throws CSelsatorException;
	public abstract CSelsatorOrganization GetOrganization(String org) throws CSelsatorException;
	public abstract CSelsatorAction GetAction(String action) throws CSelsatorException;
	public abstract CSelsatorObject GetObject(String object) throws CSelsatorException;
	public abstract CSelsatorSubject GetSubject(String subject) throws CSelsatorException;
	/**
	 * GetSubjects, GetActions and GetObjects without arguments supply the entity lists that
	 * ApplyDefinitions goes over.
	 */
	public abstract Set<String> GetSubjects() throws CSelsatorException;
	public abstract Set<String> GetSubjects(boolean removeSpecialSubjects) throws CSelsatorException;
	public abstract Set<String> GetObjects() throws CSelsatorException;
	public abstract Set<String> GetObjects(boolean removeSpecialObjects) throws CSelsatorException;
	public abstract Set<String> GetObjectsForView(String view) throws CSelsatorException;
	public abstract Set<String> GetActions(boolean removeSpecialActions) throws CSelsatorException;
	public abstract Set<String> GetActions() throws CSelsatorException;
	public abstract HashSet<String> GetRolesList(boolean removeAdorbacEntities) throws CSelsatorException;
	public abstract HashSet<String> GetActivitiesList(boolean removeAdorbacEntities)
			throws CSelsatorException;
	public abstract Set<String> GetLicenseViews() throws CSelsatorException;
	public abstract HashSet<String> GetViewsList(boolean removeAdorbacEntities) throws CSelsatorException;
	public abstract HashSet<String> GetOrganizationsList(boolean removeAdorbacEntities)
			throws CSelsatorException;
	public abstract void GetOrganizationsHierarchy(DefaultMutableTreeNode root, boolean removeAdorbacEntities)
			throws CSelsatorException;
	public abstract Map<String, CAbstractRule> GetCurrentAdorbacUserAbstractPermissions()
			throws CSelsatorException;
	public abstract HashSet<CAdorbacConcretePermission> GetAdorbacConcretePermissions()
			throws CSelsatorException;
	public abstract HashSet<CAdorbacConcretePermission> GetAdorbacConcretePermissions(String org)
			throws CSelsatorException;
	public abstract HashSet<String> GetEntityType(String entity) throws CSelsatorException;
	public abstract Vector<CConcreteEntityAssignement> GetRolesForSubject(String subject)
			throws CSelsatorException;
	public abstract Vector<CConcreteEntityAssignement> GetViewsForObject(String object)
			throws CSelsatorException;
	public abstract void GetAssociatedActivitiesHierarchy(DefaultMutableTreeNode root, String org, boolean removeAdorbacEntities)
			throws CSelsatorException;
	public abstract HashSet<String> GetAssociatedActivitiesList(String org, boolean removeAdorbacEntities)
			throws CSelsatorException;
	public abstract void GetAssociatedRolesHierarchy(DefaultMutableTreeNode root, String org, boolean removeAdorbacEntities)
			throws CSelsatorException;
	public abstract HashSet<String> GetAssociatedRolesList(String org, boolean removeAdorbacEntities)
			throws CSelsatorException;
	public abstract void GetAssociatedViewsHierarchy(DefaultMutableTreeNode root, String org, boolean removeAdorbacEntities)
			throws CSelsatorException;
	public abstract HashSet<String> GetAssociatedViewsList(String org, boolean removeAdorbacEntities)
			throws CSelsatorException;
	/**
	 * These three maps feed ApplyRoleDefinitions, ApplyActivityDefinitions and
	 * ApplyViewDefinitions; only their values are read there.
	 */
	public abstract Map<String, CEntityDefinition> GetRoleDefinitions();
	public abstract Map<String, CEntityDefinition> GetActivityDefinitions();
	public abstract Map<String, CEntityDefinition> GetViewDefinitions();
	public abstract CEntityDefinition GetViewDefinitionForView(String view) throws CSelsatorException;
	public abstract HashSet<CEntityDefinition> GetViewDefinitionsVector() throws CSelsatorException;
	public abstract HashSet<CEntityDefinition> GetActivityDefinitionsVector() throws CSelsatorException;
	public abstract HashSet<CEntityDefinition> GetRoleDefinitionsVector() throws CSelsatorException;
	public abstract CEntityDefinition GetEntityDefinition(String name)
			throws CEntityDefinitionDefinitionNotFoundException;
	public abstract void ModifyEntityDefinitionDefinition(String entityDef, String org, String definition)
			throws CSelsatorException, Exception, TokenMgrError, ParseException;
	public abstract void DeleteEntityDefinition(String name) throws CSelsatorException;
	public abstract void DeleteEntityDefinitionDefinition(String name, String org)
			throws CSelsatorException;
	public abstract Date GetCreationDate();
	public abstract Date GetModificationDate();
	public abstract String GetName();
	public abstract ITimeManager GetTimeManager();
	public abstract HashSet<String> GetDirectSubOrganizations(String org) throws CSelsatorException;
	public abstract HashSet<String> GetDirectSuperOrganizations(String org) throws CSelsatorException;
	public abstract HashSet<String> GetSubOrganizations(String org) throws CSelsatorException;
	public abstract HashSet<String> GetSuperOrganizations(String org) throws CSelsatorException;
	public abstract HashSet<CViewAssignment> GetObjectAssignments(String object) throws CSelsatorException;
	public abstract HashSet<CRoleAssignment> GetSubjectAssignments(String subject)
			throws CSelsatorException;
	public abstract HashSet<CRoleAssignment> GetRoleAssignments() throws CSelsatorException;
	public abstract HashSet<CRoleAssignment> GetRoleAssignments(String role) throws CSelsatorException;
	public abstract HashSet<CRoleAssignment> GetRoleAssignments(String org, String role)
			throws CSelsatorException;
	public abstract HashSet<CViewAssignment> GetViewAssignments() throws CSelsatorException;
	public abstract HashSet<CViewAssignment> GetViewAssignments(String view) throws CSelsatorException;
	public abstract HashSet<CViewAssignment> GetViewAssignments(String org, String view)
			throws CSelsatorException;
	public abstract HashSet<String> GetRoleAssociatedOrganizations(String role) throws CSelsatorException;
	public abstract HashSet<String> GetViewAssociatedOrganizations(String view) throws CSelsatorException;
	public abstract HashSet<CRulePriority> GetRulesPriorities() throws CSelsatorException;
	public abstract HashSet<String> GetSubActivities(String org, String activity) throws CSelsatorException;
	public abstract HashSet<String> GetSubActivities(String activity) throws CSelsatorException;
	public abstract HashSet<String> GetSubRoles(String org, String role) throws CSelsatorException;
	public abstract HashSet<String> GetSubRoles(String role) throws CSelsatorException;
	public abstract HashSet<String> GetSubViews(String org, String view) throws CSelsatorException;
	public abstract HashSet<String> GetSubViews(String view) throws CSelsatorException;
	public abstract HashSet<String> GetSuperActivities(String org, String activity)
			throws CSelsatorException;
	public abstract HashSet<String> GetSuperActivities(String activity) throws CSelsatorException;
	public abstract HashSet<String> GetSuperRoles(String org, String role) throws CSelsatorException;
	public abstract HashSet<String> GetSuperRoles(String role) throws CSelsatorException;
	public abstract HashSet<String> GetSuperViews(String org, String view) throws CSelsatorException;
	public abstract HashSet<String> GetSuperViews(String view) throws CSelsatorException;
	public abstract Vector<ISelsatorPolicyUpdateListener> GetPolicyInferenceListeners();
	public abstract Vector<ISelsatorPolicyUpdateListener> GetPolicyModificationListeners();
	public abstract void RemovePolicyInferenceListener(ISelsatorPolicyUpdateListener listener);
	public abstract void RemovePolicyModificationListener(ISelsatorPolicyUpdateListener listener);
	public abstract void RemoveUsageControlListener(ISelsatorPolicyUsageControlListener listener);
	public abstract boolean IsActivity(String entity) throws CSelsatorException;
	public abstract boolean IsRole(String entity) throws CSelsatorException;
	public abstract boolean IsView(String entity) throws CSelsatorException;
	public abstract boolean IsSubActivity(String org, String activity1, String activity2)
			throws CSelsatorException;
	public abstract boolean IsSubOrganization(String org1, String org2) throws CSelsatorException;
	public abstract boolean IsSubRole(String org, String role1, String role2) throws CSelsatorException;
	public abstract boolean IsSubView(String org, String view1, String view2) throws CSelsatorException;
	public abstract boolean IsUsed(String org, String object, String view) throws CSelsatorException;
	public abstract boolean IsObliged(String subject, String action, String object)
			throws CSelsatorException;
	public abstract boolean IsObliged(String subject, String action, String object, Calendar date)
			throws CSelsatorException;
	public abstract boolean IsPermited(String subject, String action, String object)
			throws CSelsatorException;
	public abstract boolean IsPermited(String subject, String action, String object, Calendar date)
			throws CSelsatorException;
	public abstract CConcreteRule IsPreemptedObligation(String subject, String action, String object)
			throws CSelsatorException;
	public abstract CConcreteRule IsPreemptedObligation(String subject, String action, String object, Calendar date)
			throws CSelsatorException;
	public abstract CConcreteRule IsPreemptedPermission(String subject, String action, String object)
			throws CSelsatorException;
	public abstract CConcreteRule IsPreemptedPermission(String subject, String action, String object, Calendar date)
			throws CSelsatorException;
	public abstract CConcreteRule IsPreemptedProhibition(String subject, String action, String object)
			throws CSelsatorException;
	public abstract CConcreteRule IsPreemptedProhibition(String subject, String action, String object, Calendar date)
			throws CSelsatorException;
	public abstract boolean IsProhibited(String subject, String action, String object)
			throws CSelsatorException;
	public abstract boolean IsProhibited(String subject, String action, String object, Calendar date)
			throws CSelsatorException;
	public abstract void NotifyConcreteEntityMemberChange(String entity) throws CSelsatorException;
	public abstract void NotifyContextStateChange(CContext context, String subject, String action, String object);
	public abstract void NotifyObligationFulfillment(String subject, String action, String object);
	public abstract void SetRule1AboveRule2(String rule1, String rule2, String org1, String org2)
			throws CSelsatorException;
	public abstract void DeleteRule1AboveRule2(String rule1, String rule2, String org1, String org2)
			throws CSelsatorException;
	public abstract void DeleteRule1AboveRule2(CRulePriority rp) throws CSelsatorException;
	public abstract void DelegatePermission(String org, String grantee, String licenseName, String subActivity, String subView, boolean transfert)
			throws CSelsatorException;
	public abstract void RevokeDelegation(String org, String grantee, String licenseName, String subActivity, String subView, boolean transfert)
			throws CSelsatorException;
	public abstract void DeleteAbstractObligation(CAbstractRule oblig) throws CSelsatorException;
	public abstract void DeleteAbstractObligation(String ruleName, String org, String role, String activity, String view, String context, String violationCtx)
			throws CSelsatorException;
	/**
	 * The delete overloads take either the rule itself or its fields. In the field form ruleName
	 * comes first, unlike the creating methods, where it comes last.
	 */
	public abstract void DeleteAbstractPermission(CAbstractRule perm) throws CSelsatorException;
	public abstract void DeleteAbstractPermission(String ruleName, String org, String role, String activity, String view, String context)
			throws CSelsatorException;
	public abstract void DeleteAbstractProhibition(CAbstractRule prohib) throws CSelsatorException;
	public abstract void DeleteAbstractProhibition(String ruleName, String org, String role, String activity, String view, String context)
			throws CSelsatorException;
	protected abstract Set<String> GetActivitiesDefinedInOrganization(String org) throws CSelsatorException;
	protected abstract Set<String> GetRolesDefinedInOrganization(String org) throws CSelsatorException;
	protected abstract Set<String> GetViewsDefinedInOrganization(String org) throws CSelsatorException;
}

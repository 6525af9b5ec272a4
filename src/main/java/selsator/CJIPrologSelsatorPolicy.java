package selsator;

import com.mivabex.JIProlog.engine.JIPEngine;
import com.mivabex.JIProlog.engine.JIPQuery;
import com.mivabex.JIProlog.engine.JIPRuntimeException;
import com.mivabex.JIProlog.engine.JIPTerm;
import com.mivabex.JIProlog.engine.JIPTermParser;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import selsator.abstractEntities.CActivityAssignment;
import selsator.abstractEntities.CBeanShellEntityDefinition;
import selsator.abstractEntities.CEntityDefinition;
import selsator.abstractEntities.CSelsatorOrganization;
import selsator.abstractEntities.CProvaEntityDefinition;
import selsator.abstractEntities.CRoleAssignment;
import selsator.abstractEntities.CThreatEntityDefinition;
import selsator.abstractEntities.CViewAssignment;
import selsator.concreteEntities.CConcreteEntityAssignement;
import selsator.concreteEntities.CSelsatorAction;
import selsator.concreteEntities.CSelsatorObject;
import selsator.concreteEntities.CSelsatorSubject;
import selsator.concreteEntities.IConcreteEntitiesAttributesManagement;
import selsator.conflict.CAbstractConflict;
import selsator.conflict.CConcreteConflict;
import selsator.conflict.CSeparationConstraint;
import selsator.context.CContext;
import selsator.context.CSelsatorContextManager;
import selsator.exception.CContextTypeNotFoundException;
import selsator.exception.CEntityDefinitionDefinitionNotFoundException;
import selsator.exception.CEntityDefinitionTypeNotFoundException;
import selsator.exception.CNoCurrentUserSetException;
import selsator.exception.CSelsatorException;
import selsator.exception.CUnauthorizedModificationException;
import selsator.exception.CViolatedConstraintException;
import selsator.parsers.ParseException;
import selsator.parsers.TokenMgrError;
import selsator.securityRules.CAbstractRule;
import selsator.securityRules.CAdorbacConcretePermission;
import selsator.securityRules.CConcreteObligation;
import selsator.securityRules.CConcretePermission;
import selsator.securityRules.CConcreteProhibition;
import selsator.securityRules.CConcreteRule;
import selsator.securityRules.CConcreteRuleContainer;
import selsator.securityRules.CRulePriority;
import selsator.time.ITimeManager;
import selsator.usageControl.ISelsatorPolicyUpdateListener;
import selsator.usageControl.ISelsatorPolicyUsageControlListener;

/**
 * Policy backend that keeps SelsaTor facts in a JIProlog engine. Entity names are pasted verbatim
 * into Prolog text such as role(role) or subOrganization(sub, super). Every name must
 * therefore read as a Prolog atom: a name like "Manager" parses as a variable, and "my role" is
 * not valid term syntax. Concrete rules are looked up in per-kind indexes keyed by
 * subject+action+object. Methods that change what those rules depend on raise
 * dirtyConcreteRuleCache once their change has gone through.
 */
public class CJIPrologSelsatorPolicy extends AbstractSelsatorPolicy
{
    /**
     * Prolog engine holding the policy facts
     */
    private JIPEngine jip = new JIPEngine();

    /**
     * Parser used to build the Prolog terms
     */
    private JIPTermParser termParser = jip.getTermParser();

    /**
     * Cache
     */
    private HashSet<CConcretePermission> concretePermissions = new HashSet<CConcretePermission>();

    /**
     * Cache
     */
    private HashSet<CConcreteProhibition> concreteProhibitions = new HashSet<CConcreteProhibition>();

    /**
     * Cache
     */
    private HashSet<CConcreteObligation> concreteObligations = new HashSet<CConcreteObligation>();

    /**
     * Set whenever the policy changes and concrete rules must be recomputed
     */
    private boolean dirtyConcreteRuleCache = true;

    /**
     * Concrete permissions indexed by subject+action+object
     */
    private Map<String, Vector<CConcreteRuleContainer>> concretePermissionsContainer = new HashMap<String, Vector<CConcreteRuleContainer>>();

    /**
     * Concrete prohibitions indexed by subject+action+object
     */
    private Map<String, Vector<CConcreteRuleContainer>> concreteProhibitionsContainer = new HashMap<String, Vector<CConcreteRuleContainer>>();

    /**
     * Concrete obligations indexed by subject+action+object
     */
    private Map<String, Vector<CConcreteRuleContainer>> concreteObligationsContainer = new HashMap<String, Vector<CConcreteRuleContainer>>();

    private Set<CConcreteConflict> concreteConflicts = new HashSet<CConcreteConflict>();

    /**
     * Handed out as is by GetAbstractConflicts after its refresh call, so callers hold this very
     * set rather than a copy.
     */
    private Set<CAbstractConflict> abstractConflicts = new HashSet<CAbstractConflict>();

    /**
     * Definitions for Role domain entity set
     */
    private Map<String, CEntityDefinition> roleDefinitions = new HashMap<String, CEntityDefinition>();

    /**
     * Definitions for activity domain entity set
     */
    private Map<String, CEntityDefinition> activityDefinitions = new HashMap<String, CEntityDefinition>();

    /**
     * Definitions for view domain entity set
     */
    private Map<String, CEntityDefinition> viewDefinitions = new HashMap<String, CEntityDefinition>();

    @Override
    public void Close()
    {
        //
    }

    @Override
    public AbstractSelsatorPolicy clone()
    {
        return null;
    }

    //
    //
    // ROLES MANAGEMENTS
    /*
     * Create a new (abstract) role and insert it into an organization.
     * 
     * @param role name of the role to create
     * @param org organization to insert this role into
     */
    @Override
    public void CreateRoleAndInsertIntoOrg(String role, String org) throws CSelsatorException
    {
        // asserta adds the clause at the front of the role/1 clauses. The catch below retracts a
        // term built from the same text, so both strings must stay identical.
        jip.asserta(termParser.parseTerm("role(" + role + ")"));
        // If licensing fails, the role fact is taken back and the original exception is rethrown.
        // A failed call thus leaves the Prolog base as it was.
        try {
            // Pemits use/licence for this entity
            Use(org, role, abstractEntityViewName[0]);
        } catch (CSelsatorException ex) {
            // Could not license this role for use.
            jip.retract(termParser.parseTerm("role(" + role + ")"));
            throw ex;
        }
    }

    /*
     * Create a new (abstract) role and insert it as a sub entity to other
     * (abstract) roles.
     * 
     * @param role name of the role to create @param superRoles super roles of
     * the one to create @param org organization into which insert this role
     */
    @Override
    public void CreateSubRoleAndInsertIntoOrg(String role, Vector<String> superRoles, String org)
        throws CSelsatorException
    {
        // The role must exist before any hierarchy link names it. A failure on one super role ends
        // the loop, and the role plus the links made so far stay in place.
        CreateRoleAndInsertIntoOrg(role, org);
        Iterator<String> isr = superRoles.iterator();
        while (isr.hasNext()) {
            String superRole = isr.next();
            // Type index 0 selects roles. The same numbering (0 role, 1 activity, 2 view) is used
            // by GetAbstractEntityList and the abstractEntitiesType lookups.
            CreateAbstractEntityHierarchy(org, role, superRole, 0);
        }
    }

    /*
     * Insert an existing role into an organization.
     * 
     * @param role name of the role @param org organization into which insert
     * this role
     */
    @Override
    public void InsertRoleIntoOrg(String role, String org) throws CSelsatorException
    {
        super.InsertRoleIntoOrg(role, org);
        // The flag is raised only after the base call returns; if the base call throws, the flag
        // keeps its previous value.
        dirtyConcreteRuleCache = true;
    }

    @Override
    public void RemoveRoleFromOrg(String role, String org) throws CSelsatorException
    {
        //
    }

    /*
     * Create a hierarchy of roles (that is build a sub-roles hierarchy).
     * 
     * @param role role which is declared subrole of superRole @param superRole
     * declared superrole of role @param org organization which defines both
     * role and superRole.
     */
    @Override
    public void CreateRoleHierarchy(String role, String superRole, String org) throws CSelsatorException
    {
        super.CreateRoleHierarchy(role, superRole, org);
        // Raised only once the base class has accepted the new link.
        dirtyConcreteRuleCache = true;
    }

    /**
     * Undo the effect of CreateRoleHierarchy: remove a sub-roles hierarchy
     * relation.
     * 
     * @param role role to remove from superRole sub-roles @param superRole
     * role to remove role to its sub-roles @param org organization which
     * defines both role and superRole.
     */
    @Override
    public void DeleteRoleHierarchy(String role, String superRole, String org) throws CSelsatorException
    {
        super.DeleteRoleHierarchy(role, superRole, org);
        // Raised only once the base class has removed the link.
        dirtyConcreteRuleCache = true;
    }

    //
    //
    // VIEWS MANAGEMENT
    /*
     * Create a new (abstract) view and insert it into an organization.
     * 
     * @param view name of the view to create @param org organization to
     * insert this view into
     */
    @Override
    public void CreateViewAndInsertIntoOrg(String view, String org) throws CSelsatorException
    {
        // Like a role fact, a view fact carries no organization. The organization only reaches
        // the license made by Use below.
        jip.asserta(termParser.parseTerm("view(" + view + ")"));
        // Same rollback as for roles: the view fact is retracted if licensing under "view_view"
        // fails.
        try {
            // Pemits use/licence for this entity
            Use(org, view, "view_view");
        } catch (CSelsatorException ex) {
            // Could not license this view for use.
            jip.retract(termParser.parseTerm("view(" + view + ")"));
            throw ex;
        }
    }

    /*
     * Create a new (abstract) view and insert it as a sub entity to other
     * (abstract) views.
     * 
     * @param view name of the view to create @param superViews super views of
     * the one to create @param org organization into which insert this view
     */
    @Override
    public void CreateSubViewAndInsertIntoOrg(String view, Vector<String> superViews, String org)
        throws CSelsatorException
    {
        // The view must exist before hierarchy links name it. Links already made stay in place if
        // a later one fails.
        CreateViewAndInsertIntoOrg(view, org);
        Iterator<String> isv = superViews.iterator();
        while (isv.hasNext()) {
            String superView = isv.next();
            // Type index 2 selects views.
            CreateAbstractEntityHierarchy(org, view, superView, 2);
        }
    }

    /*
     * Insert an existing view into an organization.
     * 
     * @param view name of the view @param org organization into which insert
     * this view
     */
    @Override
    public void InsertViewIntoOrg(String view, String org) throws CSelsatorException
    {
        super.InsertViewIntoOrg(view, org);
        // Only Adorbac entities get a license here, and the view itself is passed as the view
        // argument of Use.
        if (IsAdorbacEntity(view)) {
            // Pemits use/licence for this entity
            Use(org, view, view);
        }
        // Raised only after the base insertion, and the license when needed, have succeeded.
        dirtyConcreteRuleCache = true;
    }

    @Override
    public void RemoveViewFromOrg(String view, String org) throws CSelsatorException
    {
        //
    }

    /*
     * Create a hierarchy of views (that is build a sub-views hierarchy).
     * 
     * @param view view which is declared subview of superView @param superView
     * declared superview of view @param org organization which defines both
     * view and superView.
     */
    @Override
    public void CreateViewHierarchy(String view, String superView, String org) throws CSelsatorException
    {
        super.CreateViewHierarchy(view, superView, org);
        // Raised only once the base class has accepted the link.
        dirtyConcreteRuleCache = true;
    }

    /*
     * Undo the effect of CreateViewHierarchy: remove a sub-views hierarchy
     * relation.
     * 
     * @param view view to remove from superView sub-views @param superView
     * view to remove view to its sub-views @param org organization which
     * defines both view and superView.
     */
    @Override
    public void DeleteViewHierarchy(String view, String superView, String org) throws CSelsatorException
    {
        super.DeleteViewHierarchy(view, superView, org);
        // Raised only once the base class has removed the link.
        dirtyConcreteRuleCache = true;
    }

    //
    //
    // ACTIVITIES MANAGEMENT
    /**
     * Create a new (abstract) activity and insert it into an organization.
     * 
     * @param activity name of the activity to create @param org organization
     * to insert this activity into
     */
    @Override
    public void CreateActivityAndInsertIntoOrg(String activity, String org) throws CSelsatorException
    {
        // An activity fact carries no organization; the organization only reaches the
        // "activity_view" license.
        jip.asserta(termParser.parseTerm("activity(" + activity + ")"));
        // Same rollback as for roles: the activity fact is retracted if licensing fails.
        try {
            // Pemits use/licence for this entity
            Use(org, activity, "activity_view");
        } catch (CSelsatorException ex) {
            // Could not license this activity for use.
            jip.retract(termParser.parseTerm("activity(" + activity + ")"));
            throw ex;
        }
    }

    /*
     * Create a new (abstract) activity and insert it as a sub entity to other
     * (abstract) activities.
     * 
     * @param activity name of the activity to create @param superActivities
     * super activities of the one to create @param org organization into which
     * insert this activity
     */
    @Override
    public void CreateSubActivityAndInsertIntoOrg(String activity,
            Vector<String> superActivities, String org) throws CSelsatorException
    {
        // The activity must exist before hierarchy links name it. Links already made stay if a
        // later one fails.
        CreateActivityAndInsertIntoOrg(activity, org);
        Iterator<String> isa = superActivities.iterator();
        while (isa.hasNext()) {
            String superActivity = isa.next();
            // Type index 1 selects activities.
            CreateAbstractEntityHierarchy(org, activity, superActivity,
                    1);
        }
    }

    /*
     * Insert an existing activity into an organization.
     * 
     * @param activity name of the activity @param org organization into which
     * insert this activity
     */
    @Override
    public void InsertActivityIntoOrg(String activity, String org) throws CSelsatorException
    {
        super.InsertActivityIntoOrg(activity, org);
        // Raised only after the base insertion has succeeded.
        dirtyConcreteRuleCache = true;
    }

    @Override
    public void RemoveActivityFromOrg(String activity, String org) throws CSelsatorException
    {
        //
    }

    /*
     * Create a hierarchy of activities (that is build a sub-activities
     * hierarchy).
     * 
     * @param activity activity which is declared subactivity of superActivity
     * @param superActivity declared superactivity of activity @param org
     * organization which defines both activity and superActivity.
     */
    @Override
    public void CreateActivityHierarchy(String activity, String superActivity, String org)
        throws CSelsatorException
    {
        super.CreateActivityHierarchy(activity, superActivity, org);
        // Raised only once the base class has accepted the link.
        dirtyConcreteRuleCache = true;
    }

    /*
     * Undo the effect of CreateActivityHierarchy: remove a sub-activities
     * hierarchy relation.
     * 
     * @param activity activity to remove from superActivity sub-activities
     * @param superActivity activity to remove activity to its sub-activities
     * @param org organization which defines both activity and superActivity.
     */
    @Override
    public void DeleteActivityHierarchy(String activity, String superActivity, String org)
        throws CSelsatorException
    {
        super.DeleteActivityHierarchy(activity, superActivity, org);
        // Raised only once the base class has removed the link.
        dirtyConcreteRuleCache = true;
    }

    /*
     * Create a new (abstract) organization.
     * 
     * @param org name of the organization to create
     */
    @Override
    public void CreateOrganization(String org) throws CSelsatorException
    {
        // The base class runs first; if it refuses the organization, no fact is asserted.
        super.CreateOrganization(org);
        // Each organization gets three facts: organization/1, action/1 and object/1.
        // DeleteOrganization retracts exactly these three, so adding a fourth here needs a
        // matching retract there. Because of the action/1 fact, organization names also show up in
        // GetActions.
        jip.asserta(termParser.parseTerm("organization(" + org + ")"));
        jip.asserta(termParser.parseTerm("action(" + org + ")"));
        jip.asserta(termParser.parseTerm("object(" + org + ")"));
    }

    /*
     * Create a new (abstract) organization and put it as sub entity to other
     * (abstract) organizations.
     * 
     * @param org name of the organization to create
     * @param superOrganizations super organizations
     */
    @Override
    public void CreateSubOrganization(String org, List<String> superOrganizations)
        throws CSelsatorException
    {
        // The base class runs first; if it refuses, no Prolog facts are asserted.
        super.CreateSubOrganization(org, superOrganizations);
        CreateOrganization(org);
        Iterator<String> iso = superOrganizations.iterator();
        while (iso.hasNext()) {
            String superOrg = iso.next();
            // Each super organization link also detaches org from the AdSelsaTor root; see
            // CreateOrgHierarchy.
            CreateOrgHierarchy(org, superOrg);
        }
    }

    /**
     * Links subOrg under superOrg, then removes its link to the "AdSelsaTor" root, so an organization
     * with a real parent stops being a direct child of the root. Because the assert comes first,
     * between the two steps the organization holds both links, never neither. DestroyOrgHierarchy
     * does the reverse.
     */
    private void CreateOrgHierarchy(String subOrg, String superOrg)
            throws CSelsatorException
    {
        jip.asserta(termParser.parseTerm("subOrganization(" + subOrg + ", "
                + superOrg + ")"));
        // Hierarchy always start from 'AdSelsaTor' organization
        jip.retract(termParser.parseTerm("subOrganization(" + subOrg + ", "
                + "'AdSelsaTor'" + ")"));
    }

    /**
     * Delete an existing organization.
     * 
     * @param org organization name to be deleted
     */
    @Override
    public void DeleteOrganization(String org) throws CSelsatorException
    {
        // The base class runs before the retracts, so a refusal leaves all three facts in place.
        super.DeleteOrganization(org);
        // Retracts the three facts CreateOrganization asserted. subOrganization facts that name
        // org are not touched here.
        jip.retract(termParser.parseTerm("organization(" + org + ")"));
        jip.retract(termParser.parseTerm("action(" + org + ")"));
        jip.retract(termParser.parseTerm("object(" + org + ")"));
        dirtyConcreteRuleCache = true;
    }

    /*
     * Create a hierarchy of organization (that is build a sub-organizations
     * hierarchy).
     * 
     * @param org organization which is declared suborganization of superOrg
     * @param superOrg declared superorganization of org
     */
    @Override
    public void CreateOrganizationHierarchy(String org, String superOrg) throws CSelsatorException
    {
        super.CreateOrganizationHierarchy(org, superOrg);
        // Asserted only after the base class has accepted the link.
        jip.asserta(termParser.parseTerm("subOrganization(" + org + ", " + superOrg + ")"));
        dirtyConcreteRuleCache = true;
    }

    /**
     * Undo the effect of CreateOrganizationHierarchy: remove sub-organizations
     * hierarchy relation.
     * 
     * @param org organization to remove from superOrg sub-organizations
     * @param superOrg organization to remove org to its sub-organizations
     */
    @Override
    public void DeleteOrganizationHierarchy(String org, String superOrg) throws CSelsatorException
    {
        // Goes through DestroyOrgHierarchy, which also reattaches org to the AdSelsaTor root.
        DestroyOrgHierarchy(org, superOrg);
        dirtyConcreteRuleCache = true;
    }

    /**
     * Removes the derived-to-base link and re-asserts derived under "AdSelsaTor". The root link is
     * added whether or not other super organizations remain. A repeated call asserts it again,
     * since asserta does not look for an existing clause.
     */
    private void DestroyOrgHierarchy(String derived, String base)
            throws CSelsatorException
    {
        jip.retract(termParser.parseTerm("subOrganization(" + derived + ", "
                + base + ")"));
        // Hierarchy always starts from 'AdSelsaTor' organization
        jip.asserta(termParser.parseTerm("subOrganization(" + derived + ", "
                + "'AdSelsaTor'" + ")"));
    }

    @Override
    public void RenameOrganization(String oldName, String newName) throws Exception
    {
        //
    }

    @Override
    public void RenameActivity(String oldName, String newName) throws CSelsatorException
    {
        //
    }

    @Override
    public void RenameRole(String oldName, String newName) throws CSelsatorException
    {
        //
    }

    @Override
    public void RenameView(String oldName, String newName) throws CSelsatorException
    {
        //
    }

    @Override
    public void RenameObject(String oldName, String newName) throws CSelsatorException
    {
        //
    }

    // Links facts with jiprolog

    @Override
    protected void AddSeparationConstraint(String entity1, String entity2,
            String org1, String org2, String constraintType) throws CSelsatorException
    {
        // Test validity of separation constraint
        HashSet<String> e1t = GetEntityType(entity1);
        // GetEntityType may report several type names for one entity. The pair is accepted when
        // both share at least one of "Role", "Activity" or "View", or when a context constraint
        // joins two contexts of the policy.
        HashSet<String> e2t = GetEntityType(entity2);
        if ((e1t.contains("Role") && e2t.contains("Role"))
                || (e1t.contains("Activity") && e2t.contains("Activity"))
                || (e1t.contains("View") && e2t.contains("View"))
                || (constraintType.equals("Context") && GetContext(entity1) != null
                        && GetContext(entity2) != null)) {
            // For example, constraint type "Role" gives separatedRole(org1, org2, role1, role2).
            // Organizations come first, then entities, which is the reverse of the parameter
            // order.
            String factName = "separated" + constraintType;
            // Facts are, for instance: separatedRole(org1, org2, role1,
            // role2).
            jip.asserta(termParser.parseTerm(factName + "(" + org1 + ", "
                    + org2 + ", " + entity1 + ", " + entity2 + ")"));
        } else
            throw new CSelsatorException("Invalid separation constraint, the two"
                    + " given entities \"" + entity1 + "\" and " + "\"" + entity2
                    + "\"" + " do not have the same type");
    }

    private void DeleteSeparationConstraint(String entity1, String entity2,
            String org1, String org2, String constraintType) throws CSelsatorException
    {
        // The term must be built in exactly the same argument order as in AddSeparationConstraint,
        // or retract finds no matching clause.
        String factName = "separated" + constraintType;
        // Facts are, for instance: separatedRole(org1, org2, role1, role2).
        jip.retract(termParser.parseTerm(factName + "(" + org1 + ", " + org2
                        + ", " + entity1 + ", " + entity2 + ")"));
    }

    /**
     * Create a new Role separation constraint, that is the two given entities
     * cannot be empowered by the same subject.
     * 
     * @param role1 first role name @param role2 second role name @param org1
     * first role organization @param org2 second role organization
     * @exception CSelsatorException Could not add/commit policy update
     * @exception CViolatedConstraintException separation constraint cannot be
     * valid
     */
    @Override
    public void AddRoleSeparationConstraint(String role1, String role2,
            String org1, String org2) throws CViolatedConstraintException,
            CSelsatorException
    {
        // Inits constraint
        AddSeparationConstraint(role1, role2, org1, org2,
                abstractEntitiesType[0]);
        // The constraint fact is already asserted when this check runs, and it stays asserted if
        // the exception below is thrown. The vector handed to the check is the one attached to the
        // exception.
        Vector<String> violatingConcreteEntities = new Vector<String>();
        // concreteEntitiesType[0] pairs with abstractEntitiesType[0]: roles are checked against
        // subjects, as the message says.
        if (IsSeparationConstraintViolated(role1, role2, org1, org2,
                concreteEntitiesType[0], violatingConcreteEntities))
            throw new CViolatedConstraintException(
                    "One or more subjects violate the new Role separation constraint",
                    violatingConcreteEntities);
    }

    /**
     * Delete an existing role separation constraint.
     * 
     * @param role1 first role name @param role2 second role name @param org1
     * first role organization @param org2 second role organization
     * @exception CSelsatorException Could not add/commit policy update
     */
    @Override
    public void DeleteRoleSeparationConstraint(String role1, String role2,
            String org1, String org2) throws CSelsatorException
    {
        // Index 0 again, so the same separatedRole fact name is built as on creation.
        DeleteSeparationConstraint(role1, role2, org1, org2,
                abstractEntitiesType[0]);
    }

    /**
     * Delete an existing role separation constraint.
     * 
     * @param sc role separation constraint object to delete
     * @exception CSelsatorException separation constraint cannot be deleted
     */
    @Override
    public void DeleteRoleSeparationConstraint(CSeparationConstraint sc)
            throws CSelsatorException
    {
        // Entities and organizations are taken from sc in the same order as in the string form.
        DeleteSeparationConstraint(sc.GetFirstEntity(),
                sc.GetSecondEntity(),
                sc.GetFirstOrganization(),
                sc.GetSecondOrganization(),
                abstractEntitiesType[0]);
    }

    /**
     * Create a new View separation constraint, that is the two given entities
     * cannot have the same object.
     * 
     * @param view1 first view name @param view2 second view name @param
     * org1 first view organization @param org2 second view organization
     * @exception CSelsatorException Could not add/commit policy update
     * @exception CViolatedConstraintException separation constraint cannot be
     * valid
     */
    @Override
    public void AddViewSeparationConstraint(String view1, String view2,
            String org1, String org2) throws CViolatedConstraintException,
            CSelsatorException
    {
        // Inits constraint
        AddSeparationConstraint(view1, view2, org1, org2,
                abstractEntitiesType[2]);
        // Same ordering as for roles: the fact is asserted first and stays if the check fails.
        Vector<String> violatingConcreteEntities = new Vector<String>();
        // Index 2 on both arrays: views are checked against objects.
        if (IsSeparationConstraintViolated(view1, view2, org1, org2,
                concreteEntitiesType[2], violatingConcreteEntities))
        {
            throw new CViolatedConstraintException(
                    "One or more objects violate the new View separation constraint",
                    violatingConcreteEntities);
        }
    }

    /**
     * Delete an existing view separation constraint.
     * 
     * @param view1 first view name @param view2 second view name @param org1
     * first view organization @param org2 second view organization
     * @exception CSelsatorException Faults during commit operation
     */
    @Override
    public void DeleteViewSeparationConstraint(String view1, String view2,
            String org1, String org2) throws CSelsatorException
    {
        // Index 2 again, so the same separatedView fact name is built as on creation.
        DeleteSeparationConstraint(view1, view2, org1, org2,
                abstractEntitiesType[2]);
    }

    /**
     * Delete an existing view separation constraint.
     * 
     * @param sc view separation constraint object to delete
     * @exception CSelsatorException separation constraint cannot be deleted
     */
    @Override
    public void DeleteViewSeparationConstraint(CSeparationConstraint sc)
            throws CSelsatorException
    {
        DeleteSeparationConstraint(sc.GetFirstEntity(),
                sc.GetSecondEntity(),
                sc.GetFirstOrganization(),
                sc.GetSecondOrganization(),
                abstractEntitiesType[2]);
    }

    /**
     * Create a new Activity separation constraint.
     * 
     * @param activity1 first activity name @param activity2 second activity
     * name @param org1 first activity organization @param org2 second activity
     * organization
     * @exception CSelsatorException Coult not update the policy
     * @exception CViolatedConstraintException separation constraint cannot be
     * valid
     */
    @Override
    public void AddActivitySeparationConstraint(String activity1, String activity2,
            String org1, String org2) throws CViolatedConstraintException, CSelsatorException
    {
        // Inits constraint
        AddSeparationConstraint(activity1, activity2, org1, org2,
                abstractEntitiesType[1]);
        // Same ordering as for roles: the fact is asserted first and stays if the check fails.
        Vector<String> violatingConcreteEntities = new Vector<String>();
        // Index 1 on both arrays: activities are checked against actions.
        if (IsSeparationConstraintViolated(activity1, activity2, org1, org2,
                concreteEntitiesType[1], violatingConcreteEntities))
            throw new CViolatedConstraintException(
                    "One or more actions violate the new Activity separation constraint",
                    violatingConcreteEntities);
    }

    /**
     * Delete an existing activity separation constraint.
     * 
     * @param activity1 first activity name @param activity2 second activity
     * name @param org1 first activity organization @param org2 second
     * activity organization
     * @exception CSelsatorException Coult not update the policy
     */
    @Override
    public void DeleteActivitySeparationConstraint(String activity1,
            String activity2, String org1, String org2) throws CSelsatorException
    {
        // Index 1 again, so the same fact name is built as on creation.
        DeleteSeparationConstraint(activity1, activity2, org1, org2,
                abstractEntitiesType[1]);
    }

    /**
     * Delete an existing activity separation constraint.
     * 
     * @param sc activity separation constraint object to delete
     * @exception CSelsatorException could not delete separation constraint
     */
    @Override
    public void DeleteActivitySeparationConstraint(CSeparationConstraint sc)
            throws CSelsatorException
    {
        DeleteSeparationConstraint(sc.GetFirstEntity(),
                sc.GetSecondEntity(),
                sc.GetFirstOrganization(),
                sc.GetSecondOrganization(),
                abstractEntitiesType[1]);
    }

    /**
     * Create a new Context separation constraint.
     * 
     * @param context1 first context name @param context2 second context name
     * @param org1 first context organization @param org2 second context
     * organization
     * @exception CSelsatorException Could not update policy with new constraint
     */
    @Override
    public void AddContextSeparationConstraint(String context1, String context2,
            String org1, String org2) throws CSelsatorException
    {
        // Creates constraint
        AddSeparationConstraint(context1, context2, org1, org2, "Context");
    }

    /**
     * Delete an existing context separation constraint.
     * 
     * @param context1 first context name @param context2 second context name
     * @param org1 first context organization @param org2 second context
     * organization
     * @exception CSelsatorException Could not update policy with new constraint
     */
    @Override
    public void DeleteContextSeparationConstraint(String context1,
            String context2, String org1, String org2) throws CSelsatorException
    {
        // The literal "Context" gives separatedContext facts and must match the string used when
        // adding.
        DeleteSeparationConstraint(context1, context2, org1, org2, "Context");
    }

    /**
     * Delete an existing context separation constraint.
     * 
     * @param sc separation constraint object to delete
     * @exception CSelsatorException separation constraint cannot be deleted
     */
    @Override
    public void DeleteContextSeparationConstraint(CSeparationConstraint sc)
            throws CSelsatorException
    {
        DeleteSeparationConstraint(sc.GetFirstEntity(),
                sc.GetSecondEntity(),
                sc.GetFirstOrganization(),
                sc.GetSecondOrganization(),
                "Context");
    }

    /**
     * Create a new object.
     * 
     * @param object new object name
     * @exception CSelsatorException could not update modification on the policy
     */
    @Override
    public void AddObject(String object) throws CSelsatorException
    {
        // The attribute manager is updated first; if it throws, no object fact is asserted.
        concreteEntitiesAttributesManager.AddObject(object);
        jip.asserta(termParser.parseTerm("object(" + object + ")"));
    }

    /**
     * Delete an existing object. All existing views assignment involving
     * the object will also be deleted.
     * 
     * @param object object name
     * @exception CSelsatorException could not update policy modification
     */
    @Override
    public void DeleteObject(String object) throws CSelsatorException
    {
        // Remove Views assignment concerning this object
        HashSet<CViewAssignment> oas = GetObjectAssignments(object);
        // View assignments are undone while the object is still known to the attribute manager.
        Iterator<CViewAssignment> ioas = oas.iterator();
        while (ioas.hasNext()) {
            CViewAssignment oa = ioas.next();
            UnUse(oa.org, oa.object, oa.view);
        }
        concreteEntitiesAttributesManager.DeleteObject(object);
        jip.retract(termParser.parseTerm("object(" + object + ")"));
        dirtyConcreteRuleCache = true;
    }

    /**
     * Create a new subject.
     * 
     * @param subject new subject name
     * @exception CSelsatorException could not update modification on the policy
     */
    @Override
    public void AddSubject(String subject) throws CSelsatorException
    {
        // Create new concrete entity
        concreteEntitiesAttributesManager.AddSubject(subject);
        // Asserted only after the attribute manager has accepted the subject.
        jip.asserta(termParser.parseTerm("subject(" + subject + ")"));
        // When creating a subject, we need also to create the corresponding
        // object
        // since an adorbac object can be concrete and can be created either by
        // AddSubject or by AddObject
        jip.asserta(termParser.parseTerm("object(" + subject + ")"));
    }

    /**
     * Delete an existing subject. All existing roles and views assignment
     * involving the subject will also be deleted.
     * 
     * @param subject subject name
     * @exception CSelsatorException could not reflect subject delation
     */
    @Override
    public void DeleteSubject(String subject) throws CSelsatorException
    {
        // Remove Roles assignment concerning this subject
        HashSet<CRoleAssignment> ras = GetSubjectAssignments(subject);
        // Role assignments are removed first, then view assignments. A subject also exists as an
        // object of the same name, so it can hold both kinds.
        Iterator<CRoleAssignment> iras = ras.iterator();
        while (iras.hasNext()) {
            CRoleAssignment ra = iras.next();
            UnEmpower(ra.org, ra.subject, ra.role);
        }
        // Looked up under the subject's name because AddSubject also made it an object.
        HashSet<CViewAssignment> oas = GetObjectAssignments(subject);
        Iterator<CViewAssignment> ioas = oas.iterator();
        while (ioas.hasNext()) {
            CViewAssignment oa = ioas.next();
            UnUse(oa.org, oa.object, oa.view);
        }
        concreteEntitiesAttributesManager.DeleteSubject(subject);
        // Both facts AddSubject asserted are retracted, after the attribute manager entry is gone.
        jip.retract(termParser.parseTerm("subject(" + subject + ")"));
        jip.retract(termParser.parseTerm("object(" + subject + ")"));
        dirtyConcreteRuleCache = true;
    }

    /**
     * Create a new action.
     * 
     * @param action new action name
     * @exception CSelsatorException could not update modification on the policy
     */
    @Override
    public void AddAction(String action) throws CSelsatorException
    {
        // Asserted only after the attribute manager has accepted the action.
        concreteEntitiesAttributesManager.AddAction(action);
        jip.asserta(termParser.parseTerm("action(" + action + ")"));
    }

    /**
     * Delete an existing action. All actions assignment involving action will
     * also be deleted.
     * 
     * @param action action name to delete
     * @exception CSelsatorException could not reflect action delation
     */
    @Override
    public void DeleteAction(String action) throws CSelsatorException
    {
        // Remove Activities assignment concerning this action
        HashSet<CActivityAssignment> aas = GetActionAssignments(action);
        // Activity assignments are undone while the action is still known to the attribute
        // manager.
        Iterator<CActivityAssignment> iaas = aas.iterator();
        while (iaas.hasNext()) {
            CActivityAssignment aa = iaas.next();
            UnConsider(aa.org, aa.action, aa.activity);
        }
        concreteEntitiesAttributesManager.DeleteAction(action);
        // Retracts the fact AddAction asserted, after the attribute manager entry is gone.
        jip.retract(termParser.parseTerm("action(" + action + ")"));
        dirtyConcreteRuleCache = true;
    }

    /**
     * Assign a concrete entity to a class (create a new instance).
     * 
     * @param entity concrete entity name
     * @param baseClass class name to instanciate in
     */
    @Override
    public void AssignConcreteEntityToClass(String entity, String baseClass)
            throws CSelsatorException
    {
        concreteEntitiesAttributesManager.AssignConcreteEntityToClass(entity,
                baseClass);
    }

    /**
     * Delete a class instanciation.
     * 
     * @param entity concrete entity to move out
     * @param baseClass class name to remove instance from
     */
    @Override
    public void UnassignConcreteEntityToClass(String entity, String baseClass)
            throws CSelsatorException
    {
        concreteEntitiesAttributesManager.UnassignConcreteEntityToClass(entity,
                baseClass);
    }

    /**
     * Create a new entity attribute class.
     * 
     * @param className class name to create
     */
    @Override
    public void CreateClass(String className) throws CSelsatorException
    {
        concreteEntitiesAttributesManager.CreateClass(className);
    }

    /**
     * Create a new entity attribute class subclass.
     * 
     * @param className class name to create
     * @param baseClass parent class
     */
    @Override
    public void CreateClass(String className, String baseClass) throws CSelsatorException
    {
        concreteEntitiesAttributesManager.CreateClass(className, baseClass);
    }

    /**
     * Add a superclass to an attribute class.
     * 
     * @param className Class name
     * @param baseClass Base class name.
     */
    @Override
    public void AddClassSuperClass(String className, String baseClass)
            throws CSelsatorException
    {
        concreteEntitiesAttributesManager.AddClassSuperClass(className,
                baseClass);
    }

    /**
     * Add superclasses to an attribute class.
     * 
     * @param className Class name
     * @param baseClasses Base classes names.
     */
    @Override
    public void AddClassSuperClasses(String className,
            Set<String> baseClasses) throws CSelsatorException
    {
        concreteEntitiesAttributesManager.AddClassSuperClasses(className,
                baseClasses);
    }

    /**
     * Create a new entity attribute class with several parent classes.
     * 
     * @param className class name to create
     * @param baseClasses set of parent classes
     */
    @Override
    public void CreateClass(String className, Set<String> baseClasses)
            throws CSelsatorException
    {
        concreteEntitiesAttributesManager.CreateClass(className, baseClasses);
    }

    /*
     * Delete a class from the policy @param className class name
     */
    @Override
    public void DeleteClass(String className) throws CSelsatorException
    {
        concreteEntitiesAttributesManager.DeleteClass(className);
    }

    /*
     * Delete all attributes for the given class. @param className class name
     */
    @Override
    public void DeleteClassMembers(String className) throws CSelsatorException
    {
        concreteEntitiesAttributesManager.DeleteClassMembers(className);
    }

    /*
     * Delete all superclasses for the given class. @param className class name
     */
    @Override
    public void DeleteClassSuperClasses(String className) throws CSelsatorException
    {
        concreteEntitiesAttributesManager.DeleteClassSuperClasses(className);
    }

    /**
     * Rename a class
     * 
     * @param className Class name.
     * @param newClassName New class name
     */
    @Override
    public void RenameClass(String className, String newClassName) throws CSelsatorException
    {
        concreteEntitiesAttributesManager.RenameClass(className, newClassName);
    }

    /**
     * Assigns a member to an entity attribute class.
     * 
     * @param className Class name.
     * @param memberName New member name
     * @param memberValue Member value
     */
    @Override
    public void AddClassMember(String className, String memberName,
            String memberValue) throws CSelsatorException
    {
        concreteEntitiesAttributesManager.AddClassMember(className, memberName,
                memberValue);
    }

    /**
     * Assigns a member value to an instance of an entity attribute class type.
     * 
     * @param resource Resource name.
     * @param memberName Member name.
     * @param value Value to assign.
     */
    @Override
    public void SetClassInstanceMemberValue(String resource, String memberName,
            String value) throws CSelsatorException
    {
        concreteEntitiesAttributesManager.SetClassInstanceMemberValue(resource,
                memberName, value);
    }

    /**
     * Removes a class hierarchy.
     * 
     * @param derived Subclass to detach from its base class.
     * @param base Base class to remove hierarchy from.
     */
    @Override
    public void DestroyClassHierarchy(String derived, String base) throws CSelsatorException
    {
        concreteEntitiesAttributesManager.DestroyClassHierarchy(derived, base);
    }

    /*
     * Create a new abstract Entity definition, depending on definition type.
     * Definitions are stored in cache for future use.
     * 
     * @param name definition name @param abstractEntity concerned abstract
     * entity @param type definition type @exception CSelsatorException could not
     * create definition
     */
    @Override
    public void CreateEntityDefinition(String name, String abstractEntity,
            String type) throws CSelsatorException
    {
        CEntityDefinition entityDef = null;
        // Substring match, tried in this order, so a type containing both "BeanShell" and "Prova"
        // yields a BeanShell definition. For example, "ProvaView" gives a CProvaEntityDefinition
        // stored in viewDefinitions.
        if (type.contains("BeanShell")) {
            entityDef = new CBeanShellEntityDefinition(name, abstractEntity, this);
        } else if (type.contains("Prova")) {
            entityDef = new CProvaEntityDefinition(name, abstractEntity, this);
        } else if (type.contains("Threat")) {
            entityDef = new CThreatEntityDefinition(name, abstractEntity, this);
        } else {
            // An unknown implementation type throws before any map is touched and before the cache
            // flag is raised.
            throw new CEntityDefinitionTypeNotFoundException(
                    "CreateEntityDefinition(): unknown entity definition type: "
                            + type);
        }
        // A second, independent substring match picks the cache map. A type that names an
        // implementation but none of "Role", "Activity" or "View" builds a definition that is
        // stored in no map, yet the flag below is still raised. Reusing a name within the same map
        // replaces the earlier definition.
        if (type.contains("Role"))
            roleDefinitions.put(name, entityDef);
        else if (type.contains("Activity"))
            activityDefinitions.put(name, entityDef);
        else if (type.contains("View"))
            viewDefinitions.put(name, entityDef);
        dirtyConcreteRuleCache = true;
    }

    @Override
    public CConcretePermission GetPermission(String subject, String action,
            String object, String abstractRuleName)
    {
        return null;
    }

    @Override
    public CConcreteProhibition GetProhibition(String subject, String action,
            String object, String abstractRuleName)
    {
        return null;
    }

    @Override
    public CConcreteObligation GetObligation(String subject, String action,
            String object, String abstractRuleName)
    {
        return null;
    }

    @Override
    public HashSet<CSeparationConstraint> GetContextSeparationConstraint()
            throws CSelsatorException
    {
        return null;
    }

    @Override
    public HashSet<CSeparationConstraint> GetActivitySeparationConstraint()
            throws CSelsatorException
    {
        return null;
    }

    @Override
    public HashSet<CSeparationConstraint> GetRoleSeparationConstraint()
            throws CSelsatorException
    {
        return null;
    }

    @Override
    public HashSet<CSeparationConstraint> GetViewSeparationConstraint()
            throws CSelsatorException
    {
        return null;
    }

    private HashSet<CSeparationConstraint> GetSeparationConstraints(String constraintType)
    {
        HashSet<CSeparationConstraint> constraints = new HashSet<CSeparationConstraint>();
        String factName = "separated" + constraintType;
        final JIPTerm queryTerm = jip.getTermParser().parseTerm(
                "?- " + factName + "(O1, O2, E1, E2)");
        final JIPQuery jipQuery = jip.openSynchronousQuery(queryTerm);
        JIPTerm solution;
        try {
            while ((solution = jipQuery.nextSolution()) != null) {
                solution.toString();
            }
        } catch (JIPRuntimeException ex) {
            System.out.println(ex.getMessage());
        }
        return constraints;
    }

    @Override
    public Set<CConcreteConflict> GetConcreteConflicts() throws CSelsatorException
    {
        return null;
    }

    @Override
    public Set<CAbstractConflict> GetAbstractConflicts() throws CSelsatorException
    {
        UpdateAbstractConflictsCacheIfNecessary();
        return abstractConflicts;
    }

    private void UpdateAbstractConflictsCacheIfNecessary()
    {
        //
    }

    @Override
    public Map<String, CContext> GetContexts()
    {
        return null;
    }

    @Override
    public CContext GetContext(String contextName)
    {
        return contextManager.GetContext(contextName);
    }

    @Override
    public HashSet<CContext> GetContextsByType(String contextType)
    {
        return null;
    }

    @Override
    public CSelsatorContextManager GetContextManager()
    {
        return null;
    }

    @Override
    public void SetContextManager(CSelsatorContextManager manager)
    {
        //
    }

    @Override
    public Set<CConcretePermission> GetConcretePermissions()
    {
        return null;
    }

    @Override
    public Set<CConcreteProhibition> GetConcreteProhibitions()
    {
        return null;
    }

    @Override
    public Set<CConcreteObligation> GetConcreteObligations()
    {
        return null;
    }

    @Override
    public int GetVersion()
    {
        return 0;
    }

    @Override
    public void SetVersion(int version)
    {
        //
    }

    @Override
    public void SetEntityDefDefinition(String entityDef, String org,
            String definition) throws CSelsatorException, Exception,
            TokenMgrError, ParseException
    {
        CEntityDefinition ed = null;
        // Lookup order is role, activity, view. If the same name sits in more than one map, the
        // role definition wins. Absence from all three throws a plain CSelsatorException.
        ed = roleDefinitions.get(entityDef);
        if (ed == null)
            ed = activityDefinitions.get(entityDef);
        if (ed == null)
            ed = viewDefinitions.get(entityDef);
        if (ed == null)
            throw new CSelsatorException("Entity definition \"" + entityDef
                    + "\" not found in cache");
        // Exceptions from SetDefinition propagate, and the cache flag is then left unchanged.
        ed.SetDefinition(org, definition);
        // Force concrete rules cache update
        dirtyConcreteRuleCache = true;
    }

    /***************************************************************************
     * Context management
     **************************************************************************/

    /*
     * Add a new context.
     * 
     * @param context Context name. @param type Context type
     */
    @Override
    public void AddContext(String context, String type) throws CSelsatorException
    {
        // The type is checked against the manager's supported list, so an unknown type fails with
        // CContextTypeNotFoundException before the manager is asked to build the context.
        List<String> types = contextManager.GetSupportedContextTypes();
        if (types.contains(type) == false)
            throw new CContextTypeNotFoundException("Context type \"" + type
                    + "\" not found, cannot instantiate context \"" + context
                    + "\"");
        contextManager.AddContext(context, type);
    }

    /**
     * Delete an existing context and the rules and licenses using it.
     * 
     * @param context Context name.
     */
    @Override
    public void DeleteContext(String context) throws CSelsatorException
    {
        // "default_context" can never be deleted, and this check runs before anything is removed.
        if (context.equals("default_context"))
            throw new CSelsatorException(
                    "DeleteContext: default context cannot be deleted!");
        // Rules that name the context are deleted before the context itself, so no rule is left
        // pointing at a removed context. If a deletion throws, rules already deleted stay deleted
        // and the context is kept.
        HashSet<CAbstractRule> ap = null;
        Iterator<CAbstractRule> iap = null;
        ap = GetAbstractPermissions();
        iap = ap.iterator();
        while (iap.hasNext()) {
            CAbstractRule r = iap.next();
            if (r.GetContext().equals(context))
                DeleteAbstractPermission(r);
        }
        ap = GetAbstractProhibitions();
        iap = ap.iterator();
        while (iap.hasNext()) {
            CAbstractRule r = iap.next();
            if (r.GetContext().equals(context))
                DeleteAbstractProhibition(r);
        }
        ap = GetAbstractObligations();
        iap = ap.iterator();
        while (iap.hasNext()) {
            CAbstractRule r = iap.next();
            // Obligations are also deleted when the context is only their violation context.
            if (r.GetContext().equals(context)
                    || r.GetViolationContext().equals(context))
                DeleteAbstractObligation(r);
        }
        // Administrative licenses are matched on the same context field and are removed within
        // their own organization.
        ap = GetAdorbacAbstractPermissions();
        iap = ap.iterator();
        while (iap.hasNext()) {
            CAbstractRule aar = iap.next();
            if (aar.GetContext().equals(context))
                RemoveAdorbacLicense(aar, aar.GetOrganization());
        }
        // Reached only after every dependent rule and license has been removed without error.
        contextManager.DeleteContext(context);
        dirtyConcreteRuleCache = true;
    }

    @Override
    public void SetContextDefinition(String context, String org,
            String definition) throws CSelsatorException, ParseException,
            TokenMgrError, Exception
    {
        //
    }

    /*
     * Delete a context definition.
     * 
     * @param name Context name. @param org organization the definition
     * belongs to
     */
    @Override
    public void DeleteContextDefinition(String name, String org)
            throws CSelsatorException
    {
        // The manager removes the definition first; the flag is raised only if that succeeds.
        contextManager.DeleteContextDefinition(name, org);
        dirtyConcreteRuleCache = true;
    }

    @Override
    public void ReadPolicyFromString(String inputRdf) throws CSelsatorException,
            Exception
    {
        //
    }

    @Override
    public void ReadPolicyFile(String inputFile) throws CSelsatorException,
            Exception
    {
        //
    }

    @Override
    public void WritePolicyFile(String outputFile, String[] options) throws IOException
    {
        //
    }

    // ADORBAC New primitives
    // ADORBAC User management Primitives

    @Override
    public void SetCurrentUser(String user, String password)
            throws CSelsatorException
    {
        //
    }

    @Override
    public void SetUserPassword(String user, String oldPass, String newPass)
            throws CSelsatorException
    {
        //
    }

    @Override
    public String GetUserPasswordHash(String user) throws CSelsatorException
    {
        return null;
    }

    @Override
    public String GetCurrentUser() throws CSelsatorException
    {
        return null;
    }

    @Override
    public void SetAdorbacEnabled(boolean state) throws CNoCurrentUserSetException
    {
        //
    }

    // ADORBAC license primitivies

    @Override
    public HashSet<CAbstractRule> GetAdorbacAbstractPermissions(String org)
            throws CSelsatorException
    {
        return null;
    }

    @Override
    public HashSet<CAbstractRule> GetAdorbacAbstractPermissionsApplicableInOrganization(String org)
            throws CSelsatorException
    {
        return null;
    }

    /*
     * Add a new Adorbac license.
     */
    @Override
    public void AddAdorbacLicense(String viewName, String licenseName,
            String org, String grantee, String privilege, String target,
            String context) throws CSelsatorException
    {
        super.AddAdorbacLicense(viewName, licenseName, org, grantee, privilege,
                target, context);
        // Raised only after the base class has added the license.
        dirtyConcreteRuleCache = true;
    }

    @Override
    public void RemoveAdorbacLicense(String licenseName, String org)
            throws CSelsatorException
    {
        // Undoes AddAdorbacLicense: no longer used in its view, the license is gone (see UnUse).
        for (CViewAssignment va : GetObjectAssignments(licenseName))
            if (va.org.equals(org))
                UnUse(org, licenseName, va.view);
    }

    @Override
    public void RemoveAdorbacLicense(CAbstractRule license, String org)
            throws CSelsatorException
    {
        RemoveAdorbacLicense(license.GetName(), org);
    }

    /**
     * Gets the set of attribute classes.
     */
    @Override
    public Set<String> GetClassesList() throws CSelsatorException
    {
        return concreteEntitiesAttributesManager.GetClassesList();
    }

    /**
     * Gets the members of the given class.
     * 
     * @param className class name
     */
    @Override
    public Map<String, String> GetClassMembersOnly(String className)
            throws CSelsatorException
    {
        return concreteEntitiesAttributesManager.GetClassMembersOnly(className);
    }

    /**
     * Gets the set of superclasses for given class.
     * 
     * @param className class name
     * @return set of superclasses for given class name
     */
    @Override
    public Set<String> GetSuperClasses(String className) throws CSelsatorException
    {
        return concreteEntitiesAttributesManager.GetSuperClasses(className);
    }

    /**
     * Gets the names of the instances of the given class.
     * 
     * @param className class name
     */
    @Override
    public Set<String> GetClassInstancesNames(String className)
            throws CSelsatorException
    {
        return concreteEntitiesAttributesManager.GetClassInstancesNames(className);
    }

    @Override
    public void GetClassHierarchy(DefaultMutableTreeNode root,
            boolean removeAdorbacEntities) throws CSelsatorException
    {
        //
    }

    /**
     * Gets a class member value.
     * 
     * @param className class name
     * @param member class member name
     */
    @Override
    public String GetClassMemberValue(String className, String member)
            throws CSelsatorException
    {
        return concreteEntitiesAttributesManager.GetClassMemberValue(className,
                member);
    }

    /**
     * Gets the members of a class.
     * 
     * @param className class name
     */
    @Override
    public Map<String, String> GetClassMembers(String className)
            throws CSelsatorException
    {
        return concreteEntitiesAttributesManager.GetClassMembers(className);
    }

    /**
     * Gets all class instances and their respectives attributes.
     * 
     * @param className Class name
     */
    @Override
    public Map<String, Map<String, String>> GetClassInstancesAndMembers(
            String className) throws CSelsatorException
    {
        return concreteEntitiesAttributesManager.GetClassInstances(className);
    }

    /**
     * Gets the map of entity members of an instantiated entity.
     * 
     * @param entity the entity to search members for.
     */
    @Override
    public Map<String, String> GetConcreteEntityClassMembersAndValues(
            String entity) throws CSelsatorException
    {
        return concreteEntitiesAttributesManager.GetConcreteEntityClassMembersAndValues(entity);
    }

    /**
     * Gets the set of classes for the given entity.
     * 
     * @param entity the entity to search classes for.
     */
    @Override
    public Set<String> GetConcreteEntityClasses(String entity)
            throws CSelsatorException
    {
        return concreteEntitiesAttributesManager.GetConcreteEntityClasses(entity);
    }

    @Override
    public IConcreteEntitiesAttributesManagement GetConcreteEntitiesAttributesManager()
    {
        return null;
    }

    @Override
    public void SetConcreteEntitiesAttributesManager(IConcreteEntitiesAttributesManagement manager)
    {
        //
    }

    @Override
    public Set<String> GetAdministrativeViews(String org) throws CSelsatorException
    {
        return null;
    }

    @Override
    public Map<String, CAbstractRule> GetAllAbstractRules() throws CSelsatorException
    {
        return null;
    }

    @Override
    public CSelsatorOrganization GetOrganization(String org) throws CSelsatorException
    {
        return null;
    }

    /*
     * Gets Action object. @param action action/key
     */
    @Override
    public CSelsatorAction GetAction(String action) throws CSelsatorException
    {
        // A fresh CSelsatorAction bound to this policy is built on each call, so two calls return
        // distinct objects. An unknown action throws, naming policyName.
        if (concreteEntitiesAttributesManager.IsAction(action) == false)
            throw new CSelsatorException("Action " + action
                    + " is not in policy " + policyName);
        return new CSelsatorAction(action, this);
    }

    /*
     * Gets object object.
     * 
     * @param object object name/key
     */
    @Override
    public CSelsatorObject GetObject(String object) throws CSelsatorException
    {
        if (concreteEntitiesAttributesManager.IsObject(object) == false)
            throw new CSelsatorException("Object " + object + " is not in policy "
                    + policyName);
        // A fresh wrapper is built on each call, only after the attribute manager confirms the
        // object.
        return new CSelsatorObject(object, this);
    }

    /*
     * Gets subject object.
     * 
     * @param subject subject name/key
     */
    @Override
    public CSelsatorSubject GetSubject(String subject) throws CSelsatorException
    {
        if (concreteEntitiesAttributesManager.IsSubject(subject) == false)
            throw new CSelsatorException("Subject " + subject
                    + " is not in policy " + policyName);
        // A fresh wrapper is built on each call, only after the attribute manager confirms the
        // subject.
        return new CSelsatorSubject(subject, this);
    }

    // ADORBAC policy inquire methods

    @Override
    public Set<String> GetSubjects() throws CSelsatorException
    {
        return GetSubjects(false);
    }

    @Override
    public Set<String> GetSubjects(boolean removeSpecialSubjects)
            throws CSelsatorException
    {
        return GetAbstractEntityList(3, removeSpecialSubjects);
    }

    @Override
    public Set<String> GetObjects() throws CSelsatorException
    {
        return GetObjects(false);
    }

    @Override
    public Set<String> GetObjects(boolean removeSpecialObjects)
            throws CSelsatorException
    {
        // object/1 facts: objects, subjects and organizations
        return GetAbstractEntityList(4, removeSpecialObjects);
    }

    @Override
    public Set<String> GetObjectsForView(String view) throws CSelsatorException
    {
        return null;
    }

    /**
     * Gets the set of actions known in the policy.
     * 
     * @param removeSpecialActions Flag to indicate whether to leave out
     *            'Adorbac' actions.
     */
    @Override
    public Set<String> GetActions(boolean removeSpecialActions) throws CSelsatorException
    {
        Set<String> actions = new HashSet<String>();
        // Queries all action/1 facts. These include organization names, since CreateOrganization
        // asserts action(org), as well as actions added through AddAction.
        final JIPTerm queryTerm = jip.getTermParser().parseTerm("?- action(A).");
        final JIPQuery jipQuery = jip.openSynchronousQuery(queryTerm);
        JIPTerm solution;
        try {
            while ((solution = jipQuery.nextSolution()) != null) {
                String current = solution.toString();
                // Names in adorbacEntities are dropped only when asked, by exact match on the
                // solution's string form.
                if (removeSpecialActions && adorbacEntities.contains(current))
                    continue;
                actions.add(current);
            }
        } catch (JIPRuntimeException ex) {
            // An engine runtime error is printed to standard output and the actions gathered so
            // far are returned. A failing query thus yields a partial or empty set rather than an
            // exception.
            System.out.println(ex.getMessage());
        }
        return actions;
    }

    @Override
    public Set<String> GetActions() throws CSelsatorException
    {
        return GetActions(false);
    }

    /**
     * Gets the set of roles known in the policy.
     * 
     * @param removeAdorbacEntities Flag to indicate whether to leave out
     *            'Adorbac' roles.
     */
    @Override
    public HashSet<String> GetRolesList(boolean removeAdorbacEntities)
            throws CSelsatorException
    {
        return GetAbstractEntityList(0, removeAdorbacEntities);
    }

    /**
     * Gets the set of activities known in the policy.
     * 
     * @param removeAdorbacEntities Flag to indicate whether to leave out
     *            'Adorbac' activities.
     */
    @Override
    public HashSet<String> GetActivitiesList(boolean removeAdorbacEntities)
            throws CSelsatorException
    {
        return GetAbstractEntityList(1, removeAdorbacEntities);
    }

    @Override
    public Set<String> GetLicenseViews() throws CSelsatorException
    {
        return null;
    }

    /*
     * Gets the set of views known in the policy. @param removeAdorbacEntities
     * Flag to indicate whether to leave out 'Adorbac' views.
     */
    @Override
    public HashSet<String> GetViewsList(boolean removeAdorbacEntities)
            throws CSelsatorException
    {
        return GetAbstractEntityList(2, removeAdorbacEntities);
    }

    /**
     * Collect all entity of given abstract entity type.
     * 
     * @param abstractType 0 for roles, 1 for activities, 2 for views, 3 for subjects, 4 for objects.
     * @return Set of entity names
     * @throws CSelsatorException Could not get entities from current policy
     */
    private HashSet<String> GetAbstractEntityList(int abstractType,
            boolean removeAdorbacEntities) throws CSelsatorException
    {
        HashSet<String> entities = new HashSet<String>();
        // The array is indexed by abstractType: 0 gives "?- role(A).", 1 gives "?- activity(A)."
        // and 2 gives "?- view(A).", 3 and 4 subjects and objects. Any other value throws
        // ArrayIndexOutOfBoundsException.
        String[] entitiesPredicates = { "role", "activity", "view", "subject", "object" };
        final JIPTerm queryTerm = jip.getTermParser().parseTerm(
                "?- " + entitiesPredicates[abstractType] + "(A).");
        final JIPQuery jipQuery = jip.openSynchronousQuery(queryTerm);
        JIPTerm solution;
        try {
            while ((solution = jipQuery.nextSolution()) != null) {
                String current = solution.toString();
                if (removeAdorbacEntities && adorbacEntities.contains(current))
                    continue;
                entities.add(current);
            }
        } catch (JIPRuntimeException ex) {
            // As in GetActions, engine errors are printed and the entities gathered so far are
            // returned.
            System.out.println(ex.getMessage());
        }
        return entities;
    }

    @Override
    public HashSet<String> GetOrganizationsList(boolean removeAdorbacEntities)
            throws CSelsatorException
    {
        return null;
    }

    @Override
    public void GetOrganizationsHierarchy(DefaultMutableTreeNode root,
            boolean removeAdorbacEntities) throws CSelsatorException
    {
        //
    }

    @Override
    public Map<String, CAbstractRule> GetCurrentAdorbacUserAbstractPermissions()
            throws CSelsatorException
    {
        return null;
    }

    @Override
    public HashSet<CAdorbacConcretePermission> GetAdorbacConcretePermissions() throws CSelsatorException
    {
        return null;
    }

    @Override
    public HashSet<CAdorbacConcretePermission> GetAdorbacConcretePermissions(String org)
            throws CSelsatorException
    {
        return null;
    }

    @Override
    public HashSet<String> GetEntityType(String entity) throws CSelsatorException
    {
        HashSet<String> types = new HashSet<String>();
        for (int type = 0; type < 3; type++)
            if (GetAbstractEntityList(type, false).contains(entity))
                types.add(abstractEntitiesType[type]);
        return types;
    }

    @Override
    public Vector<CConcreteEntityAssignement> GetRolesForSubject(String subject)
            throws CSelsatorException
    {
        Vector<CConcreteEntityAssignement> roles = new Vector<CConcreteEntityAssignement>();
        for (CRoleAssignment ra : roleAssignments)
            if (ra.subject.equals(subject))
                roles.add(new CConcreteEntityAssignement(subject, ra.role, ra.org));
        return roles;
    }

    @Override
    public Vector<CConcreteEntityAssignement> GetViewsForObject(String object)
            throws CSelsatorException
    {
        Vector<CConcreteEntityAssignement> views = new Vector<CConcreteEntityAssignement>();
        for (CViewAssignment va : viewAssignments)
            if (va.object.equals(object))
                views.add(new CConcreteEntityAssignement(object, va.view, va.org));
        return views;
    }

    @Override
    public void GetAssociatedActivitiesHierarchy(DefaultMutableTreeNode root,
            String org, boolean removeAdorbacEntities) throws CSelsatorException
    {
        //
    }

    @Override
    public HashSet<String> GetAssociatedActivitiesList(String org,
            boolean removeAdorbacEntities) throws CSelsatorException
    {
        return GetAssociatedList(1, org, removeAdorbacEntities);
    }

    @Override
    public void GetAssociatedRolesHierarchy(DefaultMutableTreeNode root,
            String org, boolean removeAdorbacEntities) throws CSelsatorException
    {
        //
    }

    @Override
    public HashSet<String> GetAssociatedRolesList(String org,
            boolean removeAdorbacEntities) throws CSelsatorException
    {
        return GetAssociatedList(0, org, removeAdorbacEntities);
    }

    @Override
    public void GetAssociatedViewsHierarchy(DefaultMutableTreeNode root,
            String org, boolean removeAdorbacEntities) throws CSelsatorException
    {
        //
    }

    @Override
    public HashSet<String> GetAssociatedViewsList(String org,
            boolean removeAdorbacEntities) throws CSelsatorException
    {
        return GetAssociatedList(2, org, removeAdorbacEntities);
    }

    /**
     * The roles, activities or views of an organization: those used, in it, in the view their
     * creation licenses them in (abstractEntityViewName).
     * 
     * @param abstractType 0 for roles, 1 for activities, 2 for views.
     */
    private HashSet<String> GetAssociatedList(int abstractType, String org,
            boolean removeAdorbacEntities)
    {
        HashSet<String> entities = new HashSet<String>(AssignedEntities(
                concreteEntitiesType[2], org, abstractEntityViewName[abstractType]));
        if (removeAdorbacEntities)
            entities.removeAll(adorbacEntities);
        return entities;
    }

    /**
     * Whether a goal (a rule body such as "member(X, [a, b])") holds in the policy's Prolog base.
     * 
     * @exception CSelsatorException the goal could not be read or run
     */
    public boolean IsProvable(String goal) throws CSelsatorException
    {
        try {
            return jip.openSynchronousQuery(termParser.parseTerm("?- " + goal + ".")).nextSolution() != null;
        } catch (JIPRuntimeException ex) {
            throw new CSelsatorException(ex.getMessage());
        }
    }

    @Override
    public Map<String, CEntityDefinition> GetRoleDefinitions()
    {
        // The live map is returned. Entries added or removed through it do not raise
        // dirtyConcreteRuleCache.
        return roleDefinitions;
    }

    @Override
    public Map<String, CEntityDefinition> GetActivityDefinitions()
    {
        // The live map is returned. Changes made through it do not raise dirtyConcreteRuleCache.
        return activityDefinitions;
    }

    @Override
    public Map<String, CEntityDefinition> GetViewDefinitions()
    {
        // The live map is returned. Changes made through it do not raise dirtyConcreteRuleCache.
        return viewDefinitions;
    }

    @Override
    public CEntityDefinition GetViewDefinitionForView(String view) throws CSelsatorException
    {
        return null;
    }

    /*
     * Get all view definitions
     */
    @Override
    public HashSet<CEntityDefinition> GetViewDefinitionsVector()
            throws CSelsatorException
    {
        // Values are copied into a new set, so callers may change the result without touching
        // viewDefinitions. The definition objects themselves are shared.
        HashSet<CEntityDefinition> defs = new HashSet<CEntityDefinition>();
        Set<Map.Entry<String, CEntityDefinition>> keys = viewDefinitions.entrySet();
        Iterator<Map.Entry<String, CEntityDefinition>> it = keys.iterator();
        while (it.hasNext()) {
            Map.Entry<String, CEntityDefinition> e = it.next();
            defs.add(e.getValue());
        }
        return defs;
    }

    /*
     * Get all activity definitions
     */
    @Override
    public HashSet<CEntityDefinition> GetActivityDefinitionsVector()
            throws CSelsatorException
    {
        HashSet<CEntityDefinition> defs = new HashSet<CEntityDefinition>();
        Set<Map.Entry<String, CEntityDefinition>> keys = activityDefinitions.entrySet();
        Iterator<Map.Entry<String, CEntityDefinition>> it = keys.iterator();
        while (it.hasNext()) {
            Map.Entry<String, CEntityDefinition> e = it.next();
            defs.add(e.getValue());
        }
        return defs;
    }

    /*
     * Get all role definitions
     */
    @Override
    public HashSet<CEntityDefinition> GetRoleDefinitionsVector()
            throws CSelsatorException
    {
        HashSet<CEntityDefinition> defs = new HashSet<CEntityDefinition>();
        Set<Map.Entry<String, CEntityDefinition>> keys = roleDefinitions.entrySet();
        Iterator<Map.Entry<String, CEntityDefinition>> it = keys.iterator();
        while (it.hasNext()) {
            Map.Entry<String, CEntityDefinition> e = it.next();
            defs.add(e.getValue());
        }
        return defs;
    }

    /**
     * Get abstract entity definition for given entity name
     * 
     * @param name entity name
     * @return Entity definition if found
     * @throws CEntityDefinitionDefinitionNotFoundException Could not find
     *             entity definition in cache
     */
    @Override
    public CEntityDefinition GetEntityDefinition(String name)
            throws CEntityDefinitionDefinitionNotFoundException
    {
        // Same search order as the setters, but a miss here throws
        // CEntityDefinitionDefinitionNotFoundException instead of a plain CSelsatorException.
        if (roleDefinitions.get(name) != null)
            return roleDefinitions.get(name);
        if (activityDefinitions.get(name) != null)
            return activityDefinitions.get(name);
        if (viewDefinitions.get(name) != null)
            return viewDefinitions.get(name);
        throw new CEntityDefinitionDefinitionNotFoundException(
                "Could not find entity definition \"" + name + "\"");
    }

    /*
     * Modify abstract entity definition @param entityDef definition name
     * @param org entity definition organization @param definition definition
     */
    @Override
    public void ModifyEntityDefinitionDefinition(String entityDef, String org,
            String definition) throws CSelsatorException, Exception,
            TokenMgrError, ParseException
    {
        CEntityDefinition ed = null;
        // Same lookup order and same exception as SetEntityDefDefinition: role first, then
        // activity, then view.
        ed = roleDefinitions.get(entityDef);
        if (ed == null)
            ed = activityDefinitions.get(entityDef);
        if (ed == null)
            ed = viewDefinitions.get(entityDef);
        if (ed == null)
            throw new CSelsatorException("Entity definition \"" + entityDef
                    + "\" not found in cache");
        // Exceptions from SetDefinition propagate, and the cache flag is then left unchanged.
        ed.SetDefinition(org, definition);
        // Force concrete rules cache update
        dirtyConcreteRuleCache = true;
    }

    /**
     * Deletes an existing entity definition.
     * 
     * @param name entity definition name
     */
    @Override
    public void DeleteEntityDefinition(String name) throws CSelsatorException
    {
        // The name is removed from all three maps, so it disappears everywhere it was used. An
        // unknown name is a no-op but still raises the flag.
        roleDefinitions.remove(name);
        activityDefinitions.remove(name);
        viewDefinitions.remove(name);
        dirtyConcreteRuleCache = true;
    }

    /**
     * Deletes the definition of an entity definition for an organization.
     * 
     * @param name entity definition name
     * @param org entity definition organization
     * @throws CSelsatorException unable to delete this definition
     */
    @Override
    public void DeleteEntityDefinitionDefinition(String name, String org)
            throws CSelsatorException
    {
        CEntityDefinition def = roleDefinitions.get(name);
        if (def == null)
            def = activityDefinitions.get(name);
        if (def == null)
            def = viewDefinitions.get(name);
        // Same lookup order. A miss throws CEntityDefinitionDefinitionNotFoundException naming the
        // policy.
        if (def == null)
            throw new CEntityDefinitionDefinitionNotFoundException(
                    "No entity definition \"" + name
                            + "\" exist in policy " + policyName);
        // Only this organization's definition is dropped; the entity definition itself stays
        // cached.
        def.DeleteDefinition(org);
        dirtyConcreteRuleCache = true;
    }

    @Override
    public Date GetCreationDate()
    {
        return null;
    }

    @Override
    public Date GetModificationDate()
    {
        return null;
    }

    @Override
    public String GetName()
    {
        return null;
    }

    @Override
    public ITimeManager GetTimeManager()
    {
        return null;
    }

    @Override
    public HashSet<String> GetDirectSubOrganizations(String org) throws CSelsatorException
    {
        return null;
    }

    @Override
    public HashSet<String> GetDirectSuperOrganizations(String org) throws CSelsatorException
    {
        return null;
    }

    @Override
    public HashSet<String> GetSubOrganizations(String org) throws CSelsatorException
    {
        return null;
    }

    @Override
    public HashSet<String> GetSuperOrganizations(String org) throws CSelsatorException
    {
        return null;
    }

    @Override
    public HashSet<CViewAssignment> GetObjectAssignments(String object) throws CSelsatorException
    {
        HashSet<CViewAssignment> assignments = new HashSet<CViewAssignment>();
        for (CViewAssignment va : viewAssignments)
            if (va.object.equals(object))
                assignments.add(va);
        return assignments;
    }

    @Override
    public HashSet<CRoleAssignment> GetSubjectAssignments(String subject) throws CSelsatorException
    {
        HashSet<CRoleAssignment> assignments = new HashSet<CRoleAssignment>();
        for (CRoleAssignment ra : roleAssignments)
            if (ra.subject.equals(subject))
                assignments.add(ra);
        return assignments;
    }

    @Override
    public HashSet<CRoleAssignment> GetRoleAssignments() throws CSelsatorException
    {
        return null;
    }

    @Override
    public HashSet<CRoleAssignment> GetRoleAssignments(String role) throws CSelsatorException
    {
        return null;
    }

    @Override
    public HashSet<CRoleAssignment> GetRoleAssignments(String org, String role) throws CSelsatorException
    {
        return null;
    }

    @Override
    public HashSet<CViewAssignment> GetViewAssignments() throws CSelsatorException
    {
        return null;
    }

    @Override
    public HashSet<CViewAssignment> GetViewAssignments(String view) throws CSelsatorException
    {
        return null;
    }

    @Override
    public HashSet<CViewAssignment> GetViewAssignments(String org, String view) throws CSelsatorException
    {
        return null;
    }

    @Override
    public HashSet<String> GetRoleAssociatedOrganizations(String role) throws CSelsatorException
    {
        return null;
    }

    @Override
    public HashSet<String> GetViewAssociatedOrganizations(String view) throws CSelsatorException
    {
        return null;
    }

    @Override
    public HashSet<CRulePriority> GetRulesPriorities() throws CSelsatorException
    {
        return null;
    }

    @Override
    public HashSet<String> GetSubActivities(String org, String activity) throws CSelsatorException
    {
        return null;
    }

    @Override
    public HashSet<String> GetSubActivities(String activity) throws CSelsatorException
    {
        return null;
    }

    @Override
    public HashSet<String> GetSubRoles(String org, String role) throws CSelsatorException
    {
        return null;
    }

    @Override
    public HashSet<String> GetSubRoles(String role) throws CSelsatorException
    {
        return null;
    }

    @Override
    public HashSet<String> GetSubViews(String org, String view) throws CSelsatorException
    {
        return null;
    }

    @Override
    public HashSet<String> GetSubViews(String view) throws CSelsatorException
    {
        return null;
    }

    @Override
    public HashSet<String> GetSuperActivities(String org, String activity) throws CSelsatorException
    {
        return null;
    }

    @Override
    public HashSet<String> GetSuperActivities(String activity) throws CSelsatorException
    {
        return null;
    }

    @Override
    public HashSet<String> GetSuperRoles(String org, String role) throws CSelsatorException
    {
        return null;
    }

    @Override
    public HashSet<String> GetSuperRoles(String role) throws CSelsatorException
    {
        return null;
    }

    @Override
    public HashSet<String> GetSuperViews(String org, String view) throws CSelsatorException
    {
        return null;
    }

    @Override
    public HashSet<String> GetSuperViews(String view) throws CSelsatorException
    {
        return null;
    }

    @Override
    public Vector<ISelsatorPolicyUpdateListener> GetPolicyInferenceListeners()
    {
        return null;
    }

    @Override
    public Vector<ISelsatorPolicyUpdateListener> GetPolicyModificationListeners()
    {
        return null;
    }

    @Override
    public void RemovePolicyInferenceListener(ISelsatorPolicyUpdateListener listener)
    {
        //
    }

    @Override
    public void RemovePolicyModificationListener(ISelsatorPolicyUpdateListener listener)
    {
        //
    }

    @Override
    public void RemoveUsageControlListener(ISelsatorPolicyUsageControlListener listener)
    {
        //
    }

    @Override
    public boolean IsActivity(String entity) throws CSelsatorException
    {
        // Builds the full activity list, Adorbac entries included, on every call and then tests
        // membership.
        return GetActivitiesList(false).contains(entity);
    }

    @Override
    public boolean IsRole(String entity) throws CSelsatorException
    {
        return false;
    }

    @Override
    public boolean IsView(String entity) throws CSelsatorException
    {
        return false;
    }

    @Override
    public boolean IsSubActivity(String org, String activity1, String activity2) throws CSelsatorException
    {
        return false;
    }

    @Override
    public boolean IsSubOrganization(String org1, String org2) throws CSelsatorException
    {
        return false;
    }

    @Override
    public boolean IsSubRole(String org, String role1, String role2) throws CSelsatorException
    {
        return false;
    }

    @Override
    public boolean IsSubView(String org, String view1, String view2) throws CSelsatorException
    {
        return false;
    }

    @Override
    public boolean IsUsed(String org, String object, String view) throws CSelsatorException
    {
        return false;
    }

    @Override
    public boolean IsObliged(String subject, String action, String object) throws CSelsatorException
    {
        // Both IsObliged forms share the cache lookup; a null date stands for the current time.
        return IsObligedUsingRuleCache(subject, action, object, null);
    }

    @Override
    public boolean IsObliged(String subject, String action, String object, Calendar date)
            throws CSelsatorException
    {
        return IsObligedUsingRuleCache(subject, action, object, date);
    }

    /**
     * Looks for an active, non preempted obligation in the concrete rules
     * cache. A null date means the current time.
     */
    private boolean IsObligedUsingRuleCache(String subject, String action,
            String object, Calendar date) throws CSelsatorException
    {
        // The cache is refreshed before the index is read, so mutators only have to raise
        // dirtyConcreteRuleCache.
        UpdateConcreteRulesCacheIfNecessary();
        // The key is the three names joined with no separator. For example, subject "s1", action
        // "read" and object "doc" give "s1readdoc". Any code that fills the three containers must
        // build its keys the same way, or this lookup finds nothing.
        String key = subject + action + object;
        Vector<CConcreteRuleContainer> rules = concreteObligationsContainer.get(key);
        // No entry for the key means there is no obligation of any kind for this triple.
        if (rules == null)
            return false;
        Iterator<CConcreteRuleContainer> icrc = rules.iterator();
        while (icrc.hasNext()) {
            CConcreteRuleContainer crc = icrc.next();
            CConcreteRule cr = crc.GetRule();
            // With a null date, activity is tested through IsActive() with no argument; per the
            // javadoc this means the current time. Otherwise IsActive(date) is used.
            if (date == null) {
                // IsPreempted() returns the preempting rule or null. A rule counts only when it is
                // active and not preempted, and the first such rule ends the search.
                if (cr.IsActive() && crc.IsPreempted() == null)
                    return true;
                continue;
            }
            if (cr.IsActive(date) && crc.IsPreempted() == null)
                return true;
        }
        return false;
    }

    private void UpdateConcreteRulesCacheIfNecessary()
    {
        if (!dirtyConcreteRuleCache)
            return;
        concretePermissionsContainer.clear();
        concreteProhibitionsContainer.clear();
        concreteObligationsContainer.clear();
        // Kind 0 permissions, 1 prohibitions, 2 obligations. An abstract rule gives a concrete rule
        // for each subject empowered in its role, action considered as its activity and object
        // used in its view, all in the rule's organization.
        for (int kind = 0; kind < 3; kind++) {
            HashSet<CAbstractRule> rules = kind == 0 ? GetAbstractPermissions()
                    : kind == 1 ? GetAbstractProhibitions() : GetAbstractObligations();
            Map<String, Vector<CConcreteRuleContainer>> index = kind == 0 ? concretePermissionsContainer
                    : kind == 1 ? concreteProhibitionsContainer : concreteObligationsContainer;
            for (CAbstractRule r : rules) {
                String org = r.GetOrganization();
                CContext context = contextManager.GetContext(r.GetContext());
                for (String s : AssignedEntities(concreteEntitiesType[0], org, r.GetRole()))
                    for (String a : AssignedEntities(concreteEntitiesType[1], org, r.GetActivity()))
                        for (String o : AssignedEntities(concreteEntitiesType[2], org, r.GetView())) {
                            CConcreteRule cr = kind == 0 ? new CConcretePermission(org, context)
                                    : kind == 1 ? new CConcreteProhibition(org, context)
                                    : new CConcreteObligation(org, context);
                            // Same key as the lookups: subject+action+object.
                            if (!index.containsKey(s + a + o))
                                index.put(s + a + o, new Vector<CConcreteRuleContainer>());
                            index.get(s + a + o).add(new CConcreteRuleContainer(cr));
                        }
            }
        }
        dirtyConcreteRuleCache = false;
    }

    @Override
    public boolean IsPermited(String subject, String action, String object) throws CSelsatorException
    {
        // When policyMode is 0, every request is permitted at once, without reading or refreshing
        // the rule cache.
        if (policyMode == 0)
            return true;
        return IsPermitedUsingRuleCache(subject, action, object, null);
    }

    @Override
    public boolean IsPermited(String subject, String action, String object, Calendar date)
            throws CSelsatorException
    {
        // Same short cut as the undated form: policyMode 0 permits everything before any date is
        // considered.
        if (policyMode == 0)
            return true;
        return IsPermitedUsingRuleCache(subject, action, object, date);
    }

    /**
     * Looks for an active, non preempted permission in the concrete rules
     * cache. A null date means the current time.
     */
    private boolean IsPermitedUsingRuleCache(String subject, String action,
            String object, Calendar date) throws CSelsatorException
    {
        // Refresh, then the same key scheme as obligations, here applied to the permissions index.
        UpdateConcreteRulesCacheIfNecessary();
        String key = subject + action + object;
        Vector<CConcreteRuleContainer> rules = concretePermissionsContainer.get(key);
        if (rules == null)
            return false;
        Iterator<CConcreteRuleContainer> icrc = rules.iterator();
        while (icrc.hasNext()) {
            CConcreteRuleContainer crc = icrc.next();
            CConcreteRule cr = crc.GetRule();
            if (date == null) {
                if (cr.IsActive() && crc.IsPreempted() == null)
                    return true;
                continue;
            }
            if (cr.IsActive(date) && crc.IsPreempted() == null)
                return true;
        }
        return false;
    }

    @Override
    public CConcreteRule IsPreemptedObligation(String subject, String action, String object)
            throws CSelsatorException
    {
        String key = subject + action + object;
        Vector<CConcreteRuleContainer> rules = concreteObligationsContainer.get(key);
        if (rules == null)
            return null;
        Iterator<CConcreteRuleContainer> icrc = rules.iterator();
        while (icrc.hasNext()) {
            CConcreteRuleContainer crc = icrc.next();
            // Null containers in the vector are skipped. The first preempting rule in vector order
            // is returned, and null means no rule stored under this key is preempted.
            if (crc == null)
                continue;
            CConcreteRule ans = crc.IsPreempted();
            if (ans != null)
                return ans;
        }
        return null;
    }

    @Override
    public CConcreteRule IsPreemptedObligation(String subject, String action, String object,
            Calendar date) throws CSelsatorException
    {
        String key = subject + action + object;
        Vector<CConcreteRuleContainer> rules = concreteObligationsContainer.get(key);
        if (rules == null)
            return null;
        Iterator<CConcreteRuleContainer> icrc = rules.iterator();
        while (icrc.hasNext()) {
            CConcreteRuleContainer crc = icrc.next();
            if (crc == null)
                continue;
            // The dated form asks each container about preemption at the given date instead of the
            // current time.
            CConcreteRule ans = crc.IsPreempted(date);
            if (ans != null)
                return ans;
        }
        return null;
    }

    @Override
    public CConcreteRule IsPreemptedPermission(String subject, String action, String object)
            throws CSelsatorException
    {
        String key = subject + action + object;
        Vector<CConcreteRuleContainer> rules = concretePermissionsContainer.get(key);
        if (rules == null)
            return null;
        Iterator<CConcreteRuleContainer> icrc = rules.iterator();
        while (icrc.hasNext()) {
            CConcreteRuleContainer crc = icrc.next();
            // Same skip-and-first-hit rule as for obligations, over the permissions index.
            if (crc == null)
                continue;
            CConcreteRule ans = crc.IsPreempted();
            if (ans != null)
                return ans;
        }
        return null;
    }

    @Override
    public CConcreteRule IsPreemptedPermission(String subject, String action, String object,
            Calendar date) throws CSelsatorException
    {
        String key = subject + action + object;
        Vector<CConcreteRuleContainer> rules = concretePermissionsContainer.get(key);
        if (rules == null)
            return null;
        Iterator<CConcreteRuleContainer> icrc = rules.iterator();
        while (icrc.hasNext()) {
            CConcreteRuleContainer crc = icrc.next();
            if (crc == null)
                continue;
            CConcreteRule ans = crc.IsPreempted(date);
            if (ans != null)
                return ans;
        }
        return null;
    }

    @Override
    public CConcreteRule IsPreemptedProhibition(String subject, String action, String object)
            throws CSelsatorException
    {
        String key = subject + action + object;
        Vector<CConcreteRuleContainer> rules = concreteProhibitionsContainer.get(key);
        if (rules == null)
            return null;
        Iterator<CConcreteRuleContainer> icrc = rules.iterator();
        while (icrc.hasNext()) {
            CConcreteRuleContainer crc = icrc.next();
            // Same skip-and-first-hit rule as for obligations, over the prohibitions index.
            if (crc == null)
                continue;
            CConcreteRule ans = crc.IsPreempted();
            if (ans != null)
                return ans;
        }
        return null;
    }

    @Override
    public CConcreteRule IsPreemptedProhibition(String subject, String action, String object,
            Calendar date) throws CSelsatorException
    {
        String key = subject + action + object;
        Vector<CConcreteRuleContainer> rules = concreteProhibitionsContainer.get(key);
        if (rules == null)
            return null;
        Iterator<CConcreteRuleContainer> icrc = rules.iterator();
        while (icrc.hasNext()) {
            CConcreteRuleContainer crc = icrc.next();
            if (crc == null)
                continue;
            CConcreteRule ans = crc.IsPreempted(date);
            if (ans != null)
                return ans;
        }
        return null;
    }

    /**
     * Looks for an active, non preempted prohibition in the concrete rules
     * cache. A null date means the current time.
     */
    private boolean IsProhibitedUsingRuleCache(String subject, String action,
            String object, Calendar date) throws CSelsatorException
    {
        // Refresh, then the same key scheme as obligations, here applied to the prohibitions
        // index.
        UpdateConcreteRulesCacheIfNecessary();
        String key = subject + action + object;
        Vector<CConcreteRuleContainer> rules = concreteProhibitionsContainer.get(key);
        if (rules == null)
            return false;
        Iterator<CConcreteRuleContainer> icrc = rules.iterator();
        while (icrc.hasNext()) {
            CConcreteRuleContainer crc = icrc.next();
            CConcreteRule cr = crc.GetRule();
            if (date == null) {
                if (cr.IsActive() && crc.IsPreempted() == null)
                    return true;
                continue;
            }
            if (cr.IsActive(date) && crc.IsPreempted() == null)
                return true;
        }
        return false;
    }

    @Override
    public boolean IsProhibited(String subject, String action, String object) throws CSelsatorException
    {
        // When policyMode is 1, every request is prohibited at once, without reading or refreshing
        // the rule cache.
        if (policyMode == 1)
            return true;
        return IsProhibitedUsingRuleCache(subject, action, object, null);
    }

    @Override
    public boolean IsProhibited(String subject, String action, String object, Calendar date)
            throws CSelsatorException
    {
        // Same short cut as the undated form: policyMode 1 prohibits everything regardless of
        // date.
        if (policyMode == 1)
            return true;
        return IsProhibitedUsingRuleCache(subject, action, object, date);
    }

    @Override
    public void NotifyConcreteEntityMemberChange(String entity) throws CSelsatorException
    {
        //
    }

    @Override
    public void NotifyContextStateChange(CContext context, String subject,
            String action, String object)
    {
        //
    }

    @Override
    public void NotifyObligationFulfillment(String subject, String action, String object)
    {
        //
    }

    @Override
    public void AbstractPermission(	String org, 
    						String role, 
							String activity,
							String view, 
							String context, 
							String licenseName) throws CSelsatorException 
	{
	    // The flag is raised only if the base class accepts the rule. Both catch blocks rethrow
	    // unchanged, so callers see the original exception and the flag stays as it was.
	    try {
	        super.AbstractPermission(
	                org,
	                role,
	                activity,
	                view,
	                context,
	                licenseName);
	        dirtyConcreteRuleCache = true;
	    } catch(CUnauthorizedModificationException e) {
	        throw e;
	    } catch(CSelsatorException ex) {
	        throw ex;
	    }
	}

	@Override
	public void AbstractObligation(	String org, 
						String role, 
						String activity,
						String view, 
						String context, 
						String violationCtx,
						String licenseName) throws CSelsatorException 
{
	    // Same rule as AbstractPermission: the flag is raised only on success, and exceptions pass
	    // through unchanged.
	    try {
	        super.AbstractObligation(	org, 
									role, 
									activity,
									view, 
									context, 
									violationCtx,
									licenseName);
	        dirtyConcreteRuleCache = true;
	    } catch(CUnauthorizedModificationException e) {
	        throw e;
	    } catch(CSelsatorException ex) {
	        throw ex;
	    }
}
	
	@Override
	public void AbstractProhibition(String org, 
    								String role, 
									String activity,
									String view, 
									String context, 
									String licenseName) throws CSelsatorException 
	{
	    // Same rule as AbstractPermission: the flag is raised only on success, and exceptions pass
	    // through unchanged.
	    try {
	        super.AbstractProhibition(	org, 
										role, 
										activity,
										view, 
										context, 
										licenseName);
	        dirtyConcreteRuleCache = true;
	    } catch(CUnauthorizedModificationException e) {
	        throw e;
	    } catch(CSelsatorException ex) {
	        throw ex;
	    }
	}

	@Override
	public boolean ModifyAbstractObligation(CAbstractRule oldRule, CAbstractRule newRule) throws CSelsatorException
	{
	    boolean modified = super.ModifyAbstractObligation(oldRule, newRule);
	    dirtyConcreteRuleCache = true;
	    return modified;
	}

	@Override
	public boolean ModifyAbstractPermission(CAbstractRule oldRule, CAbstractRule newRule) throws CSelsatorException
	{
	    boolean modified = super.ModifyAbstractPermission(oldRule, newRule);
	    dirtyConcreteRuleCache = true;
	    return modified;
	}

	@Override
	public boolean ModifyAbstractProhibition(CAbstractRule oldRule, CAbstractRule newRule) throws CSelsatorException
	{
	    boolean modified = super.ModifyAbstractProhibition(oldRule, newRule);
	    dirtyConcreteRuleCache = true;
	    return modified;
	}

	@Override
	public void Consider(String org, String action, String activity) throws CSelsatorException 
	{
	    // Raised only after the base class has recorded the action in the activity.
	    super.Consider(org, action, activity);
	    dirtyConcreteRuleCache = true;
	}

	@Override
	public void UnConsider(String org, String action, String activity) throws CSelsatorException
	{
	    // Raised only after the base class has removed the action from the activity.
	    super.UnConsider(org, action, activity);
	    dirtyConcreteRuleCache = true;
	}

	@Override
	public void Empower(String org, String subject, String role) throws CSelsatorException
	{
	    // Raised only after the base class has recorded the subject in the role.
	    super.Empower(org, subject, role);
	    dirtyConcreteRuleCache = true;
	}

	@Override
	public void UnEmpower(String org, String subject, String role) throws CSelsatorException
	{
	    // Raised only after the base class has removed the subject from the role.
	    super.UnEmpower(org, subject, role);
	    dirtyConcreteRuleCache = true;
	}

	@Override
	public void Use(String org, String object, String view) throws CSelsatorException
	{
	    // Raised only after the base class has recorded the object in the view.
	    super.Use(org, object, view);
	    dirtyConcreteRuleCache = true;
	}

	@Override
	public void UnUse(String org, String object, String view) throws CSelsatorException
	{
	    // Raised only after the base class has removed the object from the view.
	    super.UnUse(org, object, view);
	    dirtyConcreteRuleCache = true;
	}

	@Override
	public void SetRule1AboveRule2(String rule1, String rule2, String org1, String org2) throws CSelsatorException
	{
	    //
	}

	@Override
	public void DeleteRule1AboveRule2(String rule1, String rule2, String org1, String org2) throws CSelsatorException
	{
	    // The fact holds the organizations first, then the rules: rule1AboveRule2(org1, org2,
	    // rule1, rule2), the reverse of the parameter order.
	    jip.retract(termParser.parseTerm("rule1AboveRule2(" + org1 + ", " + org2 + ", " + rule1 + ", " + rule2 + ")"));
	}

	@Override
	public void DeleteRule1AboveRule2(CRulePriority rp) throws CSelsatorException
	{
	    // Getter order matches the parameters of the string form, which reorders them into the
	    // fact.
	    DeleteRule1AboveRule2(rp.GetFirstRule(), rp.GetSecondRule(), rp.GetFirstOrganization(),
	            rp.GetSecondOrganization());
	}

	@Override
	public void DelegatePermission(String org, String grantee, String licenseName,
	        String subActivity, String subView, boolean transfert) throws CSelsatorException 
        {
	}

	@Override
	public void RevokeDelegation(String org, String grantee, String licenseName, String subActivity, String subView, boolean transfert) throws CSelsatorException 
	{
    }

    @Override
    public void DeleteAbstractObligation(CAbstractRule oblig)  throws CSelsatorException 
	{
	    // The CAbstractRule form forwards every field, including the violation context, to the
	    // string form.
	    DeleteAbstractObligation(oblig.GetName(),
	            oblig.GetOrganization(),
	            oblig.GetRole(), 
	            oblig.GetActivity(), 
	            oblig.GetView(), 
	            oblig.GetContext(), 
	            oblig.GetViolationContext());
	}

	@Override
	public void DeleteAbstractObligation(String ruleName,
                                         String org, 
                                         String role,
                                         String activity, 
                                         String view,
                                         String context, 
                                         String violationCtx) throws CSelsatorException  
	{
	    // Only ruleName and org take part in the deletion; role, activity, view and context are
	    // not used. The rule is unlicensed from "license_view" and then deleted as an object of
	    // the same name.
	    UnUse(org, ruleName, "license_view");
	    DeleteObject(ruleName);
	    dirtyConcreteRuleCache = true;
	}

	@Override
	public void DeleteAbstractPermission(CAbstractRule perm) throws CSelsatorException 
	{
	    DeleteAbstractPermission(perm.GetName(),
	                             perm.GetOrganization(),
	                             perm.GetRole(),
	                             perm.GetActivity(),
	                             perm.GetView(), 
	                             perm.GetContext());
	}

	@Override
	public void DeleteAbstractPermission(String ruleName, String org, String role, String activity, String view, String context) throws CSelsatorException 
	{
	    // Same two steps as for obligations; only the rule name and organization are used.
	    UnUse(org, ruleName, "license_view");
	    DeleteObject(ruleName);
	    dirtyConcreteRuleCache = true;
	}

	@Override
	public void DeleteAbstractProhibition(CAbstractRule prohib) throws CSelsatorException 
	{
	    DeleteAbstractProhibition(prohib.GetName(),
		        prohib.GetOrganization(),
		        prohib.GetRole(),
		        prohib.GetActivity(),
		        prohib.GetView(), 
		        prohib.GetContext());
	}

	@Override
	public void DeleteAbstractProhibition(String ruleName, String org, String role, String activity, String view, String context) throws CSelsatorException 
	{
	    // Same two steps as for obligations; only the rule name and organization are used.
	    UnUse(org, ruleName, "license_view");
	    DeleteObject(ruleName);
	    dirtyConcreteRuleCache = true;
	}

	@Override
	protected Set<String> GetActivitiesDefinedInOrganization(String org)
			throws CSelsatorException {
		return null;
	}

	@Override
	protected Set<String> GetRolesDefinedInOrganization(String org)
			throws CSelsatorException {
		return null;
	}

	@Override
	protected Set<String> GetViewsDefinedInOrganization(String org)
			throws CSelsatorException {
		return null;
	}


}

/*
 * main builds the example policy on the main thread, then builds the frame on the event dispatch
 * thread. Show stores the frame, policy and organization in PanelEntity static fields, and
 * actionPerformed reads the frame and policy back from there. One Example instance listens to
 * every menu item and picks a branch by the item's text. Each dialog is modal, so its constructor
 * returns only once the user has closed it, and its getters are printed right after through Print.
 */
package ixlenor;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import selsator.AbstractSelsatorPolicy;
import selsator.CSelsatorCore;
import selsator.abstractEntities.CBeanShellEntityDefinition;
import selsator.concreteEntities.CConcreteEntityAssignement;
import selsator.concreteEntities.CSelsatorSubject;
import selsator.exception.CSelsatorException;

/**
 * Example of the policy-editing panels: a policy with the organization "hospital", roles,
 * an activity and views (bob is a patient), subjects whose class "person" gives them an age, and a permission for
 * adults to consult the records. The frame holds the entity definition tab on that policy; its
 * "Dialogs" menu opens each dialog and prints what it returns, and "Policy / Print subjects"
 * prints each subject's attributes, assignments and whether it may read file1.
 */
public class Example implements ActionListener {

    /**
     * The single organization used by the policy, the frame title and each dialog's argument
     * lists.
     */
    static final String org = "hospital";

    /**
     * These labels are both menu texts and the action commands actionPerformed compares by index,
     * so dialogs[i] must stay aligned with its branch.
     */
    private static final String[] dialogs = {"Query entity definition", "Edit entity definition",
        "Modify definition", "Query string", "Create AdOrBAC permission",
        "Create separation constraint", "Set user password", "User and password"};

    public static void main(String[] args) throws Exception {
        final AbstractSelsatorPolicy policy = CreatePolicy();
        // invokeAndWait keeps main waiting until the frame is built and shown on the event thread.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Show(policy);
            }
        });
    }

    /**
     * Builds the example policy.
     */
    static AbstractSelsatorPolicy CreatePolicy() throws Exception {
        AbstractSelsatorPolicy p = CSelsatorCore.GetTheInstance().CreatePolicy("example");
        p.CreateOrganization(org);
        p.CreateRoleAndInsertIntoOrg("adult", org);
        p.CreateRoleAndInsertIntoOrg("minor", org);
        p.CreateActivityAndInsertIntoOrg("consult", org);
        p.CreateViewAndInsertIntoOrg("records", org);
        p.CreateViewAndInsertIntoOrg("patients", org);
        p.CreateClass("person");
        // Member age starts at "0" for every person; the loop below gives each subject its own
        // value.
        p.AddClassMember("person", "age", "0");
        // Against the definition offered in the "Edit entity definition" dialog (age at least 18),
        // alice (34) and carol (19) would meet it and bob (12) would not.
        String[][] people = {{"alice", "34"}, {"bob", "12"}, {"carol", "19"}};
        for (String[] s : people) {
            p.AddSubject(s[0]);
            p.AssignConcreteEntityToClass(s[0], "person");
            p.SetClassInstanceMemberValue(s[0], "age", s[1]);
        }
        p.AddAction("read");
        // Maps the concrete action read and object file1 onto consult and records, the activity
        // and view named in the adultsConsult permission below.
        p.Consider(org, "read", "consult");
        p.AddObject("file1");
        p.Use(org, "file1", "records");
        p.Use(org, "bob", "patients");
        p.AbstractPermission(org, "adult", "consult", "records", "default_context", "adultsConsult");
        return p;
    }

    /**
     * Opens the frame holding the entity definition tab on the policy.
     */
    static JFrame Show(AbstractSelsatorPolicy policy) {
        JFrame frame = new JFrame("ixlenor example: entity definitions in " + org);
        // actionPerformed reads the frame and policy back from these fields, so they are set
        // before any menu item can fire.
        PanelEntity.mainFrame = frame;
        PanelEntity.currentPolicy = policy;
        PanelEntity.currentOrganization = org;
        AbstractEntityDefinitionTab tab = new AbstractEntityDefinitionTab();
        tab.Update();

        // One listener serves every item; a JMenuItem's action command defaults to its text, which
        // actionPerformed compares.
        Example listener = new Example();
        JMenuBar bar = new JMenuBar();
        JMenu menu = new JMenu("Dialogs");
        for (String d : dialogs) {
            JMenuItem mi = new JMenuItem(d);
            mi.addActionListener(listener);
            menu.add(mi);
        }
        bar.add(menu);
        menu = new JMenu("Policy");
        JMenuItem mi = new JMenuItem("Print subjects");
        mi.addActionListener(listener);
        menu.add(mi);
        bar.add(menu);
        frame.setJMenuBar(bar);

        frame.add(tab, BorderLayout.CENTER);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // CSelsatorCore.Shutdown runs when the window starts closing, before EXIT_ON_CLOSE
                // ends the JVM.
                CSelsatorCore.Shutdown();
            }
        });
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(800, 400);
        frame.setVisible(true);
        return frame;
    }

    /**
     * Prints, for each subject, its age as a string and as a real, its roles, activities, views
     * and classes, and whether it may read file1.
     */
    static void PrintSubjects(AbstractSelsatorPolicy p) throws CSelsatorException {
        // Copied into a TreeSet so subjects print in alphabetical order: alice, bob, carol.
        for (String s : new TreeSet<String>(p.GetSubjects())) {
            CSelsatorSubject subject = new CSelsatorSubject(s, p);
            // Prints age both as the stored string and as GetAttributeAsReal's result, so both
            // readings of the attribute are visible side by side.
            System.out.println(s + ": age=\"" + subject.GetAttributeAsString("age") + "\" ("
                + subject.GetAttributeAsReal("age") + ") roles=" + Names(subject.GetAssignedRoles())
                + " activities=" + Names(subject.GetAssignedActivities())
                + " views=" + Names(subject.GetAssignedViews())
                + " classes=" + subject.GetAssignedClasses()
                + " IsPermited(" + s + ",read,file1)=" + p.IsPermited(s, "read", "file1"));
        }
    }

    /**
     * Turns assignments into sorted "entity@organization" strings, for example "adult@hospital";
     * the set drops duplicates.
     */
    private static Set<String> Names(Iterable<CConcreteEntityAssignement> assignments) {
        Set<String> names = new TreeSet<String>();
        for (CConcreteEntityAssignement a : assignments)
            names.add(a.GetAbstractEntity() + "@" + a.GetOrganization());
        return names;
    }

    public void actionPerformed(ActionEvent event) {
        String d = event.getActionCommand();
        JFrame f = PanelEntity.mainFrame;
        AbstractSelsatorPolicy p = PanelEntity.currentPolicy;
        try {
            // These lists are fetched for every command, Print subjects included; a
            // CSelsatorException here or in any branch is printed with the command name rather
            // than thrown.
            Set<String> roles = p.GetAssociatedRolesList(org, true);
            Set<String> activities = p.GetAssociatedActivitiesList(org, true);
            Set<String> views = p.GetAssociatedViewsList(org, true);
            Set<String> orgs = new TreeSet<String>();
            orgs.add(org);
            Set<String> contexts = new TreeSet<String>();
            contexts.add("default_context");
            if (d.equals("Print subjects")) {
                PrintSubjects(p);
            } else if (d.equals(dialogs[0])) {
                JDialogQueryEntityDefinition q = new JDialogQueryEntityDefinition(f, roles, activities, views);
                Print(d, q.HasBeenCancelled(), q.GetEntityDefinitionName(), q.GetEntityDefinitionType(),
                    q.GetAssociatedAbstractEntity());
            } else if (d.equals(dialogs[1])) {
                // Gives the dialog a definition of role adult for the organization to start from,
                // a BeanShell expression over the subject's age.
                CBeanShellEntityDefinition def = new CBeanShellEntityDefinition("adults", "adult", p);
                def.SetDefinition(org, "subject.GetAttributeAsReal(\"age\") >= 18");
                JDialogEditEntityDefinition q = new JDialogEditEntityDefinition(f, d, def, org,
                    p.GetSubjects(), p.GetActions(), p.GetObjects());
                Print(d, q.HasBeenCancelled(), q.GetDefinition());
            } else if (d.equals(dialogs[2])) {
                // The dialog opens with "true" as its initial definition text.
                JDialogModifyDefinition q = new JDialogModifyDefinition(f, d, "true");
                Print(d, q.HasBeenCancelled(), q.GetDefinition());
            } else if (d.equals(dialogs[3])) {
                JDialogQueryString q = new JDialogQueryString(f, d, "role name:", 300, 100, true, roles);
                // Prints the typed answer and the chosen super entities from the role list passed
                // in.
                Print(d, q.HasBeenCancelled(), q.GetAnswer(), q.GetSelectedSuperEntities());
            } else if (d.equals(dialogs[4])) {
                JDialogCreateAdorbacPermission q = new JDialogCreateAdorbacPermission(f, org, views,
                    roles, p.GetSubjects(), contexts, views);
                Print(d, q.HasBeenCancelled(), q.GetName(), q.GetAdministrativeView(),
                    q.GetRoleOrSubject(), q.GetActivity(), q.GetView(), q.GetContext());
            } else if (d.equals(dialogs[5])) {
                JDialogCreateSeparationConstraint q = new JDialogCreateSeparationConstraint(f, orgs,
                    roles, activities, views, contexts);
                Print(d, q.HasBeenCancelled(), q.GetConstraintType(), q.GetFirstEntity(),
                    q.GetFirstOrg(), q.GetSecondEntity(), q.GetSecondOrg());
            } else if (d.equals(dialogs[6])) {
                JDialogSetUserPassword q = new JDialogSetUserPassword(f);
                // Prints user name, old password and new password as typed, unless the dialog was
                // cancelled.
                Print(d, q.HasBeenCancelled(), q.GetUserName(), q.GetOldUserPassword(), q.GetUserPassword());
            } else if (d.equals(dialogs[7])) {
                JDialogUserAndPassword q = new JDialogUserAndPassword(f);
                Print(d, q.HasBeenCancelled(), q.GetUserName(), q.GetUserPassword());
            }
        } catch (CSelsatorException e) {
            System.out.println(d + ": " + e);
        }
    }

    private static void Print(String dialog, boolean cancelled, Object... values) {
        // A cancelled dialog prints only "cancelled"; otherwise each value is bracketed, so null
        // shows as "[null]" and an empty string as "[]", e.g. "Modify definition: OK [true]".
        String line = dialog + ": " + (cancelled ? "cancelled" : "OK");
        if (!cancelled)
            for (Object v : values)
                line += " [" + v + "]";
        System.out.println(line);
    }
}

/*
 * Holds Jena forward-rule sources that turn member-valued configuration objects into an
 * access-control model, and then into concrete rules and conflicts. License, inhibition,
 * commitment, assignment and hierarchy objects count only when a Use_relationship in their
 * authority's organization uses them under the matching view. Their members are read and rebuilt
 * as Abstract_rule, Empower, Consider and hierarchy nodes. Further rules copy those nodes down
 * organization, role, activity and view hierarchies. concrete_rule then joins an abstract rule
 * with the empower, use and consider relationships of its organization. A forward engine reruns
 * rules as new triples appear, so the chaining comes from shared node types, not from the order of
 * the fields.
 */
package selsator.inference;

/**
 * Jena forward-rule source strings, one "[name: body -> head]" rule per field. Every entity and
 * property lives in the selsator namespace. A body variable that appears more than once must bind to
 * the same node everywhere, so repeated variables such as ?org act as joins.
 */
public class CJenaOptimizedForwardInferenceRules {

	/**
	 * Joins one Abstract_rule with an Empower_relationship, a Use_relationship and a
	 * Consider_relationship that share its organization ?org. The empower must carry the rule's
	 * role ?r, the use its view ?v and the consider its activity ?a. The fresh makeTemp node gets
	 * the subject, action and object from those relationships, plus the rule's name, contexts,
	 * obligator, organization and type. Example: a #hospital rule for #doctor, #records and #read,
	 * with #alice empowered as #doctor, #file1 used as #records and #open considered #read, yields
	 * (#alice, #open, #file1). Each matching combination gives its own node.
	 */
	public static String concreteSecurityRuleInferenceRule = "[concrete_rule:"					+
			//rules
			"(?e1 rdf:type http://www.selsator.org/#Abstract_rule),"							+
			"(?e1 http://www.selsator.org/#Organization ?org),"								+
			"(?e1 http://www.selsator.org/#Role ?r),"											+
			"(?e1 http://www.selsator.org/#View ?v),"											+
			"(?e1 http://www.selsator.org/#Activity ?a),"										+
			"(?e1 http://www.selsator.org/#Context ?c),"										+
			"(?e1 http://www.selsator.org/#ViolationContext ?vc),"								+
			"(?e1 http://www.selsator.org/#Obligator ?ob),"									+
			"(?e1 http://www.selsator.org/#Rule_name ?n),"										+
			"(?e1 http://www.selsator.org/#Rule_type ?p),"										+
			//empower rel
			"(?e2 rdf:type http://www.selsator.org/#Empower_relationship),"					+
			"(?e2 http://www.selsator.org/#Organization ?org),"								+
			"(?e2 http://www.selsator.org/#Subject ?s),"										+
			"(?e2 http://www.selsator.org/#Role ?r),"											+
			//use rel
			"(?e3 rdf:type http://www.selsator.org/#Use_relationship),"						+
			"(?e3 http://www.selsator.org/#Organization ?org),"								+
			"(?e3 http://www.selsator.org/#Object ?o),"										+
			"(?e3 http://www.selsator.org/#View ?v),"											+
			//consider rel
			"(?e4 rdf:type http://www.selsator.org/#Consider_relationship),"					+
			"(?e4 http://www.selsator.org/#Organization ?org),"								+
			"(?e4 http://www.selsator.org/#Action ?alpha),"									+
			"(?e4 http://www.selsator.org/#Activity ?a),"										+

			"makeTemp(?e)->(?e rdf:type http://www.selsator.org/#Concrete_rule),"				+
			"(?e http://www.selsator.org/#Subject ?s),"										+
			"(?e http://www.selsator.org/#Action ?alpha),"										+
			"(?e http://www.selsator.org/#Object ?o),"											+
			"(?e http://www.selsator.org/#Rule_name ?n),"										+
			"(?e http://www.selsator.org/#Context ?c)"											+
			"(?e http://www.selsator.org/#ViolationContext ?vc)"								+
			"(?e http://www.selsator.org/#Obligator ?ob),"										+
			"(?e http://www.selsator.org/#Organization ?org),"									+
			"(?e http://www.selsator.org/#Rule_type ?p)"										+
			"]"; 


	/**
	 * Adds each class stated as rdfs:subClassOf a rule's organization as another Organization
	 * value; the old value stays. The added value can match ?org again, so the rule refires level
	 * by level. With #B under #A and #C under #B, a rule in #A gains #B and then #C. These extra
	 * organizations let concrete_rule join the rule with relationships declared in
	 * suborganizations.
	 */
	public static String abstractRuleOrgHierarchy = "[abstract_rule_org_hierarchy:"			  								+
				"(?e rdf:type http://www.selsator.org/#Abstract_rule),"          											+ 
				"(?e http://www.selsator.org/#Organization ?org),"															+
				"(?suborg rdfs:subClassOf ?org)"																		+
				"->"																									+
				"(?e http://www.selsator.org/#Organization ?suborg)"														+
				"]";  


	/**
	 * Gives an abstract rule the junior role of each Role_hierarchy that sits in one of its
	 * organizations and names the rule's role as senior. The new Role value is added beside the
	 * old one, and it can match ?sruri again, so chains extend. Example: #doctor over #intern and
	 * #intern over #student hand a #doctor rule to #intern, then #student. ?auri ties the
	 * hierarchy to the rule's organization, so a hierarchy of another organization does not match.
	 */
	public static String abstractRuleRoleHierarchy = "[abstract_rule_role_hierarchy:"			+
				//rule
				"(?e rdf:type http://www.selsator.org/#Abstract_rule),"          				+ 
				"(?e http://www.selsator.org/#Organization ?auri),"							+
				"(?e http://www.selsator.org/#Role ?sruri),"									+

				//hierarchy
				"(?h rdf:type http://www.selsator.org/#Role_hierarchy),"						+
				"(?h http://www.selsator.org/#Organization ?auri),"							+
				"(?h http://www.selsator.org/#SeniorRole ?sruri),"								+
				"(?h http://www.selsator.org/#JuniorRole ?jruri)"								+
				"->"																		+
				"(?e http://www.selsator.org/#Role ?jruri)"									+
				"]";

	/**
	 * Works like the role variant on Activity, SeniorActivity and JuniorActivity. A rule whose
	 * activity is the senior of an Activity_hierarchy in the same organization also gets the
	 * junior activity, and chained hierarchies pass it further. Example: in #hospital, #manage
	 * over #edit gives a #manage rule the activity #edit too. concrete_rule can then also pair it
	 * with consider relationships for #edit.
	 */
	public static String abstractRuleActivityHierarchy = "[abstract_rule_activity_hierarchy:"	+
				//rule
				"(?e rdf:type http://www.selsator.org/#Abstract_rule),"          				+ 
				"(?e http://www.selsator.org/#Organization ?auri),"							+
				"(?e http://www.selsator.org/#Activity ?sauri),"								+

				//hierarchy
				"(?h rdf:type http://www.selsator.org/#Activity_hierarchy),"					+
				"(?h http://www.selsator.org/#Organization ?auri),"							+
				"(?h http://www.selsator.org/#SeniorActivity ?sauri),"							+
				"(?h http://www.selsator.org/#JuniorActivity ?jauri)"							+
				"->"																		+
				"(?e http://www.selsator.org/#Activity ?jauri)"								+
				"]";

	/**
	 * Same scheme for views: a rule whose view is SeniorView of a View_hierarchy in its
	 * organization gains that hierarchy's JuniorView as an extra View value. Example: #records
	 * over #lab_results adds #lab_results, so use relationships for that view also join in
	 * concrete_rule.
	 */
	public static String abstractRuleViewHierarchy = "[abstract_rule_view_hierarchy:"			+
				//rule
				"(?e rdf:type http://www.selsator.org/#Abstract_rule),"          				+ 
				"(?e http://www.selsator.org/#Organization ?auri),"							+
				"(?e http://www.selsator.org/#View ?svuri),"									+

				//hierarchy
				"(?h rdf:type http://www.selsator.org/#View_hierarchy),"						+
				"(?h http://www.selsator.org/#Organization ?auri),"							+
				"(?h http://www.selsator.org/#SeniorView ?svuri),"								+
				"(?h http://www.selsator.org/#JuniorView ?jvuri)"								+
				"->"																		+
				"(?e http://www.selsator.org/#View ?jvuri)"									+
				"]";

	
	/**
	 * Turns each license object into an abstract permission. The object must be declared
	 * rdfs:subClassOf license_class, typed Object, and own members named 'authority', 'grantee',
	 * 'privilege', 'target' and 'context'; without any one of them there is no match. uriConcat
	 * prefixes each member value with the namespace, so grantee 'nurse' becomes #nurse. Grantee
	 * maps to Role, target to View and privilege to Activity. The object itself becomes Rule_name,
	 * with Rule_type 'perm'.
	 */
	public static String concretePermissionInferenceRuleDeriveAbstractRule = "[abstract_rule_inference1:" 	      											+
							"(?license rdfs:subClassOf http://www.selsator.org/#license_class),"   										+
							"(?license rdf:type http://www.selsator.org/#Object),"	        	   										+ 
							"(?license http://www.selsator.org/#Concrete_entity_class_member ?authm),"         		   					+ 
							"(?authm http://www.selsator.org/#Concrete_entity_class_member_name 'authority'),"	     			  				+ 
							"(?authm http://www.selsator.org/#Concrete_entity_class_member_value ?a),"	                	   					+ 
							"(?license http://www.selsator.org/#Concrete_entity_class_member ?granteem),"         						+ 
							"(?granteem http://www.selsator.org/#Concrete_entity_class_member_name 'grantee'),"	        	    			+ 
							"(?granteem http://www.selsator.org/#Concrete_entity_class_member_value ?g),"	                	   				+ 
							"(?license http://www.selsator.org/#Concrete_entity_class_member ?privilegem),"         						+ 
							"(?privilegem http://www.selsator.org/#Concrete_entity_class_member_name 'privilege'),"	        	   				+ 
							"(?privilegem http://www.selsator.org/#Concrete_entity_class_member_value ?p),"	                	   			+ 
							"(?license http://www.selsator.org/#Concrete_entity_class_member ?targetm),"         							+ 
							"(?targetm http://www.selsator.org/#Concrete_entity_class_member_name 'target'),"	        	            		+ 
							"(?targetm http://www.selsator.org/#Concrete_entity_class_member_value ?t),"	                	   				+ 
							"(?license http://www.selsator.org/#Concrete_entity_class_member ?contextm),"         							+ 
							"(?contextm http://www.selsator.org/#Concrete_entity_class_member_name 'context'),"	        	           			+ 
							"(?contextm http://www.selsator.org/#Concrete_entity_class_member_value ?c),"	                	   				+ 
							"uriConcat('http://www.selsator.org/#', ?a, ?auri),"									   						+
							"uriConcat('http://www.selsator.org/#', ?g, ?guri),"									   						+
							"uriConcat('http://www.selsator.org/#', ?t, ?turi),"									   						+
							"uriConcat('http://www.selsator.org/#', ?p, ?puri),"									   						+
							"uriConcat('http://www.selsator.org/#', ?c, ?curi),"								   							+							
							"(?use rdf:type http://www.selsator.org/#Use_relationship),"      												+
							"(?use http://www.selsator.org/#Organization ?auri),"            												+
							"(?use http://www.selsator.org/#Object ?license),"                												+
							"(?use http://www.selsator.org/#View http://www.selsator.org/#license_view),"	       							+							
							"makeTemp(?e)-> "      				        								 							+ 
							"(?e rdf:type http://www.selsator.org/#Abstract_rule),"         												+ 	
							"(?e http://www.selsator.org/#Organization ?auri),"             												+          
							"(?e http://www.selsator.org/#Role ?guri),"                   										 			+
							"(?e http://www.selsator.org/#View ?turi),"                     												+
							"(?e http://www.selsator.org/#Activity ?puri),"                   											+
							"(?e http://www.selsator.org/#Context ?curi),"  																+
							"(?e http://www.selsator.org/#ViolationContext http://www.selsator.org/#null),"									+
							"(?e http://www.selsator.org/#Obligator http://www.selsator.org/#null),"											+
							"(?e http://www.selsator.org/#Rule_name ?license),"                          									+
							"(?e http://www.selsator.org/#Rule_type 'perm')"	+
							"]";

	/**
	 * Same matching and mapping as the permission rule, but for subclasses of inhibition_class,
	 * and the result is typed 'prohib'. The Use_relationship still needs #license_view. Both rules
	 * set ViolationContext and Obligator to the fixed #null resource. These abstract rules then
	 * carry every property the concrete_rule body requires, so they can be matched there.
	 */
	public static String concreteProhibitionInferenceRuleDeriveAbstractRule = "[abstract_rule_inference2:" 	      											+
			"(?license rdfs:subClassOf http://www.selsator.org/#inhibition_class),"   								+
			"(?license rdf:type http://www.selsator.org/#Object),"	        	   										+ 
			"(?license http://www.selsator.org/#Concrete_entity_class_member ?authm),"         		   			+ 
			"(?authm http://www.selsator.org/#Concrete_entity_class_member_name 'authority'),"	     			+ 
			"(?authm http://www.selsator.org/#Concrete_entity_class_member_value ?a),"	                	   		+ 
			"(?license http://www.selsator.org/#Concrete_entity_class_member ?granteem),"         					+ 
			"(?granteem http://www.selsator.org/#Concrete_entity_class_member_name 'grantee'),"	        	    	+ 
			"(?granteem http://www.selsator.org/#Concrete_entity_class_member_value ?g),"	                	   	+ 
			"(?license http://www.selsator.org/#Concrete_entity_class_member ?privilegem),"         					+ 
			"(?privilegem http://www.selsator.org/#Concrete_entity_class_member_name 'privilege'),"	        	   		+ 
			"(?privilegem http://www.selsator.org/#Concrete_entity_class_member_value ?p),"	                	   	+ 
			"(?license http://www.selsator.org/#Concrete_entity_class_member ?targetm),"         						+ 
			"(?targetm http://www.selsator.org/#Concrete_entity_class_member_name 'target'),"	        	            + 
			"(?targetm http://www.selsator.org/#Concrete_entity_class_member_value ?t),"	                	   	+ 
			"(?license http://www.selsator.org/#Concrete_entity_class_member ?contextm),"         						+ 
			"(?contextm http://www.selsator.org/#Concrete_entity_class_member_name 'context'),"	        	           + 
			"(?contextm http://www.selsator.org/#Concrete_entity_class_member_value ?c),"	                	   	+ 
			"uriConcat('http://www.selsator.org/#', ?a, ?auri),"									   				+
			"uriConcat('http://www.selsator.org/#', ?g, ?guri),"									   				+
			"uriConcat('http://www.selsator.org/#', ?t, ?turi),"									   				+
			"uriConcat('http://www.selsator.org/#', ?p, ?puri),"									   				+
			"uriConcat('http://www.selsator.org/#', ?c, ?curi),"								   					+							
			"(?use rdf:type http://www.selsator.org/#Use_relationship),"      										+
			"(?use http://www.selsator.org/#Organization ?auri),"            										+
			"(?use http://www.selsator.org/#Object ?license),"                										+
			"(?use http://www.selsator.org/#View http://www.selsator.org/#license_view),"	       					+							
			"makeTemp(?e)-> "      				        								 					+ 
			"(?e rdf:type http://www.selsator.org/#Abstract_rule),"         										+ 	
			"(?e http://www.selsator.org/#Organization ?auri),"             										+          
			"(?e http://www.selsator.org/#Role ?guri),"                   										 	+
			"(?e http://www.selsator.org/#View ?turi),"                     										+
			"(?e http://www.selsator.org/#Activity ?puri),"                   									+
			"(?e http://www.selsator.org/#Context ?curi),"  														+
			"(?e http://www.selsator.org/#ViolationContext http://www.selsator.org/#null),"							+
			"(?e http://www.selsator.org/#Obligator http://www.selsator.org/#null),"									+
			"(?e http://www.selsator.org/#Rule_name ?license),"                          							+
			"(?e http://www.selsator.org/#Rule_type 'prohib')"														+
			"]";

	/**
	 * Reads commitment objects with seven required members: 'authority', 'obligatee', 'obligator',
	 * 'task', 'target', 'context' and 'violationContext'. Unlike the permission and prohibition
	 * rules, Obligator and ViolationContext come from the object's own values through uriConcat.
	 * Obligatee fills Role, task fills Activity and target fills View, and the type is 'oblig'.
	 * Example: obligatee 'nurse' and task 'report' give Role #nurse and Activity #report. The
	 * object must again be used under #license_view in the authority's organization.
	 */
	public static String concreteObligationInferenceRuleDeriveAbstractRule = "[abstract_rule_inference3:" 	      											+
		"(?license rdfs:subClassOf http://www.selsator.org/#commitment_class),"   											+
		"(?license rdf:type http://www.selsator.org/#Object),"	        	   												+ 

		"(?license http://www.selsator.org/#Concrete_entity_class_member ?authm),"         		   					+ 
		"(?authm http://www.selsator.org/#Concrete_entity_class_member_name 'authority'),"	     			+ 
		"(?authm http://www.selsator.org/#Concrete_entity_class_member_value ?authority),"	                	   		+ 

		"(?license http://www.selsator.org/#Concrete_entity_class_member ?obligateem),"         					+ 
		"(?obligateem http://www.selsator.org/#Concrete_entity_class_member_name 'obligatee'),"	        		+ 
		"(?obligateem http://www.selsator.org/#Concrete_entity_class_member_value ?obligatee),"	                	   	+ 

		"(?license http://www.selsator.org/#Concrete_entity_class_member ?obligatorm),"         					+ 
		"(?obligatorm http://www.selsator.org/#Concrete_entity_class_member_name 'obligator'),"	        		+ 
		"(?obligatorm http://www.selsator.org/#Concrete_entity_class_member_value ?obligator),"	                	   	+ 

		"(?license http://www.selsator.org/#Concrete_entity_class_member ?taskm),"         						+ 
		"(?taskm http://www.selsator.org/#Concrete_entity_class_member_name 'task'),"	        		+ 
		"(?taskm http://www.selsator.org/#Concrete_entity_class_member_value ?task),"	                	   	+ 

		"(?license http://www.selsator.org/#Concrete_entity_class_member ?targetm),"         						+ 
		"(?targetm http://www.selsator.org/#Concrete_entity_class_member_name 'target'),"	        	        + 
		"(?targetm http://www.selsator.org/#Concrete_entity_class_member_value ?target),"	                	   	+ 
		"(?license http://www.selsator.org/#Concrete_entity_class_member ?contextm),"         						+ 

		"(?contextm http://www.selsator.org/#Concrete_entity_class_member_name 'context'),"	        	       + 
		"(?contextm http://www.selsator.org/#Concrete_entity_class_member_value ?context),"	                	   	+ 

		"(?license http://www.selsator.org/#Concrete_entity_class_member ?vcontextm),"         					+ 
		"(?vcontextm http://www.selsator.org/#Concrete_entity_class_member_name 'violationContext'),"	       	+ 
		"(?vcontextm http://www.selsator.org/#Concrete_entity_class_member_value ?violationContext),"	        + 

		"uriConcat('http://www.selsator.org/#', ?authority, ?authorityUri),"									+
		"uriConcat('http://www.selsator.org/#', ?obligatee, ?obligateeUri),"									+
		"uriConcat('http://www.selsator.org/#', ?obligator, ?obligatorUri),"									+
		"uriConcat('http://www.selsator.org/#', ?task, ?taskUri),"												+
		"uriConcat('http://www.selsator.org/#', ?target, ?targetUri),"									   		+
		"uriConcat('http://www.selsator.org/#', ?context, ?contextUri),"								   		+	
		"uriConcat('http://www.selsator.org/#', ?violationContext, ?violationContextUri),"								   		+					
		"(?use rdf:type http://www.selsator.org/#Use_relationship),"      											+
		"(?use http://www.selsator.org/#Organization ?authorityUri),"                                	    	+
		"(?use http://www.selsator.org/#Object ?license),"                										+
		"(?use http://www.selsator.org/#View http://www.selsator.org/#license_view),"	       					+							
		"makeTemp(?e)-> "      				        								 					+ 
		"(?e rdf:type http://www.selsator.org/#Abstract_rule),"         										+ 	
		"(?e http://www.selsator.org/#Organization ?authorityUri),"                                	    	+                
		"(?e http://www.selsator.org/#Role ?obligateeUri),"                                	    			+
		"(?e http://www.selsator.org/#Obligator ?obligatorUri),"                                	  		+
		"(?e http://www.selsator.org/#View ?targetUri),"                                	    			+
		"(?e http://www.selsator.org/#Activity ?taskUri),"                                	    		+
		"(?e http://www.selsator.org/#Context ?contextUri),"                                	    		+
		"(?e http://www.selsator.org/#ViolationContext ?violationContextUri),"                                	    		+
		"(?e http://www.selsator.org/#Rule_name ?license),"                          							+
		"(?e http://www.selsator.org/#Rule_type 'oblig')"														+
		"]";


	/**
	 * Builds an Empower_relationship from each role-assignment object. Its 'authority' member
	 * names the organization, 'assignee' the subject and 'assignment' the role. Example: authority
	 * 'hospital', assignee 'alice' and assignment 'doctor' give #alice empowered as #doctor in
	 * #hospital. The object must be declared rdfs:subClassOf role_assignment_class, typed Object,
	 * and used under #role_assignment_view in that organization.
	 */
	public static String inferEmpower = "[infer_empower:" 	      																										+
		"(?ra_obj rdfs:subClassOf http://www.selsator.org/#role_assignment_class),"   																						+
		"(?ra_obj rdf:type http://www.selsator.org/#Object),"	        	   																									+ 
		"(?ra_obj http://www.selsator.org/#Concrete_entity_class_member ?orgm),"         		   																				+ 
		"(?orgm http://www.selsator.org/#Concrete_entity_class_member_name 'authority'),"	    																				+ 
		"(?orgm http://www.selsator.org/#Concrete_entity_class_member_value ?org),"	               																				+ 
		"(?ra_obj http://www.selsator.org/#Concrete_entity_class_member ?subjm),"          																				+ 
		"(?subjm http://www.selsator.org/#Concrete_entity_class_member_name 'assignee'),"	          																			+ 
		"(?subjm http://www.selsator.org/#Concrete_entity_class_member_value ?subj),"	               																			+ 
		"(?ra_obj http://www.selsator.org/#Concrete_entity_class_member ?rolem),"          																				+ 
		"(?rolem http://www.selsator.org/#Concrete_entity_class_member_name 'assignment'),"	          																				+ 
		"(?rolem http://www.selsator.org/#Concrete_entity_class_member_value ?role),"	               																			+ 
		"uriConcat('http://www.selsator.org/#', ?org, ?org_uri),"									   																						+
		"uriConcat('http://www.selsator.org/#', ?subj, ?subj_uri),"									   																						+
		"uriConcat('http://www.selsator.org/#', ?role, ?role_uri),"									   																						+
		"(?use rdf:type http://www.selsator.org/#Use_relationship),"      																													+
		"(?use http://www.selsator.org/#Organization ?org_uri),"                                																											+
		"(?use http://www.selsator.org/#Object ?ra_obj),"                                																									+
		"(?use http://www.selsator.org/#View http://www.selsator.org/#role_assignment_view),"	       																								+
		"makeTemp(?e)->(?e rdf:type http://www.selsator.org/#Empower_relationship),"               																										+
		"(?e http://www.selsator.org/#Organization ?org_uri),"                                              																											+  
		"(?e http://www.selsator.org/#Subject ?subj_uri),"                                        																										+  
		"(?e http://www.selsator.org/#Role ?role_uri)"               																					                     									+  
		"]";

	/**
	 * Extends an empower relationship to each stated suborganization of its organization, adding
	 * values and refiring for deeper levels. A subject assigned a role in a parent organization
	 * then also matches concrete_rule joins on a child organization.
	 */
	public static String empowerOrgHierarchy = "[infer_empower_suborg:\n"       						+
			"(?e rdf:type http://www.selsator.org/#Empower_relationship),\n"        					+
			"(?e http://www.selsator.org/#Organization ?org),\n"        								+
			"(?suborg rdfs:subClassOf ?org)\n"        												+
			"->"        																			+
			"(?e http://www.selsator.org/#Organization ?suborg)\n"        								+
		"]";


	/**
	 * Builds a Consider_relationship from activity-assignment objects. The member names match
	 * those of role assignment, but here 'assignee' holds the action and 'assignment' the
	 * activity. Only the superclass activity_assignment_class and the view
	 * #activity_assignment_view tell the two kinds apart. Example: assignee 'open' and assignment
	 * 'read' under authority 'hospital' mean action #open counts as activity #read in #hospital.
	 */
	public static String inferConsider= "[infer_consider:" 	      	+
		"(?aa_obj rdfs:subClassOf http://www.selsator.org/#activity_assignment_class),"   								+
		"(?aa_obj rdf:type http://www.selsator.org/#Object),"	        	   									+ 
		"(?aa_obj http://www.selsator.org/#Concrete_entity_class_member ?orgm),"         		   				+ 
		"(?orgm http://www.selsator.org/#Concrete_entity_class_member_name 'authority'),"	    				+ 
		"(?orgm http://www.selsator.org/#Concrete_entity_class_member_value ?org),"	               				+ 
		"(?aa_obj http://www.selsator.org/#Concrete_entity_class_member ?actionm),"          				+ 
		"(?actionm http://www.selsator.org/#Concrete_entity_class_member_name 'assignee'),"	          		+ 
		"(?actionm http://www.selsator.org/#Concrete_entity_class_member_value ?action),"	               		+ 
		"(?aa_obj http://www.selsator.org/#Concrete_entity_class_member ?activitym),"          				+ 
		"(?activitym http://www.selsator.org/#Concrete_entity_class_member_name 'assignment'),"	          	+ 
		"(?activitym http://www.selsator.org/#Concrete_entity_class_member_value ?activity),"	               	+ 
		"uriConcat('http://www.selsator.org/#', ?org, ?org_uri),"									   				+
		"uriConcat('http://www.selsator.org/#', ?action, ?action_uri),"									   			+
		"uriConcat('http://www.selsator.org/#', ?activity, ?activity_uri),"									   	+
		"(?use rdf:type http://www.selsator.org/#Use_relationship),"      									+
		"(?use http://www.selsator.org/#Organization ?org_uri),"                                									+
		"(?use http://www.selsator.org/#Object ?aa_obj),"                                						+
		"(?use http://www.selsator.org/#View http://www.selsator.org/#activity_assignment_view),"	       				+								
		"makeTemp(?e)->(?e rdf:type http://www.selsator.org/#Consider_relationship),"      					+
		"(?e http://www.selsator.org/#Organization ?org_uri),"                                             	+
		"(?e http://www.selsator.org/#Action ?action_uri),"                                        			+ 
		"(?e http://www.selsator.org/#Activity ?activity_uri)"                                			+				
		"]";

	/**
	 * Adds each stated suborganization to a consider relationship, refiring per level. An
	 * action-to-activity mapping made in a parent organization then joins with rules in child
	 * organizations.
	 */
	public static String considerOrgHierarchy = "[infer_consider_suborg:\n"       						+
			"(?e rdf:type http://www.selsator.org/#Consider_relationship),\n"        					+
			"(?e http://www.selsator.org/#Organization ?org),\n"        								+
			"(?suborg rdfs:subClassOf ?org)\n"        												+
			"->"        																			+
			"(?e http://www.selsator.org/#Organization ?suborg)\n"        								+
		"]";

	/**
	 * Adds each stated suborganization to a use relationship, refiring per level. This widens the
	 * use relationships that concrete_rule joins on. It also widens the ones the object-reading
	 * rules require, since their ?use atoms match on Organization too.
	 */
	public static String useOrgHierarchy = "[infer_use_suborg:\n"       						+
			"(?e rdf:type http://www.selsator.org/#Use_relationship),\n"        					+
			"(?e http://www.selsator.org/#Organization ?org),\n"        								+
			"(?suborg rdfs:subClassOf ?org)\n"        												+
			"->"        																			+
			"(?e http://www.selsator.org/#Organization ?suborg)\n"        								+
		"]";


	/**
	 * Converts role-hierarchy objects into Role_hierarchy nodes, which
	 * abstract_rule_role_hierarchy reads. The objects need 'authority', 'senior_role' and
	 * 'junior_role' members and a use under #role_hierarchy_view. Names such as ?srm and ?jrm
	 * recur across the hierarchy strings but are local to each rule. Example: senior 'doctor' and
	 * junior 'intern' in 'hospital' yield SeniorRole #doctor and JuniorRole #intern under
	 * Organization #hospital.
	 */
	public static String roleHierarchy = "[infer_role_hierarchy:" 	      																+
		"(?h rdfs:subClassOf http://www.selsator.org/#role_hierarchy_class),"   											+
		"(?h rdf:type http://www.selsator.org/#Object),"	        	   													+ 
		"(?h http://www.selsator.org/#Concrete_entity_class_member ?authm),"         		   								+ 
		"(?authm http://www.selsator.org/#Concrete_entity_class_member_name 'authority'),"	    							+ 
		"(?authm http://www.selsator.org/#Concrete_entity_class_member_value ?a),"	                   							+ 
		"(?h http://www.selsator.org/#Concrete_entity_class_member ?srm),"         		   									+ 
		"(?srm http://www.selsator.org/#Concrete_entity_class_member_name 'senior_role'),"	            					+ 
		"(?srm http://www.selsator.org/#Concrete_entity_class_member_value ?sr),"	                   							+ 
		"(?h http://www.selsator.org/#Concrete_entity_class_member ?jrm),"         		   									+ 
		"(?jrm http://www.selsator.org/#Concrete_entity_class_member_name 'junior_role'),"	          					+ 
		"(?jrm http://www.selsator.org/#Concrete_entity_class_member_value ?jr),"	                   					+ 
		"uriConcat('http://www.selsator.org/#', ?a, ?auri),"									   							+
		"uriConcat('http://www.selsator.org/#', ?sr, ?sruri),"									   							+
		"uriConcat('http://www.selsator.org/#', ?jr, ?jruri),"									   							+
		"(?use rdf:type http://www.selsator.org/#Use_relationship),"      													+
		"(?use http://www.selsator.org/#Organization ?auri),"                                								+
		"(?use http://www.selsator.org/#Object ?h),"                                      									+
		"(?use http://www.selsator.org/#View http://www.selsator.org/#role_hierarchy_view),"	+								
		"makeTemp(?e)->(?e rdf:type http://www.selsator.org/#Role_hierarchy),"             								+
		"(?e http://www.selsator.org/#Organization ?auri),"                               	 								+                           
		"(?e http://www.selsator.org/#SeniorRole ?sruri),"									 								+
		"(?e http://www.selsator.org/#JuniorRole ?jruri)"									 								+
		"]";

	/**
	 * Same conversion for activity hierarchies. It reads 'senior_activity' and 'junior_activity'
	 * members from objects used under #activity_hierarchy_view. The result is the
	 * Activity_hierarchy node that abstract_rule_activity_hierarchy needs, in the authority's
	 * organization.
	 */
	public static String activityHierarchy = "[infer_activity_hierarchy:" 	      																+
		"(?h rdfs:subClassOf http://www.selsator.org/#activity_hierarchy_class),"   											+
		"(?h rdf:type http://www.selsator.org/#Object),"	        	   													+ 
		"(?h http://www.selsator.org/#Concrete_entity_class_member ?authm),"         		   								+ 
		"(?authm http://www.selsator.org/#Concrete_entity_class_member_name 'authority'),"	    							+ 
		"(?authm http://www.selsator.org/#Concrete_entity_class_member_value ?a),"	                   							+ 
		"(?h http://www.selsator.org/#Concrete_entity_class_member ?srm),"         		   									+ 
		"(?srm http://www.selsator.org/#Concrete_entity_class_member_name 'senior_activity'),"	            					+ 
		"(?srm http://www.selsator.org/#Concrete_entity_class_member_value ?sa),"	                   							+ 
		"(?h http://www.selsator.org/#Concrete_entity_class_member ?jrm),"         		   									+ 
		"(?jrm http://www.selsator.org/#Concrete_entity_class_member_name 'junior_activity'),"	          					+ 
		"(?jrm http://www.selsator.org/#Concrete_entity_class_member_value ?ja),"	                   					+ 
		"uriConcat('http://www.selsator.org/#', ?a, ?auri),"									    						+
		"uriConcat('http://www.selsator.org/#', ?sa, ?sauri),"									   							+
		"uriConcat('http://www.selsator.org/#', ?ja, ?jauri),"									   							+
		"(?use rdf:type http://www.selsator.org/#Use_relationship),"      													+
		"(?use http://www.selsator.org/#Organization ?auri),"                                								+
		"(?use http://www.selsator.org/#Object ?h),"                                      									+
		"(?use http://www.selsator.org/#View http://www.selsator.org/#activity_hierarchy_view),"	+								
		"makeTemp(?e)->(?e rdf:type http://www.selsator.org/#Activity_hierarchy),"             							+
		"(?e http://www.selsator.org/#Organization ?auri),"                               	 								+                           
		"(?e http://www.selsator.org/#SeniorActivity ?sauri),"									 							+
		"(?e http://www.selsator.org/#JuniorActivity ?jauri)"									 							+
		"]";

	/**
	 * Same conversion for view hierarchies. It reads 'senior_view' and 'junior_view' members from
	 * objects used under #view_hierarchy_view. The result is the View_hierarchy node that
	 * abstract_rule_view_hierarchy matches on.
	 */
	public static String viewHierarchy = "[infer_view_hierarchy:" 	      																	+
		 "(?h rdfs:subClassOf http://www.selsator.org/#view_hierarchy_class),"   											+
		 "(?h rdf:type http://www.selsator.org/#Object),"	        	   													+ 
		 "(?h http://www.selsator.org/#Concrete_entity_class_member ?authm),"         		   								+ 
		 "(?authm http://www.selsator.org/#Concrete_entity_class_member_name 'authority'),"	    							+ 
		 "(?authm http://www.selsator.org/#Concrete_entity_class_member_value ?a),"	                   						+ 
		 "(?h http://www.selsator.org/#Concrete_entity_class_member ?srm),"         		   									+ 
		 "(?srm http://www.selsator.org/#Concrete_entity_class_member_name 'senior_view'),"	            				+ 
		 "(?srm http://www.selsator.org/#Concrete_entity_class_member_value ?sv),"	                   						+ 
		 "(?h http://www.selsator.org/#Concrete_entity_class_member ?jrm),"         		   									+ 
		 "(?jrm http://www.selsator.org/#Concrete_entity_class_member_name 'junior_view'),"	          				+ 
		 "(?jrm http://www.selsator.org/#Concrete_entity_class_member_value ?jv),"	                   					+ 
		 "uriConcat('http://www.selsator.org/#', ?a, ?auri),"									    					+
		 "uriConcat('http://www.selsator.org/#', ?sv, ?svuri),"									   					+
		 "uriConcat('http://www.selsator.org/#', ?jv, ?jvuri),"									   					+
		 "(?use rdf:type http://www.selsator.org/#Use_relationship),"      												+
		 "(?use http://www.selsator.org/#Organization ?auri),"                                								+
		 "(?use http://www.selsator.org/#Object ?h),"                                      								+
		 "(?use http://www.selsator.org/#View http://www.selsator.org/#view_hierarchy_view),"	+								
		 "makeTemp(?e)->(?e rdf:type http://www.selsator.org/#View_hierarchy),"             								+
		 "(?e http://www.selsator.org/#Organization ?auri),"                               	 							+                           
		 "(?e http://www.selsator.org/#SeniorView ?svuri),"									 							+
		 "(?e http://www.selsator.org/#JuniorView ?jvuri)"									 							+
		"]";

	/**
	 * Lets a role hierarchy of an organization also hold in each stated suborganization, refiring
	 * for deeper levels. abstract_rule_role_hierarchy requires the hierarchy and the rule to share
	 * an organization value, so rules placed in child organizations need this.
	 */
	public static String roleHierarchyOrgHierarchy = "[role_hierarchy_org_hierarchy:"	     								+
			"(?e rdf:type http://www.selsator.org/#Role_hierarchy),"     													+
			"(?e http://www.selsator.org/#Organization ?org),"																+
			"(?suborg rdfs:subClassOf ?org)"																			+
			"->"																										+
			"(?e http://www.selsator.org/#Organization ?suborg)"															+
	"]";  

	/**
	 * Gives activity hierarchies the same suborganization spread, so they keep matching abstract
	 * rules whose organization set was widened to child organizations.
	 */
	public static String activityHierarchyOrgHierarchy = "[activity_hierarchy_org_hierarchy:"	 						+
			"(?e rdf:type http://www.selsator.org/#Activity_hierarchy),"     												+
			"(?e http://www.selsator.org/#Organization ?org),"																+
			"(?suborg rdfs:subClassOf ?org)"																			+
			"->"																										+
			"(?e http://www.selsator.org/#Organization ?suborg)"															+
	"]";  
	/**
	 * Gives view hierarchies the same suborganization spread, so they keep matching abstract rules
	 * that also hold child organizations.
	 */
	public static String viewHierarchyOrgHierarchy = "[view_hierarchy_org_hierarchy:" 		  						+
			"(?e rdf:type http://www.selsator.org/#View_hierarchy),"     													+
			"(?e http://www.selsator.org/#Organization ?org),"																+
			"(?suborg rdfs:subClassOf ?org)"																			+
			"->"																										+
			"(?e http://www.selsator.org/#Organization ?suborg)"															+
		"]";  


	/**
	 * Handles abstract rules whose Role value is itself typed Subject. It creates an
	 * Empower_relationship in the rule's organization whose Subject and Role are that same node.
	 * concrete_rule can then join the rule with it and take the node as its subject. Example: a
	 * rule with Role #alice, where #alice is a Subject, gets an empower pairing #alice with
	 * #alice.
	 */
	public static String multigranularSubjectInferenceRule = "[multigranular_rule_subject_permission:"						+
			//rule
			"(?e1 rdf:type http://www.selsator.org/#Abstract_rule),"							+
			"(?e1 http://www.selsator.org/#Organization ?org),"								+
			"(?e1 http://www.selsator.org/#Role ?r),"											+
			"(?r rdf:type http://www.selsator.org/#Subject)"									+
			"makeTemp(?e)->"																+
			"(?e rdf:type http://www.selsator.org/#Empower_relationship),"						+	
			"(?e http://www.selsator.org/#Organization ?org),"									+
			"(?e http://www.selsator.org/#Subject ?r),"										+	
			"(?e http://www.selsator.org/#Role ?r),"											+		
			"]" ;

	/**
	 * Handles abstract rules whose Activity value is typed Action. It creates a
	 * Consider_relationship mapping that node to itself in the rule's organization, so
	 * concrete_rule can use the activity directly as the action.
	 */
	public static String multigranularActionInferenceRule = "[multigranular_rule_action_permission:"						+
			//rule
			"(?e1 rdf:type http://www.selsator.org/#Abstract_rule),"							+
			"(?e1 http://www.selsator.org/#Organization ?org),"								+
			"(?e1 http://www.selsator.org/#Activity ?a),"										+
			"(?a rdf:type http://www.selsator.org/#Action)"									+
			"makeTemp(?e)->"																+
			"(?e rdf:type http://www.selsator.org/#Consider_relationship),"					+	
			"(?e http://www.selsator.org/#Organization ?org),"									+
			"(?e http://www.selsator.org/#Action ?a),"											+	
			"(?e http://www.selsator.org/#Activity ?a),"										+		
			"]" ;

	/**
	 * Handles abstract rules whose View value is typed Object. It creates a Use_relationship that
	 * places that node in itself as a view, so concrete_rule can take it directly as the concrete
	 * object.
	 */
	public static String multigranularObjectInferenceRule = "[multigranular_rule_object_permission:"						+
			//rule
			"(?e1 rdf:type http://www.selsator.org/#Abstract_rule),"							+
			"(?e1 http://www.selsator.org/#Organization ?org),"								+
			"(?e1 http://www.selsator.org/#View ?o),"											+
			"(?o rdf:type http://www.selsator.org/#Object)"									+
			"makeTemp(?e)->"																+
			"(?e rdf:type http://www.selsator.org/#Use_relationship),"							+	
			"(?e http://www.selsator.org/#Organization ?org),"									+
			"(?e http://www.selsator.org/#Object ?o),"											+	
			"(?e http://www.selsator.org/#View ?o),"											+		
			"]" ;


	/**
	 * Creates an Abstract_conflict node that points to a Permission_relationship and a
	 * Prohibition_relationship. Each side uses its own variables for organization, role, activity,
	 * view, name and context, so the body requires only that both nodes carry these properties.
	 * Any permission and prohibition that do so form a pair, and makeTemp makes one conflict node
	 * per pair.
	 */
	public static String abstractConflictDetectionRule = "[abstract_permission_prohibition_conflict_detection_rule:"				+
			//permission
			"(?e1 rdf:type http://www.selsator.org/#Permission_relationship),"							+
			"(?e1 http://www.selsator.org/#Organization ?o1),"												+
			"(?e1 http://www.selsator.org/#Role ?r1),"														+		
			"(?e1 http://www.selsator.org/#Activity ?a1),"													+
			"(?e1 http://www.selsator.org/#View ?v1),"														+
			"(?e1 http://www.selsator.org/#Rule_name ?n1),"												+
			"(?e1 http://www.selsator.org/#Context ?c1),"													+
			//prohibition
			"(?e2 rdf:type http://www.selsator.org/#Prohibition_relationship),"							+
			"(?e2 http://www.selsator.org/#Organization ?o2),"												+
			"(?e2 http://www.selsator.org/#Role ?r2),"														+		
			"(?e2 http://www.selsator.org/#Activity ?a2),"													+
			"(?e2 http://www.selsator.org/#View ?v2),"														+
			"(?e2 http://www.selsator.org/#Rule_name ?n2),"												+
			"(?e2 http://www.selsator.org/#Context ?c2),"													+
			//conflict
			"makeTemp(?e)-> "																			+
			"(?e rdf:type http://www.selsator.org/#Abstract_conflict),"									+	
			"(?e http://www.selsator.org/#Permission_relationship ?e1),"									+
			"(?e http://www.selsator.org/#Prohibition_relationship ?e2)]";		

	/**
	 * Creates a Concrete_conflict when a Concrete_Permission_relationship and a
	 * Concrete_Prohibition_relationship share subject ?s, action ?a and object ?o. The names ?n1
	 * and ?n2 must exist but may differ. Example: permission (#alice, #open, #file1) and
	 * prohibition (#alice, #open, #file1) produce one linking node, while a prohibition on #file2
	 * does not match.
	 */
	public static String concreteConflictDetectionRule = "[concrete_permission_prohibition_conflict_detection_rule:"						+
	//permission
	"(?e1 rdf:type http://www.selsator.org/#Concrete_Permission_relationship),"						+
	"(?e1 http://www.selsator.org/#Subject ?s),"														+
	"(?e1 http://www.selsator.org/#Action ?a),"														+		
	"(?e1 http://www.selsator.org/#Object ?o),"														+
	"(?e1 http://www.selsator.org/#Rule_name ?n1),"													+
	//prohibition
	"(?e2 rdf:type http://www.selsator.org/#Concrete_Prohibition_relationship),"						+
	"(?e2 http://www.selsator.org/#Subject ?s),"														+
	"(?e2 http://www.selsator.org/#Action ?a),"														+		
	"(?e2 http://www.selsator.org/#Object ?o),"														+
	"(?e2 http://www.selsator.org/#Rule_name ?n2),"													+
	//conflict
	"makeTemp(?e)-> "																				+
	"(?e rdf:type http://www.selsator.org/#Concrete_conflict),"										+	
	"(?e http://www.selsator.org/#Concrete_Permission_relationship ?e1),"								+
	"(?e http://www.selsator.org/#Concrete_Prohibition_relationship ?e2)]";	

}

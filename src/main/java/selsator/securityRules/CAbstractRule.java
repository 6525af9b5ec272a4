package selsator.securityRules;

/**
 * A permission, prohibition or obligation of an organization: a role may (may not, must) perform an
 * activity on a view when a context holds. Only obligations have a violation context.
 */
public class CAbstractRule
{
	private String name, org, role, activity, view, context, violationContext;

	public CAbstractRule(String name, String org, String role, String activity, String view, String context,
			String violationContext)
	{
		this.name = name;
		this.org = org;
		this.role = role;
		this.activity = activity;
		this.view = view;
		this.context = context;
		this.violationContext = violationContext;
	}

	public String GetName()
	{
		return name;
	}

	public String GetOrganization()
	{
		return org;
	}

	public String GetRole()
	{
		return role;
	}

	public String GetActivity()
	{
		return activity;
	}

	public String GetView()
	{
		return view;
	}

	public String GetContext()
	{
		return context;
	}

	public String GetViolationContext()
	{
		return violationContext;
	}
}

/*
 * Copies the user's name, country, region and timezone system properties into the map under the
 * class-name prefix, skipping any that are unset; update adds nothing.
 */
package severe.tools.metadata;

import java.io.IOException;

public class UserInfoMAP extends JavaPropertyMAP {
	
    static final String[] tab={"user.name", "user.country", "user.region", "user.timezone"};
    
    /**
     * Constructor
     */
    public UserInfoMAP() {
        super(tab,UserInfoMAP.class.getSimpleName()+".");
    }
    
	public static void main(String[] args) throws IOException {
	    UserInfoMAP ui_map=new UserInfoMAP();
	    ui_map.getProperties().storeToXML(System.out, ui_map.getClass().getName());
	}

}

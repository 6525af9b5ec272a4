package severe.tools.prolog;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Terms pass as Object, and each implementation casts them back to the type its own parse returns.
 */
public interface GenericPrologConnector {
	void loadFile(String fileName); // charge le fichier comme theorie de base
	Object parse(String text); // transcrit le texte en un objet prolog
	String toKey(Object term); // produit une clef pour un terme
	void assertz(Object term); // ajoute un terme au theory courant
	void abolish(Object term); // supprime un terme du theory courant
	Vector[] buildView(String query); // evalue la requete
		                          //Res: tableau de 3 Vector
	Hashtable getPermissionList(String uid,Vector resList); 
	// returns [res/Vector(permission)]
}

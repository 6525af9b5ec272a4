package edrm.apps.webdav;

import edrm.licensing.License;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.rmi.RemoteException;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import severe.data.LocalObject;
import severe.data.Relationship;
import severe.data.VersionID;
import severe.data.View;
import severe.security.GroupID;
import severe.security.InvalidSessionException;
import severe.security.SessionID;
import severe.security.UserID;
import severe.tools.util.Logger;

import tests.allInOne.Common;

/**
 * Adaptateur simple de l'API SeVeRe a l'API de DavResource
 * ATTENTION : Ce n'est qu'un exemple ! Il faut l'amender si ne serait-ce
 * qu'un seul autre client risque de l'utiliser...
 * @see DavResource
 */
public class SeVeReAdapter {

    private static final String _propertyWebdavType = "object.type";
    private static final String _constantWebdavFileType = "webdavFile";
    private static final String _constantWebdavFolderType = "webdavFolder";

    private static SessionID _mySession = null;
    private static DavResource _myRoot = null;

    /*
     * Initialisation de la classe statique ...
     */
    static {
        String sep = System.getProperty("file.separator");
        String path = SeVeReAdapter.class.getPackage().getName().replace('.', sep.charAt(0)) + sep;
        String[] args = { path };
        Common._initServer(args);
        Logger.print(Common.class.getName() + " class initialized" );
        _init();
        Logger.print("test data ok");
    }

    /**
     * creer un repertoire (ou webdavFolder == DavFolderResource)
     * @param sid   la session SeVeRe valide
     * @param parent   le parent du repertoire cree
     * @param name   le nom du repertoire
     * @return le repertoire cree
     *
     * @see DavFolderResource
     */
    private static DavFolderResource _createDirectory(SessionID sid, DavResource parent, String name)
                    throws RemoteException, InvalidSessionException, severe.security.SecurityException {
        VersionID vid = Common._skapi.createObject(sid, name);
        vid.objectId().getProperties().setProperty(_propertyWebdavType, _constantWebdavFolderType);
        if (parent != null)
            Common._skapi.bindObjects(sid, parent.vid(), vid, "severe.data.RelationshipTree");
        return new DavFolderResource(vid);
    }

    /**
     * Creer un fichier WebdavFile
     * @param sid   la session SeVeRe valide
     * @param parent   le parent du fichier cree
     * @param name   le nom du fichier
     * @return  le fichier cree
     *
     * @see DavFileResource
     */
    private static DavFileResource _createFile(SessionID sid, DavResource parent, String name)
                    throws RemoteException, InvalidSessionException, severe.security.SecurityException {
        VersionID vid = Common._skapi.createObject(sid, name);
        vid.objectId().getProperties().setProperty(_propertyWebdavType, _constantWebdavFileType);
        if (parent != null)
            Common._skapi.bindObjects(sid, parent.vid(), vid, "severe.data.RelationshipTree");
        return new DavFileResource(vid);
    }

    /**
     * Identifier le type d'une version-id en terme d'API(webdav)
     * @param vid   un version-id SeVeRe
     * @return le resource correspondant
     * @see DavResource
     */
    private static DavResource _getResource(SessionID sid, VersionID vid) {
        DavResource res = null;
        final String objectType = vid.objectId().getProperties().getProperty(_propertyWebdavType);
        if (objectType != null) {
            if (objectType.equals(_constantWebdavFolderType))
                res = new DavFolderResource(vid);
            else if (objectType.equals(_constantWebdavFileType))
                res = new DavFileResource(vid);
        }
        return res;
    }

    /**
     * Initialisation 
     */
    private static void _init() {
        try {
            // Creer des users
            GroupID groupeA = Common._skapi.createGroup("groupA");
            UserID uidAlice = Common._skapi.createUser("Alice", groupeA);

            // ouvrir une session directement (note: le login peut-etre defini a d'autres couches i.e. HTTP, LDAP, etc.)
            SessionID alice = Common._skapi.openSession(uidAlice);
            _mySession = alice;

            // Charger la licence SeVeRe par defaut
            License licA = Common.forgeDemoLicense("../rules-webdav-groupeAc.xml");
            Common._skapi.loadLicense(alice, licA);

            // Creer des objects
            DavResource davRoot  = _createDirectory(alice, null, "root");
            _myRoot = davRoot;

            _createFile(alice, davRoot, "file001");
            _createFile(alice, davRoot, "file002");
            _createFile(alice, davRoot, "file003");
            _createFile(alice, davRoot, "file004");

            DavResource davDir001 = _createDirectory(alice, davRoot, "dir001");
            _createFile(alice, davDir001, "file011");
            _createFile(alice, davDir001, "file012");

            // Visiter les objects
            System.out.println();
            System.out.println("--- " + "user alice" + " ---");
            View vue = Common._skapi.buildView(alice);
            System.out.println(vue);
        } catch (InvalidSessionException e) {
            e.printStackTrace();
        } catch (severe.security.SecurityException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ne fait rien : l'initialisation a lieu au chargement de la classe
     */
    public static void init() {
        return;
    }

    /**
     * La session en cours
     * @return l'identifiant de la session en cours
     */
    public static SessionID getSession() {
        return _mySession;
    }

    /**
     * Le repertoire de base
     * @return le repertoire par defaut
     */
    public static DavResource getRoot() {
        return _myRoot;
    }

    /**
     * taille de l'objet courant
     * @param res   la ressource dont on veut la taille
     * @return la taille de la resource
     * @see DavResource#getContentLength()
     */
    public static Long getContentLength(DavResource res) {
        try {
            long size = Common._skapi.length(_mySession, res.vid());
            Logger.print(res.vid() + " -> size=" + size); 
            return size;
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (InvalidSessionException e) {
            e.printStackTrace();
        } catch (severe.security.SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Recuperer un resource fille a partir d'un pere et d'un nom
     * @param parent   le pere de l'objet recherche
     * @param name   le nom de l'objet recherche
     * @return un objet (DavResource) de nom name, egal a null si aucun resultat ne correspond
     * @see DavFolderResource#child(java.lang.String)
     */
    public static DavResource child(DavResource parent, String name) {
        DavResource result = null;

        View view = Common._sk.buildView(_mySession);

        for (Relationship rel : view.semanticRelationships()) { // TODO: ouch..! le scan peut etre couteux!!!
            if (rel.vidFrom().equals(parent.vid())) {
                if (rel.vidTo().objectId().objectName().equals(name)) {
                    result = _getResource(_mySession, rel.vidTo());
                }
            }
        }
        return result;
    }

    /**
     * Recuperer la liste des sous-objets d'un objet
     * @param parent   le parent recherche
     * @return la liste des sous-objets (vide si aucune n'a ete trouve)
     * @see DavFolderResource#getChildren()
     */
    public static List<? extends DavResource> getChildren(DavResource parent) {
        Vector<DavResource> result = new Vector<DavResource>();

        View view = Common._sk.buildView(_mySession);

        for (Relationship rel : view.semanticRelationships()) {
            if (rel.vidFrom().equals(parent.vid())) {
                result.add(_getResource(_mySession, rel.vidTo()));
            }
        }
        if (result.isEmpty())
            return Collections.emptyList();
        return result;
    }

    /**
     * Creer une nouvelle ressource de type Collection (webdav concept)
     * @param parent   le pere de la collection cree
     * @param newName   le nom de la collection cree
     * @return la ressource cree
     * @see DavFolderResource#createCollection(String)
     */
    public static DavFolderResource createCollection(DavResource parent, final String newName) {
        try {
            return _createDirectory(_mySession, parent, newName);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (InvalidSessionException e) {
            e.printStackTrace();
        } catch (severe.security.SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Creer un nouveau fichier (webdav concept), ou une nouvelle version du fichier de ce nom
     * @param parent   le pere du fichiers cree
     * @param newName   le nom du fichier cree
     * @param inputStream   le flux de donnees
     * @param length   la taille du fichier cree
     * @param contentType  le mimetype du fichier cree
     * @return la ressource DavFileResource
     * @throws IOException
     *
     * @see DavFileResource
     */
    public static DavFileResource createNewFile(
    		DavResource parent, 
    		String newName, 
    		InputStream inputStream,
            Long length, String contentType) throws IOException {
    	
        try {
        	DavResource old = child(parent, newName);
        	DavFileResource file = (old instanceof DavFileResource) ? (DavFileResource) old : _createFile(_mySession, parent, newName);
        	final LocalObject lo = Common._skapi.checkout(_mySession, file.vid());
            Common._contentWriteStream(lo, inputStream, length);
            final VersionID vid = Common._skapi.checkin(_mySession, lo);
            // the folder keeps the written version only, not the one it was written over
            if (!vid.equals(file.vid()))
                Common._sk.unbindObjects(_mySession, parent.vid(), file.vid(), "severe.data.RelationshipTree");
            return new DavFileResource(vid);
        } catch (InvalidSessionException e) {
            e.printStackTrace();
            throw new IOException(e);
        } catch (severe.security.SecurityException e) {
            e.printStackTrace();
            throw new IOException(e);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException(e);
        }
    }

    /**
     * Envoyer le contenu d'un fichier
     * @param res   le resource dont on veut envoyer le contenu
     * @param out   le flux qui recoit le contenu
     * @throws IOException si l'objet ne peut etre lu ou envoye
     */
    public static void sendContent(DavResource res, OutputStream out) throws IOException {
        try {
            final LocalObject lo = Common._skapi.checkout(_mySession, res.vid());
            Common._contentReadStream(lo, out);
        } catch (RemoteException e) {
            e.printStackTrace();
            throw e;
        } catch (InvalidSessionException e) {
            e.printStackTrace();
            throw new IOException(e);
        } catch (severe.security.SecurityException e) {
            e.printStackTrace();
            throw new IOException(e);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException(e);
        }
    }

}

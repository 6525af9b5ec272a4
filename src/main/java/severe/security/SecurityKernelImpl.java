package severe.security;

import edrm.licensing.License;

import java.lang.reflect.Constructor;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import severe.data.CompoundLocalObject;
import severe.data.CompoundLocalObjectImpl;
import severe.data.ContentImpl;
import severe.data.ObjectID;
import severe.data.Relationship;
import severe.data.Repository;
import severe.data.SLORelationship;
import severe.data.SingleLocalObject;
import severe.data.SingleLocalObjectImpl;
import severe.data.Version;
import severe.data.VersionID;
import severe.data.VersionIDImpl;
import severe.data.View;
import severe.security.accessControl.AccessController;
import severe.security.context.ContextManager;
import severe.security.event.EventCreate;
import severe.security.event.EventDelete;
import severe.security.event.EventRead;
import severe.security.event.EventUpdate;
import severe.security.metadata.MetadataMonitor;
import severe.tools.util.Config;

/**
 * Servizi di sicurezza
 * 
 */

public class SecurityKernelImpl implements SecurityKernel {

	/*
	 * La struttura reale e' 
	 * 
	 * _repository = repositorio de los recursos
	 * _groups:             string -> GroupID
	 * _users:              string -> UserID
	 * _sessions:           Session code -> <code,UID>
	 */
	
	// Repositorio
	protected Repository _repository;
		
	// Listas de controles
	protected Vector<Controller> _controlList;
		
	// userlogins from userids
	protected Hashtable<String,GroupID> _groups;
	/**
	 * Users and groups are keyed by name. Creating one with a name already present replaces the
	 * earlier entry without any notice.
	 */
	protected Hashtable<String,UserID> _users;
		
	// Sessions
	protected Hashtable<String,Session> _sessions;
		
	// Generatore random
	protected SecureRandom _random;
		
	// Genera LOID come mappatura di VID
	protected Hashtable<Long,VersionID> _loidMap;

	// Access Controller
	protected AccessController _ac = null;

	// Context Manager
	protected ContextManager _cm = null;
		
	/**
	 * <b>SecurityKernelImpl:</b>
	 * Constructor
	 */
	public SecurityKernelImpl() {
		_repository = null;
		_controlList = new Vector<Controller>();
		_groups = new Hashtable<String,GroupID>();
		_users = new Hashtable<String,UserID>();
		_sessions = new Hashtable<String,Session>();
		
		// L'utente 'admin' e' predefinito (a memoria)
		GroupID gid = new GroupIDImpl("admin");
		// The admin user and admin group exist from construction, before any repository or
		// controller is set up.
		UserID uid = new UserIDImpl("admin",gid);
		_groups.put("admin",gid);
		_users.put("admin",uid);

		// Genera casualita' non deterministica...
		try {
		    // If the SHA1PRNG algorithm or the SUN provider is unavailable, this falls back to the
		    // platform default SecureRandom.
		    _random = SecureRandom.getInstance("SHA1PRNG", "SUN");
		} catch (NoSuchAlgorithmException e) {
		    _random = new SecureRandom();
		} catch (NoSuchProviderException e) {
		    _random = new SecureRandom();
		}
		
		// Maps each LOID handed out by a read to the version it came from. This class only adds
		// entries and never removes them. Update events receive this map in _checkEvent.
		_loidMap = new Hashtable<Long,VersionID>();
	}
	/**
	 * _createRelationship(VersionID,VersionID,String) -> Relationship
	 * Gestione interna relazioni
	 */
	private Relationship _createRelationship(VersionID vidfrom,
			VersionID vidto,
			String relType) {
		// The relationship class is chosen by name. It must have a public constructor taking
		// (VersionID, VersionID). Any reflection failure prints the trace and returns null.
		try {
			Class<?> relClass = Class.forName(relType);
			Class[] relParamTypes = {
					Class.forName("severe.data.VersionID"),
					Class.forName("severe.data.VersionID")
			};
			Constructor relCons = relClass.getConstructor(relParamTypes);
			Object[] relInitArgs = {vidfrom,vidto};
			return (Relationship) relCons.newInstance(relInitArgs);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * _checkEvent(ResourceEvent) -> void (succ. exc. SecurityException)
	 * Gestione interna
	 */
	private void _checkEvent(ResourceEvent ev)
	throws SecurityException {
		// Update events get the LOID map before any controller sees them, so controllers can
		// resolve the submitted LOIDs back to versions.
		if (ev instanceof EventUpdate) {
			((EventUpdate) ev).setVIDs(_loidMap);
		}
		// Controllers run in the order they were added. The first SecurityException stops the
		// check, and performAction then changes nothing.
		for (Controller ctrl: _controlList) ctrl.checkEvent(ev);
	}
	/**
	 * _logEvent(ResourceEvent) -> void
	 * Gestione interna
	 */
	private void _logEvent(ResourceEvent ev) {
		// This only runs after the action completed, and it receives the rewritten event.
		for (Controller ctrl: _controlList) ctrl.logEvent(ev);
	}

	/**
	 * _checkSession(SessionID) -> void (succ. exc. InvalidSessionException)
	 * Gestione interna
	 */
	private void _checkSession(SessionID sid)
	throws InvalidSessionException {
		// Only the presence of the name in the session table is checked.
		if (!_sessions.containsKey(sid.sessionName()))
			throw new InvalidSessionException();
	}

	/**
	 * _getRandomSessionName() -> String
	 * Gestione interna
	 */
	private String _getRandomSessionName() {
		String name;
		// 16 random bytes give a 32-character lowercase hex name, e.g. bytes 0x0a,0xff start it
		// with "0aff". A name that collides with an open session is redrawn.
		do {
			byte[] bytes = new byte[16];
			_random.nextBytes(bytes);
			StringBuilder sb = new StringBuilder(bytes.length * 2);
			// b & 0xff maps the signed byte to 0..255, so -1 prints as "ff".
			for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
			name = sb.toString();
		} while (_sessions.containsKey(name));
		return name;
	}

	/**
	 * _getRandomLOID(VersionID) -> long
	 * Gestione interna
	 */
	private long _getRandomLOID(VersionID vid) {
		// Zero, negative and already-issued ids are redrawn. Every call adds a map entry, so
		// reading the same version twice yields two different LOIDs.
		long id;
		do {
			// Assegna id casuale, finche' ce n'e' bisogno
			id = _random.nextLong();
		} while (id <= 0 || _loidMap.containsKey(id));
		// Aggiungi id appena creato a mappatura
		_loidMap.put(id,vid);
		return id;
	}

	/**
	 * <b>shutdown:</b>
	 * Chiude il servizio di sicurezza
	 * Chiudiamo il repositorio
	 */
	@Override
	public void shutdown() {
		// Requires generateRepository to have set _repository.
		_repository.shutdown();
	}

	/**
	 * <b>createGroup:</b>
	 * Crea un nuovo gruppo (in memoria)
	 */
	@Override
	public GroupID createGroup(String name) {
		// Creo un nuovo groupid
		GroupID gid = new GroupIDImpl(name);
		// aggiungo il nuovo gruppo
		_groups.put(name,gid);
		return gid;
	}

	/**
	 * <b>createUser:</b>
	 * Crea un nuovo utente (in memoria)
	 */
	@Override
	public UserID createUser(String name, GroupID group) {
		// Creo un nuovo userid
		UserID uid = new UserIDImpl(name,group);
		// aggiungo il nuovo utente
		_users.put(name,uid);
		return uid;
	}

	/**
	 * GIDbyName(String) -> GroupID
	 */
	@Override
	public GroupID GIDbyName(String name) {
		return _groups.get(name);
	}
	/**
	 * UIDbyName(String) -> UserID
	 */
	@Override
	public UserID UIDbyName(String name) {
		return _users.get(name);
	}

	/**
	 * <b>groups:</b>
	 * Restituisce tutto l'insieme dei gruppi definiti
	 */
	@Override
	public GroupID[] groups() {
		return _groups.values().toArray(new GroupID[0]);
	}

	/**
	 * <b>users:</b>
	 * Restituisce tutto l'insieme degli utenti
	 */
	@Override
	public UserID[] users() {
		return _users.values().toArray(new UserID[0]);
	}

	/**
	 * <b>openSession:</b>
	 * Apre una sessione per l'utente
	 */
	@Override
	public SessionID openSession(UserID uid) {
		// Genera un nuovo SessionID
		SessionID sid = new SessionIDImpl(_getRandomSessionName());
		// Aggiungo una nuova sessione correlata
		_sessions.put(sid.sessionName(),new SessionImpl(sid,uid));
		return sid;
	}

	/**
	 * <b>closeSession:</b>
	 * Cerca una sessione esistente
	 * E la elimina se esiste
	 */
	@Override
	public void closeSession(SessionID sid)
	throws InvalidSessionException {
		// The check comes first, so an unknown session throws InvalidSessionException. The license
		// is unloaded before removal because unloadLicense finds the user through _sessions.
		_checkSession(sid);
		unloadLicense(sid);
		_sessions.remove(sid.sessionName());
	}

	/**
	 * <b>UIDbySID:</b>
	 * Cerca l'utente per sessione esistente
	 */
	@Override
	public UserID UIDbySID(SessionID sid)
	throws InvalidSessionException {
		_checkSession(sid);
		return _sessions.get(sid.sessionName()).uid();
	}

	/**
	 * <b>addController:</b>
	 * Aggiungo un controllo (in fondo alla lista)
	 */
	@Override
	public void addController(Controller ctrl) {
		// This order is the order used by checkEvent, logEvent and filterView.
		_controlList.addElement(ctrl);
	}

	/**
	 * <b>buildView:</b>
	 * Costruiamo la vista del file system contenuto nel repositorio
	 * e la filtriamo con tutti i controlli sequenzialmente
	 */
	@Override
	public View buildView(SessionID sid) {
		UserID uid = _sessions.get(sid.sessionName()).uid();
		// Each controller filters the previous controller's output, so controller order affects
		// the final view.
		View result = _repository.buildView();
		for (Controller ctrl: _controlList)
			result = ctrl.filterView(uid,result);
		return result;
	}
	/**
	 * <b>buildViewFromRoot:</b>
	 * Costruiamo la vista del file system dal file specificato
	 * e la filtriamo con tutti i controlli sequenzialmente
	 */
	@Override
	public View buildViewFromRoot(SessionID sid, VersionID vid) {
		UserID uid = _sessions.get(sid.sessionName()).uid();
		View result = _repository.buildViewFromRoot(vid);
		for (Controller ctrl: _controlList)
			result = ctrl.filterView(uid,result);
		return result;
	}
	/**
	 * <b>buildViewFromList:</b>
	 * Costruiamo la vista del file system dai file specificati
	 * e la filtriamo con tutti i controlli sequenzialmente
	 */
	@Override
	public View buildViewFromList(SessionID sid, VersionID[] vids) {
		UserID uid = _sessions.get(sid.sessionName()).uid();
		View result = _repository.buildViewFromList(vids);
		for (Controller ctrl: _controlList)
			result = ctrl.filterView(uid,result);
		return result;
	}

	/**
	 * <b>bindObjects:</b>
	 * Vincola 2 oggetti
	 */
	@Override
	public void bindObjects(SessionID sid, VersionID vidfrom,
			VersionID vidto, String reltype)
    throws InvalidSessionException,SecurityException {
		_checkSession(sid);
		// Relationships of the same type into vidto whose source is an ancestor of vidfrom are
		// dropped. The new binding then replaces the older version's. Same-type bindings from
		// unrelated sources stay.
		Relationship[] srelList = _repository.getSRelTo(vidto);
		for (int i = 0; i < srelList.length; i++) {
			Relationship rel = srelList[i];
			if (rel.relType().equals(reltype))
				if (_repository.isAncestorOf(rel.vidFrom(),vidfrom))
					_repository.delSRel(rel);
		}
		// reltype is a class name and is instantiated through reflection.
		Relationship newrel = _createRelationship(vidfrom,vidto,reltype);
		_repository.addSRel(newrel);
	}

	/**
	 * <b>unbindObjects:</b>
	 * Cancella il vincolo 2 oggetti
	 */
	@Override
	public void unbindObjects(SessionID sid, VersionID vidfrom,
			VersionID vidto, String reltype)
	throws InvalidSessionException,SecurityException {
		_checkSession(sid);
		Relationship[] srelList = _repository.getSRelTo(vidto);
		for (int i = 0; i < srelList.length; i++) {
			Relationship rel = srelList[i];
			// Only an exact source and type match is removed. Bindings from ancestors or
			// descendants of vidfrom stay.
			if (rel.vidFrom().equals(vidfrom) && rel.relType().equals(reltype))
				_repository.delSRel(rel);
		}
	}

	/**
	 * <b>length:</b>
	 * Calcola la lunghezza con il dettaglio del repositorio
	 */
	@Override
	public long length(SessionID sid, VersionID vid)
	throws InvalidSessionException,SecurityException {
		_checkSession(sid);
		// This call does not go through the controllers.
		return _repository.getVersion(vid).length();
	}

	/**
	 * <b>performAction:</b>
	 * Eventi gestiti:
	 * 
	 * EventCreate
	 * EventUpdate
	 * EventRead
	 * EventDelete
	 */

	@Override
	public Object performAction(ResourceEvent ev)
	throws InvalidSessionException, SecurityException {

		/*
		 * Convalida della sessione
		 */
		_checkSession(ev.sid());

		/*
		 * Defaut result...
		 */
		Object result = null;

		/*
		 * Convalidare evento tramite i controlli
		 */
		_checkEvent(ev);

		
		/*
		 * An event that manages the creation of a VID
		 */
		if (ev instanceof EventCreate) {
			// Controllers checked the event before the object existed. The logged event is rebuilt
			// with the new vid.
			EventCreate cev = (EventCreate) ev;
			// Non posso usare nextVersion: e' creato un nuovo file
			ObjectID oid = _repository.createObject(cev.name);
			VersionID vid = new VersionIDImpl(oid);
			// Aggiungi a repositorio (e invia ad evento)
			_repository.addVersion(vid,new ContentImpl());
			// nuovo evento con vid
			ev = new EventCreate(cev.sid(),vid,cev.name);
			// vid e' il risultato
			result = vid;
		}

		/*
		 * An event that manages the read of a VID.
		 * An event that can accept in input more than one VID
		 * (compound object).
		 *
		 * SingleLocalObject -> single selected VID
		 * CompoundLocalObject -> multiple selected VIDs
		 */
		else if (ev instanceof EventRead) {
			EventRead rev = (EventRead) ev;
			// A single vid, or an empty list, takes the single-object path through rev.vid().
			if (rev.vids().length > 1) {
				//
				// Case of compound object
				//
				// lo e' composto, metto slo dentro
				CompoundLocalObject clo = new CompoundLocalObjectImpl();
				// Lets the repository relationships be re-expressed between the local objects.
				Hashtable<VersionID,SingleLocalObject> vid2sloMap = new Hashtable<VersionID,SingleLocalObject>();
				// aggiungo i LOID appropriati
				for (int i = 0; i < rev.vids().length; i++) {
					// Restituisce singolo (con loid appropriato)
					Version ver = _repository.getVersion(rev.vids()[i]);
					// Each component gets a fresh LOID, registered in _loidMap for a later update.
					SingleLocalObject slo = new SingleLocalObjectImpl(_getRandomLOID(ver.versionId()),ver.content());
					// Aggiungo un oggetto LOID con mappa (per dopo)
					vid2sloMap.put(rev.vids()[i],slo);
					// Aggiungo l'oggetto sull'oggetto compound
					clo.addObject(slo);
				}

				// Raccolgo tutte le relazioni interne (SRel)
				HashSet<Relationship> srelSet = new LinkedHashSet<Relationship>();
				// Only relationships whose both ends were requested are copied. A relationship
				// appears in both endpoints' lists, so it is gathered into a set.
				for (int i = 0; i < rev.vids().length; i++) {
					Relationship[] srelList = _repository.getSRel(rev.vids()[i]);
					for (int j = 0; j < srelList.length; j++) {
						// Aggiungo solo se entrambi sono presenti
						if (vid2sloMap.containsKey(srelList[j].vidFrom()) &&
								vid2sloMap.containsKey(srelList[j].vidTo()))
							srelSet.add(srelList[j]);
					}
				}

				// Aggiungo una relazione a clo
				for (Relationship rel: srelSet) {
					clo.addRelationship(vid2sloMap.get(rel.vidFrom()),
							vid2sloMap.get(rel.vidTo()),
							rel.relType());
				}

				result = clo;
			} else {
				//
				// Case of a single object
				//
				// lo e' semplice (nessuna relazione a uscire)
				Version ver = _repository.getVersion(rev.vid());
				// SingleLocalObject (con LOID casuale)
				SingleLocalObject slo = new SingleLocalObjectImpl(_getRandomLOID(ver.versionId()),ver.content());

				// Restituisci l'oggetto singolo
				result = slo;
			}
		}

		/*
		 * An event that manages the update of a VID set.
		 * 
		 * SingleLocalObject -> updates an existing VID
		 * CompoundLocalObject -> updates N VIDs
		 * each VID can be associated to a new content.
		 * If a VID associated to a content is NULL,
		 * a new VID is created and its content is associated.
		 * New VID can be a new object, a new version (next...)
		 * or a fork, accordingly to the original link's structure.
		 */


		else if (ev instanceof EventUpdate) {
			EventUpdate uev = (EventUpdate) ev;
			//
			// Discover the composite structure
			//
			SingleLocalObject[] slotab = null;
			VersionID[] newvids = null;
			// uev.vids() lines up with the object list by index. vids()[i] is the version
			// slotab[i] was read from, or null for a new object.
			if (uev.lo instanceof SingleLocalObject) {
				slotab = new SingleLocalObject[1];
				slotab[0] = (SingleLocalObject) uev.lo;
				newvids = new VersionID[1];
			} else if (uev.lo instanceof CompoundLocalObject) {
				slotab = ((CompoundLocalObject) uev.lo).objectList();
				newvids = new VersionID[slotab.length];
			}
			//
			// Create every new VID
			//
			for (int i = 0; i < slotab.length; i++) {
				//
				// Creazione VID next/fork
				// (non lasciare VID nullo)
				//
				VersionID oldvid = uev.vids()[i];
				// se il vecchio VID e' ##NULL## -> crea oggetto!
				if (oldvid != null) {
					// Unchanged content keeps the old vid. Changed content gets a fork if the old
					// version already has a child, so it never receives a second next version.
					if (!slotab[i].content().equals(_repository.getVersion(oldvid).content())) {
						VersionID newvid;
						// se il vecchio VID ha gia' figli -> forka
						if (_repository.hasChild(oldvid)) {
							newvid = oldvid.fork();
						} else {
							// altrimenti -> nextversion
							newvid = oldvid.next();
						}
						// creo il versionid, ho bisogno di un content!
						_repository.addVersion(newvid,slotab[i].content());
						// creo una nuova Relazione
						_repository.addVRel(
								_createRelationship(
										oldvid,
										newvid,
										"severe.data.RelationshipNoname"
								)
						);
						newvids[i] = newvid;
					} else {
						newvids[i] = oldvid;
					}
				} else {
					// A null old vid creates a new object named after the absolute LOID, e.g. loid
					// -42 gives "autoCreateFromUpdateEvent_42".
					ObjectID oid = _repository.createObject("autoCreateFromUpdateEvent_"+Math.abs(slotab[i].loid()));
					VersionID newvid = new VersionIDImpl(oid);
					// creo versione
					_repository.addVersion(newvid,slotab[i].content());
					newvids[i] = newvid;
				}
			}
			//
			// Refactor SRel
			//
			CopyOnWriteArrayList<VersionID> vidList = new CopyOnWriteArrayList<VersionID>(uev.vids());
			// vidList holds the old vids. Relationships between two submitted versions are skipped
			// here and rebuilt from the compound's own relationship list below.
			for (int i = 0; i < slotab.length; i++) {
				VersionID oldvid = uev.vids()[i];
				VersionID newvid = newvids[i];
				// recuperare tutte le relazioni del vecchio VID
				Relationship[] srelList = _repository.getSRel(oldvid);
				// Cicli relativi
				for (int j = 0; j < srelList.length; j++) {
					Relationship rel = srelList[j];
					// Considera solo le relazioni che non collegano due VID aggiornati
					if (!vidList.contains(rel.vidTo()) || !vidList.contains(rel.vidFrom())) {
						// Relazione verso il vecchio VID: la replica verso il nuovo
						if (rel.vidTo().equals(oldvid)) {
							// Incoming relationships are copied, so the old version keeps them as
							// well. Outgoing ones move to the new version only when pod() is true.
							_repository.addSRel(
									_createRelationship(
											rel.vidFrom(),
											newvid,
											rel.relType()));
						}
						// Relazione dal vecchio VID (se pod): la sposta sul nuovo
						if (rel.vidFrom().equals(oldvid) && rel.pod()) {
							_repository.delSRel(rel);
							_repository.addSRel(
									_createRelationship(
											newvid,
											rel.vidTo(),
											rel.relType()));
						}
					}
				}
			}
			//
			// Add SRel anyway
			// (che devono essere tutti gestiti dai controlli)
			//
			if (uev.lo instanceof CompoundLocalObject) {
				// Relationship endpoints are LOIDs. Each must belong to an object in the list,
				// otherwise its vid resolves to null.
				Hashtable<Long,VersionID> loidToVIDmap = new Hashtable<Long,VersionID>();
				for (int i = 0; i < slotab.length; i++)
					loidToVIDmap.put(slotab[i].loid(),newvids[i]);
				// Esamina la tabella "relazioni" includendo solo le "correlazioni" new&new
				for (SLORelationship slorel: ((CompoundLocalObject) uev.lo).relationshipList()) {
					VersionID vidFrom = loidToVIDmap.get(slorel.loidFrom());
					VersionID vidTo = loidToVIDmap.get(slorel.loidTo());
					// Skips pairs whose new vids are both still old vids, i.e. both members
					// unchanged, since that relationship already exists. A pair is added when at
					// least one end got a new version.
					if (!vidList.contains(vidTo) || !vidList.contains(vidFrom)) {
						// Crea relaziones a partire da elenco
						Relationship rel = _createRelationship(
								vidFrom,
								vidTo,
								slorel.relType());
						// Aggiungi relazione al repositorio
						_repository.addSRel(rel);
					}
				}
			}

			// The new vids are in the same order as uev.vids(). An unchanged member repeats its
			// old vid.
			result = newvids;

			// Nuovo evento -> Invia ad evento old -> new
			ev = new EventUpdate(uev.sid(), uev.vids(), newvids);
		}


		/* An event that manages the delete of a VID */
		/* Deleting a VID means creating a new (deleted) next version
		 * with empty content, and linking it to the deleted one.
		 */
		else if (ev instanceof EventDelete) {
			// Deletion keeps the old content. It appends an empty next version linked from the
			// deleted one, or an empty fork if the deleted one already has a child.
			EventDelete dev = (EventDelete) ev;
			VersionID newvid;
			// Crea versione DA CANCELLARE (con versione next)
			if (_repository.hasChild(dev.vid())) {
				newvid = new VersionIDImpl(dev.vid().fork(),true);
			} else {
				newvid = new VersionIDImpl(dev.vid().next(),true);
			}
			// creo versione
			_repository.addVersion(newvid,new ContentImpl());
			// creo nuova relazione (locale)
			_repository.addVRel(
					_createRelationship(
							dev.vid(),
							newvid,
							"severe.data.RelationshipNoname"
					)
			);
			// build new Event: notify new VID (deleted)
			ev = new EventDelete(dev.sid(),dev.vid(),newvid);
			// NULL is the default return
			result = null;
		}

		/*
		 * Log the event
		 */
		_logEvent(ev);

		/*
		 * return the value
		 */
		return result;
	}
    
	/**
	 * <b>getPath:</b>
	 * Get the complete path to a specific VID
	 * according to a specific relation
	 */
	@Override
	public VersionID[] getPath(VersionID vid, String relType) {
		return _repository.getPath(vid,relType);
	}
	
	/**
	 * <b>createRepository:</b>
	 * Crea un nuovo repositorio (a tempo di esecuzione)
	 */
	@Override
	public Repository createRepository(String className) {
		try {
			// "Impl" is appended to the configured name, e.g. "severe.data.Repository" loads
			// "severe.data.RepositoryImpl". A public no-arg constructor is required, and failure
			// returns null.
			Class<?> repClass = Class.forName(className + "Impl");
			Class[] repParamTypes = new Class[0];
			Constructor repCons = repClass.getConstructor(repParamTypes);
			Object[] repInitArgs = new Object[0];
			return (Repository) repCons.newInstance(repInitArgs);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * <b>createController:</b>
	 * Crea un nuovo controller (a tempo di esecuzione)
	 */
	@Override
	public Controller createController(String className) {
		try {
			Class<?> ctrlClass = Class.forName(className + "Impl");
			// Controllers need a public constructor taking a SecurityKernel, and they receive this
			// kernel. "Impl" is appended as in createRepository.
			Class[] paramTypes = {Class.forName("severe.security.SecurityKernel")};
			Constructor cons = ctrlClass.getConstructor(paramTypes);
			Object[] initArgs = {this};
			return (Controller) cons.newInstance(initArgs);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * <b>generateRepository:</b>
	 * Crea un nuovo repositorio (a tempo di esecuzione, dal file di configurazione)
	 */
	@Override
	public void generateRepository() {
		// The default applies when the property is absent.
		String repClassName = Config.getProperty(".repository.className","severe.data.Repository");
		_repository = createRepository(repClassName);
	}
	/**
	 * <b>generateAccessController:</b>
	 * Inscrive in modo dinamico l'AccessController specificato (dal file di configurazione)
	 */
	@Override
	public void generateAccessController() {
		String ctrlClassName = Config.getProperty(".controller.className.1","severe.security.accessControl.AccessController");
		Controller ctrl = createController(ctrlClassName);
		addController(ctrl);
		// The methods delegating to _ac need this call to have run first.
		_ac = (AccessController) ctrl;
	}
	/**
	 * <b>generateMetadataMonitor:</b>
	 * Inscrive in modo dinamico il MetadataMonitor specificato (dal file di configurazione)
	 */
	@Override
	public void generateMetadataMonitor() {
		String ctrlClassName = Config.getProperty(".controller.className.2","severe.security.metadata.MetadataMonitor");
		Controller ctrl = createController(ctrlClassName);
		// Add existing MetadataAutomata
		MetadataMonitor mm = (MetadataMonitor) ctrl;
		// The three MAPs are added before the monitor joins the controller list, so the first
		// event it sees already has them.
		mm.addMAP(mm.createMAP("severe.tools.metadata.SystemInfoMAP"));
		mm.addMAP(mm.createMAP("severe.tools.metadata.UserInfoMAP"));
		mm.addMAP(mm.createMAP("severe.tools.metadata.NetworkInterfaceMAP"));
		// add Controller
		addController(ctrl);
	}
	/**
	 * <b>generateContextManager:</b>
	 * Inscrive in modo dinamico il ContextManager specificato (dal file di configurazione)
	 */
	@Override
	public void generateContextManager() {
		String ctrlClassName = Config.getProperty(".controller.className.3","severe.security.context.ContextManager");
		Controller ctrl = createController(ctrlClassName);
		addController(ctrl);
		_cm = (ContextManager) ctrl;
	}
	/**
	 * <b>getContextManager:</b>
	 * Ottiene l'istanza di Context Manager
	 */
	@Override
	public ContextManager getContextManager() {
		return _cm;
	}
	/**
	 * <b>setBuildViewDebuggingOptions:</b>
	 * Set debugging options of the AccessController
	 */
	@Override
	public void setBuildViewDebuggingOptions(short options) {
		// Requires generateAccessController to have set _ac.
		_ac.setBuildViewDebuggingOptions(options);
	}
	/**
	 * Grant full access to object to user
	 *
	 * @param vid -> observed resource
	 * @param uid -> user to set AC
	 */
	@Override
	public void grantFullAccess(VersionID vid, UserID uid) {
		// Delegate to AccessController
		_ac.grantFullAccess(vid, uid);
	}

	/**
	 * <b>loadLicense</b>
	 * Associazione di un utente (identificato da SessionID) alla licenza
	 */
	@Override
	public void loadLicense(SessionID sid, License lic) {
		// The user is resolved through the session table, so the session must still be open.
		UserID uid = _sessions.get(sid.sessionName()).uid();
		_ac.loadLicense(uid,lic);
	}

	/**
	 * <b>loadLicense</b>
	 * Associazione di un utente (identificato da SessionID) alla licenza,
	 * con la classe PDP specificata
	 */
	@Override
	public void loadLicense(SessionID sid, License lic, String pdpClassName) {
		UserID uid = _sessions.get(sid.sessionName()).uid();
		_ac.loadLicense(uid,lic,pdpClassName);
	}
	/**
	 * <b>unloadLicense:</b>
	 * Dissociazione di un utente (identificato dal session ID) dalla licenza
	 */
	@Override
	public void unloadLicense(SessionID sid) {
		UserID uid = _sessions.get(sid.sessionName()).uid();
		_ac.unloadLicense(uid);
	}
}

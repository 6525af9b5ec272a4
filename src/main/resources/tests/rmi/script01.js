// Run by tests.rmi.RunScript against the remote SKAPI, bound here as _skapi:
//   ./run tests.rmi.RunScript script01.js
var gid = _skapi.createGroup("groupe S");
var uid = _skapi.createUser("Sam", gid);
var sid = _skapi.openSession(uid);
// no licence: an ACL-based PDP with no rules, Sam's rights come from grantFullAccess
_skapi.loadLicense(sid, null, "severe.security.accessControl.ACLBasedPDP");
var vid = _skapi.createObject(sid, "notes");
_skapi.grantFullAccess(vid, uid);
var lo = _skapi.checkout(sid, vid);
lo.content().setData("notes de Sam");
vid = _skapi.checkin(sid, lo);
print("--- user Sam ---");
print(_skapi.buildView(sid));
_skapi.closeSession(sid);

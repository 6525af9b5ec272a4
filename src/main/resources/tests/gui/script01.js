// Run by tests.gui.TestScript before the keystore login, the kernel bound here as _skapi:
//   ./run tests.gui.TestScript -script script01.js -license alice.lic
// the users of the demo keystore (README)
var alice = _skapi.createUser("Alice", _skapi.createGroup("groupe A"));
var bob = _skapi.createUser("Bob", _skapi.createGroup("groupe B"));
// Bob writes a specification, then a program that uses it
var sid = _skapi.openSession(bob);
_skapi.loadLicense(sid, null, "severe.security.accessControl.ACLBasedPDP");
var spec = _skapi.createObject(sid, "specification");
_skapi.grantFullAccess(spec, bob);
var lo = _skapi.checkout(sid, spec);
lo.content().setData("spec de Bob");
spec = _skapi.checkin(sid, lo);
var prog = _skapi.createObject(sid, "program");
_skapi.bindObjects(sid, spec, prog, "severe.data.RelationshipUse");
_skapi.closeSession(sid);

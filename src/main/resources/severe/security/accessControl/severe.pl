% View filter of AccessControllerImpl.filterView. Facts asserted by the controller:
%   group(G), user(U), belongsto(U,G), right(Name,Perm), resource(Object,Version),
%   permission(G,Object,Perm), vrel(R1,R2), srel(R1,R2,Name).
% A view is [Resources, VRels, SRels], terms written as the facts are.

% holds(U,O,P): a group of user U holds permission P on object O.
holds(U,O,P) :- belongsto(U,G), permission(G,O,P).

accessible(U,O) :- holds(U,O,_), !.

% access granted, read not
restricted(U,O) :- right(access,A), holds(U,O,A), right(read,R), \+ holds(U,O,R).

% the relationships whose two ends are in Rs
relsWithin(Rs, VRels, SRels) :-
    findall(vrel(A,B), (vrel(A,B), member(A,Rs), member(B,Rs)), VRels),
    findall(srel(A,B,N), (srel(A,B,N), member(A,Rs), member(B,Rs)), SRels).

baseViewSet(_, [Rs, VRels, SRels]) :-
    findall(resource(O,V), resource(O,V), Rs),
    findall(vrel(A,B), vrel(A,B), VRels),
    findall(srel(A,B,N), srel(A,B,N), SRels).

accessSet(U, [Rs, VRels, SRels]) :-
    findall(resource(O,V), (resource(O,V), accessible(U,O)), Rs),
    relsWithin(Rs, VRels, SRels).

extendedViewSet(U, [Rs, VRels, SRels]) :-
    findall(resource(O,V), (resource(O,V), accessible(U,O), \+ restricted(U,O)), Rs),
    relsWithin(Rs, VRels, SRels).

permissionList(_, [], []).
permissionList(U, [resource(O,V)|Rs], [item(resource(O,V), perms(Ps))|Items]) :-
    findall(P, holds(U,O,P), Ps),
    permissionList(U, Rs, Items).

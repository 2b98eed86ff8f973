/*
 * Bundles many unrelated zero-argument computations into one object: each instance holds a kind
 * number and two untyped slots, and invoke() casts target and argument to what that kind needs and
 * runs its branch. Instances share no state. Kinds 0 and 1 change the objects they are given and
 * return Unit, kinds 27 and 28 return null, and the other branches return what they compute. A
 * target or argument of the wrong type is only caught when invoke() runs. Any kind outside 0 to 28
 * goes to wa.a_2.c.
 */
package app.lambda

import android.content.Context
import android.os.Build
import androidx.fragment.app.F_2
import androidx.lifecycle.k0_2
import app.ads2.AdViewModel
import app.circles.CircleViewModel
import app.circles.MapViewModel
import app.circles.TrackingViewModel
import app.dialog.DialogFragmentRef
import app.fragment.MainFragment
import app.fragment.OwnerProducer
import app.fragment.SettingsFragment
import app.settings.SettingsViewModel
import app.tracking.LocationViewModel
import app.ui.PhoneListFragment
import app.ui2.AdFragment
import app.viewmodel.StoreProvider
import java.io.File
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.k
import kotlin.jvm.internal.s_2

/** Shared body of several no-argument lambdas; [kind] selects which one runs. */
class SwitchLambda(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : Lambda<Any?>(0), () -> Any? {

    /**
     * Always creates kind 28, storing scope as target and descriptorRef as argument.
     */
    constructor(scope: l9.y_2, member: e9.u_2, descriptorRef: s_2) : this(28, scope, descriptorRef)

    /**
     * Chooses a branch by kind alone. Casts happen only inside the chosen branch, so a mismatched
     * pair fails with ClassCastException at call time, not when the object is built.
     */
    override fun invoke(): Any? =
        when (kind) {
            0 -> {
                // The new value is left in factory.b and the branch returns Unit. Once factory.b
                // is non-null, later calls skip the factory, so a different argument has no
                // effect.
                val factory = target as Ca.d_2
                // Create the instance only once.
                if (factory.b == null) {
                    factory.b = factory.a(argument as Ka.c_2)
                }
                Unit
            }
            1 -> {
                // argument maps each permission name to whether it was granted.
                val grantResults = argument as Map<String, Boolean>
                val task = target as E7.f_2
                // Nothing is recorded unless task.k() returns true; otherwise the results are
                // dropped.
                if (task.k()) {
                    // task.b.h is rebuilt from this result alone. A name granted earlier stays
                    // only if it is granted again here, or if it is found in i or j and passes the
                    // check further down.
                    task.b.h.clear()

                    val forward = ArrayList<String>()
                    val denied = ArrayList<String>()

                    // Each name goes into exactly one bucket. Example: with {CAMERA=true,
                    // LOCATION=false} and a rationale shown for LOCATION, CAMERA is added to
                    // task.b.h and removed from i and j. LOCATION is added to forward and to
                    // task.b.i. A refused name with no rationale goes to denied and task.b.j and
                    // is removed from i.
                    for ((name, granted) in grantResults) {
                        if (granted) {
                            task.b.h.add(name)
                            task.b.i.remove(name)
                            task.b.j.remove(name)
                        } else if (task.shouldShowRequestPermissionRationale(name)) {
                            forward.add(name)
                            task.b.i.add(name)
                        } else {
                            denied.add(name)
                            task.b.j.add(name)
                            task.b.i.remove(name)
                        }
                    }

                    // With partial media access, refused image/video permissions are handled separately.
                    if (Build.VERSION.SDK_INT >= 34) {
                        // If the user-selected grant is present, a refused READ_MEDIA_IMAGES or
                        // READ_MEDIA_VIDEO is taken out of i or j, and out of forward or denied,
                        // and parked in task.b.l. It then cannot trigger the rationale or denied
                        // callbacks below.
                        if (task.b.h.contains("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")) {
                            if (task.b.i.contains("android.permission.READ_MEDIA_IMAGES")) {
                                task.b.i.remove("android.permission.READ_MEDIA_IMAGES")
                                forward.remove("android.permission.READ_MEDIA_IMAGES")
                                task.b.l.add("android.permission.READ_MEDIA_IMAGES")
                            } else if (task.b.j.contains("android.permission.READ_MEDIA_IMAGES")) {
                                task.b.j.remove("android.permission.READ_MEDIA_IMAGES")
                                denied.remove("android.permission.READ_MEDIA_IMAGES")
                                task.b.l.add("android.permission.READ_MEDIA_IMAGES")
                            }

                            if (task.b.i.contains("android.permission.READ_MEDIA_VIDEO")) {
                                task.b.i.remove("android.permission.READ_MEDIA_VIDEO")
                                forward.remove("android.permission.READ_MEDIA_VIDEO")
                                task.b.l.add("android.permission.READ_MEDIA_VIDEO")
                            } else if (task.b.j.contains("android.permission.READ_MEDIA_VIDEO")) {
                                task.b.j.remove("android.permission.READ_MEDIA_VIDEO")
                                denied.remove("android.permission.READ_MEDIA_VIDEO")
                                task.b.l.add("android.permission.READ_MEDIA_VIDEO")
                            }
                        }
                    }

                    // Collects the names still not granted after this result. Each one for which
                    // C.d_2.y returns true against the context is moved from i into h.
                    val pending = ArrayList<String>()
                    pending.addAll(task.b.i)
                    pending.addAll(task.b.j)

                    for (name in pending) {
                        if (C.d_2.y(task.requireContext(), name)) {
                            task.b.i.remove(name)
                            task.b.h.add(name)
                        }
                    }

                    // Completion is checked by count only. Example: if task.b.d holds 3 names and
                    // h has reached 3, task.c.a() runs and no callback is offered.
                    if (task.b.h.size == task.b.d.size) {
                        task.c.a()
                    } else {
                        // At most one callback runs per result. task.b.o takes priority when some
                        // name needs a rationale; it receives a copy of i, and the denied names
                        // are added to task.b.k_2. On a later round, k_2 lets task.b.p run even
                        // when that round has no new denials. When p runs, it clears k_2 and
                        // receives a copy of j.
                        val callbackInvoked = if (task.b.o != null && forward.isNotEmpty()) {
                            task.b.o!!.b(task.c.c, ArrayList(task.b.i))
                            task.b.k_2.addAll(denied)
                            true
                        } else if (task.b.p != null && (denied.isNotEmpty() || task.b.k_2.isNotEmpty())) {
                            task.b.k_2.clear()
                            task.b.p!!.a(task.c.d, ArrayList(task.b.j))
                            true
                        } else {
                            false
                        }

                        // If no callback ran, or task.b.f is false, the parked media names go back
                        // into i, l is emptied, and task.c.a() ends the round. Otherwise the round
                        // stays open for the callback. f is reset to false after either path.
                        if (!callbackInvoked || !task.b.f) {
                            for (item in task.b.l) {
                                task.b.i.add(item)
                            }
                            task.b.l.clear()
                            task.c.a()
                        }

                        task.b.f = false
                    }
                }
                Unit
            }
            2 -> {
                // Only builds a path and returns the File; nothing is created or checked on disk.
                val applicationContext = target as Context
                val name = (argument as F0.b_2).a
                val fileName = k.i(".preferences_pb", name)
                // Uses the application context's filesDir, so any Context from the app gives the
                // same location.
                val filesDir = applicationContext.applicationContext.filesDir
                // The name field of argument is combined with ".preferences_pb" by k.i, and that
                // result is combined with "datastore/".
                File(filesDir, k.i(fileName, "datastore/"))
            }
            3 -> {
                // The store comes from whatever owner the producer returns at invoke time. The
                // creation extras and the L3.b_2.n value come from the fragment itself, so the
                // store owner and the requesting fragment can differ. Kinds 5 and 9 repeat this
                // lookup for LocationViewModel from other fragment types.
                val viewModelStore = ((argument as StoreProvider).invoke() as k0_2).viewModelStore
                val fragment: F_2 = target as DialogFragmentRef
                val defaultViewModelCreationExtras = fragment.defaultViewModelCreationExtras
                val scope = L3.b_2.n(fragment)
                P5.v0_2.G(LocationViewModel::class, viewModelStore, defaultViewModelCreationExtras, null, scope, null)
            }
            4 -> {
                // The first object in target's a_3 supplies e.o; the second is passed to it along
                // with argument.
                val components = (target as J9.C_2).a_3
                (components.a as J9.i_2).e.o(argument as r9.Q_2, components.b as t9.e_2)
            }
            5 -> {
                val viewModelStore = ((argument as StoreProvider).invoke() as k0_2).viewModelStore
                val fragment: F_2 = target as PhoneListFragment
                val defaultViewModelCreationExtras = fragment.defaultViewModelCreationExtras
                val scope = L3.b_2.n(fragment)
                P5.v0_2.G(LocationViewModel::class, viewModelStore, defaultViewModelCreationExtras, null, scope, null)
            }
            6 -> {
                // Calls l on the e of descriptor.l0.a with descriptor.v0 and argument, and returns
                // what y8.l_2.y0 gives for the resulting Iterable.
                val descriptor = target as L9.j
                val memberDeserializer = (descriptor.l0.a as J9.i_2).e
                y8.l_2.y0(memberDeserializer.l(descriptor.v0, argument as r9.t_2) as Iterable<*>)
            }
            7 -> {
                // Calls the lambda held in argument's c on every invocation; nothing is cached
                // here. The cast of target only checks its type; the result is the lambda's value
                // cast to N9.y_2.
                val type = ((argument as N9.A_2).c as () -> Any?).invoke() as Q9.d_2
                target as O9.f_2
                type as N9.y_2
            }
            8 -> {
                // A null list falls back to y8.t_2.a instead of failing.
                val value = ((target as O9.i_2).e as x8.d_2).value as List<*>?
                val types = (value ?: y8.t_2.a) as Iterable<*>
                val list = ArrayList<Any?>(y8.n_2.Q(types))
                // The output keeps the input order, with one m0(argument) result per type.
                for (type in types as Iterable<N9.e0_2>) {
                    list.add(type.m0(argument as O9.f_2))
                }
                list
            }
            9 -> {
                val viewModelStore = ((argument as StoreProvider).invoke() as k0_2).viewModelStore
                val fragment: F_2 = target as AdFragment
                val defaultViewModelCreationExtras = fragment.defaultViewModelCreationExtras
                val scope = L3.b_2.n(fragment)
                P5.v0_2.G(LocationViewModel::class, viewModelStore, defaultViewModelCreationExtras, null, scope, null)
            }
            10 -> {
                // Picks the single member of function.X whose signature string equals function.Y.
                // The name "<init>" searches container.i(); any other name is looked up through
                // container.j.
                val function = target as S8.H_2
                val container = function.X
                val name = argument as String
                val signature = function.Y
                val members: Collection<*>
                val matches: ArrayList<Any?>
                if (name == "<init>") {
                    members = y8.l_2.y0(container.i() as Iterable<*>) as Collection<*>
                    matches = ArrayList()
                    for (member in members) {
                        val descriptor = member as Y8.j
                        val memberSignature: String
                        if (descriptor.u()) {
                            val containingDeclaration = descriptor.h()
                            if (z9.i_2.c(containingDeclaration)) {
                                // Constructors of inline classes are compared by their implementation signature.
                                val jvmSignature = S8.y0_2.c(descriptor).f()
                                // A signature that fails either check, against "constructor-impl"
                                // or against ")V", stops the search with IllegalArgumentException
                                // naming the descriptor.
                                if (!Z9.n_2.e0(jvmSignature, "constructor-impl") || !Z9.n_2.N(jvmSignature, ")V")) {
                                    throw IllegalArgumentException("Invalid signature of $descriptor: $jvmSignature")
                                }
                                // The string compared is Z9.n_2.Z's part of the signature followed
                                // by text built from the owning class's id. The !! throws
                                // NullPointerException if D9.f_2.f finds no id.
                                val prefix = Z9.n_2.Z(jvmSignature)
                                val classId = D9.f_2.f(descriptor.h())!!
                                memberSignature = prefix + v9.b_2.b(classId.c())
                            } else {
                                memberSignature = S8.y0_2.c(descriptor).f()
                            }
                        } else {
                            memberSignature = S8.y0_2.c(descriptor).f()
                        }
                        if (memberSignature == signature) {
                            matches.add(member)
                        }
                    }
                } else {
                    members = container.j(w9.f_2.g(name))
                    matches = ArrayList()
                    for (member in members) {
                        if (S8.y0_2.c(member as Y8.u_2).f() == signature) {
                            matches.add(member)
                        }
                    }
                }

                // Zero matches and several matches both fail. Example: two overloads whose
                // signatures both equal function.Y give size 2 and throw J8.a_2, which lists every
                // candidate member one per line. If that list renders empty, the message says " no
                // members found" instead.
                if (matches.size != 1) {
                    val allMembers = y8.l_2.h0(members, "\n", null, null, S8.b_2.f, 30)
                    throw J8.a_2(
                        "Function '$name' (JVM signature: $signature) not resolved in $container:" +
                            (if (allMembers.length == 0) " no members found" else "\n" + allMembers)
                    )
                }

                // Exactly one element remains here, so y8.l_2.q0 receives a one-item list.
                y8.l_2.q0(matches) as Y8.u_2
            }
            11 -> {
                // Turns the arguments of kType.a into projections in the same order. With no
                // arguments it returns y8.t_2.a without building the G.i_2.v value.
                val kType = target as S8.p0
                val arguments = kType.a.L()
                if (arguments.isEmpty()) {
                    y8.t_2.a
                } else {
                    // Built once per call from S8.o0_2(kType, 0). Every J9.o_2 created in the loop
                    // shares it and also receives that argument's index.
                    val javaTypeArguments = G.i_2.v(x8.e_2.PUBLICATION, S8.o0_2(kType, 0))
                    val projections = ArrayList<Any?>(y8.n_2.Q(arguments as Iterable<*>))
                    var index = 0
                    for (item in arguments) {
                        val nextIndex = index + 1
                        var computeJavaType: J9.o_2? = null
                        if (index < 0) {
                            y8.m_2.P()
                        }
                        val projection = item as N9.T_2
                        val kTypeProjection: P8.z_2
                        // If projection.c() is true, the projection becomes P8.z_2.c and no type
                        // is read.
                        if (projection.c()) {
                            kTypeProjection = P8.z_2.c
                        } else {
                            val type = projection.b()
                            // A J9.o_2 is attached only when argument holds a lambda; with a null
                            // argument, each S8.p0 gets null.
                            if ((argument as (() -> Any?)?) != null) {
                                computeJavaType = J9.o_2(kType, index, javaTypeArguments)
                            }
                            val argumentType = S8.p0(type, computeJavaType)
                            // Ordinals 0, 1 and 2 map to INVARIANT, IN and OUT; for example,
                            // ordinal 2 gives P8.z_2(OUT, type). Any other ordinal throws E5.l_2.
                            kTypeProjection = when (projection.a().ordinal) {
                                0 -> P8.z_2(P8.A_2.INVARIANT, argumentType)
                                1 -> P8.z_2(P8.A_2.IN, argumentType)
                                2 -> P8.z_2(P8.A_2.OUT, argumentType)
                                else -> throw E5.l_2(0)
                            }
                        }
                        projections.add(kTypeProjection)
                        index = nextIndex
                    }
                    projections
                }
            }
            12 -> {
                // Writes '@' and the class's canonical name, then hands the map's entries to
                // y8.l_2.g0 with ", ", "(", ")" and T8.e_2.a. A class with no canonical name, such
                // as an anonymous class, adds the text "null", because StringBuilder.append writes
                // a null String that way.
                val builder = StringBuilder()
                builder.append('@')
                builder.append((target as Class<*>).canonicalName)
                y8.l_2.g0((argument as Map<*, *>).entries, builder, ", ", "(", ")", T8.e_2.a, 48)
                builder.toString()
            }
            13 -> {
                // Builds an ABSTRACT INTERFACE descriptor named X8.g_2.g. Its parent is the
                // declaration that factory.b computes for factory.a, and its supertypes come from
                // module.e.e(). L is called on it before it is returned, with an X8.a_2 built over
                // the same storage manager and descriptor.
                val factory = target as X8.g_2
                val computeContainingDeclaration = factory.b
                val module = factory.a
                val containingDeclaration = computeContainingDeclaration.invoke(module) as Y8.k
                val name = X8.g_2.g
                val modality = Y8.z_2.ABSTRACT
                val classKind = Y8.f_2.INTERFACE
                val supertypes = T6.E_2.y(module.e.e()) as Collection<*>
                val storageManager = argument as M9.l_2
                val classDescriptor = b9.n_2(containingDeclaration, name, modality, classKind, supertypes, storageManager)
                classDescriptor.L(X8.a_2(storageManager, classDescriptor), y8.v_2.a, null)
                classDescriptor
            }
            14 -> {
                // The S8.A_2 made from builtIns and 7 is passed as an object and is not called
                // here. X8.o_2 receives it together with builtIns.k() and the storage manager.
                val builtIns: V8.h_2 = target as X8.j
                val builtInsModule = builtIns.k()
                val settingsComputation = S8.A_2(builtIns, 7)
                val storageManager = argument as M9.l_2
                X8.o_2(builtInsModule, storageManager, settingsComputation)
            }
            15 -> {
                // settings.g().a is read twice: once as the module to search, and once inside the
                // C1.i_2 passed along. l() is called on the result of Y8.x_2.g.
                val settings = target as X8.o_2
                val module = settings.g().a
                val classId = X8.g_2.h
                val ownerModule = settings.g().a
                val storageManager = argument as M9.l_2
                Y8.x_2.g(module, classId, C1.i_2(storageManager, ownerModule)).l()
            }
            16 -> {
                // Creates a new l9.i_2 with the same containing declaration and Y as
                // classDescriptor, plus argument. Its context is a new C5.F_2 built from a new
                // S7.j that receives the current one's fields, along with the current b and c.
                val classDescriptor = target as l9.i_2
                val context = classDescriptor.j0
                val components = context.a as S7.j
                val copiedComponents = S7.j(
                    components.a as M9.l_2,
                    components.b as S1.d_2,
                    components.c as u1.k,
                    components.d as p9.e_2,
                    components.e as i9.h_2,
                    components.f as d9.d_2,
                    components.h as i9.h_2,
                    components.i as x6.d_2,
                    components.j as d9.d_2,
                    components.k_2 as j3.l_2,
                    components.l as p9.f_2,
                    components.m as Y8.Q_2,
                    components.n as g9.b_2,
                    components.o as b9.C_2,
                    components.p as V8.l_2,
                    components.q as h9.c_2,
                    components.r as o9.c_2,
                    components.s as h9.m_2,
                    components.t as k9.a_2,
                    components.u as O9.l_2,
                    components.v as h9.t_2,
                    components.w as p9.f_2
                )
                val typeParameterResolver = context.b as k9.d_2
                val newContext = C5.F_2(copiedComponents, typeParameterResolver, context.c as x8.d_2)
                val containingDeclaration = classDescriptor.h_4()
                val additionalSupertypeClassDescriptor = argument as Y8.e_2
                l9.i_2(newContext, containingDeclaration, classDescriptor.Y, additionalSupertypeClassDescriptor)
            }
            17 -> {
                // Kinds 17 to 20 share this shape for MainFragment, each asking for a different
                // class: CircleViewModel, MapViewModel, TrackingViewModel and AdViewModel.
                val viewModelStore = ((argument as OwnerProducer).invoke() as k0_2).viewModelStore
                val fragment: F_2 = target as MainFragment
                val defaultViewModelCreationExtras = fragment.defaultViewModelCreationExtras
                val scope = L3.b_2.n(fragment)
                P5.v0_2.G(CircleViewModel::class, viewModelStore, defaultViewModelCreationExtras, null, scope, null)
            }
            18 -> {
                val viewModelStore = ((argument as OwnerProducer).invoke() as k0_2).viewModelStore
                val fragment: F_2 = target as MainFragment
                val defaultViewModelCreationExtras = fragment.defaultViewModelCreationExtras
                val scope = L3.b_2.n(fragment)
                P5.v0_2.G(MapViewModel::class, viewModelStore, defaultViewModelCreationExtras, null, scope, null)
            }
            19 -> {
                val viewModelStore = ((argument as OwnerProducer).invoke() as k0_2).viewModelStore
                val fragment: F_2 = target as MainFragment
                val defaultViewModelCreationExtras = fragment.defaultViewModelCreationExtras
                val scope = L3.b_2.n(fragment)
                P5.v0_2.G(TrackingViewModel::class, viewModelStore, defaultViewModelCreationExtras, null, scope, null)
            }
            20 -> {
                val viewModelStore = ((argument as OwnerProducer).invoke() as k0_2).viewModelStore
                val fragment: F_2 = target as MainFragment
                val defaultViewModelCreationExtras = fragment.defaultViewModelCreationExtras
                val scope = L3.b_2.n(fragment)
                P5.v0_2.G(AdViewModel::class, viewModelStore, defaultViewModelCreationExtras, null, scope, null)
            }
            21 -> {
                // Same lookup for SettingsFragment, except the store owner comes from invoking an
                // S8.A_2 instead of an OwnerProducer.
                val viewModelStore = ((argument as S8.A_2).invoke() as k0_2).viewModelStore
                val fragment: F_2 = target as SettingsFragment
                val defaultViewModelCreationExtras = fragment.defaultViewModelCreationExtras
                val scope = L3.b_2.n(fragment)
                P5.v0_2.G(SettingsViewModel::class, viewModelStore, defaultViewModelCreationExtras, null, scope, null)
            }
            22 -> {
                // argument is cast to b9.l_2, E.F_2 and b9.w_2, so it must be all three. Its
                // annotations and its k() kind are reused for the new constructor.
                val typeAliasConstructor = target as b9.Q_2
                val storageManager = typeAliasConstructor.E0
                val underlying = argument as b9.l_2
                val annotations = (underlying as E.F_2).annotations
                val underlyingConstructor = argument as b9.w_2
                val constructorKind = underlyingConstructor.k()
                val typeAlias = typeAliasConstructor.F0
                val source = (typeAlias as b9.q_2).e()
                val substitutedConstructor: b9.w_2 = b9.Q_2(
                    storageManager,
                    typeAliasConstructor.F0,
                    underlying,
                    typeAliasConstructor,
                    annotations,
                    constructorKind,
                    source
                )
                val aliasType = typeAlias as L9.v_2
                // If the alias type has no Y0(), there is no substitutor. The branch then returns
                // null and the constructor built above is discarded.
                val substitutor = if (aliasType.Y0() == null) null else N9.Z_2.d(aliasType.Z0())
                if (substitutor == null) {
                    null
                } else {
                    // A missing dispatch receiver stays null; each context receiver is substituted
                    // in order.
                    val dispatchReceiver = underlyingConstructor.k0?.d(substitutor)
                    val contextReceivers = underlyingConstructor.i0()
                    val substitutedReceivers = ArrayList<Any?>(y8.n_2.Q(contextReceivers as Iterable<*>))
                    for (receiver in contextReceivers as Iterable<b9.x_2>) {
                        substitutedReceivers.add(receiver.d(substitutor))
                    }
                    val classifier = typeAlias as b9.f_2
                    val typeParameters = classifier.n()
                    val valueParameters = typeAliasConstructor.T()
                    val returnType = typeAliasConstructor.Y!!
                    // The result is marked FINAL and gets the alias's type parameters and X. Its
                    // value parameters and return type come from typeAliasConstructor, and Y!!
                    // throws if that return type is unset.
                    substitutedConstructor.d1(
                        null,
                        dispatchReceiver,
                        substitutedReceivers,
                        typeParameters,
                        valueParameters,
                        returnType,
                        Y8.z_2.FINAL,
                        classifier.X
                    )
                    substitutedConstructor
                }
            }
            // Follows the context's S7.j field o to e.i, keyed by argument's a, and returns l() of
            // that.
            23 -> (((target as C5.F_2).a as S7.j).o as b9.C_2).e.i((argument as i9.b_2).a).l()
            24 -> {
                // Kinds 24 and 25 both call b on components.q with the value held in context.d.
                // Kind 24 passes a Y8.g_2's annotations; kind 25 passes its argument directly. The
                // value is cast as nullable, so b can receive null.
                val annotations = (argument as Y8.g_2).annotations
                val context = target as C5.F_2
                val components = context.a as S7.j
                val defaultTypeQualifiers = (context.d as x8.d_2).value as h9.u_2?
                (components.q as h9.c_2).b(defaultTypeQualifiers, annotations)
            }
            25 -> {
                val context = target as C5.F_2
                val additionalAnnotations = argument as Z8.h_2
                val components = context.a as S7.j
                val defaultTypeQualifiers = (context.d as x8.d_2).value as h9.u_2?
                (components.q as h9.c_2).b(defaultTypeQualifiers, additionalAnnotations)
            }
            26 -> {
                // Returns a new l9.p_2 built from target's a and argument.
                val context = (target as k9.c_2).a
                l9.p_2(context, argument as e9.y_2)
            }
            27 -> {
                // The package lookup always yields nothing.
                ((target as C5.F_2).a as S7.j).b as S1.d_2
                (argument as l9.u_2).o.f
                null
            }
            28 -> {
                // This is the kind the secondary constructor creates. Its casts only check types,
                // and the result is always null.
                val components = (target as l9.y_2).b.a as S7.j
                (argument as s_2).a as Y8.N_2
                components.h as i9.h_2
                null
            }
            else -> wa.a_2.c(target as wa.a_2, argument as P8.d_2)
        }
}

/*
 * Acts as a multi-role adapter: each constructor sets kind and fills the four untyped fields
 * target, owner, items and context with the objects for one role. Methods cast those fields back
 * to the types their role stored, so calling a method on a holder built for a different role fails
 * with a ClassCastException. The roles include building a platform Notification.Builder, adapting
 * ActionMode callbacks, collecting annotation arguments, sorting a dependency graph, maintaining
 * ViewPager2 accessibility page actions, range-filtering ordered nodes, latching a channel
 * shutdown and resolving view models from a ScopeContainer. Only flush branches on kind; every
 * other method relies on the caller picking a matching holder.
 */
package app.core.bridge

import accessibility.AccessibilityActionEntry

import actionmode.ActionModeWrapper

import android.app.Notification
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem

import androidx.core.graphics.drawable.IconCompat
import androidx.lifecycle.g0_2
import androidx.lifecycle.i0_2
import androidx.viewpager2.widget.ViewPager2

import annotations.AnnotationData

import balancer.ProviderRegistry
import balancer.ShutdownStatus

import builders.AnnotationBuilder

import callbacks.ParametersCallback

import changes.ChangeCollector

import channel.BalancerHelper
import channel.ChannelState
import channel.Defaults
import channel.PolicyChoice
import channel.SetFactory

import collection.LongKeyMap
import collection.SmallArrayMap
import collection.SmallMap
import collection.SmallSet

import constants.AnnotationConstant
import constants.ClassConstant
import constants.ClassLiteral
import constants.EnumConstant
import constants.LiteralHolder
import constants.TypedArrayConstant

import descriptors.ActionModeBase
import descriptors.ClassInfo
import descriptors.SourceRefs

import extras.ExtrasParameters

import filters.ChildFilter
import filters.ChildProvider

import helpers.RuntimeHelpers

import lambdas.LambdaHolder

import lists.ListFunctions

import loading.AnnotationLoader

import lookup.ParameterLookup

import members.MemberAnnotationCollector

import menuitems.CompatMenuItem

import menus.MenuItemWrapper
import menus.MenuModel
import menus.MenuWrapper

import names.ClassIdentifier
import names.Identifier

import nodes.BlankNode
import nodes.KeyedNode
import nodes.NodeKey
import nodes.NodeOrdering
import nodes.OrderedNode
import nodes.TreeNode

import notifications.Api26Notifications
import notifications.Api28Notifications
import notifications.Api29Notifications
import notifications.Api31Notifications
import notifications.NotificationAction
import notifications.NotificationSpec

import pager.PageForwardCommand

import parameters.ParameterInfoBase

import paths.NodePath

import phone.PhoneMetadataLoader

import phonedata.PhoneMetadataSource

import pools.ObjectPool

import qualifiers.LookupQualifier

import queries.QuerySpec

import reflection.ClassReference

import scopes.ScopeContainer

import sources.SourceLocation

import support.CallbackHolder

import util.ListUtils

import viewmodels.ViewModelExtras

import viewsupport.AccessibilityHelper

import visitors.ArgumentVisitor
import visitors.ArrayArgumentVisitor
import visitors.SignatureKey

import java.util.concurrent.ConcurrentHashMap

/**
 * Shared holder whose role is chosen by [kind]; each constructor sets up the fields for one role.
 */
class AdapterHolder : ArgumentVisitor, ArrayArgumentVisitor, ChildFilter, i0_2
{

    // Role tag set by each constructor. flush treats 10 and 11 specially and handles every other
    // value as an array-argument collector, so any new role that calls flush must be added there.
    // The default 14 matches the ClassReference constructor.
    @JvmField
    var kind = 14
    // Declared val, so every constructor, and every branch of the Int constructor, must assign it
    // exactly once.
    @JvmField
    val target: Any?
    @JvmField
    var owner: Any? = null
    @JvmField
    var items: Any? = null
    @JvmField
    var context: Any? = null


    // Notification role (kind 4): owner receives the platform builder, items keeps the spec and
    // context receives a Bundle of extras. On API 26+ the builder is created through the
    // channel-aware helper, otherwise with the plain Context constructor.
    constructor(spec: NotificationSpec)
    {
        kind = 4
        ArrayList<Any?>()
        context = Bundle()
        items = spec

        // The spec's Context is used both to create the builder and to produce the large icon.
        target = spec.context
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            owner = Api26Notifications.newBuilder(target as Context, spec.channelId)
        } else
        {
            val builderContext = spec.context
            owner = Notification.Builder(builderContext)
        }

        // The legacy Notification supplies the raw fields. Its flags bitmask is split into
        // separate boolean setters; for example, flags containing FLAG_AUTO_CANCEL and nothing
        // else yields setAutoCancel(true) and false for ongoing, only-alert-once and high
        // priority.
        val n = spec.notification

        (owner as Notification.Builder).setWhen(n.`when`).setSmallIcon(n.icon, n.iconLevel).setContent(n.contentView)
                .setTicker(n.tickerText, null).setVibrate(n.vibrate).setLights(n.ledARGB, n.ledOnMS, n.ledOffMS)
                .setOngoing((n.flags and Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((n.flags and Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setAutoCancel((n.flags and Notification.FLAG_AUTO_CANCEL) != 0).setDefaults(n.defaults)
                .setContentTitle(spec.contentTitle).setContentText(spec.contentText).setContentInfo(null).setContentIntent(spec.contentIntent)
                .setDeleteIntent(n.deleteIntent).setFullScreenIntent(null, (n.flags and Notification.FLAG_HIGH_PRIORITY) != 0).setNumber(spec.number).setProgress(0, 0, false)

        // A null large icon clears it; otherwise the IconCompat's f is called with the holder's
        // Context and the result is passed on.
        val largeIcon = spec.largeIcon
        (owner as Notification.Builder).setLargeIcon(if (largeIcon == null) null else largeIcon.f(target as Context))
        (owner as Notification.Builder).setSubText(null)
                .setUsesChronometer(false)
                .setPriority(spec.priority)

        // Actions are appended to owner's builder in list order, so list order decides their order
        // in the notification.
        for (action in spec.actions as ArrayList<NotificationAction>)
        {
            addAction(action)
        }

        // These extras go into the context bundle, not the builder; the builder receives
        // spec.extras later through setExtras.
        val extras = spec.extras
        if (extras != null)
        {
            (context as Bundle).putAll(extras)
        }

        val sdk = Build.VERSION.SDK_INT
        (owner as Notification.Builder).setShowWhen(spec.showWhen)
        (owner as Notification.Builder).setLocalOnly(spec.localOnly).setGroup(null).setSortKey(null).setGroupSummary(false).setCategory(null).setColor(spec.color).setVisibility(spec.visibility).setPublicVersion(null).setSound(n.sound, n.audioAttributes)
        var people: ArrayList<*>? = spec.people
        val persons: ArrayList<*>? = spec.persons
        // Below API 28, persons are folded into people before people are added as strings.
        if (sdk < 28)
        {
            val list: ArrayList<Any?>?
            if (persons == null)
            {
                list = null
            } else
            {
                list = ArrayList<Any?>(persons.size)
                val iterator = persons.iterator()
                if (iterator.hasNext())
                {
                    throw RuntimeHelpers.unexpectedElement(iterator)
                }
            }
            if (list != null)
            {
                if (people == null)
                {
                    people = list
                } else
                {
                    // Building through a set removes entries that occur in both lists before the
                    // result is turned back into a list.
                    val merged = SmallSet<Any?>(people.size + list.size)
                    merged.addAll(list)
                    merged.addAll(people)
                    people = ArrayList<Any?>(merged)
                }
            }
        }

        // Each entry is cast to String, so people must hold strings; a null or empty list adds
        // nothing.
        if (people != null && !people.isEmpty())
        {
            for (person in people)
            {
                (owner as Notification.Builder).addPerson(person as String)
            }
        }

        // Invisible actions are not added to the builder. Each one is serialized into an
        // "invisible_actions" bundle keyed "0", "1", … by index and stored under
        // "android.car.EXTENSIONS", both in spec.extras and in the context bundle.
        val invisibleActions = spec.invisibleActions
        if (invisibleActions.size > 0)
        {
            // Created here so getBundle below has a bundle to read; note this writes back into the
            // spec.
            if (spec.extras == null)
            {
                spec.extras = Bundle()
            }
            var carExtensions = spec.extras.getBundle("android.car.EXTENSIONS")
            if (carExtensions == null)
            {
                carExtensions = Bundle()
            }
            // The copy is taken before "invisible_actions" is added, so the two extension bundles
            // are separate objects that share one actionsBundle.
            val carExtensionsForPreBuild = Bundle(carExtensions)
            val actionsBundle = Bundle()
            for (i in 0 until invisibleActions.size)
            {
                val key = i.toString()
                val action = invisibleActions.get(i) as NotificationAction
                val actionBundle = Bundle()
                // The same lazy icon resolution as in addAction: a missing icon with a nonzero
                // resource id is built once and stored back on the action, mutating it.
                if (action.icon == null)
                {
                    val iconResId = action.iconResId
                    if (iconResId != 0)
                    {
                        action.icon = IconCompat.b(iconResId)
                    }
                }
                val iconCompat = action.icon
                // A missing icon is encoded as 0.
                actionBundle.putInt("icon", if (iconCompat != null) iconCompat.c() else 0)
                actionBundle.putCharSequence("title", action.title)
                actionBundle.putParcelable("actionIntent", action.actionIntent)
                val actionExtras = action.extras
                // Copying keeps the action's own extras free of the added flag.
                val extrasCopy = if (actionExtras != null) Bundle(actionExtras) else Bundle()
                extrasCopy.putBoolean("android.support.allowGeneratedReplies", action.allowGeneratedReplies)
                actionBundle.putBundle("extras", extrasCopy)
                // Remote inputs are always written as null and the semantic action as 0.
                actionBundle.putParcelableArray("remoteInputs", null)
                actionBundle.putBoolean("showsUserInterface", action.showsUserInterface)
                actionBundle.putInt("semanticAction", 0)
                actionsBundle.putBundle(key, actionBundle)
            }
            carExtensions.putBundle("invisible_actions", actionsBundle)
            carExtensionsForPreBuild.putBundle("invisible_actions", actionsBundle)
            if (spec.extras == null)
            {
                spec.extras = Bundle()
            }
            // Replaces any earlier car extensions bundle in spec.extras with the one that now
            // carries the invisible actions.
            spec.extras.putBundle("android.car.EXTENSIONS", carExtensions)
            (context as Bundle).putBundle("android.car.EXTENSIONS", carExtensionsForPreBuild)
        }

        // spec.extras now includes the car extensions whenever invisible actions existed.
        val sdkInt = Build.VERSION.SDK_INT
        (owner as Notification.Builder).setExtras(spec.extras).setRemoteInputHistory(null)
        // On API 26+, a non-empty channel id clears the sound, defaults, lights and vibration set
        // earlier, so those legacy alert fields only take effect when no channel is given.
        if (sdkInt >= Build.VERSION_CODES.O)
        {
            Api26Notifications.setBadgeIconType(owner as Notification.Builder)
            Api26Notifications.setSettingsText(owner as Notification.Builder)
            Api26Notifications.setShortcutId(owner as Notification.Builder)
            Api26Notifications.setTimeoutAfter(owner as Notification.Builder)
            Api26Notifications.setGroupAlertBehavior(owner as Notification.Builder)
            if (!TextUtils.isEmpty(spec.channelId))
            {
                (owner as Notification.Builder).setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null)
            }
        }

        if (sdkInt >= 28)
        {
            val iterator = persons!!.iterator()
            if (iterator.hasNext())
            {
                throw RuntimeHelpers.unexpectedElement(iterator)
            }
        }

        // Applies the spec's allowSystemActions flag and bubble metadata only on API 29+.
        if (sdkInt >= 29)
        {
            Api29Notifications.setAllowSystemGeneratedContextualActions(owner as Notification.Builder, spec.allowSystemActions)
            Api29Notifications.setBubbleMetadata(owner as Notification.Builder)
        }
    }

    // Builds one platform Notification.Action and adds it to owner's builder.
    // allowGeneratedReplies is both set on the action builder and mirrored into a copied extras
    // bundle together with fixed support keys, and the version-gated helpers run in order for API
    // 28, 29 and 31.
    private fun addAction(action: NotificationAction)
    {
        val BUILD_VERSION_L = Build.VERSION.SDK_INT
        // An action without an icon but with a nonzero resource id gets an icon built and stored
        // back, so later calls reuse it.
        if (action.icon == null)
        {
            val iconResId = action.iconResId
            if (iconResId != 0)
            {
                action.icon = IconCompat.b(iconResId)
            }
        }
        val iconCompat = action.icon
        val icon = if (iconCompat != null) iconCompat.f(null) else null
        val title = action.title
        val intent = action.actionIntent
        val actionBuilder = Notification.Action.Builder(icon, title, intent)
        val extras = action.extras
        val bundle = if (extras != null) Bundle(extras) else Bundle()
        val allowGeneratedReplies = action.allowGeneratedReplies
        bundle.putBoolean("android.support.allowGeneratedReplies", allowGeneratedReplies)
        actionBuilder.setAllowGeneratedReplies(allowGeneratedReplies)
        bundle.putInt("android.support.action.semanticAction", 0)
        if (BUILD_VERSION_L >= 28)
        {
            Api28Notifications.setSemanticAction(actionBuilder)
        }
        if (BUILD_VERSION_L >= 29)
        {
            Api29Notifications.setContextual(actionBuilder)
        }
        if (BUILD_VERSION_L >= 31)
        {
            Api31Notifications.setAuthenticationRequired(actionBuilder)
        }
        bundle.putBoolean("android.support.action.showsUserInterface", action.showsUserInterface)
        actionBuilder.addExtras(bundle)
        val built = actionBuilder.build()
        (owner as Notification.Builder).addAction(built)
    }

    // The mode wrapper is reused through findOrCreateItem, while a new MenuItemWrapper is created
    // on every click; the result is whatever the ActionMode.Callback in target returns.
    fun onActionClicked(mode: ActionModeBase?, item: MenuItem?): Boolean
    {
        val actionMode = findOrCreateItem(mode)
        val menuItem = MenuItemWrapper(context as Context?, item as CompatMenuItem?)
        return (target as ActionMode.Callback).onActionItemClicked(actionMode, menuItem)
    }

    // owner caches one MenuWrapper per MenuModel, so repeated creates with the same model hand the
    // callback the same Menu object.
    fun onCreateActionMode(mode: ActionModeBase?, model: MenuModel?): Boolean
    {
        val actionMode = findOrCreateItem(mode)
        val menus = owner as SmallArrayMap<Any?, Any?>
        var menu = menus.get(model) as Menu?
        if (menu == null)
        {
            menu = MenuWrapper(context as Context?, model)
            menus.put(model, menu)
        }
        return (target as ActionMode.Callback).onCreateActionMode(actionMode, menu)
    }

    // Matches on identity (===) of the wrapped mode and skips null entries. A miss appends a new
    // wrapper, so the list grows by one for each distinct mode and nothing here removes entries.
    fun findOrCreateItem(mode: ActionModeBase?): ActionModeWrapper
    {
        val items = items as ArrayList<ActionModeWrapper?>
        for (i in items.indices)
        {
            val actionMode = items.get(i)
            if (actionMode != null && actionMode.wrapped === mode)
            {
                return actionMode
            }
        }

        val actionMode = ActionModeWrapper(context as Context?, mode)
        items.add(actionMode)
        return actionMode
    }

    // Collector role: appends the constant built by the loader in target for the name held in
    // owner; flush later turns items into the argument.
    override fun addValue(value: Any?)
    {
        (items as ArrayList<Any?>).add(AnnotationLoader.createConstant(target as AnnotationLoader?, owner as Identifier?, value))
    }

    override fun addAnnotation(literal: ClassLiteral?)
    {
        (items as ArrayList<Any?>).add(ClassConstant(LiteralHolder(literal)))
    }

    override fun visitClassConstant(name: Identifier?, literal: ClassLiteral?)
    {
        (target as AnnotationBuilder).visitClassConstant(name, literal)
    }

    override fun visitPrimitive(name: Identifier?, value: Any?)
    {
        (target as AnnotationBuilder).visitPrimitive(name, value)
    }

    // Starts a nested annotation. The loader fills the fresh list b, and the returned kind-11
    // holder has this holder as its parent. That child must be flushed before this holder flushes,
    // or the nested annotation is missing from items.
    override fun visitAnnotation(classId: ClassIdentifier?): ArgumentVisitor
    {
        val b = ArrayList<Any?>()
        val builder = (target as AnnotationLoader).loadAnnotation(classId, SourceRefs.NO_SOURCE, b)
        return AdapterHolder(builder, this, b)
    }

    // visitClassConstant through visitNestedAnnotation forward unchanged to the AnnotationBuilder
    // in target, which is the kind-11 layout.
    override fun visitArrayValue(classId: ClassIdentifier?, name: Identifier?): ArgumentVisitor?
    {
        return (target as AnnotationBuilder).visitArrayValue(classId, name)
    }

    override fun visitArray(name: Identifier?): ArrayArgumentVisitor?
    {
        return (target as AnnotationBuilder).visitArray(name)
    }

    override fun visitNestedAnnotation(name: Identifier?, classId: ClassIdentifier?, entryName: Identifier?)
    {
        (target as AnnotationBuilder).visitNestedAnnotation(name, classId, entryName)
    }

    // Enum entries are stored as constants made of the class id and entry name.
    override fun addEnumEntry(classId: ClassIdentifier?, name: Identifier?)
    {
        (items as ArrayList<Any?>).add(EnumConstant(classId, name))
    }

    /** Depth-first topological sort; [currentDepth] holds the nodes on the current path. */
    fun visit(node: Any?, sortedList: ArrayList<Any?>?, currentDepth: HashSet<Any?>?)
    {
        // Nodes already emitted are skipped, so a shared dependency appears only once. contains on
        // the list is a linear scan.
        if (sortedList!!.contains(node))
        {
            return
        }
        // Meeting a node that is still on the current path means a back edge. For edges A→B and
        // B→A, visit(A) puts A on the path, recurses into B, and B's edge finds A there, so the
        // call throws.
        if (currentDepth!!.contains(node))
        {
            throw RuntimeException("This graph contains cyclic dependencies")
        }
        currentDepth.add(node)
        // owner maps each node to its dependency list; a node with no entry is treated as a leaf.
        val edges = (owner as SmallArrayMap<Any?, Any?>).get(node) as ArrayList<Any?>?
        if (edges != null)
        {
            var i = 0
            val size = edges.size
            while (i < size)
            {
                val edge = edges.get(i)
                visit(edge, sortedList, currentDepth)
                i++
            }
        }
        currentDepth.remove(node)
        // A node is appended only after all its dependencies, so edges A→B give the list [B, A].
        sortedList.add(node)
    }

    // Removes all four page actions first and then adds back only those that apply. Each early
    // return therefore leaves the pager with no page actions.
    fun applyPageNavigationActions()
    {
        val viewPager2 = context as ViewPager2

        AccessibilityHelper.removeAction(viewPager2, android.R.id.accessibilityActionPageLeft)
        AccessibilityHelper.notifyStateChanged(viewPager2, 0)
        AccessibilityHelper.removeAction(viewPager2, android.R.id.accessibilityActionPageRight)
        AccessibilityHelper.notifyStateChanged(viewPager2, 0)
        AccessibilityHelper.removeAction(viewPager2, android.R.id.accessibilityActionPageUp)
        AccessibilityHelper.notifyStateChanged(viewPager2, 0)
        AccessibilityHelper.removeAction(viewPager2, android.R.id.accessibilityActionPageDown)
        AccessibilityHelper.notifyStateChanged(viewPager2, 0)
        if (viewPager2.adapter == null)
        {
            return
        }
        val itemCount = viewPager2.adapter!!.a()
        if (itemCount == 0)
        {
            return
        }
        if (!viewPager2.u0_3)
        {
            return
        }

        // Only offer page actions towards pages that exist.
        val orientation = viewPager2.orientation
        // These commands are the ones created in the kind-13 constructor, which hold this holder.
        val previousCommand = owner as CallbackHolder?
        val nextCommand = target as PageForwardCommand?
        if (orientation == 0)
        {
            // When j0.C() returns 1, the left and right ids are swapped, so the forward command is
            // attached to page-left instead of page-right.
            val mapping = viewPager2.j0.C() == 1
            val accessibilityActionUp = if (mapping) android.R.id.accessibilityActionPageLeft else android.R.id.accessibilityActionPageRight
            val accessibilityActionDown = if (mapping) android.R.id.accessibilityActionPageRight else android.R.id.accessibilityActionPageLeft
            // Forward is offered only while d is below itemCount - 1, backward only while d is
            // above 0. For example, with itemCount 3, d = 0 gives only forward and d = 2 gives
            // only backward.
            if (viewPager2.d < itemCount - 1)
            {
                AccessibilityHelper.replaceAction(viewPager2, AccessibilityActionEntry(accessibilityActionUp), nextCommand)
            }
            if (viewPager2.d > 0)
            {
                AccessibilityHelper.replaceAction(viewPager2, AccessibilityActionEntry(accessibilityActionDown), previousCommand)
            }
        } else
        {
            // In the other orientation, page-down is forward and page-up is backward, with no
            // swapping.
            if (viewPager2.d < itemCount - 1)
            {
                AccessibilityHelper.replaceAction(viewPager2, AccessibilityActionEntry(android.R.id.accessibilityActionPageDown), nextCommand)
            }
            if (viewPager2.d > 0)
            {
                AccessibilityHelper.replaceAction(viewPager2, AccessibilityActionEntry(android.R.id.accessibilityActionPageUp), previousCommand)
            }
        }
    }

    // Parameter annotations are keyed by the member signature plus "@" and the index, so "foo"
    // with index 1 becomes "foo@1". The list for that key is created on first use and handed to
    // the loader to fill.
    fun visitParameterAnnotation(index: Int, classId: ClassIdentifier?, source: SourceLocation?): AnnotationBuilder?
    {
        val signature = target as SignatureKey
        val parameterSignature = SignatureKey(signature.signature + "@" + index)
        val collector = context as MemberAnnotationCollector
        var list = (collector.annotations as HashMap<Any?, Any?>).get(parameterSignature) as MutableList<Any?>?
        if (list == null)
        {
            list = ArrayList<Any?>()
            (collector.annotations as HashMap<Any?, Any?>).put(parameterSignature, list)
        }
        return (collector.loader as AnnotationLoader).loadMemberAnnotation(classId, source, list)
    }

    // Shutdown latch (kind 3): target is the lock. The first non-null status is stored and later
    // calls return without effect. The emptiness of the context set is read under the lock, but
    // the delayed transport is shut down after the lock is released.
    fun onShutdown(status: ShutdownStatus?)
    {
        val empty = synchronized(target!!) {
            if (owner as ShutdownStatus? != null)
            {
                return
            }
            owner = status
            (context as HashSet<*>).isEmpty()
        }
        // The transport is shut down here only if the set was empty when the status was recorded.
        if (empty)
        {
            (items as ChannelState).delayedTransport.shutdown(status)
        }
    }

    // Filter role (kind 5): target holds the inner filter and owner holds the index used as
    // comparator.
    override fun getInnerFilter(): CallbackHolder?
    {
        return target as CallbackHolder?
    }

    override fun isEnabled(): Boolean
    {
        return true
    }

    override fun getComparator(): NodeOrdering?
    {
        return owner as NodeOrdering?
    }

    // Channel shutdown role: a fresh Any serves as the lock and the HashSet is what onShutdown
    // checks for emptiness.
    constructor(channel: ChannelState?)
    {
        kind = 3
        items = channel
        target = Any()
        context = HashSet<Any?>()
    }

    // View-model role (kind 14): extras are wrapped with the ParametersCallback in context, and
    // the scope in owner resolves the instance using the qualifier in items and the class
    // reference in target. The result is an unchecked cast to T.
    override fun <T : g0_2> d(modelClass: Class<T>, extras: ViewModelExtras): T
    {
        val parameters = ExtrasParameters(context as ParametersCallback?, extras)
        val consumer = LambdaHolder(parameters, 19)
        val reference = target as ClassReference
        val qualifier = items as LookupQualifier?
        return (owner as ScopeContainer).get(qualifier, consumer, reference) as T
    }

    constructor(target: ClassReference, factory: ScopeContainer, statsProvider: LookupQualifier?, environment: ParametersCallback?)
    {
        this.kind = 14
        this.target = target
        owner = factory
        items = statsProvider
        context = environment
    }

    // Returns start unchanged.
    override fun identity(start: OrderedNode?, type: TreeNode?): OrderedNode?
    {
        return start
    }

    // Inclusive on both ends under owner's ordering: true only when start ≤ value ≤ end, with
    // start in items and end in context.
    fun isInRange(value: KeyedNode?): Boolean
    {
        val comparator = owner as NodeOrdering
        return comparator.compare(items as KeyedNode?, value) <= 0 && comparator.compare(
                value, context as KeyedNode?
        ) <= 0
    }

    // A child whose key/value pair falls outside the range is forwarded to the inner filter as an
    // empty node instead of being dropped.
    override fun restrictRange(start: OrderedNode?, end: NodeKey?, timeout: TreeNode?, writer: NodePath?, sink: ChildProvider?, group: ChangeCollector?): OrderedNode?
    {
        var timeout = timeout
        if (!isInRange(KeyedNode(end, timeout)))
        {
            timeout = BlankNode.EMPTY
        }
        return (target as CallbackHolder).restrictRange(start, end, timeout, writer, sink, group)
    }

    // An empty input becomes a blank node ordered by owner's comparator. Otherwise the priority is
    // cleared and every child outside the range is replaced by an empty node. The truncated node
    // is passed to the inner filter and also returned.
    override fun mergeRanges(oldNode: OrderedNode?, startWrapped: OrderedNode?, group: ChangeCollector?): OrderedNode?
    {
        val truncatedStartWrapped: OrderedNode
        if (startWrapped!!.node.isEmpty())
        {
            truncatedStartWrapped = OrderedNode(BlankNode.EMPTY, owner as NodeOrdering?)
        } else
        {
            var truncatedStartWrapped2 = OrderedNode(startWrapped.node.updatePriority(BlankNode.EMPTY), startWrapped.index, startWrapped.childIndex)

            // Children outside the range are replaced by empty nodes.
            for (prevEntry in startWrapped)
            {
                if (!isInRange(prevEntry))
                {
                    truncatedStartWrapped2 = truncatedStartWrapped2.updateChild(prevEntry.name, BlankNode.EMPTY)
                }
            }
            truncatedStartWrapped = truncatedStartWrapped2
        }
        (target as CallbackHolder).mergeRanges(oldNode, truncatedStartWrapped, group)
        return truncatedStartWrapped
    }

    // Finishes a collector according to kind; it must run after all values for that collector have
    // been visited.
    override fun flush()
    {

        when (kind)
        {
            10 ->
            {
                // kind 10: an empty list is not stored, so members without annotations leave no
                // entry.
                val writer = items as ArrayList<Any?>
                if (!writer.isEmpty())
                {
                    ((owner as MemberAnnotationCollector).annotations as HashMap<Any?, Any?>).put(target as SignatureKey?, writer)
                }
            }
            // kind 11: the nested builder is flushed first so its data is complete, then the one
            // element of the list is added to the parent holder's items as an annotation constant.
            11 ->
            {
                (owner as AnnotationBuilder).flush()
                ((context as AdapterHolder).items as ArrayList<Any?>).add(AnnotationConstant(ListFunctions.elementOf(items as ArrayList<*>) as AnnotationData))
            }
            else ->
            {
                // Array argument: with a known parameter, the compacted list is stored as a typed
                // array under the name. For a repeatable container's "value", each annotation's
                // data is added to the builder's results and other elements are dropped. With a
                // null or unknown name, nothing is recorded.
                val elements = items as ArrayList<Any?>
                val builder = context as AnnotationBuilder
                val name = owner as Identifier?
                if (name != null)
                {
                    val parameter = ParameterLookup.findParameter(name, builder.descriptor as ClassInfo)
                    if (parameter != null)
                    {
                        val arguments = builder.arguments as HashMap<Any?, Any?>
                        val list = ListUtils.compact(elements)
                        val type = (parameter as ParameterInfoBase).type
                        arguments.put(name, TypedArrayConstant(list, type))
                    } else if ((builder.loader as AnnotationLoader).isRepeatableContainer(builder.classId as ClassIdentifier?) && name.asText() == "value")
                    {
                        val list = ArrayList<AnnotationConstant>()
                        for (element in elements)
                        {
                            if (element is AnnotationConstant)
                            {
                                list.add(element)
                            }
                        }
                        val results = builder.results as MutableCollection<Any?>
                        for (constant in list)
                        {
                            results.add(constant.value as AnnotationData)
                        }
                    }
                }
            }
        }
    }

    // Range filter role (kind 5): items receives the start bound and context the end bound. A
    // missing start defaults to KeyedNode.MIN and a missing end to the index's max entry. A bound
    // with a value but no name uses MIN_KEY or MAX_KEY.
    constructor(params: QuerySpec)
    {
        kind = 5
        val index = params.index
        target = CallbackHolder(index, 5)
        owner = index
        val start: KeyedNode
        if (params.hasStart())
        {
            if (!params.hasStart())
            {
                throw IllegalArgumentException("Cannot get index start name if start has not been set")
            }
            var startName = params.startName
            if (startName == null)
            {
                startName = NodeKey.MIN_KEY
            }
            val startIndex = params.index
            if (!params.hasStart())
            {
                throw IllegalArgumentException("Cannot get index start value if start has not been set")
            }
            start = startIndex.createEntry(startName, params.startValue)
        } else
        {
            start = KeyedNode.MIN
        }
        items = start
        val endValue = params.endValue
        val end: KeyedNode
        if (endValue != null)
        {
            if (endValue == null)
            {
                throw IllegalArgumentException("Cannot get index end name if start has not been set")
            }
            var endName = params.endName
            if (endName == null)
            {
                endName = NodeKey.MAX_KEY
            }
            val endIndex = params.index
            if (endValue == null)
            {
                throw IllegalArgumentException("Cannot get index end value if start has not been set")
            }
            end = endIndex.createEntry(endName, endValue)
        } else
        {
            end = params.index.maxEntry()
        }
        context = end
    }

    // Roles set up from the kind alone. Kind 2 uses three new sets plus the shared defaults, and
    // kind 7 uses the maps. Any other kind gets the layout visit expects: owner is the adjacency
    // map, items a list and context a set.
    constructor(kind: Int)
    {
        this.kind = kind
        when (kind)
        {
            2 ->
            {
                val defaults = Defaults.INSTANCE
                owner = SetFactory.newSet()
                items = SetFactory.newSet()
                context = SetFactory.newSet()
                target = defaults
            }
            7 ->
            {
                target = SmallMap<Any?, Any?>(0)
                owner = SparseArray<Any?>()
                items = LongKeyMap<Any?>()
                context = SmallMap<Any?, Any?>(0)
            }
            else ->
            {
                target = ObjectPool<Any?>(10)
                owner = SmallArrayMap<Any?, Any?>(0)
                items = ArrayList<Any?>()
                context = HashSet<Any?>()
            }
        }
    }

    // kind 9: two concurrent maps, a fixed path string in target and a metadata source built from
    // the loader.
    constructor(loader: PhoneMetadataLoader?)
    {
        kind = 9
        items = ConcurrentHashMap<Any, Any>()
        context = ConcurrentHashMap<Any, Any>()
        target = "/io/michaelrocks/libphonenumber/android/data/PhoneNumberMetadataProto"
        owner = PhoneMetadataSource(loader)
    }

    // kind 6: stores the four values exactly as given.
    constructor(target: String, owner: String, items: ArrayList<*>?, context: String?)
    {
        kind = 6
        this.target = target
        this.owner = owner
        this.items = items
        this.context = context
    }

    // kind 1: looks up the provider for the chosen policy name. A missing provider throws
    // IllegalStateException before owner is set; otherwise owner receives a balancer created with
    // the helper.
    constructor(selection: PolicyChoice, helper: BalancerHelper?)
    {
        kind = 1
        context = selection
        target = helper
        val registry = selection.registry as ProviderRegistry
        val policyName = selection.policyName as String
        val provider = registry.getProvider(policyName)
        items = provider
        if (provider == null)
        {
            throw IllegalStateException(RuntimeHelpers.concat("Could not find policy '", policyName,
                    "'. Make sure its implementation is either registered to LoadBalancerRegistry or included in META-INF/services/io.grpc.LoadBalancerProvider from your jar files."))
        }
        owner = provider.newBalancer(helper)
    }

    // The collector is stored both in context, read by visitParameterAnnotation, and in owner,
    // read by flush; target's signature is the key used for both.
    constructor(collector: MemberAnnotationCollector?, signature: SignatureKey?)
    {
        kind = 10
        context = collector
        kind = 10
        owner = collector
        target = signature
        items = ArrayList<Any?>()
    }

    // Action mode role: items caches mode wrappers and owner caches menu wrappers per model.
    constructor(context: Context?, callback: ActionMode.Callback?)
    {
        kind = 8
        this.context = context
        target = callback
        items = ArrayList<Any?>()
        owner = SmallArrayMap<Any?, Any?>(0)
    }

    // kind 12: array-argument collector; flush takes the else branch and writes into the builder
    // held in context.
    constructor(loader: AnnotationLoader?, name: Identifier?, builder: AnnotationBuilder?)
    {
        kind = 12
        target = loader
        owner = name
        context = builder
        items = ArrayList<Any?>()
    }

    // The builder is held both in target, for delegated visits, and in owner, for flush; the
    // parent receives the finished annotation.
    constructor(builder: AnnotationBuilder?, parent: AdapterHolder?, elements: ArrayList<Any?>?)
    {
        kind = 11
        owner = builder
        context = parent
        items = elements
        target = builder
    }

    // Both commands capture this holder, so they can reach the pager through context once it is
    // set.
    constructor(viewPager: ViewPager2?)
    {
        kind = 13
        context = viewPager
        target = PageForwardCommand(this)
        owner = CallbackHolder(this, 12)
    }
}

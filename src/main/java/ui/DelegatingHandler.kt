/*
 * Implements many unrelated callback interfaces in one class whose behaviour comes from the object
 * held in delegate, which each method casts to the type it needs. The constructors choose the
 * delegate and an integer kind. After construction, only create reads kind: it builds a
 * ResourceLoader for 27 and a UriLoader for any other value. A method therefore works only when
 * the instance was built with a delegate of the matching type, and otherwise fails at the cast.
 * The camera-config constructors store a MutableOptionsBundle whose target class and name
 * configureTarget fills in before getMutableConfig or getUseCaseConfig read it.
 */
package ui

import ads.AdViewHolder

import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.os.RemoteException
import android.util.Log
import android.view.View
import android.webkit.WebView

import auth.TokenListener

import billing.SkuDetails
import billing.SkuDetailsListener

import boundary.BoundaryReflection

import cache.NodeCache
import cache.Provider

import camera.CameraUseCaseConfig
import camera.ConfigBuilder
import camera.LoggerOwner
import camera.MutableConfig
import camera.MutableOptionsBundle
import camera.OptionsBundle
import camera.UseCaseConfig

import checks.Assertions

import client.ClientParams
import client.ContextHolder

import com.bumptech.glide.load.data.a_2
import com.bumptech.glide.load.data.e_2
import com.google.android.gms.internal.ads.zzcel
import com.google.android.gms.internal.ads.zzcgb
import com.google.android.gms.internal.maps.zza
import com.google.android.gms.internal.maps.zzc
import com.google.android.gms.internal.measurement.zzs
import com.google.android.gms.internal.measurement.zzv
import com.google.android.gms.internal.play_billing.zzco

import components.WrappedRemoteException

import connection.PersistentConnection

import core.Path
import core.TreeVisitor

import crash.AnalyticsReceiver

import database.Repo

import descriptors.ClassDescriptor
import descriptors.ClassifierDescriptor

import events.AnalyticsLogger

import finder.KotlinClassResult

import graph.Neighbors

import helpers.ContextHelper

import app.dispatch2.ValueHolder

import java.io.IOException
import java.io.InputStream
import java.lang.reflect.InvocationHandler
import java.util.UUID
import java.util.concurrent.locks.Lock

import loader.LocalUriFactory
import loader.ModelLoader
import loader.ModelLoaderFactory
import loader.MultiModelLoaderFactory
import loader.ResourceLoader
import loader.UriLoader

import logging.LogWrapper

import maps.UiSettingsDelegate

import measurement.LogChannel
import measurement.MeasurementService
import measurement.NetworkCallback
import measurement.NetworkHandler

import members.MemberScope

import metadata.MetadataVersion

import names.ClassId

import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface

import purchase.ResponseHandler

import recycler.BoundsCallback
import recycler.LayoutManager
import recycler.LayoutParams

import reflection.ReflectClassFactory

import scopes.StaticScope

import sheet.StateHolder

import storage.SimpleLock

import store.PurchaseManager

import support.ClassLoading
import support.PeerFactory

import target.TargetConfig

import types.KotlinType

import usecase.CameraUseCase

import webkit.WebMessage
import webkit.WebMessageListener

import widgets.Callback

/**
 * Multi-purpose callback whose behaviour depends on [kind] and the wrapped [delegate].
 */
open class DelegatingHandler : WebMessageListenerBoundaryInterface, ConfigBuilder, TokenListener, Neighbors,
    SkuDetailsListener, AnalyticsReceiver, SimpleLock, Provider, zzcgb, zzv, NetworkCallback, BoundsCallback,
    TreeVisitor, ModelLoaderFactory, LocalUriFactory, Callback {
    /**
     * Constructors set this, and every path through configureTarget leaves it at 2; afterwards
     * only create reads it.
     */
    @JvmField
    var kind: Int = 0

    /**
     * Untyped target of every forwarded call; each method casts it to its own expected type, so it
     * must match the methods a caller uses.
     */
    @JvmField
    var delegate: Any? = null

    /**
     * flag is not used, and delegate stays null, so only methods that never read delegate, such as
     * measureTop, measureBottom, getSupportedFeatures or create with a kind other than 27, work
     * until a delegate is assigned.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
        this.delegate = null
    }

    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    /**
     * The context is not stored directly but wrapped in a ContextHelper, which becomes the
     * delegate.
     */
    constructor(context: Context?) {
        this.kind = 26
        delegate = ContextHelper(context, 2)
    }

    constructor(lock: Lock) {
        this.kind = 8
        this.delegate = lock
    }

    /**
     * Kind 5 gets an empty HashSet as delegate; any other value ends up as 2, because
     * configureTarget overwrites both kind and delegate with a fresh options bundle.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            5 -> delegate = HashSet<Any?>()
            else -> configureTarget(MutableOptionsBundle.create())
        }
    }

    /**
     * Uses the caller's own bundle, so the target options are inserted into that same object, and
     * kind becomes 2.
     */
    constructor(config: MutableOptionsBundle) {
        configureTarget(config)
    }

    constructor(params: ClientParams) {
        this.kind = 15
        // The nullable cast lets a null service through, leaving delegate null.
        this.delegate = params.service as zzco?
    }

    // Sets the target class on the config and, if none is set yet, a unique target name.
    private fun configureTarget(config: MutableOptionsBundle) {
        this.kind = 2
        this.delegate = config
        // A retrieveOption call that throws IllegalArgumentException is treated like an absent
        // option and leaves the value null.
        val targetClassOption = TargetConfig.OPTION_TARGET_CLASS
        var configuredValue: Any? = null
        try {
            configuredValue = config.retrieveOption(targetClassOption)
        } catch (ignored: IllegalArgumentException) {
        }
        // A preset target class is accepted only if it already equals CameraUseCase; any other
        // class throws, so the bundle cannot be reused for a different use case.
        val configuredClass = configuredValue as Class<*>?
        if (configuredClass != null && configuredClass != CameraUseCase::class.java) {
            throw IllegalArgumentException("Invalid target class configuration for $this: $configuredClass")
        }
        val insertClassOption = TargetConfig.OPTION_TARGET_CLASS
        val current = delegate as MutableOptionsBundle
        // Written unconditionally; when the check above found CameraUseCase already set, this
        // stores the same value again.
        current.insertOption(insertClassOption, CameraUseCase::class.java)
        val targetNameOption = TargetConfig.OPTION_TARGET_NAME
        var targetName: Any? = null
        try {
            targetName = current.retrieveOption(targetNameOption)
        } catch (ignored: IllegalArgumentException) {
        }
        // An existing target name is kept. Only a missing one gets a generated name of the
        // canonical class name, a hyphen and a random UUID, so two configs built from empty
        // bundles get distinct names.
        if (targetName == null) {
            val name: String = CameraUseCase::class.java.canonicalName + "-" + UUID.randomUUID()
            val insertNameOption = TargetConfig.OPTION_TARGET_NAME
            (delegate as MutableOptionsBundle).insertOption(insertNameOption, name)
        }
    }

    override fun getChildAt(index: Int): View? {
        return ((delegate) as LayoutManager).getChildAt(index)
    }

    /**
     * Extends the view's bottom by its bottom decoration inset and bottom margin: bottom 100,
     * inset 4 and margin 8 give 112.
     */
    override fun measureBottom(view: View): Int {
        val layoutParams = view.layoutParams as LayoutParams
        val layoutParams2 = view.layoutParams as LayoutParams

        return view.bottom + layoutParams2.decorInsets.bottom + layoutParams.bottomMargin
    }

    /**
     * Maps each direct supertype to the static scope of the original class declaration behind it.
     * Supertypes whose classifier is not a class, or for which scopeFor returns null, are left
     * out, so the result can be shorter than the supertype list.
     */
    override fun getNeighbors(current: Any?): Iterable<*> {
        val descriptor: ClassifierDescriptor = current as ClassDescriptor
        val scope = delegate as StaticScope
        val supertypes: Collection<*> = descriptor.getTypeConstructor().getSupertypes()
        val result = ArrayList<MemberScope>()
        for (item in supertypes) {
            val supertype = item as KotlinType
            val classifier = supertype.getConstructor().getDeclarationDescriptor()
            var memberScope: MemberScope? = null
            val original = classifier?.getOriginal()
            val classDescriptor = if (original is ClassDescriptor) original else null
            if (classDescriptor != null) {
                memberScope = scope.scopeFor(classDescriptor)
            }
            if (memberScope != null) {
                result.add(memberScope)
            }
        }
        return result
    }

    /**
     * Passes every argument unchanged to the NetworkHandler delegate.
     */
    override fun onResponse(id: String?, status: Int, error: IOException?, body: ByteArray?, headers: Map<String, List<String>>?) {
        ((delegate) as NetworkHandler).handleResponse(id, status, error, body, headers)
    }

    /**
     * Entries are keyed by sku, so a repeated sku overwrites earlier details; an empty list only
     * logs the size 0.
     */
    override fun onSkuDetailsResponse(list: ArrayList<SkuDetails>) {
        Log.d("PurchaseEG", "onSkuINAPDetailsResponse: " + list.size)
        val manager = ((delegate as ResponseHandler).target) as PurchaseManager

        for (details in list) {
            manager.skuDetails.put(details.sku, details)
        }
    }

    /**
     * The new token is stored on the connection before anything is sent, so it is kept even while
     * disconnected, when nothing is sent.
     */
    override fun onTokenChange(token: String?) {
        val repo = delegate as Repo
        (repo.logger as LogWrapper).debug(null, "Auth token changed, triggering auth token refresh")
        val connection = repo.connection as PersistentConnection
        connection.logger.debug(null, "Auth token refreshed.", *arrayOfNulls<Any>(0))
        connection.authToken = token
        if (connection.isConnected()) {
            // A non-null token triggers re-authentication. A null one sends an unauth action, and
            // the checks below hold because authToken was just set to null and the connection was
            // tested as connected.
            if (token != null) {
                connection.sendAuth(false)
            } else {
                Assertions.check(connection.isConnected(), "Must be connected to send unauth.")
                Assertions.check(
                    if (connection.authToken == null) true else false,
                    "Auth token must not be set."
                )
                connection.sendAction("unauth", false, emptyMap(), null)
            }
        }
    }

    /**
     * Builds the binary class name: nested-class dots become '$', and the package prefix is added
     * unless the package is the root, so package a.b with relative name Outer.Inner loads
     * a.b.Outer$Inner. Returns null when the delegate class loader cannot load the class or the
     * factory returns null.
     */
    fun findKotlinClass(classId: ClassId, jvmMetadataVersion: MetadataVersion): KotlinClassResult? {
        val relativeName = classId.getRelativeClassName().asString().replace('.', '$')
        val className = if (!classId.getPackageFqName().isRoot()) "${classId.getPackageFqName()}.$relativeName" else relativeName
        val klass = ClassLoading.tryLoadClass(delegate as ClassLoader, className)
        if (klass != null) {
            val kotlinClass = ReflectClassFactory.create(klass)
            if (kotlinClass != null) {
                return KotlinClassResult(kotlinClass)
            }
        }
        return null
    }

    /**
     * Kind 27 needs Resources as delegate and asks the factory for a Uri-to-InputStream loader.
     * Any other kind returns a UriLoader built with this object, which also implements
     * LocalUriFactory through createFetcher and its ContentResolver delegate.
     */
    override fun create(factory: MultiModelLoaderFactory): ModelLoader? {
        when (this.kind) {
            27 -> {
                val loader = factory.build(Uri::class.java, InputStream::class.java)
                return ResourceLoader(delegate as Resources, loader)
            }
            else -> {
                return UriLoader(this)
            }
        }
    }

    /**
     * Returns the delegate itself rather than a new bundle, so it must be the MutableOptionsBundle
     * set by configureTarget.
     */
    override fun getMutableConfig(): MutableConfig? {
        return delegate as MutableOptionsBundle
    }

    /**
     * Builds the use-case config from the same bundle through OptionsBundle.from, so it reflects
     * the target class and name inserted by configureTarget.
     */
    override fun getUseCaseConfig(): UseCaseConfig? {
        return CameraUseCaseConfig(OptionsBundle.from(delegate as MutableOptionsBundle))
    }

    /**
     * Lists the two features onPostMessage works with: message listeners and array-buffer
     * payloads.
     */
    override fun getSupportedFeatures(): Array<String> {
        return arrayOf("WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER")
    }

    /**
     * Every event bundle is logged under the same fixed pair of strings, whatever its contents.
     */
    override fun onEvent(bundle: Bundle?) {
        (delegate as AnalyticsLogger).logEvent("clx", "_ae", bundle)
    }

    /**
     * Visibility changes only for views that have a parent, but the state holder is reset to 0 in
     * every case.
     */
    fun hide(view: View) {
        if (view.parent != null) {
            view.visibility = 8
        }
        (delegate as StateHolder).setState(0)
    }

    /**
     * Each remoteCallN gets a parcel, writes the int 1 (0 in remoteCall3) and sends it with
     * transaction code N; a RemoteException is rethrown as the unchecked WrappedRemoteException.
     */
    fun remoteCall2() {
        try {
            val settings: zza = delegate as UiSettingsDelegate
            val parcel = settings.zza()
            val marker = zzc.zza
            parcel.writeInt(1)
            settings.zzc(2, parcel)
        } catch (e: RemoteException) {
            throw WrappedRemoteException(e)
        }
    }

    fun remoteCall16() {
        try {
            val settings: zza = delegate as UiSettingsDelegate
            val parcel = settings.zza()
            val marker = zzc.zza
            parcel.writeInt(1)
            settings.zzc(16, parcel)
        } catch (e: RemoteException) {
            throw WrappedRemoteException(e)
        }
    }

    fun remoteCall18() {
        try {
            val settings: zza = delegate as UiSettingsDelegate
            val parcel = settings.zza()
            val marker = zzc.zza
            parcel.writeInt(1)
            settings.zzc(18, parcel)
        } catch (e: RemoteException) {
            throw WrappedRemoteException(e)
        }
    }

    override fun lock() {
        (delegate as Lock).lock()
    }

    /**
     * Mirror of measureBottom: top 50, inset 4 and margin 8 give 38, so the measured span covers
     * decorations and margins on both sides.
     */
    override fun measureTop(view: View): Int {
        val layoutParams = view.layoutParams as LayoutParams
        val layoutParams2 = view.layoutParams as LayoutParams

        return view.top - layoutParams2.decorInsets.top - layoutParams.topMargin
    }

    override fun createFetcher(uri: Uri?): e_2? {
        return a_2(delegate as ContentResolver, uri, 1)
    }

    /**
     * Unlike the other remote calls, this one writes 0 before sending code 3.
     */
    fun remoteCall3() {
        try {
            val settings: zza = delegate as UiSettingsDelegate
            val parcel = settings.zza()
            val marker = zzc.zza
            parcel.writeInt(0)
            settings.zzc(3, parcel)
        } catch (e: RemoteException) {
            throw WrappedRemoteException(e)
        }
    }

    /**
     * Casts the boundary handlers to typed interfaces and wraps each port in its own ValueHolder.
     * When array buffers are supported, the payload is read by type: 0 as a string and 1 as an
     * array buffer. Any other type gives a null message, and then the listener is not called.
     */
    override fun onPostMessage(webView: WebView?, invocationHandler: InvocationHandler, uri: Uri?, isMainFrame: Boolean, invocationHandler2: InvocationHandler) {
        val wmbi = BoundaryReflection.castTo(WebMessageBoundaryInterface::class.java, invocationHandler) as WebMessageBoundaryInterface
        val ports = wmbi.getPorts()
        val portHolders = arrayOfNulls<ValueHolder>(ports.size)
        for (i in ports.indices) {
            val holder = ValueHolder(14)
            val port = BoundaryReflection.castTo(WebMessagePortBoundaryInterface::class.java, ports[i]) as WebMessagePortBoundaryInterface
            holder.value = port
            portHolders[i] = holder
        }
        val message = if (Features.ARRAY_BUFFER.isSupported()) {
            val wmpbi = BoundaryReflection.castTo(WebMessagePayloadBoundaryInterface::class.java, wmbi.getMessagePayload()) as WebMessagePayloadBoundaryInterface
            when (wmpbi.getType()) {
                0 -> WebMessage(wmpbi.getAsString())
                1 -> WebMessage(wmpbi.getAsArrayBuffer())
                else -> null
            }
        } else {
            // Without array-buffer support, only the string data of the message is read.
            val data = wmbi.getData()
            WebMessage(data)
        }
        if (message != null) {
            val replyProxy: IsomorphicObjectBoundaryInterface = BoundaryReflection.castTo(JsReplyProxyBoundaryInterface::class.java, invocationHandler2) as JsReplyProxyBoundaryInterface
            val orCreatePeer = replyProxy.getOrCreatePeer(PeerFactory(replyProxy, 11)) as ReplyProxy
            (delegate as WebMessageListener).onPostMessage(webView, message, uri, isMainFrame, orCreatePeer)
        }
    }

    fun remoteCall6() {
        try {
            val settings: zza = delegate as UiSettingsDelegate
            val parcel = settings.zza()
            val marker = zzc.zza
            parcel.writeInt(1)
            settings.zzc(6, parcel)
        } catch (e: RemoteException) {
            throw WrappedRemoteException(e)
        }
    }

    fun remoteCall1() {
        try {
            val settings: zza = delegate as UiSettingsDelegate
            val parcel = settings.zza()
            val marker = zzc.zza
            parcel.writeInt(1)
            settings.zzc(1, parcel)
        } catch (e: RemoteException) {
            throw WrappedRemoteException(e)
        }
    }

    /**
     * The start edge is the top padding, which pairs with getParentEnd to form a vertical range.
     */
    override fun getParentStart(): Int {
        return (delegate as LayoutManager).getPaddingTop()
    }

    override fun unlock() {
        (delegate as Lock).unlock()
    }

    /**
     * Counts paths missing from the cache. The accumulator must be an Int and grows by one
     * whenever find returns null, so starting at 0 and visiting 5 paths of which 2 are cached
     * yields 3.
     */
    override fun onNodeValue(path: Path?, value: Any?, accumulator: Any?): Any? {
        return if ((delegate as NodeCache).find(path) == null) { accumulator as Int + 1 } else accumulator as Int
    }

    /**
     * The end edge is the layout height minus the bottom padding: a height of 800 with 16 padding
     * gives 784.
     */
    override fun getParentEnd(): Int {
        val manager = delegate as LayoutManager
        return manager.height - manager.getPaddingBottom()
    }

    /**
     * Needs a ContextHolder delegate and returns its context, cast to Context.
     */
    override fun provide(): Any? {
        return (delegate as ContextHolder).context as Context
    }

    /**
     * All four arguments are ignored; the call only reaches the ad web view when the holder has
     * one.
     */
    override fun zza(flag: Boolean, code: Int, text: String?, extra: String?) {
        val adWebView: zzcel? = (delegate as AdViewHolder).adWebView
        adWebView?.zzaa()
    }

    /**
     * The level ordinal picks the channel: 0 is debug, 3 is verbose, 1 and 4 are the error and
     * warning families, and anything else is info. Within those families service is checked first,
     * so service and internal both true still pick the service variant.
     */
    override fun zza(level: zzs, message: String?, list: List<Any?>, service: Boolean, internal: Boolean) {
        var channel: LogChannel

        // The level picks the channel; the flags pick its service or internal variant.
        val owner: LoggerOwner = delegate as MeasurementService
        when (level.ordinal) {
            0 -> channel = owner.logger().debug
            4 -> channel = if (service) {
                owner.logger().serviceWarning
            } else {
                if (!internal) owner.logger().warning else owner.logger().internalWarning
            }
            1 -> channel = if (service) {
                owner.logger().serviceError
            } else {
                if (!internal) owner.logger().error else owner.logger().internalError
            }
            3 -> channel = owner.logger().verbose
            else -> channel = owner.logger().info
        }

        // The argument count picks the call. With no arguments or more than three, only the
        // message is logged and the arguments are dropped. logTwo takes the first argument before
        // the message.
        when (list.size) {
            1 -> channel.logOne(message, list[0])
            2 -> channel.logTwo(list[0], message, list[1])
            3 -> channel.logThree(message, list[0], list[1], list[2])
            else -> channel.log(message)
        }
    }
}

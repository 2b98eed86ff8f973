/*
 * Routes many unrelated callback and adapter interfaces through one object whose only state is the
 * untyped target field. Each method casts target to the type it needs, so an instance works only
 * for the methods that match the object it was built with. A no-argument instance has a null
 * target and fails at the first cast. The roles include an image-reader facade, a no-op descriptor
 * copy builder, a visitor that yields reflection objects, a file cache with sanitized names,
 * settings parsing, notification posting, billing and recaptcha callbacks, and report upload once
 * settings arrive.
 */
package app.notify

import activityresult.ActivityResult
import activityresult.ActivityResultCallback
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Log
import android.view.Surface
import annotations.Annotations
import capture.ImageReaderWrapper
import channelsupport.ChannelSupport
import checks.Preconditions
import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.android.gms.internal.play_billing.zze
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.recaptcha.RecaptchaTasksClient
import com.sybetix.locationtracker.gps.tracker.phonetracker.Services.PeopleTrackerMessagingService
import compat.Backend
import compat.NotificationChannels
import concurrent.Completer
import concurrent.FutureResolver
import config.SchedulerConfig
import configerrors.ConfigFetchException
import consent.ConsentListener
import consent.ConsentState
import continuations.ResumableContinuation
import crashreports.DeferredHolder
import crashreports.ReportsController
import crashreports.ReportsTask
import descriptorimpl.ClassDescriptorImpl
import descriptorimpl.ConstructorDescriptorImpl
import descriptorimpl.EnumEntryDescriptorImpl
import descriptorimpl.PackageFunctionDescriptorImpl
import descriptorimpl.PropertyDescriptorImpl
import descriptorimpl.PropertyGetterDescriptorImpl
import descriptorimpl.ReceiverParameterDescriptorImpl
import descriptorimpl.TypeAliasDescriptorImpl
import descriptorimpl.TypeParameterDescriptorImpl
import descriptorimpl.TypeParameterUseDescriptorImpl
import descriptorimpl.ValueDescriptorImpl
import descriptorimpl.ValueParameterDescriptorImpl
import descriptors.CopyBuilder
import descriptors.DeclarationDescriptor
import descriptors.DeclarationDescriptorVisitor
import descriptors.DescriptorVisibility
import descriptors.FunctionDescriptor
import descriptors.Modality
import functionimpl.SimpleFunctionDescriptorImpl
import futures.FutureCallback
import futures.ListFuture
import imagenotify.ImageNotificationTask
import imagereader.ImageAvailableListener
import imagereader.ImageReaderSource
import imaging.ContextHolder
import imaging.ImageFrame
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.LinkedList
import java.util.concurrent.Executor
import app.tasks.MeasurementService
import app.tasks.ServiceLogger
import modules.ProviderModule
import names.Name
import nodeops.NodeOperation
import nodes.Node
import nodes.NodeHandler
import nodestate.NodeState
import notification.NotificationBuilder
import org.json.JSONException
import org.json.JSONObject
import packages.PackageManagerWrappers
import pending.PendingCall
import providers.InstanceProvider
import reflecterrors.ReflectionInternalError
import reflectimpl.DeclarationContainerImpl
import reflectimpl.FunctionImpl
import reflectimpl.MutableProperty0Impl
import reflectimpl.MutableProperty1Impl
import reflectimpl.MutableProperty2Impl
import reflectimpl.Property0Impl
import reflectimpl.Property1Impl
import reflectimpl.Property2Impl
import relay.ListenerRelay
import scheduling.SchedulerTask
import settings.Settings
import settings.SettingsJsonTransform
import settingsdefaults.DefaultSettingsHandler
import settingsv3.SettingsV3Transform
import types.KotlinType

open class ServiceTaskHandler : FutureCallback<Void?>, ImageReaderSource, Continuation<RecaptchaTasksClient, Task<String>>, OnFailureListener, FutureResolver, SuccessContinuation<Settings?, Void?>, CopyBuilder<FunctionDescriptor>, DeclarationDescriptorVisitor<Any?, Any?>, ActivityResultCallback<ActivityResult>, NodeOperation, InstanceProvider, ConsentListener {
    /**
     * Set by a constructor and never reassigned here. Every method reads it through a cast, so its
     * runtime type decides which methods can be called without failing.
     */
    @JvmField
    var target: Any? = null

    constructor(target: Any?) {
        this.target = target
    }

    constructor(container: DeclarationContainerImpl) {
        this.target = container
    }

    /**
     * Leaves target null, so only members that ignore target work, such as the copy-builder
     * methods returning this and the null-returning visitor defaults.
     */
    constructor() {
    }

    /**
     * Every CopyBuilder method here returns this and drops its argument, so a chain of them
     * changes nothing, and asUnit then hands back the target descriptor itself.
     */
    override fun asSelf(): CopyBuilder<FunctionDescriptor> {
        return this
    }

    /**
     * These kinds get a null result from this visitor, unlike the property, package and
     * type-parameter visits further down.
     */
    override fun visitPropertyGetterDefault(
        getterDescriptor: PropertyGetterDescriptorImpl?,
        data: Any?
    ): Any? = null

    override fun visitTypeAliasDefault(
        typeAliasDescriptor: TypeAliasDescriptorImpl?,
        data: Any?
    ): Any? = null

    override fun asDelegate(): CopyBuilder<FunctionDescriptor> {
        return this
    }

    override fun asExpanded(): CopyBuilder<FunctionDescriptor> {
        return this
    }

    override fun visitClassDefault(
        classDescriptor: ClassDescriptorImpl?,
        data: Any?
    ): Any? = null

    override fun addListener(
        listener: ImageAvailableListener?,
        executor: Executor?
    ) {
        // The listener is wrapped in a relay that also holds this handler. The relay, not the
        // caller's listener, is registered on the wrapper with the given executor.
        val relay = ListenerRelay(4, this, listener)
        (this.target as ImageReaderWrapper).addListener(relay, executor)
    }

    override fun visitPackageDefault(
        packageDescriptor: PackageFunctionDescriptorImpl?,
        data: Any?
    ): Any? {
        // Goes through visitSimpleType, so the result is a FunctionImpl on the target container,
        // the same as for a plain function.
        return this.visitSimpleType(packageDescriptor, data)
    }

    /**
     * Like getCount, getHeight, getWidth, getSurface, close and release, this forwards straight to
     * the wrapped image reader.
     */
    override fun getPendingCount(): Int {
        return (this.target as ImageReaderWrapper).getPendingCount()
    }

    override fun visitConstructorDefault(
        constructorDescriptor: ConstructorDescriptorImpl?,
        data: Any?
    ): Any? = null

    override fun visitEnumDefault(
        enumDescriptor: EnumEntryDescriptorImpl?,
        data: Any?
    ): Any? = null

    override fun withAnnotations(parameter: ReceiverParameterDescriptorImpl?): CopyBuilder<FunctionDescriptor> {
        return this
    }

    override fun takePendingRequest(): ImageFrame? {
        if ((this.target as ImageReaderWrapper).takePendingRequest() != null) {
            Preconditions.checkState(
                false,
                "Pending request should not be null"
            )
            throw NullPointerException()
        }
        return null
    }

    override fun withName(name: Name): CopyBuilder<FunctionDescriptor> {
        return this
    }

    override fun withType(type: KotlinType): CopyBuilder<FunctionDescriptor> {
        return this
    }

    override fun asNullable(): CopyBuilder<FunctionDescriptor> {
        return this
    }

    /**
     * Tries the JSON, then ZIP, then GZIP name and returns the first file that exists, or null
     * when none do. Temp names are never checked, so a file from writeTempCacheFile is not found
     * under its temp name. A null key throws at the !! before any file access.
     */
    fun findCachedFile(cacheKey: String?): File? {
        val fJson = File(getCacheDirectory(), buildCacheFileName(cacheKey!!, FileExtension.JSON, false))
        if (fJson.exists()) {
            return fJson
        }
        val fZip = File(getCacheDirectory(), buildCacheFileName(cacheKey, FileExtension.ZIP, false))
        if (fZip.exists()) {
            return fZip
        }
        val fGzip = File(getCacheDirectory(), buildCacheFileName(cacheKey, FileExtension.GZIP, false))
        if (fGzip.exists()) {
            return fGzip
        }
        return null
    }

    fun setCallback(callback: ReportsTask?) {
        val holder = this.target as DeferredHolder
        holder.delegate = callback
        // Run the calls that were queued before the delegate was set.
        val iterator = (holder.pending as LinkedList<*>).iterator()
        while (iterator.hasNext()) {
            (iterator.next() as PendingCall).dispatch()
        }
        (holder.pending as LinkedList<*>).clear()
        holder.waitingTask = null
    }

    override fun asUnit(): FunctionDescriptor? {
        return this.target as SimpleFunctionDescriptorImpl
    }

    override fun visitValueParameterDefault(
        valueParameterDescriptor: ValueParameterDescriptorImpl?,
        data: Any?
    ): Any? = null

    override fun close() {
        (this.target as ImageReaderWrapper).close()
    }

    /**
     * Resolves the folder on every call and deletes a plain file sitting at that path so that
     * mkdirs can create the folder there. findCachedFile calls it up to three times per lookup.
     */
    fun getCacheDirectory(): File {
        val holder = this.target as ContextHolder
        val file = File((holder.context as Context).cacheDir, "lottie_network_cache")
        if (file.isFile) {
            file.delete()
        }
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }

    /**
     * Wraps the descriptor in a FunctionImpl owned by the target container, creating a new object
     * on each visit.
     */
    override fun visitSimpleType(
        simpleType: FunctionDescriptor?,
        data: Any?
    ): Any? {
        return FunctionImpl(this.target as DeclarationContainerImpl, simpleType)
    }

    @Throws(JSONException::class)
    fun parseSettings(json: JSONObject?): Settings? {
        val version = json!!.getInt("settings_version")
        val settingsJsonTransform: SettingsJsonTransform
        if (version != 3) {
            Log.e(
                "FirebaseCrashlytics",
                "Could not determine SettingsJsonTransform for settings version $version. Using default settings values.",
                null
            )
            settingsJsonTransform = DefaultSettingsHandler(14)
        } else {
            settingsJsonTransform = SettingsV3Transform(14)
        }
        return settingsJsonTransform.buildFromJson(
            (this.target as DefaultSettingsHandler),
            json
        )
    }

    /**
     * Posts the notification at once with the bundled bitmap as large icon. Only afterwards, when
     * imageUrl is non-empty, does it start a thread running ImageNotificationTask with the same
     * channel, texts, pending intent, manager and notification id.
     */
    fun showNotification(
        channelId: String?,
        notificationId: Int,
        title: String?,
        body: String?,
        intent: Intent?,
        imageUrl: String
    ) {
        val service = this.target as PeopleTrackerMessagingService
        val manager = service.getSystemService("notification") as NotificationManager
        // Notification channels exist only from API 26, so on those versions the channel is
        // created and registered before notify, and on older versions this step is skipped.
        if (Build.VERSION.SDK_INT >= 26) {
            ChannelSupport.verify()
            val channel = NotificationChannels.createChannel(channelId)
            NotificationChannels.configureChannel(channel)
            manager.createNotificationChannel(channel)
        }
        val activity = PendingIntent.getActivity(service, 0, intent, 201326592)
        val bitmap = BitmapFactory.decodeResource(service.resources, 2131231871)
        manager.notify(notificationId, buildNotification(service, channelId, title, body, activity, bitmap))
        if (imageUrl.length != 0) {
            Thread(ImageNotificationTask(this, imageUrl, channelId, title, body, activity, manager, notificationId)).start()
        }
    }

    fun setEnabled(enabled: Boolean) {
        // Forwards the state's tag and the flag to its handler and stores nothing on this object.
        val state = this.target as ConsentState
        state.handler.update(state.tag, enabled)
    }

    @Throws(IOException::class)
    fun writeTempCacheFile(cacheKey: String?, stream: InputStream, extension: FileExtension): File {
        val fileName = buildCacheFileName(cacheKey!!, extension, true)
        val file = File(getCacheDirectory(), fileName)
        try {
            val output: OutputStream = FileOutputStream(file)
            try {
                val buffer = ByteArray(1024)
                while (true) {
                    val read = stream.read(buffer)
                    if (read == -1) {
                        break
                    }
                    output.write(buffer, 0, read)
                }
                output.flush()
            } finally {
                output.close()
            }
        } finally {
            stream.close()
        }
        return file
    }

    /**
     * Returns false when no package manager is available or when reading the Play Store package
     * info throws. Otherwise it compares the version code with a fixed minimum, so a code equal to
     * that minimum passes.
     */
    fun isPlayStoreCompatible(): Boolean {
        val service = this.target as MeasurementService
        val versionCode: Int
        try {
            val packageManager = PackageManagerWrappers.get(service.context)
            if (packageManager == null) {
                val logger = service.logger
                // The logger is checked for initialization before each use, here, in the catch
                // block and in getServiceLogger.
                MeasurementService.checkInitialized(logger)
                logger.errorLog.log("Failed to get PackageManager for Install Referrer Play Store compatibility check")
                return false
            }
            versionCode = packageManager.getPackageInfo(128, "com.android.vending").versionCode
        } catch (e: Exception) {
            val logger = service.logger
            MeasurementService.checkInitialized(logger)
            logger.errorLog.logWithCause("Failed to retrieve Play Store version for Install Referrer", e)
            return false
        }
        return versionCode >= 80837300
    }

    fun getServiceLogger(): ServiceLogger {
        // Looks up the service instance with null for both extra arguments and returns its logger
        // only after the initialization check.
        val logger = MeasurementService.getInstance(this.target as Service, null, null).logger
        MeasurementService.checkInitialized(logger)
        return logger
    }

    override fun visitPropertyDescriptor(
        descriptor: PropertyDescriptorImpl,
        data: Any?
    ): Any? {
        // Counts the non-null receivers, giving 0, 1 or 2, and isVar picks the mutable variant in
        // each branch. For example, a descriptor with both a dispatch and an extension receiver
        // counts 2 and becomes Property2Impl, or MutableProperty2Impl when it is a var.
        val receiverCount = (if (descriptor.dispatchReceiver != null) 1 else 0) +
                (if (descriptor.extensionReceiver != null) 1 else 0)
        val isVar = descriptor.isVar
        val container = this.target as DeclarationContainerImpl
        when (receiverCount) {
            0 -> {
                return if (!isVar) {
                    Property0Impl(
                        container,
                        descriptor
                    )
                } else {
                    MutableProperty0Impl(
                        container,
                        descriptor
                    )
                }
            }
            1 -> {
                return if (!isVar) {
                    Property1Impl(container, descriptor)
                } else {
                    MutableProperty1Impl(container, descriptor)
                }
            }
            2 -> {
                return if (!isVar) {
                    Property2Impl(container, descriptor)
                } else {
                    MutableProperty2Impl(container, descriptor)
                }
            }
        }
        throw ReflectionInternalError("Unsupported property: $descriptor")
    }

    override fun withModality(modality: Modality?): CopyBuilder<FunctionDescriptor> {
        return this
    }

    override fun withVisibility(visibility: DescriptorVisibility): CopyBuilder<FunctionDescriptor> {
        return this
    }

    override fun withAdditionalAnnotations(additionalAnnotations: Annotations): CopyBuilder<FunctionDescriptor> {
        return this
    }

    override fun getHeight(): Int {
        return (this.target as ImageReaderWrapper).getHeight()
    }

    override fun getWidth(): Int {
        return (this.target as ImageReaderWrapper).getWidth()
    }

    /**
     * Closes the target frame and ignores the throwable passed in.
     */
    override fun closeQuietly(throwable: Throwable) {
        (this.target as ImageFrame).close()
    }

    override fun withArguments(newArguments: List<*>?): CopyBuilder<FunctionDescriptor> {
        return this
    }

    /**
     * The activity's w0 value, when non-null, is sent the response code and the intent extras
     * before logging and finishing. A log line is written unless the result code is -1 and the
     * response code is 0, and the activity finishes in every case.
     */
    override fun onActivityResult(result: ActivityResult) {
        val activity = target as ProxyBillingActivityV2
        val data = result.data
        val responseCode = zze.zzf(data, "ProxyBillingActivityV2").a
        val resultReceiver = activity.w0
        resultReceiver?.send(responseCode, data?.extras)
        val resultCode = result.resultCode
        if (resultCode != -1 || responseCode != 0) {
            zze.zzl(
                "ProxyBillingActivityV2",
                "External offer dialog finished with resultCode: " + resultCode + " and billing's responseCode: " + responseCode
            )
        }
        activity.finish()
    }

    override fun takeRequest(): ImageFrame? {
        if ((this.target as ImageReaderWrapper).takeRequest() != null) {
            Preconditions.checkState(
                false,
                "Pending request should not be null"
            )
            throw NullPointerException()
        }
        return null
    }

    override fun getCount(): Int {
        return (this.target as ImageReaderWrapper).getCount()
    }

    override fun release() {
        (this.target as ImageReaderWrapper).release()
    }

    /**
     * Passes kind and its label to a check before returning this; the kind is not stored.
     */
    override fun withKind(kind: Int): CopyBuilder<FunctionDescriptor> {
        com.google.android.gms.internal.play_billing.a_2.n(
            kind,
            "kind"
        )
        return this
    }

    override fun withOwner(owner: DeclarationDescriptor): CopyBuilder<FunctionDescriptor> {
        return this
    }

    override fun visitReceiverParameterDefault(
        receiverParameterDescriptor: ReceiverParameterDescriptorImpl?,
        data: Any?
    ): Any? = null

    override fun asCopy(): CopyBuilder<FunctionDescriptor> {
        return this
    }

    /**
     * On success it runs the target action through the obtained client and returns that task. On
     * failure a ConfigFetchException becomes a successful task with an empty-string result, logged
     * at info level only when the tag is loggable. Any other exception is returned as a failed
     * task, and a failed input with a null exception throws at the !!.
     */
    override fun then(
        result: Task<RecaptchaTasksClient>
    ): Task<String> {
        val data: Task<String> =
            if (result.isSuccessful) {
                val recaptchaTasksClient = result.result
                recaptchaTasksClient.executeTask(
                    this.target as RecaptchaAction
                )
            } else {
                val exception = result.exception
                com.google.android.gms.common.internal.L_2.i(exception)
                if (exception is ConfigFetchException) {
                    if (Log.isLoggable("RecaptchaHandler", 4)) {
                        Log.i(
                            "RecaptchaHandler",
                            "Ignoring error related to fetching recaptcha config - " + exception.message
                        )
                    }
                    Tasks.forResult("")
                } else {
                    Tasks.forException(exception!!)
                }
            }
        return data
    }

    override fun asStarProjection(): CopyBuilder<FunctionDescriptor> {
        return this
    }

    override fun asDefinitelyNotNull(): CopyBuilder<FunctionDescriptor> {
        return this
    }

    /**
     * Resumes the target continuation with the string "Exception"; the exception object itself is
     * not passed on.
     */
    override fun onFailure(exception: Exception) {
        (target as ResumableContinuation).resumeWith("Exception")
    }

    /**
     * Builds a new SchedulerTask from the module's dependency and config on every call, with
     * nothing cached.
     */
    override fun createHandlerFuture(): Any? {
        val module = this.target as ProviderModule
        return SchedulerTask(module.dependency as Backend, module.config as SchedulerConfig)
    }

    /**
     * With null settings no cached reports are sent. Otherwise the controller is prepared before
     * its uploader sends reports on the background worker's executor, and the sent-reports source
     * then gets a null result. Both branches return a task already completed with null, which does
     * not depend on the upload.
     */
    override fun then(settings: Settings?): Task<Void?> {
        val task: Task<Void?>
        if (settings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null)
            task = Tasks.forResult(null)
        } else {
            val reportsTask = this.target as ReportsTask
            ReportsController.prepare(reportsTask.controller as ReportsController)
            val controller = reportsTask.controller as ReportsController
            val uploader = controller.reportUploader
            val worker = controller.backgroundWorker
            val executor = worker.executor
            uploader.sendReports(executor, null)
            controller.reportsSentSource.trySetResult(null)
            task = Tasks.forResult(null)
        }
        return task
    }

    override fun visitFunctionDescriptor(
        node: Node?,
        state: Any?,
        handler: Any?
    ): Any? {
        // Resolves the node against the target node first, then passes the resolved node and the
        // state to the handler and returns whatever the handler produces.
        val nodeState = state as NodeState
        return (handler as NodeHandler)
            .process((this.target as Node).resolve(node), nodeState)
    }

    override fun getSurface(): Surface? {
        return (target as ImageReaderWrapper).getSurface()
    }

    override fun visitValueParameter(
        valueDescriptor: ValueDescriptorImpl?,
        data: Any?
    ): Any? = null

    override fun visitTypeParameterDefault(
        typeParameterDescriptor: TypeParameterDescriptorImpl?,
        data: Any?
    ): Any? {
        // Like visitPackageDefault and visitTypeParameterUse, this produces a FunctionImpl through
        // visitSimpleType.
        return this.visitSimpleType(typeParameterDescriptor, data)
    }

    override fun visitTypeParameterUse(
        typeParameterUse: TypeParameterUseDescriptorImpl?,
        data: Any?
    ): Any? {
        return this.visitSimpleType(typeParameterUse, data)
    }

    /**
     * The check rejects a second call once a completer is stored, so each target list future takes
     * one completer. The returned label is built from this handler, not from the future.
     */
    override fun setFuture(future: Completer<*>?): Any? {
        val listFuture = target as ListFuture
        Preconditions.checkState(
            listFuture.completer == null,
            "The result can only set once!"
        )
        listFuture.completer = future
        return "ListFuture[$this]"
    }

    override fun onSuccess(result: Void?) {
        // Nothing to do on success.
    }

    companion object {
        /**
         * Builds on the given channel with the fixed small icon, the title and body passed through
         * limitCharSequenceLength, the given pending intent and one flag set. A null bitmap leaves
         * the large icon unset.
         */
        @JvmStatic
        fun buildNotification(
            context: PeopleTrackerMessagingService?,
            channelId: String?,
            title: String?,
            body: String?,
            pendingIntent: PendingIntent?,
            largeIcon: Bitmap?
        ): Notification {
            val builder = NotificationBuilder(
                context,
                channelId
            )
            builder.notification.icon = 2131231871
            builder.contentTitle = NotificationBuilder.limitCharSequenceLength(title)
            builder.contentText = NotificationBuilder.limitCharSequenceLength(body)
            builder.priority = 1
            builder.contentIntent = pendingIntent
            builder.setFlag(16, true)
            if (largeIcon != null) {
                builder.setLargeIcon(largeIcon)
            }
            return builder.build()
        }

        // Over-long keys are replaced by their MD5 hex digest so the file name stays short enough.
        @JvmStatic
        fun buildCacheFileName(cacheKey: String, extension: FileExtension, isTemp: Boolean): String {
            var suffix =
                extension.extension
            if (isTemp) {
                suffix = ".temp$suffix"
            }
            var key = cacheKey.replace("\\W+".toRegex(), "")
            // Leaves room for the suffix: with a five-character suffix the limit is 237, or 232
            // once the .temp prefix is added. With the 13-character lottie_cache_ prefix, a name
            // that keeps its key therefore never exceeds 255 characters.
            val maxLength = 242 - suffix.length
            if (key.length > maxLength) {
                try {
                    // The digest's 16 bytes become 32 lowercase hex characters. If the algorithm
                    // is missing, the key is instead cut to its first maxLength characters.
                    val digest = MessageDigest.getInstance("MD5")
                    val bytes = digest.digest(key.toByteArray())
                    val sb = StringBuilder()
                    for (i in bytes.indices) {
                        sb.append(String.format("%02x", bytes[i]))
                    }
                    key = sb.toString()
                } catch (e: NoSuchAlgorithmException) {
                    key = key.substring(0, maxLength)
                }
            }
            return "lottie_cache_$key$suffix"
        }
    }
}

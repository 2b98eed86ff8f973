/*
 * DragCallback's instance methods are hooks for a view-drag helper. Both drag ranges default to 0
 * and capture notification does nothing, while subclasses supply capture, clamping, movement and
 * release handling. The companion object holds unrelated static helpers: lazily created executor
 * singletons, int-to-code conversions, hashing and HMAC, ASCII character helpers, ViewModel
 * lookup, URI-trigger deserialization, and map-marker rendering. The only state they share is the
 * executor holder fields and the ad-debug lock.
 */
package util

import adlog.AdDebugState
import adlog.AdLog
import addebug.AdDebugClient
import adsdk.AdSdkInfo
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import binary.BinaryClass
import channels.ChannelFailure
import channels.ChannelResult
import channels.ChannelWrapper
import channels.SendPort
import collections.CompactList
import com.google.android.gms.internal.ads.zzbee
import com.google.android.gms.internal.ads.zzbzn
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.firestore.r_2
import compat.ContextHelper
import components.ComponentDef
import components.DependencySpec
import components.InstanceFactory
import coroutines.CoroutineRunner
import de.hdodenhof.circleimageview.CircleImageView
import encoding.ByteEncoding
import enums.EnumSupport
import executor.HandlerExecutor
import executor.MainExecutorHolder
import executor.SecondaryExecutor
import executor.SharedExecutor
import executor.TertiaryExecutor
import extras.Extras
import factory.ScopedViewModelFactory
import finder.ClassFinder
import app.fragment.HomeMarkerCallback
import logging.AppLogger
import mapmodel.MapMarker
import mapmodel.MarkerSpec
import maps.MapController
import members.EmptyMemberLookup
import members.MemberLookup
import metadata.BuiltInsVersion
import names.ClassIdentifier
import platform.VersionInfo
import provider.ViewModelResolver
import qualifier.NamedQualifier
import scope.InjectionScope
import signing.SigningException
import location.tracking.MarkerIconTarget
import versions.MetadataVersionInfo
import work.UriTrigger
import work.UriTriggers
import work.WorkStates
import java.io.ByteArrayInputStream
import java.io.DataInputStream
import java.io.IOException
import java.io.InputStream
import java.io.ObjectInputStream
import java.security.InvalidKeyException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.reflect.KClass

/**
 * Base callback for dragging views; its companion also holds shared static helpers.
 */
abstract class DragCallback {

    /**
     * This hook does nothing by default, so subclasses override it only when they need to react to
     * a capture.
     */
    open fun onViewCaptured(view: View, pointerId: Int) {}

    /**
     * The default range is 0 whatever the view; subclasses that allow horizontal movement return a
     * positive range.
     */
    open fun getHorizontalDragRange(view: View): Int {
        return 0
    }

    open fun getVerticalDragRange(): Int {
        return 0
    }

    abstract fun onDragStateChanged(state: Int)

    abstract fun onViewPositionChanged(view: View, left: Int, top: Int)

    abstract fun onViewReleased(view: View, xVelocity: Float, yVelocity: Float)

    abstract fun tryCaptureView(view: View, pointerId: Int): Boolean

    /**
     * Implementations return the left coordinate the view is actually allowed to take, given the
     * proposed left.
     */
    abstract fun clampHorizontal(view: View, left: Int): Int

    /**
     * This is the vertical counterpart of clampHorizontal, applied to the proposed top.
     */
    abstract fun clampVertical(view: View, top: Int): Int

    companion object {

        /** Returns the shared executor that posts to the main thread, creating it on first use. */
        @JvmStatic
        fun mainThreadExecutor(): HandlerExecutor? {
            // The fast path reads the holder without locking. Creation happens inside the lock
            // after a second check, so threads racing past the first check still create only one
            // executor.
            return if (MainExecutorHolder.instance != null) {
                MainExecutorHolder.instance
            } else {
                synchronized(MainExecutorHolder::class.java) {
                    if (MainExecutorHolder.instance == null) {
                        MainExecutorHolder.instance = HandlerExecutor(Handler(Looper.getMainLooper()))
                    }
                }
                // The holder field is read again here rather than captured, which is why the
                // return type is nullable.
                MainExecutorHolder.instance
            }
        }

        /** Reads a count followed by that many version numbers. */
        @JvmStatic
        fun readVersion(stream: InputStream): BuiltInsVersion {
            val input = DataInputStream(stream)
            // The count is read first, then exactly that many ints. A count of 0 or less makes the
            // range empty and yields an empty version. Example: the ints 2, 1, 9 give
            // BuiltInsVersion(1, 9). A stream that ends early makes readInt throw EOFException.
            val numbers = (1..input.readInt()).map { input.readInt() }.toIntArray()
            return BuiltInsVersion(*numbers)
        }

        @JvmStatic
        fun resolveViewModel(
            vmClass: KClass<out ViewModel>,
            viewModelStore: ViewModelStore,
            extras: Extras?,
            qualifier: NamedQualifier?,
            scope: InjectionScope,
            parameters: (() -> Any?)?
        ): ViewModel {
            val modelClass = vmClass.java
            // The factory carries the scope, qualifier and parameters, so instances are created
            // inside the injection scope. The store and key decide which stored instance is
            // returned.
            val factory = ScopedViewModelFactory(vmClass, scope, qualifier, parameters)
            val resolver = ViewModelResolver(viewModelStore, factory, extras)
            val viewModel: ViewModel
            if (qualifier != null) {
                // A qualified request is keyed only by the string form of the qualifier's value.
                val key = qualifier.value + ""
                viewModel = resolver.get(modelClass.kotlin, key)
            } else {
                val kClass = modelClass.kotlin
                // Local and anonymous classes have no qualified name, so they cannot produce a
                // default key.
                val name = kClass.qualifiedName
                    ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
                // The default key is the prefix plus the class name. For a class
                // a.b.HomeViewModel, the key is
                // "androidx.lifecycle.ViewModelProvider.DefaultKey:a.b.HomeViewModel".
                viewModel = resolver.get(kClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:" + name)
            }
            return viewModel
        }

        @JvmStatic
        fun hmacSha256(key: ByteArray, data: ByteArray): ByteArray {
            try {
                // A new Mac is created on every call because Mac instances hold internal state and
                // are not thread-safe. The result is the 32-byte HMAC-SHA256 of data under key.
                val mac = Mac.getInstance("HmacSHA256")
                mac.init(SecretKeySpec(key, "HmacSHA256"))
                return mac.doFinal(data)
            } catch (e: NoSuchAlgorithmException) {
                throw RuntimeException("HmacSHA256 must be supported by the JVM.", e)
            } catch (e: InvalidKeyException) {
                // A key rejected by init surfaces as SigningException, with the original exception
                // kept as its cause.
                throw SigningException("Invalid key used when calculating the AWS V4 Signature", e)
            }
        }

        /** Spreads the bits of a hash code (Murmur3 mixing constants). */
        @JvmStatic
        fun smear(hashCode: Int): Int {
            // Integer multiplication wraps on overflow, which is part of the mixing, and the
            // rotation moves low bits upward. smear(0) is 0.
            return Integer.rotateLeft(hashCode * -862048943, 15) * 461845907
        }

        @JvmStatic
        fun smearedHash(element: Any?): Int {
            // A null element hashes as 0, so null and any object whose hashCode is 0 both smear to
            // 0.
            return smear(element?.hashCode() ?: 0)
        }

        @JvmStatic
        fun stateToInt(state: Int): Int {
            // Only ordinals 0 to 5 are accepted, and they are returned unchanged. Any other
            // ordinal throws, naming the state in the message.
            return when (val ordinal = EnumSupport.ordinalOf(state)) {
                0, 1, 2, 3, 4, 5 -> ordinal
                else -> throw IllegalArgumentException("Could not convert " + WorkStates.nameOf(state) + " to int")
            }
        }

        /** Lower-cases ASCII letters only; returns the same instance when nothing changes. */
        @JvmStatic
        fun toLowerCaseAscii(s: String): String {
            val length = s.length
            var i = 0
            // The loop scans until the first A–Z character. Only then does it copy into a char
            // array and convert from that position on, so strings with no uppercase ASCII allocate
            // nothing.
            while (i < length) {
                if (isUpperCaseAscii(s[i])) {
                    val chars = s.toCharArray()
                    while (i < length) {
                        val c = chars[i]
                        if (isUpperCaseAscii(c)) {
                            // XOR with 0x20 flips the ASCII case bit, so 'A' (0x41) becomes 'a'
                            // (0x61). Non-ASCII letters such as 'É' are left untouched.
                            chars[i] = (c.code xor 0x20).toChar()
                        }
                        i++
                    }
                    return String(chars)
                }
                i++
            }
            return s
        }

        /** Sends without suspending when possible, otherwise blocks until the element is sent. */
        @JvmStatic
        fun sendBlocking(port: SendPort, element: Any?) {
            // The port is cast to ChannelWrapper, so any other SendPort implementation throws
            // ClassCastException. trySend attempts delivery without suspending.
            val result = (port as ChannelWrapper).channel.trySend(element)
            // When trySend reports a failure, such as a full buffer or a closed channel, the send
            // is retried by blocking the current thread through CoroutineRunner. That send is
            // wrapped in runCatching, so an exception it throws is captured in the ChannelResult
            // rather than thrown here.
            if (result !is ChannelFailure) {
                result as Unit
            } else {
                (CoroutineRunner.blockOn { ChannelResult(runCatching { port.send(element) }) } as ChannelResult).holder
            }
        }

        @JvmStatic
        fun checkMainThread() {
            // A thread without a Looper has a null myLooper, so calling from such a thread also
            // throws.
            if (Looper.getMainLooper() != Looper.myLooper()) {
                throw IllegalStateException("Must be called from the main thread.")
            }
        }

        /** Requests ad debug logging when developer options are on and it is not yet enabled. */
        @JvmStatic
        fun updateAdDebugLogging(context: Context) {
            val lock = AdDebugState.lock
            // Nothing happens unless this boolean flag is true.
            if (zzbee.zza.zze() as Boolean) {
                val developmentSettings: Int
                try {
                    // The developer-options global setting defaults to 0 when absent. Any
                    // exception while reading it is logged and ends the call.
                    developmentSettings = Settings.Global.getInt(context.contentResolver, "development_settings_enabled", 0)
                } catch (e: Exception) {
                    AdLog.error("Fail to determine debug setting.", e)
                    return
                }
                if (developmentSettings != 0) {
                    // The flag is read under AdDebugState.lock so this thread sees values that
                    // other threads wrote under the same lock.
                    val enabled = synchronized(AdDebugState.lock) {
                        AdDebugState.enabled
                    }
                    if (!enabled) {
                        // This point is reached only when developer options are on and logging is
                        // not yet enabled. The task from AdDebugClient is passed, with a label, to
                        // zzbzn.zza.
                        val task = AdDebugClient(context).zzb()
                        val sdkVersion = AdSdkInfo.versionCode
                        AdLog.info("Updating ad debug logging enablement.")
                        zzbzn.zza(task, "AdDebugLogUpdater.updateEnablement")
                        return
                    }
                }
            }
        }

        @JvmStatic
        fun byteArrayToUriTriggers(bytes: ByteArray?): UriTriggers {
            val triggers = UriTriggers()
            // Null input gives an empty UriTriggers instead of throwing.
            if (bytes == null) {
                return triggers
            }
            val input = ByteArrayInputStream(bytes)
            var objectInput: ObjectInputStream? = null
            try {
                // The ObjectInputStream constructor reads the stream header, so a missing or
                // corrupt header fails here as an IOException.
                objectInput = ObjectInputStream(input)
                var count = objectInput.readInt()
                // A count of zero or less reads no entries.
                while (count > 0) {
                    val uri = Uri.parse(objectInput.readUTF())
                    val triggerForDescendants = objectInput.readBoolean()
                    triggers.entries.add(UriTrigger(uri, triggerForDescendants))
                    count--
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                // Closing the object stream also closes the byte stream, and closing a
                // ByteArrayInputStream again has no effect.
                if (objectInput != null) {
                    try {
                        objectInput.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
                try {
                    input.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return triggers
        }

        @JvmStatic
        fun checkRadix(radix: Int) {
            // Radix 2 to 36 inclusive is accepted. For example, 37 throws "radix 37 was not in
            // valid range 2..36".
            if (radix !in IntRange(2, 36)) {
                throw IllegalArgumentException("radix $radix was not in valid range ${IntRange(2, 36)}")
            }
        }

        /** Adds [collection] to [existing], reusing it when it is already a [LinkedHashSet]. */
        @JvmStatic
        fun <T> mergeCollections(existing: Collection<T>?, collection: Collection<T>): Collection<T>? {
            // Adding an empty collection returns existing unchanged, so the result is null only
            // when existing is null and collection is empty.
            if (collection.isEmpty()) {
                return existing
            }
            if (existing == null) {
                // The incoming collection itself is returned, not a copy.
                return collection
            }
            // An existing LinkedHashSet is changed in place, so anyone holding that set sees the
            // additions.
            if (existing is LinkedHashSet<*>) {
                @Suppress("UNCHECKED_CAST")
                (existing as LinkedHashSet<T>).addAll(collection)
                return existing
            }
            // Other collections are copied into a new LinkedHashSet, which drops duplicates and
            // keeps first-insertion order. For example, [a, b, a] merged with [c, b] gives [a, b,
            // c].
            val merged = LinkedHashSet<T>(existing)
            merged.addAll(collection)
            return merged
        }

        @JvmStatic
        fun versionComponent(name: String, version: String): ComponentDef {
            // The VersionInfo is built once, and the factory returns that same instance on every
            // call.
            val versionInfo = VersionInfo(name, version)
            val builder = ComponentDef.builder(VersionInfo::class.java)
            builder.type = 1
            builder.factory = InstanceFactory { versionInfo }
            return builder.build()
        }

        @JvmStatic
        fun sharedExecutor(): SharedExecutor? {
            // This uses the same lazy, double-checked creation as mainThreadExecutor.
            return if (SharedExecutor.instance != null) {
                SharedExecutor.instance
            } else {
                synchronized(SharedExecutor::class.java) {
                    if (SharedExecutor.instance == null) {
                        SharedExecutor.instance = SharedExecutor(0)
                    }
                }
                SharedExecutor.instance
            }
        }

        @JvmStatic
        fun logVisionError(throwable: Throwable?, format: String, vararg args: Any?) {
            // Nothing is logged unless the Vision tag is loggable at ERROR level.
            if (Log.isLoggable("Vision", Log.ERROR)) {
                // At DEBUG level the throwable is passed to Log.e so its stack trace is printed.
                // Otherwise only its toString is appended after ": ", which reads "null" when
                // there is no throwable.
                if (Log.isLoggable("Vision", Log.DEBUG)) {
                    Log.e("Vision", String.format(format, *args), throwable)
                    return
                }
                val message = String.format(format, *args)
                val error = throwable.toString()
                // The capacity is message plus ": " plus the error text, so the builder never has
                // to grow.
                val capacity = message.length + 2 + error.length
                Log.e("Vision", StringBuilder(capacity).append(message).append(": ").append(error).toString())
            }
        }

        @JvmStatic
        fun charEquals(c: Char, other: Char, ignoreCase: Boolean): Boolean {
            // When case matters, only exact equality counts.
            if (c == other) {
                return true
            }
            if (!ignoreCase) {
                return false
            }
            val upper = Character.toUpperCase(c)
            val otherUpper = Character.toUpperCase(other)
            // Both uppercase forms are compared, and then their lowercase forms, which catches
            // characters whose case mappings do not round-trip. For example, 'a' and 'A' both
            // uppercase to 'A' and match.
            return upper == otherUpper || Character.toLowerCase(upper) == Character.toLowerCase(otherUpper)
        }

        @JvmStatic
        fun ClassFinder.findBinaryClass(
            classId: ClassIdentifier,
            jvmMetadataVersion: MetadataVersionInfo
        ): BinaryClass? {
            // A missing result gives null. A non-null value that is not a BinaryClass throws
            // ClassCastException.
            val result = findClassOrContent(classId, jvmMetadataVersion)
            return if (result != null) result.value as BinaryClass? else null
        }

        /** Formats a six-character code as "ABC - DEF". */
        @JvmStatic
        fun formatOtp(scannedOtp: String): String {
            // Only exactly six characters are formatted; "abc123" becomes "ABC - 123". Any other
            // length returns the literal "Invalid OTP". Locale.ROOT keeps the uppercasing the same
            // in every device locale.
            return if (scannedOtp.length == 6) {
                val upper = scannedOtp.uppercase(Locale.ROOT)
                upper.chunked(3).joinToString(" - ")
            } else {
                "Invalid OTP"
            }
        }

        @JvmStatic
        fun contextVersionComponent(name: String, extractor: r_2): ComponentDef {
            val builder = ComponentDef.builder(VersionInfo::class.java)
            builder.type = 1
            // Declaring Context as a required dependency makes the container supply it. The
            // version string is extracted from that Context each time the factory runs.
            builder.add(DependencySpec.required(Context::class.java))
            builder.factory = InstanceFactory { container ->
                VersionInfo(name, extractor.extract(container.get(Context::class.java)))
            }
            return builder.build()
        }

        @JvmStatic
        fun sha256Encoded(data: ByteArray): String {
            try {
                val digest = MessageDigest.getInstance("SHA-256")
                // The 32-byte digest is encoded with the lowercase form of the shared
                // ByteEncoding. A missing SHA-256 provider becomes an unchecked exception.
                return ByteEncoding.instance.lowerCase().encode(digest.digest(data))
            } catch (e: NoSuchAlgorithmException) {
                throw RuntimeException("Failed to compute SHA-256 hash.", e)
            }
        }

        /** Renders the marker layout with a drawable and adds it to the map at [newLocation]. */
        @JvmStatic
        fun addDrawableMarker(
            context: Context,
            map: MapController?,
            drawableRes: Int,
            newLocation: LatLng,
            title: String?,
            callback: (MapMarker?) -> Unit
        ) {
            // The map is cleared first, so when the activity check returns early the old markers
            // are already gone and callback is never invoked.
            map?.clear()
            if (context is Activity) {
                if (context.isDestroyed || context.isFinishing) {
                    return
                }
            }
            val inflater = LayoutInflater.from(context)
            val noMarker: MapMarker? = null
            val view = inflater.inflate(2131558484, null)
            (view.findViewById<View>(2131362487) as CircleImageView).setImageDrawable(ContextHelper.getDrawable(context, drawableRes))
            // A measure spec of 0 means UNSPECIFIED with size 0, so the view takes its natural
            // size. Layout then gives it those bounds, and it can be drawn off-screen.
            view.measure(0, 0)
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            // ARGB_8888 keeps the alpha channel, so the area around the circular image stays
            // transparent on the map.
            val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val markerSpec = MarkerSpec()
            markerSpec.position = newLocation
            // Anchors of 0.5 and 0.5 centre the icon on the position instead of hanging it from
            // its top-left corner.
            markerSpec.anchorU = 0.5f
            markerSpec.anchorV = 0.5f
            markerSpec.title = title
            markerSpec.icon = AppLogger.iconFromBitmap(bitmap)
            // Without a map, callback receives null.
            callback(if (map != null) map.addMarker(markerSpec) else noMarker)
        }

        /** Loads the image at [imageUrl] into the marker layout, then adds the marker at [newLocation]. */
        @JvmStatic
        fun addImageMarker(
            context: Context,
            map: MapController?,
            imageUrl: String?,
            newLocation: LatLng,
            title: String?,
            callback: (MapMarker?) -> Unit
        ) {
            map?.clear()
            // The location, title, map and callback are bundled here so the marker can be added
            // after the image arrives asynchronously.
            val markerCallback = HomeMarkerCallback(newLocation, title, map, callback)
            if (context is Activity) {
                if (context.isDestroyed || context.isFinishing) {
                    return
                }
            }
            val view = LayoutInflater.from(context).inflate(2131558484, null)
            val imageView = view.findViewById<View>(2131362487) as CircleImageView
            val requestManager = com.bumptech.glide.b_2.b(context).c(context)
            val glideContext = requestManager.b
            val glide = requestManager.a
            val request = com.bumptech.glide.k(glide, requestManager, Bitmap::class.java, glideContext)
                .a(com.bumptech.glide.n_2.k0).j(2131231369).B(imageUrl)
            // The loaded bitmap goes to a MarkerIconTarget holding the image view, the inflated
            // layout and markerCallback. Unlike addDrawableMarker, this method never calls
            // callback itself.
            request.A(MarkerIconTarget(imageView, markerCallback, view, 0), request)
        }

        @JvmStatic
        fun secondaryExecutor(): SecondaryExecutor? {
            // This uses the same lazy, double-checked creation as mainThreadExecutor.
            return if (SecondaryExecutor.instance != null) {
                SecondaryExecutor.instance
            } else {
                synchronized(SecondaryExecutor::class.java) {
                    if (SecondaryExecutor.instance == null) {
                        SecondaryExecutor.instance = SecondaryExecutor()
                    }
                }
                SecondaryExecutor.instance
            }
        }

        @JvmStatic
        fun intToBackoffPolicy(value: Int): Int {
            // Stored ints map to one-based codes: 0 gives 1 and 1 gives 2. Any other value throws.
            return when (value) {
                0 -> 1
                1 -> 2
                else -> throw IllegalArgumentException("Could not convert $value to BackoffPolicy")
            }
        }

        @JvmStatic
        fun intToNetworkType(value: Int): Int {
            return when (value) {
                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 4
                4 -> 5
                else -> if (Build.VERSION.SDK_INT >= 30 && value == 5) {
                    6
                } else {
                    throw IllegalArgumentException("Could not convert $value to NetworkType")
                }
            }
        }

        @JvmStatic
        fun intToOutOfQuotaPolicy(value: Int): Int {
            // 0 gives 1 and 1 gives 2. Any other value throws.
            return when (value) {
                0 -> 1
                1 -> 2
                else -> throw IllegalArgumentException("Could not convert $value to OutOfQuotaPolicy")
            }
        }

        @JvmStatic
        fun intToState(value: Int): Int {
            // Values 0 to 5 shift up by one, so 3 returns 4. Anything outside that range throws.
            return when (value) {
                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 4
                4 -> 5
                5 -> 6
                else -> throw IllegalArgumentException("Could not convert $value to State")
            }
        }

        @JvmStatic
        fun tertiaryExecutor(): TertiaryExecutor? {
            // This uses the same lazy, double-checked creation as mainThreadExecutor.
            return if (TertiaryExecutor.instance != null) {
                TertiaryExecutor.instance
            } else {
                synchronized(TertiaryExecutor::class.java) {
                    if (TertiaryExecutor.instance == null) {
                        TertiaryExecutor.instance = TertiaryExecutor()
                    }
                }
                TertiaryExecutor.instance
            }
        }

        @JvmStatic
        fun isUpperCaseAscii(c: Char): Boolean {
            // Only 'A' to 'Z' count, so accented capitals such as 'É' return false.
            return c in 'A'..'Z'
        }

        @JvmStatic
        fun isWhitespaceChar(c: Char): Boolean {
            // isWhitespace rejects no-break spaces such as U+00A0, which isSpaceChar accepts,
            // while tab is whitespace but not a space char. Combining the two catches both kinds.
            return Character.isWhitespace(c) || Character.isSpaceChar(c)
        }

        /** Keeps only the lookups that are neither null nor the shared empty lookup. */
        @JvmStatic
        fun nonEmptyLookups(list: ArrayList<*>): CompactList<MemberLookup> {
            val result = CompactList<MemberLookup>()
            for (element in list) {
                // The nullable cast lets null through but throws for any element of another type.
                // The identity check drops only that exact EmptyMemberLookup object.
                val lookup = element as MemberLookup?
                if (lookup != null && lookup !== EmptyMemberLookup) {
                    result.add(lookup)
                }
            }
            return result
        }
    }
}

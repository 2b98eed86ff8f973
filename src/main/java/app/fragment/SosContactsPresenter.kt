/*
 * Bundles several callback interfaces into one class keyed by target and mode. It forwards
 * Firebase provider handles to the App Check or Auth credentials provider, hides sheets on a
 * location callback, and passes on an image read from an ImageReaderProxy. It also commits
 * keyboard-inserted content to an edit text, and relays task successes, future completers and
 * Firestore transaction continuations. Each method casts target to the type it needs, so an
 * instance only works for the callbacks that match the target it was built with. mode selects
 * branches only in handle, onSuccess and attachCompleter.
 */
package app.fragment

import android.content.ClipData
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log

import androidx.appcompat.widget.AppCompatEditText
import androidx.camera.core.impl.ImageReaderProxy
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import androidx.core.view.inputmethod.InputContentInfoCompat

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.auth.FirebaseAppCheckTokenProvider
import com.google.firebase.firestore.auth.FirebaseAuthCredentialsProvider
import com.google.firebase.firestore.core.Transaction
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider

import v.c0_2

class SosContactsPresenter(
    val target: Any?,
    val mode: Int
) : W3.d_2, Deferred.DeferredHandler<Any?>, Continuation<Any?, Any?>, CallbackToFutureAdapter.Resolver<Any?>,
    ImageReaderProxy.OnImageAvailableListener, OnSuccessListener<Any?> {
    @Override
    override fun handle(provider: Provider<Any?>) {
        when (mode) {
            // Mode 1 goes to the App Check provider, and every other mode goes to the Auth
            // credentials provider.
            1 -> FirebaseAppCheckTokenProvider.a(target as FirebaseAppCheckTokenProvider, provider)
            else -> FirebaseAuthCredentialsProvider.b(target as FirebaseAuthCredentialsProvider, provider)
        }
    }
    @Override
    override fun b(location: LatLng) {
        // Hides the sheets of target, which must be a HostActivity.
        val fragment = target as HostActivity
        fragment.hideSheets()
    }
    @Override
    override fun onImageAvailable(imageReader: ImageReaderProxy) {
        val control = target as c0_2
        try {
            val image = imageReader.k()
            // A null image is skipped without error.
            if (image != null) {
                (control.e as y3.k).r(image)
            }
        } catch (e: IllegalStateException) {
            // IllegalStateException is logged rather than rethrown, so the listener returns
            // normally after a failed read.
            W3.f_2.s("ZslControlImpl", "Failed to acquire latest image IllegalStateException = " + e.message)
        }
    }
    fun onCommitContent(info: InputContentInfoCompat, flags: Int, opts: Bundle?): Boolean {
        var extras = opts
        // Flag 1 asks for read access to the committed content
        if (Build.VERSION.SDK_INT >= 25 && (flags and 1) != 0) {
            try {
                info.requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            val inputContentInfo = info.unwrap() as Parcelable?
            extras = if (extras == null) {
                Bundle()
            } else {
                Bundle(extras)
            }
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo)
        }
        val clip = ClipData(info.description, ClipData.Item(info.contentUri))
        val payload = ContentInfoCompat.Builder(clip, 2)
            .setLinkUri(info.linkUri)
            .setExtras(extras)
            .build()
        // performReceiveContent returns the part no receiver consumed. null means everything was
        // accepted, so the method returns true.
        return ViewCompat.performReceiveContent(target as AppCompatEditText, payload) == null
    }
    @Override
    override fun onSuccess(result: Any?) {
        val callback = target
        // All four branches make the same call on the target.
        when (mode) {
            9 -> {
                (callback as y0.c_2).invoke(result)
            }
            10 -> {
                (callback as y0.c_2).invoke(result)
            }
            11 -> {
                (callback as y0.c_2).invoke(result)
            }
            else -> {
                (callback as y0.c_2).invoke(result)
            }
        }
    }
    @Override
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        when (mode) {
            4 -> {
                val session = target as v.h_2
                // The completer goes into a task that is executed through session.b.
                val task = d.m_2(4, session, completer)
                session.b.execute(task)
                // The returned string only labels the future for debugging.
                return "updateSessionConfigAsync"
            }
            else -> {
                val request = target as La.e_2
                // Other modes store the completer in request.e, and the label includes the
                // request's toString.
                request.e = completer
                return "WaitForRepeatingRequestStart[" + request + "]"
            }
        }
    }
    @Override
    @Throws(FirebaseFirestoreException::class)
    override fun then(task: Task<Any?>): Any? {
        // Continuation for a Firestore transaction step. The result, and any
        // FirebaseFirestoreException, come from Transaction.a.
        return Transaction.a(target as Transaction, task)
    }
}

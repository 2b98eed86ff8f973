/*
 * Lets Android's MediaExtractor and MediaMetadataRetriever read from a ByteBuffer, and builds a
 * loader factory from a registry lookup. Its companion holds two static helpers: one builds a
 * one-segment Path, and one picks a type projection for an erased upper bound. The configure,
 * layout and ready callbacks do nothing.
 */
package app.media

import D9.TypeSystemUtils
import E5.IllegalStateExceptionHolder
import M5.NavigationController
import N9.KotlinType
import N9.Projection
import N9.StarProjectionFactory
import N9.TypeProjection
import N9.Variance
import Y8.TypeContext
import android.graphics.Path
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import h2.DataFetcherFactory
import h2.LoaderRegistry
import h2.ModelLoader
import h2.ResourceDecoder
import h2.StreamDataType
import k2.ByteBufferDataSource
import k2.Fetchable
import m9.Flexibility
import m9.TypeAttributes
import q2.Decodable
import q2.Releasable
import q2.Transcoder
import u0.Encodable
import w6.ProgressListener
import y2.MediaFormatProvider
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer

class MediaLoaderAdapter :
    ResourceDecoder,
    Fetchable,
    Decodable,
    Transcoder,
    Encodable,
    ProgressListener,
    MediaFormatProvider {

    /**
     * Gets the registry's loader for StreamDataType to InputStream and wraps it, with the fixed
     * value 1, in a DataFetcherFactory.
     */
    override fun createFetcher(registry: LoaderRegistry): ModelLoader =
        DataFetcherFactory(
            registry.get(StreamDataType::class.java, InputStream::class.java),
            1,
        )

    override fun createList(): Any =
        mutableListOf<Any>()

    override fun onConfigure(flag: Boolean, first: Int, second: Int, third: Int) {}

    override fun onLayout(first: Int, second: Int, third: Int, fourth: Int) {}

    override fun onReady(releasable: Releasable) {}

    @Throws(IOException::class)
    override fun setExtractorSource(extractor: MediaExtractor, source: Any?) {
        // A source that is not a ByteBuffer throws ClassCastException, and null fails too because
        // the cast target is non-null; the retriever setter below follows the same rule.
        val buffer = source as ByteBuffer
        extractor.setDataSource(ByteBufferDataSource(buffer))
    }

    override fun setRetrieverSource(retriever: MediaMetadataRetriever, source: Any?) {
        val buffer = source as ByteBuffer
        retriever.setDataSource(ByteBufferDataSource(buffer))
    }

    companion object {
        @JvmStatic
        fun createLinePath(x1: Float, y1: Float, x2: Float, y2: Float): Path =
            Path().apply {
                moveTo(x1, y1)
                lineTo(x2, y2)
            }

        /** Projects an erased upper bound type based on the type attributes' flexibility */
        @JvmStatic
        fun projectErasedUpperBound(
            context: TypeContext,
            typeAttr: TypeAttributes,
            typeParameterUpperBoundEraser: NavigationController,
            erasedUpperBound: KotlinType,
        ): TypeProjection {
            // Attributes without flexibility are copied with INFLEXIBLE, so the dispatch below
            // always has a flexibility; attributes that have one are used as they are.
            val attrs =
                if (!typeAttr.hasFlexibility)
                    typeAttr.copy(flexibility = Flexibility.INFLEXIBLE)
                else typeAttr

            // Dispatch on the flexibility's ordinal
            return when (attrs.flexibility.ordinal) {
                // For flexible type info, a bound whose constructor has parameters becomes an OUT
                // projection of itself, and one with no parameters becomes a star projection;
                // otherwise the context's erased type is projected invariantly.
                0, 1 ->
                    if (context.typeInfo.isFlexible) {
                        val params = erasedUpperBound.constructor.parameters
                        if (!params.isEmpty()) {
                            Projection(erasedUpperBound, Variance.OUT_VARIANCE)
                        } else StarProjectionFactory.create(context, attrs)
                    } else {
                        val expected = TypeSystemUtils.erasedTypeOf(context).toErasedType()
                        Projection(expected, Variance.INVARIANT)
                    }

                // Ordinal 2 keeps the bound invariant; any ordinal other than 0, 1 or 2 throws.
                2 ->
                    Projection(erasedUpperBound, Variance.INVARIANT)

                else -> throw IllegalStateExceptionHolder(0)
            }
        }
    }

    /** Releases the given resource */
    override fun release(player: Releasable) {
        player.release()
    }
}

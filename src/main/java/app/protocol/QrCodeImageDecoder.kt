package app.protocol

import android.graphics.BitmapFactory
import app.scan.ScanResultHolder
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import java.io.IOException
import java.io.InputStream

/**
 * Reads the QR code in a picked image.
 */
object QrCodeImageDecoder {

    /**
     * Decodes the image in [stream] and returns the text of the QR code found in it; an image that
     * cannot be read or holds no code throws.
     */
    @JvmStatic
    fun readFrom(stream: InputStream): ScanResultHolder {
        val bitmap = BitmapFactory.decodeStream(stream) ?: throw IOException("The picked file is not an image")
        // One Int per pixel: a 4000 × 3000 image needs 12 000 000 Ints, about 48 MB.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        // With no hints, every supported format is tried, so other barcodes decode too. An image
        // with no code throws NotFoundException.
        val result = MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source)))
        return ScanResultHolder(result.text)
    }
}

package qr

import com.google.zxing.BarcodeFormat
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter

/** Encodes text as a QR code matrix (zxing); throws WriterException when the text cannot be encoded. */
object QrCodeGenerator {
    /**
     * The matrix is at least 512 by 512; zxing enlarges it when the code needs more modules.
     */
    private const val SIZE = 512

    @JvmStatic
    fun encode(content: String): BitMatrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE)
}

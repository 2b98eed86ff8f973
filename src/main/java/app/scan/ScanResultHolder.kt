package app.scan

/**
 * The text read from a picked QR image (a link or a code).
 */
class ScanResultHolder(@JvmField val url: String?)

package scanner

/** Marks the screen whose QrCodeAnalyzer hands it scan results (ScanQRCodeActivity). */
interface ScanResultListener

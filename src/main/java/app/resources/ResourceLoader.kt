package app.resources

import java.io.InputStream
import java.net.URL
import java.net.URLConnection

object ResourceLoader {

    @JvmStatic
    fun getResourceStream(path: String): InputStream? {
        // Classes loaded by the bootstrap loader report a null class loader, hence the
        // system-loader fallback.
        val classLoader = this::class.java.classLoader
        return if (classLoader == null) {
            // Use system class loader if the current class loader is null
            ClassLoader.getSystemResourceAsStream(path)
        } else {
            // Use the current class loader
            val resourceUrl: URL? = classLoader.getResource(path)
            if (resourceUrl != null) {
                val connection: URLConnection = resourceUrl.openConnection()
                // Disabling caches makes each call read fresh content, which matters for resources
                // inside JARs that may be replaced.
                connection.useCaches = false
                connection.getInputStream()
            } else {
                // Callers must handle a missing resource as null.
                null // Return null if the resource URL is not found
            }
        }
    }
}

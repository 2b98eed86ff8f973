/*
 * Creates daemon threads named AdInitializerThread; being daemons, they do not keep the JVM
 * running.
 */
package app.ads;

import java.util.concurrent.ThreadFactory;

public final class AdThreadFactory implements ThreadFactory
{
    @Override
    public final Thread newThread(final Runnable r)
    {
        final Thread thread = new Thread(r, "AdInitializerThread");
        thread.setDaemon(true);
        return thread;
    }
}

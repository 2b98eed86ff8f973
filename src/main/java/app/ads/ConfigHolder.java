/*
 * Wraps one AdManager in a final field set at construction.
 */
package app.ads;

public final class ConfigHolder
{
    public final AdManager config;

    public ConfigHolder(AdManager config)
    {
        this.config = config;
    }
}

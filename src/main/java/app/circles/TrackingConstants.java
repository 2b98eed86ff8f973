package app.circles;

import app.tracking.ModuleDefinitions;

/**
 * Holds two modules built once at class load from definition sets 11 and 12.
 */
public abstract class TrackingConstants {
   public static final Ea.a_2 alternateConfig;
   public static final Ea.a_2 defaultConfig;

   static {
      ModuleDefinitions defaultDefinitions = new ModuleDefinitions(11);
      // Each module is filled by its definitions before it is published through the static field.
      Ea.a_2 defaultModule = new Ea.a_2(false);
      defaultDefinitions.invoke(defaultModule);
      defaultConfig = defaultModule;
      ModuleDefinitions alternateDefinitions = new ModuleDefinitions(12);
      Ea.a_2 alternateModule = new Ea.a_2(false);
      alternateDefinitions.invoke(alternateModule);
      alternateConfig = alternateModule;
   }
}

/*
 * Creates two Koin modules once, in the static initializer. Each one is filled by its own
 * ServiceModuleInit, built with 11 for defaultConfig and 12 for alternateConfig.
 */
package app.circles;

import app.tracking.ServiceModuleInit;

import org.koin.core.module.Module;

public abstract class TrackingConstants {
   public static final Module alternateConfig;
   public static final Module defaultConfig;

   static {
      ServiceModuleInit defaultDefinitions = new ServiceModuleInit(11);
      Module defaultModule = new Module(false);
      defaultDefinitions.invoke(defaultModule);
      defaultConfig = defaultModule;
      ServiceModuleInit alternateDefinitions = new ServiceModuleInit(12);
      Module alternateModule = new Module(false);
      alternateDefinitions.invoke(alternateModule);
      alternateConfig = alternateModule;
   }
}

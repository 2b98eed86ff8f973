/*
 * Fills in a TrackingConfig field by field. Each setter calls copyOnWrite and then passes the
 * builder's current instance to the matching static TrackingConfig setter. Most setters pass their
 * argument as given.
 */
package app.protocol;

public final class TrackingConfigBuilder extends com.google.protobuf.E_2 implements com.google.protobuf.s0_2 {
   public final void setConfig(Label label) {
      copyOnWrite();
      TrackingConfig.setConfig((TrackingConfig)this.instance, label);
   }

   /**
    * The settings builder is built here with build_2 when this method is called, and the result is
    * cast before it is stored.
    */
   public final void setSettings(com.google.protobuf.K_2 settingsBuilder) {
      copyOnWrite();
      TrackingConfig.setSettings((TrackingConfig)this.instance, (com.google.protobuf.L_2)settingsBuilder.build_2());
   }

   public final void setRegion(Region region) {
      copyOnWrite();
      TrackingConfig.setRegion((TrackingConfig)this.instance, region);
   }

   public final void setSchedule(com.google.protobuf.P0_2 schedule) {
      copyOnWrite();
      TrackingConfig.setSchedule((TrackingConfig)this.instance, schedule);
   }

   public final void setFilter(com.google.protobuf.l_2 filter) {
      copyOnWrite();
      TrackingConfig.setFilter((TrackingConfig)this.instance, filter);
   }

   /**
    * The interval goes in unchanged; this builder does no range check on it.
    */
   public final void setInterval(int interval) {
      copyOnWrite();
      TrackingConfig.setInterval((TrackingConfig)this.instance, interval);
   }

   public TrackingConfigBuilder(com.google.protobuf.J_2 defaultInstance) {
      super(defaultInstance);
   }
}

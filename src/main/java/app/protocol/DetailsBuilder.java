/*
 * Fills in a Details message by calling copyOnWrite and then a matching static Details setter on
 * the builder's current instance. setPayload and setFallback take PayloadBuilder objects and call
 * build_2 on them when invoked, so the Payload as it stands at that moment is what gets stored.
 * clearState uses the same pattern with Details.clearState.
 */
package app.protocol;

public final class DetailsBuilder extends com.google.protobuf.E_2 implements com.google.protobuf.s0_2 {
   public final void setPayload(PayloadBuilder payloadBuilder) {
      copyOnWrite();
      Details.setPayload((Details)this.instance, (Payload)payloadBuilder.build_2());
   }

   public final void setAddress(String address) {
      copyOnWrite();
      Details.setAddress((Details)this.instance, address);
   }

   public final void setOptions(Options options) {
      copyOnWrite();
      Details.setOptions((Details)this.instance, options);
   }

   public final void setFallback(PayloadBuilder fallbackBuilder) {
      copyOnWrite();
      Details.setFallback((Details)this.instance, (Payload)fallbackBuilder.build_2());
   }

   public final void clearState() {
      copyOnWrite();
      Details.clearState((Details)this.instance);
   }

   public DetailsBuilder(com.google.protobuf.J_2 defaultInstance) {
      super(defaultInstance);
   }
}

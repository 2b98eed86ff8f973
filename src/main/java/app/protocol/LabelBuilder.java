/*
 * Sets a Label's text by calling copyOnWrite and then Label.setLabel on the current instance.
 */
package app.protocol;

public final class LabelBuilder extends com.google.protobuf.E_2 implements com.google.protobuf.s0_2 {
   public final void setLabel(String label) {
      copyOnWrite();
      Label.setLabel((Label)this.instance, label);
   }

   public LabelBuilder(com.google.protobuf.J_2 defaultInstance) {
      super(defaultInstance);
   }
}

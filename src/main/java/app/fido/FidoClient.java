/*
 * Declares a client subclass with a static API descriptor named "Fido.FIDO2_API", built once when
 * the class loads; the constructor passes all five arguments unchanged to the superclass,
 * including whatever api it is given rather than fido2Api.
 */
package app.fido;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.e_2;
import com.google.android.gms.common.api.h_2;
import com.google.android.gms.common.api.i_2;
import com.google.android.gms.common.api.k;
import com.google.android.gms.common.api.l_2;
import com.google.android.gms.internal.fido.zzo;

public final class FidoClient extends l_2 {
  public static final i_2 fido2Api;

  static {
    h_2 settings = new h_2();
    fido2Api = new i_2("Fido.FIDO2_API", new zzo(), settings);
  }

  public FidoClient(Context context, Activity activity, i_2 api, e_2 settings, k settings2) {
    super(context, activity, api, settings, settings2);
  }
}

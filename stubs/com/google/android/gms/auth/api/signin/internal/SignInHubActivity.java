// Stand-in for play-services-auth's sign-in hub activity
// (com.google.android.gms.auth.api.signin.internal.SignInHubActivity), not the real SDK: the
// account chooser that the One Tap stand-in (Identity.getSignInClient(..).beginSignIn) opens. It
// shows no UI: it picks the device's first Google account (AccountManager, type "com.google") or,
// if there is none, a fixed local account, and finishes with RESULT_OK and that account plus a
// Google ID token (JWT-shaped, unsigned) that the FirebaseAuth stand-in reads. The app's manifest
// must declare it, as play-services-auth's manifest would.
package com.google.android.gms.auth.api.signin.internal;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class SignInHubActivity extends Activity {

    /** Same key as Identity.EXTRA_CREDENTIAL in the One Tap stand-in. */
    private static final String EXTRA_CREDENTIAL = "com.google.android.gms.auth.api.identity.SIGN_IN_CREDENTIAL";
    private static final String DEFAULT_EMAIL = "local.user@example.com";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String email = deviceAccountEmail();
        String name = nameFromEmail(email);

        Bundle account = new Bundle();
        account.putString("id", email);
        account.putString("displayName", name);
        account.putString("googleIdToken", idToken(email, name));
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_CREDENTIAL, account));
        finish();
    }

    private String deviceAccountEmail() {
        try {
            Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
            if (accounts.length > 0) {
                return accounts[0].name;
            }
        } catch (SecurityException ignored) {
            // No permission to read accounts: use the local account.
        }
        return DEFAULT_EMAIL;
    }

    /** "jane.doe@example.com" gives "Jane Doe". */
    private static String nameFromEmail(String email) {
        String local = email.contains("@") ? email.substring(0, email.indexOf('@')) : email;
        StringBuilder name = new StringBuilder();
        for (String part : local.split("[._\\-+]+")) {
            if (part.isEmpty()) {
                continue;
            }
            if (name.length() > 0) {
                name.append(' ');
            }
            name.append(part.substring(0, 1).toUpperCase(Locale.ROOT)).append(part.substring(1));
        }
        return name.length() > 0 ? name.toString() : email;
    }

    private static String idToken(String email, String name) {
        long now = System.currentTimeMillis() / 1000;
        // A numeric subject fixed for the email address, like a Google account id.
        String sub = String.format(Locale.ROOT, "1%020d", email.toLowerCase(Locale.ROOT).hashCode() & 0x7fffffffL);
        JSONObject claims = new JSONObject();
        try {
            claims.put("iss", "https://accounts.google.com");
            claims.put("sub", sub);
            claims.put("email", email);
            claims.put("email_verified", true);
            claims.put("name", name);
            claims.put("iat", now);
            claims.put("exp", now + 3600);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // Google's real ID tokens are RS256-signed, while this one carries alg none and an empty
        // signature.
        return encode("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + encode(claims.toString()) + ".";
    }

    private static String encode(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}

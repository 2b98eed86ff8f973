// Stand-in for Google Identity's BeginSignInRequest (com.google.android.gms.auth.api.identity,
// play-services-auth), not the real SDK: the One Tap request the app builds (constructors as the
// app calls them). The stand-in chooser offers the local account whatever the request says.
package com.google.android.gms.auth.api.identity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Only holds the options in package-private fields, unlike the Identity API's class, which is
 * Parcelable and exposes them through getters such as getGoogleIdTokenRequestOptions and
 * isAutoSelectEnabled.
 */
public final class BeginSignInRequest {

    final PasswordRequestOptions passwordRequestOptions;
    final GoogleIdTokenRequestOptions googleIdTokenRequestOptions;
    final String sessionId;
    final boolean autoSelectEnabled;
    final int theme;
    final PasskeysRequestOptions passkeysRequestOptions;
    final PasskeyJsonRequestOptions passkeyJsonRequestOptions;

    public BeginSignInRequest(@NonNull PasswordRequestOptions passwordRequestOptions,
                              @NonNull GoogleIdTokenRequestOptions googleIdTokenRequestOptions,
                              @Nullable String sessionId,
                              boolean autoSelectEnabled,
                              int theme,
                              @Nullable PasskeysRequestOptions passkeysRequestOptions,
                              @Nullable PasskeyJsonRequestOptions passkeyJsonRequestOptions) {
        this.passwordRequestOptions = passwordRequestOptions;
        this.googleIdTokenRequestOptions = googleIdTokenRequestOptions;
        this.sessionId = sessionId;
        this.autoSelectEnabled = autoSelectEnabled;
        this.theme = theme;
        this.passkeysRequestOptions = passkeysRequestOptions;
        this.passkeyJsonRequestOptions = passkeyJsonRequestOptions;
    }

    public static final class PasswordRequestOptions {
        final boolean supported;

        public PasswordRequestOptions(boolean supported) {
            this.supported = supported;
        }
    }

    public static final class GoogleIdTokenRequestOptions {
        final boolean supported;
        final String serverClientId;
        final boolean filterByAuthorizedAccounts;

        private GoogleIdTokenRequestOptions(Builder builder) {
            supported = builder.supported;
            serverClientId = builder.serverClientId;
            filterByAuthorizedAccounts = builder.filterByAuthorizedAccounts;
        }

        @NonNull
        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {
            private boolean supported;
            private String serverClientId;
            private boolean filterByAuthorizedAccounts = true;

            @NonNull
            public Builder setSupported(boolean supported) {
                this.supported = supported;
                return this;
            }

            @NonNull
            public Builder setServerClientId(@NonNull String serverClientId) {
                this.serverClientId = serverClientId;
                return this;
            }

            @NonNull
            public Builder setFilterByAuthorizedAccounts(boolean filterByAuthorizedAccounts) {
                this.filterByAuthorizedAccounts = filterByAuthorizedAccounts;
                return this;
            }

            @NonNull
            public GoogleIdTokenRequestOptions build() {
                return new GoogleIdTokenRequestOptions(this);
            }
        }
    }

    public static final class PasskeysRequestOptions {
        final byte[] challenge;
        final String rpId;
        final boolean supported;

        public PasskeysRequestOptions(@Nullable byte[] challenge, @Nullable String rpId, boolean supported) {
            this.challenge = challenge;
            this.rpId = rpId;
            this.supported = supported;
        }
    }

    public static final class PasskeyJsonRequestOptions {
        final String requestJson;
        final boolean supported;

        public PasskeyJsonRequestOptions(@Nullable String requestJson, boolean supported) {
            this.requestJson = requestJson;
            this.supported = supported;
        }
    }
}

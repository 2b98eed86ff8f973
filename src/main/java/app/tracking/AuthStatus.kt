package app.tracking

/** Sign-in state published by AuthRepository. */
enum class AuthStatus { SignedOut, SignedIn, Authenticated }

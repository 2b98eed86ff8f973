/*
 * Value object for a library name and its version, with equality, hashing and toString built from
 * both fields.
 */
package app.version;

import strings.ResultChecks;

public final class ComponentMarker {
    public final String libraryName;
    public final String version;

    public ComponentMarker(String libraryName, String version) {
        this.libraryName = libraryName;
        // A null version throws NullPointerException at construction, so later methods can call
        // methods on version without a check.
        if (version == null) {
            throw new NullPointerException("Null version");
        }
        this.version = version;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ComponentMarker)) {
            return false;
        }
        ComponentMarker versionInfo = (ComponentMarker) obj;
        // Two markers are equal only when both the name and the version strings match.
        if (!this.libraryName.equals(versionInfo.libraryName) || !this.version.equals(versionInfo.version)) {
            result = false;
        }
        return result;
    }

    @Override
    public final int hashCode() {
        // Mixes the name hash with the constant 1000003 and XORs in the version hash. Because it
        // uses the same fields as equals, equal markers always hash alike.
        return ((this.libraryName.hashCode() ^ 1000003) * 1000003) ^ this.version.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("LibraryVersion{libraryName=");
        stringBuilder.append(this.libraryName);
        stringBuilder.append(", version=");
        return ResultChecks.completeString(stringBuilder, this.version, "}");
    }
}

package app.delegate;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;

/**
 * An ad that failed to load or to show: the load error or the show error, and a description.
 */
public final class AdFailure {
    public final LoadAdError loadError;
    public final AdError showError;
    public final String description;

    public AdFailure(LoadAdError loadError, AdError showError, String description) {
        this.loadError = loadError;
        this.showError = showError;
        this.description = description;
    }

    /**
     * A null load error still builds, with an empty description instead of a thrown exception.
     */
    public AdFailure(LoadAdError loadError) {
        this(loadError, null, loadError != null ? loadError.getMessage() : "");
    }

    /**
     * A null show error likewise gives an empty description.
     */
    public AdFailure(AdError showError) {
        this(null, showError, showError != null ? showError.getMessage() : "");
    }

    /**
     * Returns the description, which the one-argument constructors copy from the error.
     */
    public String getMessage() {
        return description;
    }
}

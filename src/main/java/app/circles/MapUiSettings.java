/*
 * Immutable value holder for ten on/off map UI flags. It is built with a positional ten-boolean
 * constructor or a no-arg default, and changed only by making a copy, as
 * withMyLocationButtonEnabled does. equals, hashCode and toString all cover the same ten fields,
 * so two instances with matching flags compare equal, hash alike and print alike.
 */
package app.circles;

import java.util.Objects;

public final class MapUiSettings {
   public final boolean compassEnabled;
   public final boolean indoorLevelPickerEnabled;
   public final boolean mapToolbarEnabled;
   public final boolean myLocationButtonEnabled;
   public final boolean rotationGesturesEnabled;
   public final boolean scrollGesturesEnabled;
   public final boolean scrollGesturesEnabledDuringRotateOrZoom;
   public final boolean tiltGesturesEnabled;
   public final boolean zoomControlsEnabled;
   public final boolean zoomGesturesEnabled;

   /**
    * Every flag defaults to true except myLocationButtonEnabled, the fourth argument, which
    * defaults to false.
    */
   public MapUiSettings() {
      this(true, true, true, false, true, true, true, true, true, true);
   }

   /**
    * Copies the other nine flags from settings into a new instance and replaces only
    * myLocationButtonEnabled, leaving settings unchanged since its fields are final; a null
    * settings throws NullPointerException on the first field read.
    */
   public static MapUiSettings withMyLocationButtonEnabled(MapUiSettings settings, boolean myLocationButtonEnabled) {
      return new MapUiSettings(settings.compassEnabled, settings.indoorLevelPickerEnabled, settings.mapToolbarEnabled, myLocationButtonEnabled, settings.rotationGesturesEnabled, settings.scrollGesturesEnabled, settings.scrollGesturesEnabledDuringRotateOrZoom, settings.tiltGesturesEnabled, settings.zoomControlsEnabled, settings.zoomGesturesEnabled);
   }

   /**
    * Returns true at once for the same reference; otherwise it needs a MapUiSettings whose ten
    * flags all match, so null or any other type gives false.
    */
   public boolean equals(Object other) {
      boolean result = true;
      if (this != other) {
         if (!(other instanceof MapUiSettings)) {
            return false;
         }

         MapUiSettings settings = (MapUiSettings)other;
         if (this.compassEnabled != settings.compassEnabled || this.indoorLevelPickerEnabled != settings.indoorLevelPickerEnabled || this.mapToolbarEnabled != settings.mapToolbarEnabled || this.myLocationButtonEnabled != settings.myLocationButtonEnabled || this.rotationGesturesEnabled != settings.rotationGesturesEnabled || this.scrollGesturesEnabled != settings.scrollGesturesEnabled || this.scrollGesturesEnabledDuringRotateOrZoom != settings.scrollGesturesEnabledDuringRotateOrZoom || this.tiltGesturesEnabled != settings.tiltGesturesEnabled || this.zoomControlsEnabled != settings.zoomControlsEnabled || this.zoomGesturesEnabled != settings.zoomGesturesEnabled) {
            result = false;
         }
      }

      return result;
   }

   /**
    * Hashes exactly the fields equals compares, so equal instances always get equal hashes.
    */
   public int hashCode() {
      return Objects.hash(new Object[]{this.compassEnabled, this.indoorLevelPickerEnabled, this.mapToolbarEnabled, this.myLocationButtonEnabled, this.rotationGesturesEnabled, this.scrollGesturesEnabled, this.scrollGesturesEnabledDuringRotateOrZoom, this.tiltGesturesEnabled, this.zoomControlsEnabled, this.zoomGesturesEnabled});
   }

   /**
    * A limit of -1 means joinToString never truncates, so the "..." marker is never used; the
    * default instance prints with myLocationButtonEnabled=false and every other flag true, inside
    * MapUiSettings( and ).
    */
   public String toString() {
      return kotlin.collections.CollectionsKt.joinToString(java.util.Arrays.asList(new String[]{"compassEnabled=" + this.compassEnabled, "indoorLevelPickerEnabled=" + this.indoorLevelPickerEnabled, "mapToolbarEnabled=" + this.mapToolbarEnabled, "myLocationButtonEnabled=" + this.myLocationButtonEnabled, "rotationGesturesEnabled=" + this.rotationGesturesEnabled, "scrollGesturesEnabled=" + this.scrollGesturesEnabled, "scrollGesturesEnabledDuringRotateOrZoom=" + this.scrollGesturesEnabledDuringRotateOrZoom, "tiltGesturesEnabled=" + this.tiltGesturesEnabled, "zoomControlsEnabled=" + this.zoomControlsEnabled, "zoomGesturesEnabled=" + this.zoomGesturesEnabled}), ", ", "MapUiSettings(", ")", -1, "...", null);
   }

   /**
    * All ten parameters are booleans passed by position, so swapping two still compiles; the order
    * here matches the field declarations and the calls in this class.
    */
   public MapUiSettings(boolean compassEnabled, boolean indoorLevelPickerEnabled, boolean mapToolbarEnabled, boolean myLocationButtonEnabled, boolean rotationGesturesEnabled, boolean scrollGesturesEnabled, boolean scrollGesturesEnabledDuringRotateOrZoom, boolean tiltGesturesEnabled, boolean zoomControlsEnabled, boolean zoomGesturesEnabled) {
      this.compassEnabled = compassEnabled;
      this.indoorLevelPickerEnabled = indoorLevelPickerEnabled;
      this.mapToolbarEnabled = mapToolbarEnabled;
      this.myLocationButtonEnabled = myLocationButtonEnabled;
      this.rotationGesturesEnabled = rotationGesturesEnabled;
      this.scrollGesturesEnabled = scrollGesturesEnabled;
      this.scrollGesturesEnabledDuringRotateOrZoom = scrollGesturesEnabledDuringRotateOrZoom;
      this.tiltGesturesEnabled = tiltGesturesEnabled;
      this.zoomControlsEnabled = zoomControlsEnabled;
      this.zoomGesturesEnabled = zoomGesturesEnabled;
   }
}

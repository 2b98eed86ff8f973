/*
 * Wraps a context in a ThemeContextWrapper carrying the theme overlay named by the view's
 * attributes, or returns it unchanged. It skips wrapping when the overlay id is 0 or the context
 * already wraps that theme, then applies a further style from the themeOverlayAttrs entries.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import wrapper.ThemeContextWrapper;

public abstract class ThemeOverlayUtils {
  public static final int[] themeOverlayAttrs;
  public static final int[] materialThemeOverlayAttr;

  static {
    themeOverlayAttrs = new int[]{16842752, 2130969851};
    materialThemeOverlayAttr = new int[]{2130969460};
  }

  public static Context wrap(Context context, AttributeSet attrs, int defStyleAttr, int defAttr) {
    TypedArray wrapperAttrs = context.obtainStyledAttributes(attrs, materialThemeOverlayAttr, defStyleAttr, defAttr);
    int currentThemeId = wrapperAttrs.getResourceId(0, 0);
    // Each TypedArray is recycled right after reading, as obtainStyledAttributes requires.
    wrapperAttrs.recycle();
    boolean sameTheme = (context instanceof ThemeContextWrapper) && ((ThemeContextWrapper) context).themeResource == currentThemeId;
    if (currentThemeId == 0 || sameTheme) {
      return context;
    }
    ThemeContextWrapper wrappedContext = new ThemeContextWrapper(context, currentThemeId);
    // Unlike the first read, this one passes no default style, so only the attribute set and the
    // theme are consulted.
    TypedArray themeAttrs = context.obtainStyledAttributes(attrs, themeOverlayAttrs);
    int themeOverlayId = themeAttrs.getResourceId(0, 0);
    int appThemeOverlayId = themeAttrs.getResourceId(1, 0);
    themeAttrs.recycle();
    // The first entry wins; only when it is 0 is the second used, and with both 0 no style is
    // applied.
    int themeOverlayId2 = themeOverlayId == 0 ? appThemeOverlayId : themeOverlayId;
    if (themeOverlayId2 != 0) {
      wrappedContext.getTheme().applyStyle(themeOverlayId2, true);
    }
    return wrappedContext;
  }
}

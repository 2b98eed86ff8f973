/*
 * A Dialog whose layout depends on the constructor used: the theme-taking constructor selects one
 * layout, and the context-only constructor uses a fixed theme with the other layout.
 */
package app.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public final class LoadingDialog extends Dialog
{

    public final int layoutType;

    public LoadingDialog(final Context context, final int theme)
    {
        super(context, theme);
        this.layoutType = 1;

    }

    @Override
    public final void onCreate(final Bundle savedInstanceState)
    {

        // layoutType 0 comes only from the context-only constructor; any other value uses the
        // second layout.
        switch(this.layoutType)
        {
            case 0:
            {
                super.onCreate(savedInstanceState);
                this.setContentView(2131558466);
                break;
            }
            default:
            {
                super.onCreate(savedInstanceState);
                this.setContentView(2131558512);
            }
        }
    }

    public LoadingDialog(final Context context)
    {
        super(context, 2132017164);
        this.layoutType = 0;
    }
}

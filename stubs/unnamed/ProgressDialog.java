package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * Stand-in for the arc loader library's dialog, which no registry serves: a dialog without a
 * title that shows the loader it is configured with.
 */
public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setConfiguration(ArcLoaderView loaderView) {
        setContentView(loaderView);
    }
}

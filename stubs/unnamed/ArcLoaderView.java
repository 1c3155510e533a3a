package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.leo.simplearcloader.SimpleArcLoader;

/**
 * Stand-in for the arc loader library's dialog content, which no registry serves: the arc above
 * a line of text.
 */
public class ArcLoaderView extends LinearLayout {
    private final TextView textView;

    public ArcLoaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int size = DisplayUtil.dpToPx(48);
        setPadding(size / 2, size / 2, size / 2, size / 2);
        addView(new SimpleArcLoader(context), new LayoutParams(size, size));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(textView);
    }

    /**
     * COMPLETE_ARC is the only style, and the loader always draws it.
     */
    public void setLoaderStyle(SimpleArcLoader.STYLE style) {
    }

    public void setText(String text) {
        textView.setText(text);
    }
}

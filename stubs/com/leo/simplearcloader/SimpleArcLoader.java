package com.leo.simplearcloader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Stand-in for the arc loader library's view, which no registry serves: it draws one plain arc,
 * a complete circle for COMPLETE_ARC, the one style the app asks for.
 */
public class SimpleArcLoader extends View {
    /**
     * The loader styles.
     */
    public enum STYLE { COMPLETE_ARC }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SimpleArcLoader(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
        paint.setColor(0xff1565c0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn once with no animation, unlike the library's loader, which spins.
        canvas.drawArc(4, 4, getWidth() - 4, getHeight() - 4, 0, 360, false, paint);
    }
}

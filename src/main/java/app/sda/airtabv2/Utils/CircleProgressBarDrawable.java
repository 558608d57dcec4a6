package app.sda.airtabv2.Utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.facebook.drawee.drawable.ProgressBarDrawable;

/**
 * Fresco progress drawable drawn as a ring of the given size in the middle of the image: the
 * background colour is the full ring, the colour is the arc of the loaded part.
 */
public class CircleProgressBarDrawable extends ProgressBarDrawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int size;

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float radius = (size - getBarWidth()) / 2f;
        RectF oval = new RectF(bounds.centerX() - radius, bounds.centerY() - radius,
                bounds.centerX() + radius, bounds.centerY() + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getBarWidth());
        paint.setColor(getBackgroundColor());
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(getColor());
        canvas.drawArc(oval, -90, getLevel() * 360f / 10000, false, paint);
    }
}

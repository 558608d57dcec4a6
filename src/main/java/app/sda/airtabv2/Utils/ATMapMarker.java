/*
 * Draws the fixed text "3.5" in black, centred on a copy of the map_marker_bg drawable, and
 * returns that bitmap from a single eagerly created instance.
 */
package app.sda.airtabv2.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.sda.airtabv2.R;

public class ATMapMarker {
    private Context context;
    private static final ATMapMarker ourInstance = new ATMapMarker ();

    public static ATMapMarker getInstance() {
        return ourInstance;
    }

    private ATMapMarker() {
    }

    public Bitmap makeIcon(Context context) {

        Bitmap.Config conf = Bitmap.Config.ARGB_8888;
        // decodeResource can give an immutable bitmap, so the Canvas draws into a mutable
        // ARGB_8888 copy.
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_marker_bg).copy(conf, true);

        Canvas containerCanvas = new Canvas(bmp);

        Paint textPaint = new Paint();

        textPaint.setTextSize(30);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);

        int xPos = (containerCanvas.getWidth() / 2);
        // Ascent is negative and descent positive, so subtracting their mean centres the text
        // vertically; ascent -28 and descent 7 put the baseline 10.5 px below the middle.
        int yPos = (int) (containerCanvas.getHeight()/2 - ((textPaint.descent() + textPaint.ascent()) / 2)) ;

        String rat = "3.5";
        containerCanvas.drawText(rat, xPos, yPos, textPaint); // Draw the text onto the marker

        return bmp;
    }
}

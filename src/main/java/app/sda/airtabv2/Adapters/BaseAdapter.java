/*
 * Abstract RecyclerView adapter that holds item width and height for subclasses, which must
 * implement setItems.
 */
package app.sda.airtabv2.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import app.sda.airtabv2.AppController;

import java.util.List;

public abstract class BaseAdapter extends RecyclerView.Adapter {
    protected float width = 0;
    protected float height = 0;
    Context context;
    public void setDimension(float w, float h) {
        width = w;
        height = h;
    }
    /**
     * Splits AppController.SCREEN_WIDTH by count with integer division and subtracts 20. For
     * example, 1080 over 3 gives 360 − 20 = 340. Height is left as it was, and a count of 0 throws
     * ArithmeticException.
     */
    public void setVisibleItemCount(int count) {
        int screenWidth = AppController.SCREEN_WIDTH;
        int itemWidth = screenWidth/count;
        width = itemWidth-20;
    }

    public abstract void setItems(List<?>  items);

}

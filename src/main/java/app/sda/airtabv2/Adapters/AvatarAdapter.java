/*
 * Lists avatars in a RecyclerView. Each row inflates circleuserview and fills its
 * CircularAvatarComponent with a person image from url and a rating image from urls at the same
 * index. The row count comes from url alone, so urls must be at least as long or binding throws
 * ArrayIndexOutOfBoundsException. Every row gets the same fixed person name.
 */
package app.sda.airtabv2.Adapters;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sda.airtabv2.Components.CircularAvatarComponent;
import app.sda.airtabv2.R;

public class AvatarAdapter extends RecyclerView.Adapter<AvatarAdapter.RecyclerViewHolders> {

    /**
     * Person image addresses, one per row; this array's length is the item count.
     */
    private String[] url;
    /**
     * Rating image addresses, read at the same index as url.
     */
    private String[] urls;
    private Context context;

    public AvatarAdapter(Context context,String[] url, String[] urls) {
        this.url = url;
        this.urls = urls;
        this.context = context;
    }

    @Override
    public AvatarAdapter.RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.circleuserview, parent, false);
        RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolders holder, int position) {
        Resources r = context.getResources();
        float px = 550 * (r.getDisplayMetrics().densityDpi / 160f);

        holder.circularAvatarComponent.setPersonImage(url[position],150,150);

        holder.circularAvatarComponent.setratingImage(urls[position],50,50);

        holder.circularAvatarComponent.setPersonname("Jordan");
    }

    @Override
    public int getItemCount() {
        return url.length;
    }

    public class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
        CircularAvatarComponent circularAvatarComponent;
        public RecyclerViewHolders(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            circularAvatarComponent = (CircularAvatarComponent) itemView.findViewById(R.id.circularAvatarComponent);
        }

        @Override
        public void onClick(View view) {

        }
    }
}

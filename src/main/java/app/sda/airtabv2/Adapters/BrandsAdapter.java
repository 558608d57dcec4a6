/*
 * Shows a list of Brand objects as rows of logo and name. A tap goes to the click listener if one
 * is set; otherwise it opens the brand through ATNavigator with its id and stored JSON. Items come
 * either as a ready Brand list or as brand JSON converted in setItems. In sleek mode, which must
 * be set before holders are created, the logo shrinks to a 50dp square and the name is hidden.
 */
package app.sda.airtabv2.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.sda.airtabv2.BusinessObjects.ATNavigator;
import app.sda.airtabv2.Model.Brand;
import app.sda.airtabv2.Network.Endpoints;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.CoreUtils;
import app.sda.airtabv2.Utils.ImageUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Brand logos with names. Brand JSON (as in a venue's events) is turned into unsaved Brand
 * objects, so a click listener always receives a Brand. Without a listener a tap opens the brand.
 */
public class BrandsAdapter extends RecyclerView.Adapter<BrandsAdapter.ViewHolder> {

    private Context context;
    private List<Brand> items = new ArrayList<>();
    private boolean sleekMode = false;
    private OnAdapterItemClickListener clickListener;

    public BrandsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list itself rather than a copy, and does not notify the adapter.
     */
    public void setItems(List<Brand> items) {
        this.items = items;
    }

    public void setItems(JSONArray brands) {
        // Each call starts a fresh list, so earlier items are dropped. Every entry must be a JSON
        // object: optJSONObject gives null for anything else, and json.toString() then throws
        // NullPointerException.
        items = new ArrayList<>();
        for (int i = 0; i < brands.length(); i++) {
            JSONObject json = brands.optJSONObject(i);
            Brand brand = new Brand();
            brand.brandId = CoreUtils.extractString(json, "id");
            brand.name = CoreUtils.extractString(json, "name");
            brand.logoImage = CoreUtils.extractString(json, "logoImage");
            // The whole entry is kept as text and passed to openBrand alongside the id on a tap.
            brand.json = json.toString();
            items.add(brand);
        }
    }

    /**
     * Takes the context the rows open screens with, and returns the brands shown.
     */
    public List<Brand> getData(Context context) {
        // Later taps without a listener open brands with this context, because onClick reads the
        // field at the moment it runs.
        this.context = context;
        return items;
    }

    /**
     * Small logos without names. Read when holders are created.
     */
    public void setSleekMode(boolean sleekMode) {
        this.sleekMode = sleekMode;
    }

    public void setClickListener(OnAdapterItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_brand_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Brand brand = items.get(position);
        holder.name.setText(brand.name);
        ImageUtils.setImage(Endpoints.CDN + brand.logoImage, holder.logo, true);
        // The listener is set again on every bind, so a recycled row acts for the brand it now
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(brand);
                } else {
                    new ATNavigator(context).openBrand(brand.brandId, brand.json);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView logo;
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            logo = (SimpleDraweeView) itemView.findViewById(R.id.brand_logo);
            name = (TextView) itemView.findViewById(R.id.brand_name);
            // sleekMode is read only here, so changing it later affects only holders created
            // afterwards.
            if (sleekMode) {
                int size = (int) CoreUtils.convertDpToPixel(50, itemView.getContext());
                ViewGroup.LayoutParams params = logo.getLayoutParams();
                params.width = size;
                params.height = size;
                logo.setLayoutParams(params);
                name.setVisibility(View.GONE);
            }
        }
    }
}

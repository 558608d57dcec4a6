/*
 * Shows the reward instructions screen: a header image, a bundled HTML page in a WebView, and a
 * scrolling marquee of brand names. onCreateView inflates the layout and binds the view fields,
 * and onViewCreated then fills them. The brand list comes from two local Brand queries: brands
 * whose name starts with "perfect" go first, and all other brands follow. Only brands with a
 * non-empty logo_image appear, and each query sorts by name.
 */
package app.sda.airtabv2.Rewards;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sda.airtabv2.Adapters.BrandsAdapter;
import app.sda.airtabv2.Adapters.NearestLocationAdapter;
import app.sda.airtabv2.Fragments.BaseFragment;
import app.sda.airtabv2.Model.Brand;
import app.sda.airtabv2.Model.Venue;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.CoreUtils;
import app.sda.airtabv2.Utils.ImageUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class RewardInstructionsFragment extends BaseFragment {

    @BindView(R.id.ri_header_image)
    SimpleDraweeView headerImageBg;
    @BindView(R.id.ri_brand_rotator)
    LinearLayout brandRotator;
    @BindView(R.id.ri_web_view)
    WebView webView;
    @BindView(R.id.ri_marquee_text)
    TextView ri_marquee_text;

    /**
     * Combined brand list in display order. onViewCreated replaces it on every call.
     */
    List<Brand> brands;
    List<Venue> nearestVenues;

    private BrandsAdapter brandsAdapter;
    private NearestLocationAdapter nearestLocationAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_rewards_instructions, container, false);
        // Fills the @BindView fields. This must run before onViewCreated touches headerImageBg,
        // webView or ri_marquee_text, or those fields are still null.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageUtils.setImage("res:/2130837868", headerImageBg, false);
        setupContent();
        // Selects branded rows whose name starts with "perfect". In SQL a NULL logo_image also
        // fails the != comparison, so such rows are excluded as well.
        List<Brand> featuredBrands = Brand.find(Brand.class, "logo_image != ? AND name like ?", new String[]{"", "perfect%"}, null, "name asc", null);
        // This filter is the exact complement of the previous query on name, so every brand with a
        // logo is listed once, whichever query finds it.
        brands = Brand.find(Brand.class, "logo_image != ? AND name not like ?", new String[]{"", "perfect%"}, null, "name asc", null);
        // featured brands are shown first
        brands.addAll(0, featuredBrands);

        // Each brand adds its name, four spaces, the dot icon string and three spaces. For brands
        // A and B the result is "A    <dot>   B    <dot>   ". With no brands the text keeps
        // whatever the layout set.
        String brandsText = "";
        for (int index = 0; index < brands.size(); index++) {
            Brand brand = brands.get(index);
            brandsText = brandsText + brand.name + "    " + getResources().getText(R.string.icon_simple_dot) + "   ";
            ri_marquee_text.setText(brandsText);
            // A marquee TextView only scrolls while it is selected, so selection is turned on with
            // the text.
            ri_marquee_text.setSelected(true);
        }
    }

    private void setupContent() {
        // Loads the page from the APK's assets folder, so no network is needed.
        webView.loadUrl("file:///android_asset/web_contents/reward_introduction.html");
    }

    private void setupBrandRotator() {
        List<String> brands = new ArrayList<>();
        brands.add("perfect vodka");
        brands.add("jack danniels");
        brands.add("abdc");
        brands.add("danniels");
        brands.add("danniels jack ");
        brands.add("danniels jack ");
        brands.add("danniels jack ");

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // 10 dp converted to pixels for the current screen density.
        int padding = (int) CoreUtils.convertDpToPixel(10, getContext());
        int color = ContextCompat.getColor(getContext(), R.color.textColorLight);
        String brandsText = "";
        for (int index = 0; index < brands.size(); index++) {
            String brand = brands.get(index);
            // Strings are joined with no separator, so "abdc" then "danniels" gives
            // "abdcdanniels".
            brandsText = brandsText + brand;
            ri_marquee_text.setText(brandsText);
            ri_marquee_text.setSelected(true);
        }
    }
}

/*
 * Shows a horizontally scrolling RecyclerView whose adapter class is loaded by name, from the
 * app's Adapters package, by reflection. The host sets the adapter name, data, click listener and
 * animateFocused flag before the view is created, because onViewCreated reads them once through
 * setupRecyclerView. With animateFocused on, items snap into place and every scroll rechecks which
 * child overlaps centerRect, sliding it down and the others back up.
 */
package app.sda.airtabv2.Fragments;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import app.sda.airtabv2.Adapters.OnAdapterItemClickListener;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.CoreUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class HorizontalScrollListFragment extends Fragment{

    @BindView(R.id.list_view)
    RecyclerView recyclerView;

    @BindView(R.id.center_detector)
    View centerRect;

    public static final String ITEMS = "items";
    public static final String ADAPTER_CLASS_NAME = "adn";

    String adapterClassName;
    List<?> data;
    JSONArray dataArray;
    public OnAdapterItemClickListener itemClickListener;
    private Object adapterObj;
    private Class adapterClass;

    private float width;
    private float height;
    private boolean animateFocused = false;

    /**
     * A value of -1 means not yet measured. The first scroll callback replaces it with the first
     * child's top margin minus 30, and that value is then reused for every child.
     */
    private int defaultMargin = -1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_horizontal_list, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    public void setItemClickListener(OnAdapterItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
        // The listener is added only if animateFocused was set before this point, so calling
        // setAnimateFocused later has no effect on a view already created.
        if(animateFocused){
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    onViewScrolled(recyclerView, dx, dy);
                }
            });
        }
    }

    /**
     * Example: if the first child has a topMargin of 40, defaultMargin becomes 10. The focused
     * child then animates from a y offset of 10 to 60, and an unfocused child from 60 back to 10.
     */
    public void onViewScrolled(RecyclerView recyclerView, int dx, int dy){
        for(int i = 0; i < recyclerView.getChildCount(); i++){
            View ch = recyclerView.getChildAt(i);
            RecyclerView.LayoutParams lpc =
                    (RecyclerView.LayoutParams)ch.getLayoutParams();
            // Get position before change
            if(defaultMargin == -1) {
                defaultMargin = lpc.topMargin - 30;
            }
            Animation downAnimation = makeAnimation(defaultMargin, defaultMargin + 50, ch);
            Animation upAnimation = makeAnimation(defaultMargin + 50, defaultMargin, ch);

            // The empty-string start keeps the toString comparisons below from seeing null, and a
            // fresh child counts as neither state, so it is animated on its first check.
            if (ch.getTag(R.integer.itemTag) == null) {
                ch.setTag(R.integer.itemTag, "");
            }

            // An animation starts only when the tag changes, so a child does not restart it on
            // every scroll step while it stays in the same state.
            if(CheckCollision(centerRect, ch)) {
                if (!ch.getTag(R.integer.itemTag).toString().equals("selected")) {
                    ch.setTag(R.integer.itemTag, "selected");
                    ch.startAnimation(downAnimation);
                    Log.d("AirLog", "index:"+ ch.getTag(R.integer.list_position_tag) +" -- from:"+defaultMargin+" to:"+ (defaultMargin + 50));
                }
            } else {
                if(!ch.getTag(R.integer.itemTag).toString().equals("others")) {
                    ch.setTag(R.integer.itemTag, "others");
                    ch.startAnimation(upAnimation);
                    Log.d("AirLog", "from:"+(defaultMargin + 50)+" to:"+ defaultMargin );
                }
            }
        }
    }

    /**
     * Compares each view's left, top, right and bottom within its own parent. Rect.intersect also
     * shrinks R1 to the overlap, but R1 is discarded afterwards.
     */
    public boolean CheckCollision(View v1, View v2){
        Rect R1 = new Rect(v1.getLeft(),v1.getTop(),v1.getRight(),v1.getBottom()) ;
        Rect R2 = new Rect(v2.getLeft(),v2.getTop(),v2.getRight(),v2.getBottom()) ;

        return R1.intersect(R2);
    }

    private TranslateAnimation makeAnimation(int from, int to,View view){
        // Only the Y offset moves, in pixels, over 250 ms. The fill flags hold the start offset
        // before the animation and the end offset after it, so a child stays down or up between
        // scrolls.
        TranslateAnimation animation = new TranslateAnimation(0f,0f, from , to);
        animation.setDuration(250);
        animation.setFillAfter(true);
        animation.setFillBefore(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return animation;
    }


    /**
     * The two overloads fill separate fields, so both can be set, and each is then passed to its
     * own setItems overload.
     */
    public void setData(List<?> data) {
        this.data = data;
    }

    public void setData(JSONArray data) {
        this.dataArray = data;
    }

    public void setAnimateFocused(boolean animateFocused){
        this.animateFocused = animateFocused;
    }

    public void setAdapterClassName(String adapterClassName){
        this.adapterClassName = adapterClassName;
    }

    public void setDimension(float width, float height){
        this.width = CoreUtils.convertDpToPixel(width, getContext());
        this.height = CoreUtils.convertDpToPixel(height, getContext());
    }

    /**
     * Creates the adapter with its no-argument constructor. getDeclaredMethod only finds setItems
     * and setListener if they are declared on that class itself, not inherited.
     */
    public void setupRecyclerView(){

        String packageName = "app.sda.airtabv2.Adapters";
        try {
            adapterClass = Class.forName(packageName + "." + adapterClassName);
            adapterClass.getMethods();
            adapterObj = adapterClass.newInstance();

            if(data != null) {
                Method setItemMethod = adapterClass.getDeclaredMethod("setItems", new Class[]{List.class});
                setItemMethod.invoke(adapterObj, data);
            }

            if(dataArray != null) {
                Method setItemJSONMethod = adapterClass.getDeclaredMethod("setItems", new Class[]{JSONArray.class});
                setItemJSONMethod.invoke(adapterObj, dataArray);
            }

            if(itemClickListener != null) {
                Method setListener = adapterClass.getDeclaredMethod("setListener", new Class[]{OnAdapterItemClickListener.class});
                setListener.invoke(adapterObj, itemClickListener);
            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
            return;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return;
        }finally {
            // Runs on success and failure alike. The layout manager is always set, and the adapter
            // is whatever adapterObj holds, which is null if loading failed before instantiation.
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            if(animateFocused){
                // LinearSnapHelper settles scrolling with the nearest item centred in the list.
                SnapHelper snapHelper = new LinearSnapHelper();
                snapHelper.attachToRecyclerView(recyclerView);
            }
            recyclerView.setAdapter((RecyclerView.Adapter) adapterObj);
        }

    }
}

/*
 * Builds a list screen as a FrameLayout: it inflates a layout holding a SwipeRefreshLayout, a
 * RecyclerView, a content LinearLayout and a ViewResultLoad, and sends their events to one
 * OnRecyclerViewCustomListener. XML attributes, read before inflation, decide whether
 * pull-to-refresh is enabled and whether the load-more scroll listener is attached. Callers then
 * pick a layout manager with setVerticalScroll or a grid setter, and each of these also updates
 * the manager the load-more check reads. The caller raises isLoading while a page is being fetched
 * and clears it afterwards, because onLoadMore is not fired while the flag is true.
 */
package com.my.viewcustom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.my.libs.R;

public class RecyclerviewCustom extends FrameLayout {
    private Context mcontext;

    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipe;
    /**
     * isLoadmore can be changed later by setIsLoadMore, but the scroll listener is only attached
     * if it was true when initView ran; turning it on afterwards does nothing unless initLoadmore
     * is called.
     */
    private boolean isSwipeRefresh, isLoadmore;
    /**
     * This is the manager the scroll listener queries. While it is null, the listener does
     * nothing.
     */
    private LinearLayoutManager mLayoutManager;
    private boolean isLoading = false;
    public ViewResultLoad viewResultLoad;
    private LinearLayout linearContent;
    private OnRecyclerViewCustomListener mListenerEvent;
    private int ITEMS_PER_AD = 0;
    private int NUMB_COLUMN = 0;

    public interface OnRecyclerViewCustomListener {
        void onLoadMore();

        void onRefreshSwipe();

        void onDisConnectClick();
    }

    public RecyclerviewCustom(Context context) {
        super(context);
        this.mcontext = context;
        initView();
    }

    public RecyclerviewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mcontext = context;
        // Must run before initView, which reads isSwipeRefresh and isLoadmore. The one-argument
        // constructor skips it, so both stay false.
        initAttribute(attrs);//read attribute view custom
        initView();

    }

    public RecyclerviewCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mcontext = context;
        initAttribute(attrs);//read attribute view custom
        initView();

    }

    private void initAttribute(AttributeSet attrs) {
        // The default style values are 0, so any attribute missing from the XML reads as false.
        TypedArray a = mcontext.getTheme().obtainStyledAttributes(attrs, R.styleable.Recyclerview_custom, 0, 0);
        try {
            this.isSwipeRefresh = a.getBoolean(R.styleable.Recyclerview_custom_is_swipe_refress, false);
            this.isLoadmore = a.getBoolean(R.styleable.Recyclerview_custom_is_load_more, false);
        } finally {
            // Recycling in finally returns the TypedArray even if a read throws.
            a.recycle();
        }
    }

    private void initView() {
        if (isInEditMode()) { // nothing is inflated in the layout editor
            return;
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.recyclerview_custom, this);
        linearContent = view.findViewById(R.id.recyclerview_custome_linear_content);
        recyclerView = view.findViewById(R.id.recyclerview_custome_rclview);

        initSwipeRefresh(view);
        // Right after inflation, the RecyclerView has only the manager the layout gave it, so
        // mLayoutManager may stay null until a set*Scroll call.
        if (isLoadmore) {
            initLoadmore();
        }
        initViewLoadResult(view);
    }

    /**
     * set vertical list
     */
    public void setVerticalScroll() {
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(llm);
        mLayoutManager = llm;
    }

    /**
     * set gridview
     */
    public void setGridScroll(int col, int margin_item) {

        // Every call adds one more decoration, and RecyclerView sums their offsets, so calling
        // this twice doubles the spacing.
        recyclerView.addItemDecoration(new MarginRecyclerView(getContext(), margin_item));
        recyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), col);
        recyclerView.setLayoutManager(gridLayoutManager);
        mLayoutManager = gridLayoutManager;
    }

    /**
     * Each callback checks for null when it fires, so the listener can be set or replaced at any
     * time.
     */
    public void setListenerEventRecyclerViewCustom(OnRecyclerViewCustomListener mListenerEvent) {
        this.mListenerEvent = mListenerEvent;
    }

    public void initViewLoadResult(View view) {
        viewResultLoad = view.findViewById(R.id.view_result_load);
        // A click on the result view is forwarded as onDisConnectClick. It is ignored while no
        // listener is set.
        viewResultLoad.setListenerClick(new ViewResultLoad.InterfaceNetworkListener() {
            @Override
            public void onclickNetwork() {
                if (mListenerEvent != null) {
                    mListenerEvent.onDisConnectClick();
                }
            }
        });
    }

    private void initSwipeRefresh(View view) {
        swipe = view.findViewById(R.id.recyclerview_custome_swiperefress);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (mListenerEvent != null) {
                    mListenerEvent.onRefreshSwipe();
                }
            }
        });
        // The refresh listener stays attached, but a disabled SwipeRefreshLayout ignores the pull
        // gesture, so onRefreshSwipe never fires.
        if (!isSwipeRefresh) {
            swipe.setEnabled(false);
        }
    }

    public void initLoadmore() {
        if (recyclerView != null) {
            // Read when this runs; setVerticalScroll and the grid setters update it later.
            // GridLayoutManager passes this cast; any other manager type throws
            // ClassCastException.
            mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Only downward scrolls of more than 20 pixels in one callback count, so small
                    // jitters and upward scrolls never request a page.
                    if (!isLoading && dy > 20 && isLoadmore && mLayoutManager != null) {
                        int totalItemCount = mLayoutManager.getItemCount();
                        // The check fires when the last item is on screen. For example, with 30
                        // items it fires once findLastVisibleItemPosition returns 29, and it fires
                        // again on each later scroll until isLoading is set.
                        if (mLayoutManager.findLastVisibleItemPosition() == totalItemCount - 1) {
                            if (mListenerEvent != null) {
                                mListenerEvent.onLoadMore();
                            }
                        }
                    }
                }
            });
        }
    }

    public void setIsLoadMore(boolean isLoadmore) {
        this.isLoadmore = isLoadmore;
    }

    /**
     * Set this to true before starting a fetch and back to false when it ends. Otherwise each
     * qualifying scroll at the bottom calls onLoadMore again.
     */
    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;

    }

    /**
     * linearContent is null in edit mode, so the null check keeps this call harmless in the layout
     * preview.
     */
    public void animationShowContent() {
        if (linearContent != null) {
            linearContent.setVisibility(VISIBLE);
        }
    }

    /**
     * @param col                : numb col
     * @param margin_item        : margin item
     * @param ITEMS_PER_AD       : number of items between ads
     * @param spanSizeLookup     : span size lookup for the grid items
     */
    public void setGridScrollNativeAds(int col, int margin_item, int ITEMS_PER_AD, GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        this.ITEMS_PER_AD = ITEMS_PER_AD;
        this.NUMB_COLUMN = col;
        recyclerView.addItemDecoration(new MarginRecyclerView(getContext(), margin_item));
        recyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), col);
        // The lookup decides how many of the col spans each position takes. For example, returning
        // col makes an item fill its whole row, and returning 1 gives it one cell.
        gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
        recyclerView.setLayoutManager(gridLayoutManager);
        mLayoutManager = gridLayoutManager;
    }


    /**
     * Puts the same margin, in pixels, on all four sides of every item. With a margin of 8,
     * neighbouring items end up 16 apart and the outer items sit 8 from the edge.
     */
    public class MarginRecyclerView extends RecyclerView.ItemDecoration {
        private int margin;

        public MarginRecyclerView(Context context, int margin) {
            this.margin = margin;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(margin, margin, margin, margin);
        }
    }
}

// Stand-in for recyclerview-v7: a ViewGroup that creates and binds one child per adapter item
// at once (no recycling, no scrolling) and lays them out in the layout manager's columns,
// each child going to the shortest column, spaced by the item decorations' offsets.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {

    public abstract static class Adapter<VH extends ViewHolder> {

        private final List<RecyclerView> attached = new ArrayList<RecyclerView>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView rv : new ArrayList<RecyclerView>(attached)) {
                rv.rebuild();
            }
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }

        public final int getLayoutPosition() {
            return position;
        }
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public static class State {
        int itemCount;

        public int getItemCount() {
            return itemCount;
        }
    }

    public abstract static class LayoutManager {
        /** Number of columns children are spread over. */
        int columns() {
            return 1;
        }
    }

    private Adapter adapter;
    private LayoutManager layoutManager;
    private final List<ItemDecoration> decorations = new ArrayList<ItemDecoration>();
    private final State state = new State();
    private final List<Rect> frames = new ArrayList<Rect>();

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        requestLayout();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.attached.remove(this);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.attached.add(this);
        }
        rebuild();
    }

    @SuppressWarnings("unchecked")
    void rebuild() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int count = adapter.getItemCount();
        state.itemCount = count;
        // Every item is created, bound and added as a child in this one pass, and each rebuild
        // does it again for all items. recyclerview-v7 only creates views for items on screen and
        // reuses their holders.
        for (int i = 0; i < count; i++) {
            ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
            holder.position = i;
            adapter.onBindViewHolder(holder, i);
            if (holder.itemView.getParent() instanceof ViewGroup) {
                ((ViewGroup) holder.itemView.getParent()).removeView(holder.itemView);
            }
            addView(holder.itemView);
        }
        requestLayout();
    }

    /**
     * Gives MarginLayoutParams even when no layout manager is set. recyclerview-v7 asks the
     * LayoutManager for them and throws IllegalStateException when there is none.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Measuring and placing happen here, not in the LayoutManager, which in this stub only
     * supplies columns(). recyclerview-v7 hands both jobs to the LayoutManager and scrolls. This
     * view never scrolls and sizes itself to its tallest column, limited by resolveSize.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int columns = layoutManager == null ? 1 : Math.max(1, layoutManager.columns());
        int inner = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int colWidth = inner / columns;
        int[] heights = new int[columns];
        frames.clear();
        Rect offsets = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int l = 0, t = 0, r = 0, b = 0;
            for (ItemDecoration d : decorations) {
                offsets.set(0, 0, 0, 0);
                d.getItemOffsets(offsets, child, this, state);
                l += offsets.left;
                t += offsets.top;
                r += offsets.right;
                b += offsets.bottom;
            }
            int lpHeight = child.getLayoutParams() == null ? LayoutParams.WRAP_CONTENT : child.getLayoutParams().height;
            int hSpec = lpHeight >= 0 ? MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, colWidth - l - r), MeasureSpec.EXACTLY), hSpec);
            int col = 0;
            for (int c = 1; c < columns; c++) {
                if (heights[c] < heights[col]) {
                    col = c;
                }
            }
            int left = getPaddingLeft() + col * colWidth + l;
            int top = getPaddingTop() + heights[col] + t;
            frames.add(new Rect(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight()));
            heights[col] += t + child.getMeasuredHeight() + b;
        }
        int max = 0;
        for (int h : heights) {
            max = Math.max(max, h);
        }
        setMeasuredDimension(width, resolveSize(max + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount() && i < frames.size(); i++) {
            Rect f = frames.get(i);
            getChildAt(i).layout(f.left, f.top, f.right, f.bottom);
        }
    }
}

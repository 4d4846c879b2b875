// Stand-in for recyclerview-v7: spreads the RecyclerView's children over spanCount columns.
package android.support.v7.widget;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int GAP_HANDLING_NONE = 0;
    public static final int GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS = 2;

    private final int spanCount;
    /**
     * Orientation, reverse layout and gap strategy are only stored. Children are stacked in
     * vertical columns whatever is set here.
     */
    private final int orientation;
    private boolean reverseLayout;
    private int gapStrategy = GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS;

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        this.spanCount = spanCount;
        this.orientation = orientation;
    }

    @Override
    int columns() {
        return spanCount;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setReverseLayout(boolean reverseLayout) {
        this.reverseLayout = reverseLayout;
    }

    public void setGapStrategy(int gapStrategy) {
        this.gapStrategy = gapStrategy;
    }
}

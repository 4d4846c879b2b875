// Stand-in for FancyCoverFlow: adapter whose items come from getCoverFlowItem.
package at.technikum.mti.fancycoverflow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class FancyCoverFlowAdapter extends BaseAdapter {

    /**
     * Hands back getCoverFlowItem's view directly, with no wrapper around it.
     */
    @Override
    public final View getView(int i, View reusableView, ViewGroup viewGroup) {
        return getCoverFlowItem(i, reusableView, viewGroup);
    }

    public abstract View getCoverFlowItem(int position, View reusableView, ViewGroup parent);
}

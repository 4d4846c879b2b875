package com.rentelor.fzone.zxing.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * The ViewfinderCallback class acts as a link between the decoder threads and the ViewfinderView -
 * it notifies the viewfinder view of new possible result points.
 *
 */
public final class ViewfinderCallback implements ResultPointCallback
{

    /**
     * Every reported point is forwarded unchanged to this view.
     */
    private final ViewfinderView view;

    public ViewfinderCallback(ViewfinderView view)
    {
        this.view = view;
    }

    /**
     * Adds the given point to the list of possible result points for display in the viewfinder
     * view.
     * 
     * @param point
     *            point to display
     */
    @Override
    public void foundPossibleResultPoint(ResultPoint point)
    {
        view.addPossibleResultPoint(point);
    }

}

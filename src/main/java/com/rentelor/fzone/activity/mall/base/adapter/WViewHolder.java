/*
 * Wraps one inflated list-row view, caches its child views by id, and offers chainable setters
 * that bind data into those children. obtain either inflates a new row or reuses the holder stored
 * as the recycled view's tag. The constructor puts the holder in that tag, so any view passed back
 * must have been made by this class. Each setter finds its child through getView, which searches
 * the row once per id and then serves the cached reference.
 */
package com.rentelor.fzone.activity.mall.base.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;


public class WViewHolder {
    /**
     * Child views keyed by id, filled lazily by getView.
     */
    private SparseArray<View> holderViews;
    /**
     * Layout this row was inflated from; obtain compares it to decide whether a recycled view can
     * be reused.
     */
    public int layoutId;
    private ViewGroup parent;
    private Context context;
    private View convertView;
    /**
     * Row index, or -1 when obtained without one, which makes getPosition throw.
     */
    private int position;
    /**
     * Holder-level tag, kept apart from the root view's tag, which the constructor sets to this
     * holder.
     */
    private Object tag;

    private WViewHolder(Context pContext, ViewGroup pParent, int pLayoutId, int pPosition) {
        this.holderViews = new SparseArray<View>();
        this.context = pContext;
        this.position = pPosition;
        this.parent = pParent;
        this.layoutId = pLayoutId;
        // attachToRoot is false: the row takes the parent's layout params, but attaching it is
        // left to the list.
        this.convertView = LayoutInflater.from(pContext).inflate(pLayoutId, pParent, false);
        this.convertView.setTag(this);
    }

    public static WViewHolder obtain(Context pContext, View pView, ViewGroup pParent, int pLayoutId) {
        // Position -1 marks the holder as position-less, so getPosition will throw.
        return obtain(pContext, pView, pParent, pLayoutId, -1);
    }

    static WViewHolder obtain(Context pContext, View pView, ViewGroup pParent, int pLayoutId, int pPosition) {
        WViewHolder holder = null;
        if (pView == null) {
            holder = new WViewHolder(pContext, pParent, pLayoutId, pPosition);
        } else {
            // The cast assumes the view was made by this class; a view carrying another tag throws
            // ClassCastException.
            holder = (WViewHolder) pView.getTag();
            // A recycled row of a different layout cannot be reused. For example, a recycled
            // layout-A view offered for a row that needs layout B leads to a freshly inflated row,
            // and the old view is dropped.
            if (holder.layoutId != pLayoutId) {
                holder = new WViewHolder(pContext, pParent, pLayoutId, pPosition);
            } else {
                // Same layout: the row and its cached children are reused, and only the position
                // is updated.
                holder.position = pPosition;
            }
        }
        return holder;
    }

    /**
     * The generic return lets callers assign the result to any View subtype without a cast; a
     * wrong type fails with ClassCastException at the call site. An id absent from the row caches
     * null, so the lookup repeats on every call and still returns null.
     */
    public <V extends View> V getView(int pViewId) {
        View _view = holderViews.get(pViewId);
        if (_view == null) {
            _view = convertView.findViewById(pViewId);
            holderViews.put(pViewId, _view);
        }
        return (V) _view;
    }

    /**
     * Setters return this so calls chain, as in holder.setText(...).setVisible(...). Each one
     * assumes the id names a view of the type it casts to.
     */
    public WViewHolder setText(int VId, String Text) {
        TextView tv = getView(VId);
        tv.setText(Text);
        return this;
    }

    public WViewHolder setTextSize(int VId, float Size) {
        TextView tv = getView(VId);
        tv.setTextSize(Size);
        return this;
    }


    public WViewHolder setText(int VId, CharSequence cs) {
        TextView tv = (TextView) getView(VId);
        tv.setText(cs);
        return this;
    }

    public WViewHolder setImageResource(int VId, int ResId) {
        ImageView iv = (ImageView) getView(VId);
        iv.setImageResource(ResId);
        return this;
    }

    public WViewHolder setBackgroundColor(int VId, int Color) {
        View v = getView(VId);
        v.setBackgroundColor(Color);
        return this;
    }

    public WViewHolder setBackgroundRes(int VId, int ResId) {
        View v = getView(VId);
        v.setBackgroundResource(ResId);
        return this;
    }

    public WViewHolder setTextColor(int VId, int Color) {
        TextView tv = (TextView) getView(VId);
        tv.setTextColor(Color);
        return this;
    }

    public WViewHolder setTextColorRes(int VId, int ColorRes) {
        TextView tv = (TextView) getView(VId);
        // Resolves the colour resource through the holder's context before applying it.
        tv.setTextColor(this.context.getResources().getColor(ColorRes));
        return this;
    }

    public WViewHolder setImageDrawable(int VId, Drawable Drawable) {
        ImageView iv = (ImageView) getView(VId);
        iv.setImageDrawable(Drawable);
        return this;
    }

    public WViewHolder setImageUrl(int VId, String Url) {
        ImageView iv = (ImageView) getView(VId);
        // Glide loads the URL asynchronously, bound to the holder's context, and sets the image
        // when it arrives.
        Glide.with(this.context).load(Url).into(iv);
        return this;
    }

    public WViewHolder setImageUrlCenterCrop(int VId, String Url) {
        ImageView iv = (ImageView) getView(VId);
        // Like setImageUrl, but the image is scaled to fill the view and the overflow is cropped.
        Glide.with(this.context).load(Url).centerCrop().into(iv);
        return this;
    }

    public WViewHolder setImageBitmap(int VId, Bitmap Bitmap) {
        ImageView iv = (ImageView) getView(VId);
        iv.setImageBitmap(Bitmap);
        return this;
    }

    public WViewHolder setAlpha(int VId, float Alpha) {
        // View.setAlpha exists only from Honeycomb on, so older versions imitate it with an
        // animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getView(VId).setAlpha(Alpha);
        } else {
            // A zero-duration animation from Alpha to Alpha, with fillAfter set, keeps the view
            // drawn at that alpha after the animation ends.
            AlphaAnimation alpha = new AlphaAnimation(Alpha, Alpha);
            alpha.setDuration(0);
            alpha.setFillAfter(true);
            getView(VId).startAnimation(alpha);
        }
        return this;
    }

    public WViewHolder setVisible(int VId, boolean Visible) {
        View view = getView(VId);
        // false gives GONE, so the view also stops taking layout space; the int overload is needed
        // for INVISIBLE.
        view.setVisibility(Visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public WViewHolder setVisible(int VId, int Visible) {
        View view = getView(VId);
        view.setVisibility(Visible);
        return this;
    }


    public WViewHolder linkify(int VId) {
        TextView view = getView(VId);
        Linkify.addLinks(view, Linkify.ALL);
        return this;
    }

    public WViewHolder setTypeface(int VId, Typeface typeface) {
        TextView view = getView(VId);
        view.setTypeface(typeface);
        // The OR keeps the existing paint flags and adds subpixel text positioning.
        view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        return this;
    }

    public WViewHolder setTypeface(Typeface typeface, int... VIds) {
        for (int VId : VIds) {
            TextView view = getView(VId);
            view.setTypeface(typeface);
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    public WViewHolder setProgress(int VId, int Progress) {
        ProgressBar view = getView(VId);
        view.setProgress(Progress);
        return this;
    }

    public WViewHolder setProgress(int VId, int Progress, int max) {
        ProgressBar view = getView(VId);
        // Max is set before progress because ProgressBar clamps progress to the current max. With
        // max 100, setting 150 first would leave 100 even after max is raised to 200.
        view.setMax(max);
        view.setProgress(Progress);
        return this;
    }

    public WViewHolder setMax(int VId, int max) {
        ProgressBar view = getView(VId);
        view.setMax(max);
        return this;
    }

    public WViewHolder setRating(int VId, float rating) {
        RatingBar view = getView(VId);
        view.setRating(rating);
        return this;
    }

    public WViewHolder setRating(int VId, float rating, int max) {
        RatingBar view = getView(VId);
        // Max is set first so the rating is applied against the new maximum.
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    public WViewHolder setTag(int VId, Object tag) {
        View view = getView(VId);
        view.setTag(tag);
        return this;
    }

    public WViewHolder setTag(int VId, int key, Object tag) {
        View view = getView(VId);
        // Android requires the key to be an application resource id; any other key makes setTag
        // throw IllegalArgumentException.
        view.setTag(key, tag);
        return this;
    }

    public WViewHolder setChecked(int VId, boolean checked) {
        View view = getView(VId);
        // Views that are not Checkable are left unchanged, with no error.
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        }
        return this;
    }

    /**
     * @param VId     The view id.
     * @param adapter The adapter.
     * @return The WViewHolder for chaining.
     */
    public WViewHolder setAdapter(int VId, Adapter adapter) {
        AdapterView view = getView(VId);
        view.setAdapter(adapter);
        return this;
    }

    public WViewHolder setOnClickListener(int VId, View.OnClickListener listener) {
        getView(VId).setOnClickListener(listener);
        return this;
    }

    public WViewHolder setOnTouchListener(int VId, View.OnTouchListener listener) {
        getView(VId).setOnTouchListener(listener);
        return this;
    }

    public WViewHolder setOnLongClickListener(int VId, View.OnLongClickListener listener) {
        getView(VId).setOnLongClickListener(listener);
        return this;
    }

    /**
     * Retrieve the WViewHolder's root view.
     *
     * @return The WViewHolder's root view.
     */
    public View getView() {
        return convertView;
    }

    /**
     * Retrieve the position associated with this WViewHolder.
     *
     * @return the position; throws IllegalStateException if it was obtained without one.
     */
    public int getPosition() {
        if (position == -1) {
            throw new IllegalStateException("Use WViewHolder constructor " +
                    "with position if you need to retrieve the position.");
        }
        return position;
    }

    /**
     * Retrieve the tag associated with the WViewHolder.
     *
     * @return The tag.
     */
    public Object getTag() {
        return tag;
    }

    /**
     * Sets the tag associated with the WViewHolder.
     *
     * @param tag The tag.
     */
    public void setTag(Object tag) {
        // Stored on the holder only; the root view's tag stays the holder, which obtain relies on.
        this.tag = tag;
    }
}

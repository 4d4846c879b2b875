// Stand-in for AndroidImageSlider: a ViewPager of slides with a dot indicator and optional
// auto-cycling.
package com.daimajia.slider.library;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import com.daimajia.slider.library.Animations.BaseAnimationInterface;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

public class SliderLayout extends RelativeLayout {

    public enum Transformer {
        Default, Accordion, Background2Foreground, CubeIn, DepthPage, Fade, FlipHorizontal, FlipPage,
        Foreground2Background, RotateDown, RotateUp, Stack, Tablet, ZoomIn, ZoomOutSlide, ZoomOut
    }

    public enum PresetIndicators {
        Center_Bottom, Right_Bottom, Left_Bottom, Center_Top, Right_Top, Left_Top
    }

    private final ViewPager pager;
    private final PagerIndicator indicator;
    private final List<BaseSliderView> slides = new ArrayList<BaseSliderView>();
    private final SlideAdapter adapter = new SlideAdapter();
    private Transformer transformer = Transformer.Default;
    private BaseAnimationInterface customAnimation;
    private long duration = 4000;
    private boolean cycling;

    /**
     * With three slides at position 2 the next item is (2 + 1) % 3 = 0, so the pager scrolls back
     * to the first slide.
     */
    private final Runnable cycle = new Runnable() {
        public void run() {
            if (slides.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % slides.size(), true);
            }
            postDelayed(this, duration);
        }
    };

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SliderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pager = new ViewPager(context);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.update(slides.size(), position);
                // Only onNextItemAppear exists here; the library's animation interface also has
                // leave and prepare callbacks around each page change.
                if (customAnimation != null) {
                    View current = pager.findViewWithTag(slides.get(position));
                    if (current != null) {
                        customAnimation.onNextItemAppear(current);
                    }
                }
            }
        });
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new PagerIndicator(context);
        addView(indicator, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setPresetIndicator(PresetIndicators.Center_Bottom);
    }

    public <T extends BaseSliderView> void addSlider(T slide) {
        slides.add(slide);
        adapter.notifyDataSetChanged();
        indicator.update(slides.size(), pager.getCurrentItem());
    }

    public void removeAllSliders() {
        slides.clear();
        adapter.notifyDataSetChanged();
        indicator.update(0, 0);
    }

    public void setPresetTransformer(Transformer transformer) {
        // The transformer is only stored; no PageTransformer is set on the pager, unlike the
        // library, which applies the chosen effect.
        this.transformer = transformer;
    }

    public Transformer getPresetTransformer() {
        return transformer;
    }

    public void setPresetIndicator(PresetIndicators preset) {
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        lp.addRule(preset.name().endsWith("Bottom") ? ALIGN_PARENT_BOTTOM : ALIGN_PARENT_TOP);
        if (preset.name().startsWith("Center")) {
            lp.addRule(CENTER_HORIZONTAL);
        } else {
            lp.addRule(preset.name().startsWith("Right") ? ALIGN_PARENT_RIGHT : ALIGN_PARENT_LEFT);
        }
        indicator.setGravity(Gravity.CENTER);
        indicator.setLayoutParams(lp);
    }

    public void setCustomAnimation(BaseAnimationInterface animation) {
        this.customAnimation = animation;
    }

    public PagerIndicator getPagerIndicator() {
        return indicator;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getCurrentPosition() {
        return pager.getCurrentItem();
    }

    /** Moves to the next slide every duration ms while the layout is on screen. */
    public void startAutoCycle() {
        // Cycling starts only through this call, while the library's layout auto-cycles by
        // default.
        cycling = true;
        removeCallbacks(cycle);
        postDelayed(cycle, duration);
    }

    public void stopAutoCycle() {
        cycling = false;
        removeCallbacks(cycle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (cycling) {
            removeCallbacks(cycle);
            postDelayed(cycle, duration);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }

    private final class SlideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return slides.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.getTag() == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BaseSliderView slide = slides.get(position);
            View v = slide.getView();
            v.setTag(slide);
            container.addView(v);
            return slide;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View v = container.findViewWithTag(object);
            if (v != null) {
                container.removeView(v);
            }
        }

        @Override
        public int getItemPosition(Object object) {
            int i = slides.indexOf(object);
            return i < 0 ? POSITION_NONE : i;
        }
    }
}

/*
 * Checkbox preference drawn with a custom switch layout. onCreateView inflates the row layout and
 * places the switch widget layout in its widget frame. onBindView then fills in the title and
 * summary, copies the enabled state through the whole row, puts the checked state into the switch
 * and attaches a CheckedChangeListener to it. The summary text follows the checked state through
 * the on-text and off-text read in the constructor, and falls back to the general summary.
 */
package com.rentelor.fzone.view.switchview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Checkable;
import android.widget.TextView;

import com.rentelor.fzone.R;

public class CheckBoxPreference extends android.preference.CheckBoxPreference {

    private Context context;
    private int layoutResId = R.layout.switch_preference;
    private int widgetLayoutResId = R.layout.widget_switch;
    /**
     * When true, the next bind sends one TYPE_VIEW_CLICKED accessibility event from the switch and
     * clears the flag. It fires only if accessibility is on and the switch is enabled.
     */
    boolean accessibilityEventPending;
    private CharSequence summaryOnText;
    private CharSequence summaryOffText;
    /**
     * Controls whether onBindView copies this preference's enabled state to every view in the row.
     */
    private boolean shouldPropagateEnabled = true;
    private AccessibilityManager accessibilityManager;

    public CheckBoxPreference(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkBoxPreferenceStyle);
    }

    public CheckBoxPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);

        this.context = context;
        // The on and off summary texts are read once here, so onBindView uses the values present
        // at construction time.
        this.summaryOnText = getSummaryOn();
        this.summaryOffText = getSummaryOff();
        accessibilityManager = (AccessibilityManager) this.context.getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    /**
     * Walks the view tree depth first, setting v and then every child of each ViewGroup, so nested
     * widgets such as the switch follow the row state.
     */
    private void setEnabledRecursive(View v, boolean enabled) {
        v.setEnabled(enabled);
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = vg.getChildCount() - 1; i >= 0; i--) {
                View child = vg.getChildAt(i);
                setEnabledRecursive(child, enabled);
            }
        }
    }

    @Override
    protected void onBindView(View view) {
        view.setClickable(false);

        final TextView titleView = (TextView) view.findViewById(R.id.title);
        if (titleView != null) {
            titleView.setText(getTitle());
        }

        final TextView summaryView = (TextView) view.findViewById(R.id.summary);
        if (summaryView != null) {
            // A null or empty summary hides the view with GONE so it takes no space. Visibility is
            // only changed when it differs.
            if (!TextUtils.isEmpty(getSummary())) {
                if (summaryView.getVisibility() != View.VISIBLE) {
                    summaryView.setVisibility(View.VISIBLE);
                }
                summaryView.setText(getSummary());
            } else if (summaryView.getVisibility() != View.GONE) {
                summaryView.setVisibility(View.GONE);
            }
        }

        // Switch
        if (shouldPropagateEnabled) {
            // This runs before the switch is bound, so switchView.isEnabled() below already
            // reflects this preference's state.
            setEnabledRecursive(view, this.isEnabled());
        }
        final View switchView = view.findViewById(R.id.switchWidget);
        // The widget must be Checkable to take the checked state. A new listener is attached on
        // each bind.
        if (switchView != null && switchView instanceof Checkable) {
            ((Checkable) switchView).setChecked(isChecked());
            ((SwitchButton) switchView)
                    .setOnCheckedChangeListener(new CheckedChangeListener(this));

            if (accessibilityEventPending
                    && accessibilityManager.isEnabled()
                    && switchView.isEnabled()) {
                accessibilityEventPending = false;

                switchView.sendAccessibilityEventUnchecked(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_CLICKED));
            }
        }

        // Summary if any
        final TextView summary = (TextView) view.findViewById(R.id.summary);
        // This is a second pass over the same summary view: the on-text when checked, the off-text
        // when unchecked, else getSummary(). For example, checked with summaryOnText null and a
        // summary set shows the summary. It overrides the text set above.
        if (summary != null) {
            boolean showSummary = false;
            if (isChecked() && summaryOnText != null) {
                summary.setText(summaryOnText);
                showSummary = true;
            } else if (!isChecked() && summaryOffText != null) {
                summary.setText(summaryOffText);
                showSummary = true;
            }
            if (!showSummary) {
                final CharSequence sum = getSummary();
                if (sum != null) {
                    summary.setText(sum);
                    showSummary = true;
                }
            }

            // GONE when no text was chosen; setVisibility is skipped when the value is unchanged.
            final int newVis = showSummary ? View.VISIBLE : View.GONE;
            if (newVis != summary.getVisibility()) {
                summary.setVisibility(newVis);
            }
        }
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching to parent; the caller adds the returned view.
        View layout = layoutInflater.inflate(layoutResId, parent, false);

        // A widgetLayoutResId of 0 leaves the widget frame empty, so onBindView finds no switch.
        if (widgetLayoutResId != 0) {
            ViewGroup widgetFrame = (ViewGroup) layout.findViewById(R.id.widget_frame);
            layoutInflater.inflate(widgetLayoutResId, widgetFrame);
        }

        return layout;
    }
}

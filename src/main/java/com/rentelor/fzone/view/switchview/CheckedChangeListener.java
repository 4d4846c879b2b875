package com.rentelor.fzone.view.switchview;

import android.preference.Preference;
import android.widget.CompoundButton;

/**
 * Carries a switch flip into its CheckBoxPreference: the preference's change listener may refuse
 * the new value, which flips the switch back; otherwise the preference stores it.
 */
class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final CheckBoxPreference preference;

    CheckedChangeListener(CheckBoxPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked == preference.isChecked()) {
            return;
        }
        Preference.OnPreferenceChangeListener changeListener = preference.getOnPreferenceChangeListener();
        if (changeListener != null && !changeListener.onPreferenceChange(preference, isChecked)) {
            buttonView.setChecked(!isChecked);
            return;
        }
        preference.accessibilityEventPending = true;
        preference.setChecked(isChecked);
    }
}

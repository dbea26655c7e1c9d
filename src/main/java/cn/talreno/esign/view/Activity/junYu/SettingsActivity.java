/*
 * Preference screen loaded from an XML resource with two list settings, surface size and
 * best-photo count. Each setting's summary shows the label of its chosen entry. The surface-size
 * summary is filled in on creation, while the best-photo summary appears only after a change. The
 * screen stays on while this activity is visible.
 */
package cn.talreno.esign.view.Activity.junYu;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import cn.talreno.esign.R;

public class SettingsActivity extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

	SharedPreferences prefs = null;

	ListPreference surfaceSizePref = null;
	ListPreference bestPhotoCountPref = null;

	@Override
	public void onCreate(Bundle saved) {
		super.onCreate(saved);

		addPreferencesFromResource(R.layout.junyu_settings);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		surfaceSizePref = (ListPreference) findPreference(getString(R.string.surface_size_key));
		surfaceSizePref.setSummary(surfaceSizePref.getEntry());
		surfaceSizePref.setOnPreferenceClickListener(this);
		surfaceSizePref.setOnPreferenceChangeListener(this);

		bestPhotoCountPref = (ListPreference) findPreference(getString(R.string.bestphoto_count_key));
		bestPhotoCountPref.setOnPreferenceClickListener(this);
		bestPhotoCountPref.setOnPreferenceChangeListener(this);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public boolean onPreferenceChange(Preference pref, Object newValue) {

		// Finds the label at the same index as the new value in the entries array; for example,
		// the value at index 2 shows entry 2 as the summary.
		if (pref.getKey().equals(getString(R.string.surface_size_key))) {
			pref.setSummary(((ListPreference) pref).getEntries()[((ListPreference) pref)
					.findIndexOfValue((String) newValue)]);
		}

		if (pref.getKey().equals(getString(R.string.bestphoto_count_key))) {
			pref.setSummary(((ListPreference) pref).getEntries()[((ListPreference) pref)
					.findIndexOfValue((String) newValue)]);
		}

		// Returning true lets the new value be saved.
		return true;
	}

	@Override
	public boolean onPreferenceClick(Preference pref) {

		// Returning true marks the click as handled.
		return true;
	}

}

/* Stand-in for B4A's preference screen library (outside code, written from its callers): the screen the app builds, shown by Android's PreferenceActivity, with values in the default shared preferences. */
package anywheresoftware.b4a.objects;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class preferenceactivity extends android.preference.PreferenceActivity {
	private static final String ENTRIES = "b4a_preference_entries";

	/** Builds the screen from the intent's entries: {"cat", title} or {type, key, title, summary, default}. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		setTitle(intent.getStringExtra(Intent.EXTRA_TITLE));
		@SuppressWarnings("unchecked")
		ArrayList<String[]> entries = (ArrayList<String[]>) intent.getSerializableExtra(ENTRIES);
		PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
		setPreferenceScreen(screen);
		PreferenceCategory cat = null;
		for (String[] e : entries) {
			if (e[0].equals("cat")) {
				cat = new PreferenceCategory(this);
				cat.setTitle(e[1]);
				screen.addPreference(cat);
				continue;
			}
			boolean check = e[0].equals("check");
			Preference p = check ? new CheckBoxPreference(this) : new EditTextPreference(this);
			p.setKey(e[1]);
			p.setTitle(e[2]);
			p.setSummary(e[3]);
			p.setDefaultValue(check ? (Object) Boolean.valueOf(e[4]) : e[4]);
			cat.addPreference(p);
		}
	}

	/** The app's preferences: the default shared preferences. */
	public static class PreferenceManager {
		private static SharedPreferences prefs() {
			return android.preference.PreferenceManager.getDefaultSharedPreferences(BA.applicationContext);
		}

		public boolean GetBoolean(String key) {
			return prefs().getBoolean(key, false);
		}

		public void SetBoolean(String key, boolean value) {
			prefs().edit().putBoolean(key, value).apply();
		}

		public String GetString(String key) {
			return prefs().getString(key, "");
		}

		public void SetString(String key, String value) {
			prefs().edit().putString(key, value).apply();
		}
	}

	public static class PreferenceScreenWrapper {
		private String title;
		private final ArrayList<PreferenceCategoryWrapper> categories = new ArrayList<PreferenceCategoryWrapper>();

		/**
		 * The summary argument is ignored in this stub, unlike B4A's library, which gives the
		 * screen that summary.
		 */
		public void Initialize(String title, String summary) {
			this.title = title;
			categories.clear();
		}

		public void AddPreferenceCategory(PreferenceCategoryWrapper category) {
			categories.add(category);
		}

		/** An intent that opens this screen. */
		public Intent CreateIntent() {
			ArrayList<String[]> entries = new ArrayList<String[]>();
			for (PreferenceCategoryWrapper c : categories)
				entries.addAll(c.entries);
			Intent i = new Intent(BA.applicationContext, preferenceactivity.class);
			i.putExtra(Intent.EXTRA_TITLE, title);
			i.putExtra(ENTRIES, entries);
			return i;
		}
	}

	public static class PreferenceCategoryWrapper {
		private final ArrayList<String[]> entries = new ArrayList<String[]>();

		public void Initialize(String title) {
			entries.clear();
			entries.add(new String[] { "cat", title });
		}

		public void AddCheckBox(String key, String title, String summary, boolean defaultValue) {
			entries.add(new String[] { "check", key, title, summary, String.valueOf(defaultValue) });
		}

		public void AddEditText(String key, String title, String summary, String defaultValue) {
			entries.add(new String[] { "text", key, title, summary, defaultValue });
		}
	}
}

/*
 * Keeps the object-sound setting in memory and in a private SharedPreferences file named by
 * R.string.saved_pref. The setting is read once at construction, with true as the default when the
 * key is absent.
 */
package com.peldedex.escapeholes.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.peldedex.escapeholes.R;

public class DataSource {
	private Context context;

	private boolean isObjectSoundOn = true;

	public DataSource(Context context) {
		this.context = context;

		getPrefEditor();
		loadSavedPrefs();
	}

	public boolean getIsObjectSoundOn() {
		return isObjectSoundOn;
	}

	public void setIsObjectSoundOn(boolean value) {
		isObjectSoundOn = value;
		
		// commit writes synchronously, so the stored value matches the field when this returns;
		// its boolean result is ignored.
		SharedPreferences.Editor editor = getPrefEditor();
		editor.putBoolean("isObjectSoundOn", isObjectSoundOn);
		editor.commit();
	}

	private void loadSavedPrefs() {
		SharedPreferences scorePref = context.getSharedPreferences(
				context.getString(R.string.saved_pref), Context.MODE_PRIVATE);
		isObjectSoundOn = scorePref.getBoolean("isObjectSoundOn", true);
	}

	private SharedPreferences.Editor getPrefEditor() {
		SharedPreferences scorePref = context.getSharedPreferences(
				context.getString(R.string.saved_pref), Context.MODE_PRIVATE);
		return scorePref.edit();
	}
}

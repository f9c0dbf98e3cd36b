/*
 * Keeps favourite media store ids in the private SharedPreferences file music.conf, with one key
 * per id in decimal form. A favourite is marked by the key being present; the stored value true is
 * never read back.
 */
package com.zalrirel.android.app.base.service.player;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FavoriteStore {

	public static List getFavoriteIds(Context c) {
		final SharedPreferences prefs = c.getSharedPreferences("music.conf", Context.MODE_PRIVATE);
		final Map<String, ?> all = prefs.getAll();
		final List favorites = new ArrayList();
		final Set<String> keys = all.keySet();
		for (String key : keys) {
			// Each key is parsed as a long, so a non-numeric key throws NumberFormatException. The
			// order follows the map's key set.
			favorites.add(Long.parseLong(key));
		}
		return favorites;
	}

	public static boolean isFavorite(final Context c, final long mediaStoreId) {
		final SharedPreferences prefs = c.getSharedPreferences("music.conf", Context.MODE_PRIVATE);
		return prefs.contains(Long.toString(mediaStoreId));
	}

	public static void toggleFavorite(final Context c, final long mediaStoreId) {
		final SharedPreferences prefs = c.getSharedPreferences("music.conf", Context.MODE_PRIVATE);
		final String key = Long.toString(mediaStoreId);
		// This flips membership: two calls with 42 add the key "42" and then remove it. commit
		// writes synchronously.
		if (prefs.contains(key)) {
			prefs.edit().remove(key).commit();
		} else {
			prefs.edit().putBoolean(key, true).commit();
		}
	}
}

package com.zalrirel.android.app.base.service.music2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zalrirel.android.app.base.service.player.FavoriteStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class MusicHelpersTest {

    @Test
    public void mediaIdsCarryTheBrowsePathAndTheMusicId() {
        String song = MediaIdHelper.createMediaId("42", "__BY_ALBUM__", "3");
        assertEquals("__BY_ALBUM__/3|42", song);
        assertEquals("42", MediaIdHelper.extractMusicIdFromMediaId(song));
        assertArrayEquals(new String[]{"__BY_ALBUM__", "3"}, MediaIdHelper.getHierarchy(song));
        assertEquals("__BY_ALBUM__/3", MediaIdHelper.extractQueueTitle(song));

        String folder = MediaIdHelper.createMediaId(null, "__BY_ARTIST__", "7");
        assertEquals("__BY_ARTIST__/7", folder);
        assertNull(MediaIdHelper.extractMusicIdFromMediaId(folder));
        assertArrayEquals(new String[]{"__ALL__"}, MediaIdHelper.getHierarchy("__ALL__|5"));
    }

    @Test
    public void favouritesRoundTripThroughMusicConf() {
        Application app = RuntimeEnvironment.getApplication();
        MusicProvider provider = new MusicProvider(app);
        provider.setFavorite("12", true);
        provider.setFavorite("12", true);
        provider.setFavorite("13", true);
        assertTrue(new MusicProvider(app).isFavorite("12"));
        assertEquals(new HashSet<>(Arrays.asList(12L, 13L)), new HashSet<>(FavoriteStore.getFavoriteIds(app)));
        provider.setFavorite("12", false);
        provider.setFavorite("12", false);
        assertFalse(provider.isFavorite("12"));
        assertEquals(Arrays.asList(13L), FavoriteStore.getFavoriteIds(app));
    }
}

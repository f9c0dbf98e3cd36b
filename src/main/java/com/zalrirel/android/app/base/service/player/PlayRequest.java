package com.zalrirel.android.app.base.service.player;

/**
 * Parameters of a play request. -1 in a numeric field means the value was not given.
 */
class PlayRequest {
    /**
     * The ID of the song to start the player with.
     * The player will use this song to initialize the playlist.
     */
    public long songId;

    public long albumId;

    public long artistId;

    public boolean favoritesOnly;

    public long startPosition;

    public boolean repeat;

    final MusicPlayer owner;

    public PlayRequest(MusicPlayer owner) {
        this.owner = owner;
        songId = -1;
        albumId = -1;
        artistId = -1;
        startPosition = -1;
    }

    /**
     * Copies the values only; each request keeps its own owner.
     */
    public void copyFrom(PlayRequest other) {
        this.songId = other.songId;
        this.albumId = other.albumId;
        this.artistId = other.artistId;
        this.favoritesOnly = other.favoritesOnly;
        this.startPosition = other.startPosition;
        this.repeat = other.repeat;
    }

    @Override
    public String toString() {
        return "PlayRequest(" +
                songId + ", " + albumId + ", " + startPosition + ", " + repeat + ')';
    }
}

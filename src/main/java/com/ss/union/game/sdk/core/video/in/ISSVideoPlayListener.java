package com.ss.union.game.sdk.core.video.in;

/**
 * What an {@link com.ss.union.game.sdk.core.video.SSVideoView} tells about its playback. Every
 * callback arrives on the main thread.
 */
public interface ISSVideoPlayListener {

    /**
     * The player has started to prepare the video.
     */
    void onPreparing();

    /**
     * The video is prepared and can play.
     */
    void onPrepared();

    /**
     * Playback has started or resumed.
     */
    void onPlay();

    /**
     * Playback has paused.
     */
    void onPause();

    /**
     * Sent about once a second while playing: the position and length in milliseconds, and the
     * share played in percent.
     */
    void onPlayProgress(int currentPosition, int duration, int percent);

    /**
     * The video has played to its end (never for a looping video).
     */
    void onPlayCompletion();

    /**
     * The video could not be opened or played.
     */
    void onError(int errorCode, String errorMessage);

    /**
     * The video's size is known or has changed.
     */
    void onVideoSizeChange(int width, int height);

    /**
     * A seek has started.
     */
    void onSeekStart();

    /**
     * A seek has ended.
     */
    void onSeekEnd();

    /**
     * How much of the video has been buffered, in percent.
     */
    void onBufferingUpdate(int percent);

    /**
     * Playback has stalled to buffer.
     */
    void onBlockStart();

    /**
     * Playback goes on after buffering.
     */
    void onBlockEnd();
}

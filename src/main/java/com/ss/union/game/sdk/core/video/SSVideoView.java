/*
 * The player moves through the STATE_ values: openVideo makes a MediaPlayer and sets PREPARING,
 * onPrepared sets PREPARED and plays if playWhenPrepared, playPrepared sets PLAYING, pause sets
 * PAUSED, completion COMPLETED and any failure ERROR, while releasePlayer drops the player and
 * returns to IDLE. Every player callback first checks that it comes from the current mediaPlayer,
 * so events from a player let go by setVideoPath or stop are ignored. While playing,
 * progressRunnable reports position once a second on the main-looper Handler. Looping and volume
 * choices live in fields and are applied both to the live player and to each new one.
 */
package com.ss.union.game.sdk.core.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.ss.union.game.sdk.core.video.in.ISSVideoPlayListener;

/**
 * The ad pages' video view: a FrameLayout holding a {@link TextureView} that a
 * {@link MediaPlayer} draws into. {@link #start()} prepares the video when needed and then plays
 * it; it does not wait for the surface, which is handed to the player whenever it becomes
 * available. Playback events go to the {@link ISSVideoPlayListener}; the view has no seek of its
 * own, so it sends no seek events.
 */
public class SSVideoView extends FrameLayout {
    /**
     * releasePlayer sets STATE_IDLE together with a null player; start() treats no player, or
     * STATE_ERROR, as needing a new one.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;
    private static final int STATE_ERROR = 6;

    private static final long PROGRESS_INTERVAL_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextureView textureView;
    private Surface surface;
    private MediaPlayer mediaPlayer;
    private ISSVideoPlayListener playListener;
    private String videoPath;
    private int state = STATE_IDLE;
    /**
     * Set by openVideo and by a start() that comes while preparing, so onPrepared plays at once;
     * pause, errors, play and release clear it.
     */
    private boolean playWhenPrepared;
    /**
     * Set only by activityPause and cleared by activityResume and releasePlayer, so a stop or new
     * path between the two keeps activityResume from restarting anything.
     */
    private boolean resumeOnActivityResume;
    /**
     * Kept so a player made later gets the same looping and volume.
     */
    private boolean looping;
    private boolean volumeClosed;

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops reposting when there is no player or it is not playing.
            if (mediaPlayer == null || state != STATE_PLAYING) {
                return;
            }
            int position = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();
            if (playListener != null) {
                // Long math keeps position * 100 from overflowing: 30000 of 120000 ms gives 25; a
                // duration of 0 or less, as when it is unknown, gives 0.
                playListener.onPlayProgress(position, duration, duration > 0 ? (int) (position * 100L / duration) : 0);
            }
            // Reposts itself, so progress goes out each second until removed or until playback
            // leaves PLAYING; the first report comes a second after play.
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public SSVideoView(Context context) {
        super(context);
        init(context);
    }

    public SSVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SSVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                // openVideo attaches the surface when it already exists; this covers a surface
                // that arrives after the player was made.
                surface = new Surface(surfaceTexture);
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                if (mediaPlayer != null) {
                    // Detach the player before releasing the surface so it never draws into a
                    // released one.
                    mediaPlayer.setSurface(null);
                }
                if (surface != null) {
                    surface.release();
                    surface = null;
                }
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            }
        });
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void registerPlayListener(ISSVideoPlayListener listener) {
        this.playListener = listener;
    }

    /**
     * Sets the video to play; a video already opened is let go, and the next {@link #start()}
     * opens this one.
     */
    public void setVideoPath(String path) {
        releasePlayer();
        this.videoPath = path;
    }

    public void setLoopingPlay(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    /**
     * Plays the video: prepares it first when it is not yet prepared (onPreparing, onPrepared),
     * then starts it (onPlay). Errors go to onError.
     */
    public void start() {
        // No player (never opened, stopped, or a new path) or an error: build a new one; openVideo
        // sets playWhenPrepared, so it plays once prepared.
        if (mediaPlayer == null || state == STATE_ERROR) {
            openVideo();
            return;
        }
        if (state == STATE_PREPARING) {
            // Still preparing: only remember the wish; onPrepared plays.
            playWhenPrepared = true;
        } else if (state == STATE_PREPARED || state == STATE_PAUSED || state == STATE_COMPLETED) {
            // MediaPlayer.start() is valid in all three; from COMPLETED it plays again from the
            // beginning. PLAYING does nothing here.
            playPrepared();
        }
    }

    public void pause() {
        // Cleared even when not playing, so a pause during preparing keeps the video from starting
        // once prepared.
        playWhenPrepared = false;
        // Only a playing player is paused, and onPause fires only then.
        if (mediaPlayer != null && state == STATE_PLAYING) {
            mediaPlayer.pause();
            state = STATE_PAUSED;
            handler.removeCallbacks(progressRunnable);
            if (playListener != null) {
                playListener.onPause();
            }
        }
    }

    /**
     * Stops playback and lets the player go; a later {@link #start()} opens the video again.
     */
    public void stop() {
        releasePlayer();
    }

    public void openVolume() {
        volumeClosed = false;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(1f, 1f);
        }
    }

    public void closeVolume() {
        volumeClosed = true;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(0f, 0f);
        }
    }

    public boolean isCloseVolume() {
        return volumeClosed;
    }

    /**
     * The page's activity is pausing: pauses the video and remembers whether it was playing (or
     * about to play once prepared).
     */
    public void activityPause() {
        // Must be read before pause(), which clears playWhenPrepared. Paused while preparing after
        // a start(): true, so activityResume's start() plays at once if preparing finished
        // meanwhile, or sets playWhenPrepared again if not.
        resumeOnActivityResume = state == STATE_PLAYING || (state == STATE_PREPARING && playWhenPrepared);
        pause();
    }

    /**
     * The page's activity is resuming: plays again only what {@link #activityPause()} paused.
     */
    public void activityResume() {
        if (resumeOnActivityResume) {
            resumeOnActivityResume = false;
            start();
        }
    }

    private void openVideo() {
        // Lets the old player go first, so its late callbacks fail the mp checks below.
        releasePlayer();
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        // Set before prepareAsync so the prepared callback starts playback unless pause() clears
        // it meanwhile.
        playWhenPrepared = true;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Ignores a player replaced or released after it began preparing.
                if (mp != mediaPlayer) {
                    return;
                }
                state = STATE_PREPARED;
                if (playListener != null) {
                    playListener.onPrepared();
                }
                if (playWhenPrepared) {
                    playPrepared();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                // Progress stops here; a later start() plays again from the beginning.
                state = STATE_COMPLETED;
                handler.removeCallbacks(progressRunnable);
                if (playListener != null) {
                    playListener.onPlayCompletion();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == mediaPlayer) {
                    notifyError(what, "MediaPlayer error what=" + what + " extra=" + extra);
                }
                // true marks the error handled, so MediaPlayer does not also call the completion
                // listener.
                return true;
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (mp == mediaPlayer && playListener != null) {
                    playListener.onVideoSizeChange(width, height);
                }
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (mp == mediaPlayer && playListener != null) {
                    playListener.onBufferingUpdate(percent);
                }
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (mp != mediaPlayer || playListener == null) {
                    // false tells the player the info was not handled; only buffering start and
                    // end are passed on, as block events.
                    return false;
                }
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    playListener.onBlockStart();
                    return true;
                }
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    playListener.onBlockEnd();
                    return true;
                }
                return false;
            }
        });
        try {
            // The setup calls and prepareAsync can throw; the catch reports it through
            // notifyError, which leaves STATE_ERROR so the next start() builds a new player.
            player.setDataSource(videoPath);
            player.setLooping(looping);
            // Applies the kept volume choice to the new player.
            player.setVolume(volumeClosed ? 0f : 1f, volumeClosed ? 0f : 1f);
            if (surface != null) {
                // Without a surface yet, the listener in init attaches it when the TextureView
                // provides one.
                player.setSurface(surface);
            }
            state = STATE_PREPARING;
            if (playListener != null) {
                playListener.onPreparing();
            }
            // Returns at once; the outcome comes later through the prepared or error listener set
            // above.
            player.prepareAsync();
        } catch (Exception e) {
            // String.valueOf turns a null message into the text null rather than passing null on.
            notifyError(MediaPlayer.MEDIA_ERROR_UNKNOWN, String.valueOf(e.getMessage()));
        }
    }

    private void playPrepared() {
        // Cleared first so a later prepared event cannot start playback again.
        playWhenPrepared = false;
        mediaPlayer.start();
        state = STATE_PLAYING;
        if (playListener != null) {
            playListener.onPlay();
        }
        // Removed before posting so only one progress loop runs even when play starts twice.
        handler.removeCallbacks(progressRunnable);
        handler.postDelayed(progressRunnable, PROGRESS_INTERVAL_MS);
    }

    private void notifyError(int code, String message) {
        // ERROR makes the next start() build a new player; the failed one is released only then.
        state = STATE_ERROR;
        playWhenPrepared = false;
        handler.removeCallbacks(progressRunnable);
        if (playListener != null) {
            playListener.onError(code, message);
        }
    }

    private void releasePlayer() {
        handler.removeCallbacks(progressRunnable);
        playWhenPrepared = false;
        resumeOnActivityResume = false;
        state = STATE_IDLE;
        if (mediaPlayer != null) {
            // The field is nulled before release so late callbacks from this player fail the mp ==
            // mediaPlayer check.
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            player.release();
        }
    }
}

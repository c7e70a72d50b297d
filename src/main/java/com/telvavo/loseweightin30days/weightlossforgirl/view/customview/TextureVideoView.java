/*
 * setVideoPath releases any earlier player, creates a new one and starts asynchronous preparation.
 * The surface comes from the texture callbacks and is attached at once if it already exists,
 * otherwise when onSurfaceTextureAvailable fires. Playback begins only when start is called, for
 * example from the prepared listener.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.view.customview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * Plays a video through a MediaPlayer onto a TextureView. The player is prepared as soon as a path
 * is set and draws once the texture is ready; a path that cannot be opened plays nothing.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    private MediaPlayer player;
    private MediaPlayer.OnPreparedListener preparedListener;
    private Surface surface;

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setVideoPath(String path) {
        stopPlayback();
        player = new MediaPlayer();
        // The field is read when preparation finishes, not when the path is set, so
        // setOnPreparedListener works whether it is called before or after setVideoPath.
        player.setOnPreparedListener(mp -> {
            if (preparedListener != null)
                preparedListener.onPrepared(mp);
        });
        try {
            if (surface != null)
                player.setSurface(surface);
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void start() {
        try {
            if (player != null)
                player.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        try {
            if (player != null && player.isPlaying())
                player.pause();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void stopPlayback() {
        if (player != null) {
            // release frees the native player. The field is then nulled, so start and pause do
            // nothing until a new path is set.
            player.release();
            player = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null)
            player.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        surface = null;
        // Returning true tells the view to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}

package com.ss.union.game.sdk.core.glide;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the SDK's copy of an image library (Glide 4), which can't be put on a Maven class
 * path: what {@link Glide#with} returns, starting a {@link RequestBuilder} for an image.
 */
public class RequestManager {

    RequestManager() {
    }

    /**
     * A request for an animated image. This stand-in has no GIF decoder: the image is shown as
     * a still, the way {@link android.widget.ImageView#setImageResource} or
     * {@link android.graphics.BitmapFactory} give it.
     */
    public RequestBuilder<Drawable> asGif() {
        return new RequestBuilder<Drawable>();
    }

    public RequestBuilder<Drawable> load(String url) {
        return new RequestBuilder<Drawable>().load(url);
    }
}

package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.util.HashSet;
import java.util.Set;

/** Stands in for Glide 3's request manager, handing each load to Picasso. */
public final class RequestManager {
    // Picasso keeps targets weakly, so bridges are held here until their load ends.
    private static final Set<Target> pendingTargets = new HashSet<>();
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public BitmapRequestBuilder load(String url) {
        return new BitmapRequestBuilder(url, Picasso.with(context).load(url == null || url.trim().isEmpty() ? null : url));
    }

    /** The request: asBitmap, centerCrop, placeholder, error, into. */
    public static final class BitmapRequestBuilder {
        private final String url;
        private final RequestCreator creator;

        BitmapRequestBuilder(String url, RequestCreator creator) {
            this.url = url;
            this.creator = creator;
        }

        /** Picasso always loads bitmaps. */
        public BitmapRequestBuilder asBitmap() {
            return this;
        }

        /** To the target view's size. */
        public BitmapRequestBuilder centerCrop() {
            // Picasso allows fit only when loading into an ImageView, so a centerCrop request
            // cannot go into a SimpleTarget here, while Glide's can.
            creator.fit().centerCrop();
            return this;
        }

        public BitmapRequestBuilder placeholder(int resId) {
            creator.placeholder(resId);
            return this;
        }

        public BitmapRequestBuilder error(int resId) {
            creator.error(resId);
            return this;
        }

        public void into(ImageView view) {
            creator.into(view);
        }

        /** The target gets onResourceReady or onLoadFailed. */
        public void into(final SimpleTarget<Bitmap> target) {
            if (url == null || url.trim().isEmpty()) {
                target.onLoadFailed(null, null);
                return;
            }
            Target bridge = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    pendingTargets.remove(this);
                    // The animation is null here, where Glide passes an animation object.
                    target.onResourceReady(bitmap, null);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    pendingTargets.remove(this);
                    target.onLoadFailed(null, errorDrawable);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            };
            pendingTargets.add(bridge);
            creator.into(bridge);
        }
    }
}

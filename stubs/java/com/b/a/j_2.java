package com.b.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.b.a.h.b.g;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.util.HashSet;
import java.util.Set;

/** The image loader's request manager (Glide 3 names) under its obfuscated name, handing each load to Picasso. */
public final class j_2 {
    // Picasso keeps targets weakly, so bridges are held here until their load ends.
    private static final Set<Target> pendingTargets = new HashSet<>();
    private final Context context;

    j_2(Context context) {
        this.context = context;
    }

    /** load(url) */
    public Builder a(String url) {
        return new Builder(url, Picasso.with(context).load(url == null || url.trim().isEmpty() ? null : url));
    }

    /** The request: asBitmap, centerCrop, placeholder, error, into. */
    public static final class Builder {
        private final String url;
        private final RequestCreator creator;

        Builder(String url, RequestCreator creator) {
            this.url = url;
            this.creator = creator;
        }

        /** asBitmap(): Picasso always loads bitmaps. */
        public Builder h() {
            return this;
        }

        /** centerCrop(), to the target view's size. */
        public Builder a() {
            creator.fit().centerCrop();
            return this;
        }

        /** placeholder(resId) */
        public Builder a(int resId) {
            creator.placeholder(resId);
            return this;
        }

        /** error(resId) */
        public Builder b(int resId) {
            creator.error(resId);
            return this;
        }

        /** into(imageView) */
        public void a(ImageView view) {
            creator.into(view);
        }

        /** into(target): the target gets onResourceReady or onLoadFailed. */
        public void a(final g<Bitmap> target) {
            if (url == null || url.trim().isEmpty()) {
                target.a((Exception) null, null);
                return;
            }
            Target bridge = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    pendingTargets.remove(this);
                    target.a(bitmap, null);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    pendingTargets.remove(this);
                    target.a((Exception) null, errorDrawable);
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

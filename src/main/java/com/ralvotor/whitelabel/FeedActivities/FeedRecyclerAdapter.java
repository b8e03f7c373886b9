/*
 * Binds a list of FeedItem entries to a RecyclerView as two row kinds: video posts with an image,
 * a title and a play button, and banner ad rows. An item whose type is bannerAds, in any letter
 * case, becomes a banner row, and every other item is a post. Tapping play opens the video player
 * with the whole list and the tapped item's video URL, or shows a toast when there is no network.
 * Banner rows take the AdView already held by their FeedItem and move it into the row's container,
 * with an expand animation for a banner at the top or a placeholder image for banners below it.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.config.AdConfig;
import com.ralvotor.whitelabel.config.FeedItem;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.logging.DebugLog;
import com.ralvotor.whitelabel.video.FabricationVideoPlayActivity;

import java.util.ArrayList;

public class FeedRecyclerAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<FeedItem> bindItem;
    /**
     * Config for banners after the first row; its width and height strings are parsed as integers
     * when such a row is bound.
     */
    private AdConfig adConfig;
    /**
     * Only checked for null: it decides whether a banner at position 0 is shown at all.
     */
    private AdConfig topBannerConfig;

    public FeedRecyclerAdapter(Context context, AdConfig adConfig, AdConfig topBannerConfig, ArrayList<FeedItem> bindItem) {
        this.context = context;
        this.bindItem = bindItem;
        this.adConfig = adConfig;
        this.topBannerConfig = topBannerConfig;

    }

    private void attachBannerAd(final int position, LinearLayout linearLayout) {

        try {
            DebugLog.debug("MyBannerAd-RecylerView", "in on bind - position- " + position);
            // The AdView comes from the item itself, so a missing item or one without an ad leaves
            // the container as it is.
            FeedItem adFeedItem = bindItem.get(position);

            if (adFeedItem != null && adFeedItem.getAdView() != null) {
                // If the ad is visible, any existing children of the container, such as the
                // placeholder, are removed first; a hidden ad is added after them.
                AdView adView = adFeedItem.getAdView();
                //attaching banner ad

                if (linearLayout.getChildCount() > 0 && adView.getVisibility() == View.VISIBLE) {
                    linearLayout.removeAllViews();
                }

                // A view can have only one parent, so the ad is detached from the row that showed
                // it before; adding it while still attached would throw.
                if (adView.getParent() != null)
                    ((ViewGroup) adView.getParent()).removeView(adView);
                linearLayout.addView(adView);

            } else {
                DebugLog.debug("MyBannerAd-RecylerView", "in on bind error - position- " + position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void animateExpand(final View view) {
        try {
            View parentView = (View) view.getParent();

            //get dimension
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parentView.getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // Measuring at the parent's exact width with unbounded height gives the height the
            // content needs at that width.
            view.measure(widthSpec, heightSpec);
            final int height = view.getMeasuredHeight();

            //set height
            view.getLayoutParams().height = 1;
            view.setVisibility(View.VISIBLE);

            // grows the view from 1px up to its measured height, then wraps content
            Animation animation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    view.getLayoutParams().height = interpolatedTime == 1f ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (height * interpolatedTime);
                    view.requestLayout();
                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };

            // Duration is 6 ms per dp of height, with the dp value truncated first; for example
            // 150 px at density 3 is 50 dp, giving 300 ms.
            animation.setDuration((int) (height / view.getContext().getResources().getDisplayMetrics().density) * 6);
            view.startAnimation(animation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    public PostViewHolder createPostViewHolder(@NonNull ViewGroup viewGroup, int type) {
        View view = null;
        // getItemViewType only returns 0 or 1; type 0 gets the post layout and type 1 the footer
        // layout that holds the banner container.
        if (type == 0) {
            LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
            view = layoutInflater.inflate(R.layout.item_fabricate_all_posts_view, viewGroup, false);
        } else if (type == 1) {
            LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
            view = layoutInflater.inflate(R.layout.footer, viewGroup, false);
        }
        return new PostViewHolder(view);
    }

    public void bindPostViewHolder(@NonNull PostViewHolder postViewHolder, final int position) {
        int type = getItemViewType(position);
        if (type == 0) {
            final FeedItem item = bindItem.get(position);
            // Glide shows the default placeholder while loading and on failure, centre-cropped
            // into the image view.
            Glide.with(postViewHolder.epaperImage.getContext()).load(item.getImageUrl()).asBitmap().centerCrop().placeholder(R.drawable.placeholder_default_image).error(R.drawable.placeholder_default_image).into(postViewHolder.epaperImage);
            postViewHolder.titleText.setText(item.getTitle());
            postViewHolder.playImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Network is checked when the play button is tapped, not when the row is
                    // bound.
                    if (Helper.isNetworkAvailable(context)) {
                        Intent intent = new Intent(context, FabricationVideoPlayActivity.class);
                        // The whole item list goes with the tapped URL, so the player receives the
                        // other videos as well.
                        intent.putParcelableArrayListExtra("videos", bindItem);
                        intent.putExtra("video_url", item.getVideoUrl());
                        intent.putExtra("video_url_type", "native");
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "No Internet Available", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        } else if (type == 1) {
            // A banner at position 0 is attached only when topBannerConfig exists, and it is
            // animated open. Banners elsewhere need adConfig and get a placeholder image first.
            if (position == 0) {
                if (topBannerConfig != null) {
                    attachBannerAd(position, postViewHolder.bannerContainer);
                    animateExpand(postViewHolder.bannerContainer);
                }
            } else if (adConfig != null) {
                // Width and height arrive as strings and are parsed here; for example 300 and 250
                // select the square placeholder below.
                final AdSize adSize = new AdSize(Integer.parseInt(adConfig.getWidth()), Integer.parseInt(adConfig.getHeight()));
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // Context.getDrawable needs API 21, so on older devices the image view is added
                // without a drawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Drawable drawable;
                    // Only 300x250 gets the square placeholder; 320x50, 320x100, 468x60, 728x90
                    // and every other size get the default one.
                    if ((adSize.getWidth() == 320 && adSize.getHeight() == 50) || (adSize.getWidth() == 320 && adSize.getHeight() == 100)) {
                        drawable = context.getDrawable(R.drawable.placeholder_native_default);
                    } else if (adSize.getWidth() == 300 && adSize.getHeight() == 250) {
                        drawable = context.getDrawable(R.drawable.placeholder_native_square);
                    } else if ((adSize.getWidth() == 468 && adSize.getHeight() == 60) || (adSize.getWidth() == 728 && adSize.getHeight() == 90)) {
                        drawable = context.getDrawable(R.drawable.placeholder_native_default);
                    } else {
                        drawable = context.getDrawable(R.drawable.placeholder_native_default);
                    }
                    imageView.setImageDrawable(drawable);

                }
                imageView.requestLayout();
                // A recycled row keeps its views, so the container is emptied first. The placeholder
                // is added before attachBannerAd. If the ad is visible, the attach clears the
                // placeholder again; otherwise the ad sits below it.
                postViewHolder.bannerContainer.removeAllViews();
                postViewHolder.bannerContainer.addView(imageView);
                attachBannerAd(position, postViewHolder.bannerContainer);
            }
        }
    }


    public int getItemCount() {
        return this.bindItem.size();
    }

    public int getItemViewType(int position) {
        // A null or empty type counts as a post row.
        String itemType = bindItem.get(position).type;
        if (Helper.isNotEmpty(itemType) && itemType.equalsIgnoreCase("bannerAds")) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createPostViewHolder, so the cast to PostViewHolder holds.
        bindPostViewHolder((PostViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createPostViewHolder(parent, viewType);
    }

    /**
     * Looks up the views of both row kinds in whichever layout was inflated; any id that layout
     * lacks is left null, and each bind branch uses only the fields of its own row kind.
     */
    class PostViewHolder extends RecyclerView.ViewHolder {

        //general attributes
        ImageView epaperImage, playImage;
        TextView titleText;
        LinearLayout bannerContainer;

        public PostViewHolder(@NonNull View itemView) {
            super(itemView);

            epaperImage = itemView.findViewById(R.id.epaperIV);
            playImage = itemView.findViewById(R.id.playImage);
            titleText = itemView.findViewById(R.id.titleTV);
            bannerContainer = itemView.findViewById(R.id.linearLayout);
        }
    }
}

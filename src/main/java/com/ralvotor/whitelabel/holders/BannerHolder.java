/*
 * Fills one banner row of a list from the BannerItem at a given position. bind looks up the row's
 * views and applies the item's margins and minimum height. It then shows either a Picasso-loaded
 * image or a WebView page inside a card, and hides the whole row when it has neither. The url
 * field set in bind is read later by openUrl when the container or card is tapped: external links
 * go to the system, others to WebViewActivity. BannerWebViewClient hides the progress spinner once
 * the page ends or fails, and it sends every in-page link to WebViewActivity too.
 */
package com.ralvotor.whitelabel.holders;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.config.ItemConfig;
import com.ralvotor.whitelabel.config.config.BannerItem;
import com.ralvotor.whitelabel.other.logging.DebugLog;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BannerHolder {
    private BannerItem bannerItem;
    private ImageView bannerImage;
    private LinearLayout parentLayout;
    private CardView cardView;
    private WebView webView;
    ProgressBar progressBar;
    private ArrayList<Category> items;
    private RelativeLayout container;
    private Context context;
    /**
     * Target for taps; it starts empty and is only replaced by a non-empty banner url in bind.
     */
    private String url = "";


    /**
     * This context drives the Picasso loads and every startActivity call in the holder.
     */
    public BannerHolder(Context context) {
        this.context = context;
    }

    public BannerHolder() {
    }

    /**
     * findViews must run first, since applyMargins and the rest of bind use the views it fills.
     * position indexes items; when that entry is not a BannerItem, no content is chosen, though
     * the click listeners are still set.
     */
    public void bind(View view, final int position, ArrayList<Category> items) {
        findViews(view);
        this.items = items;
        applyMargins(position);
        // The spinner stays visible until BannerWebViewClient reports that the page finished or
        // failed.
        progressBar.setVisibility(View.VISIBLE);
        webView.setWebViewClient(new BannerHolder.BannerWebViewClient());
        webView.getSettings().setLoadsImagesAutomatically(true);
        // Each bind fetches the page from the network instead of from a cached copy.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        // Returning true for ACTION_MOVE consumes drags, so the WebView does not scroll inside the
        // list; taps and other actions still reach it.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        Object item = items.get(position);
        if (item instanceof BannerItem) {
            bannerItem = (BannerItem) item;
        }

        if (bannerItem != null) {
            if (bannerItem.url != null && !TextUtils.isEmpty(bannerItem.url)) {
                url = bannerItem.url;
            }
            // The image path needs a non-empty, valid URL; a bare "banner.png", for example, fails
            // URLUtil.isValidUrl, and the banner falls back to the web page branch.
            if (bannerItem.imageUrl != null && !TextUtils.isEmpty(bannerItem.imageUrl) && URLUtil.isValidUrl(bannerItem.imageUrl)) {
                bannerImage.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                Picasso.with(context).load(bannerItem.imageUrl).into(bannerImage);
                cardView.setVisibility(View.GONE);
            } else {
                cardView.setVisibility(View.VISIBLE);
                bannerImage.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                if (bannerItem.url != null && !TextUtils.isEmpty(bannerItem.url)) {
                    webView.loadUrl(bannerItem.url);
                } else {
                    // With neither a usable image nor a page url there is nothing to show, so the
                    // whole row is hidden.
                    parentLayout.setVisibility(View.GONE);
                }
            }
        }
        // Both the container and the card open the same url, whichever of the two branches was
        // shown.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl();
            }
        });
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUrl();
            }
        });
    }

    /**
     * Helper.isExternalLink decides the route: external links go to whatever app handles
     * ACTION_VIEW, and all others load in WebViewActivity under the "url" extra.
     */
    private void openUrl() {
        DebugLog.error("webview", "from click url- " + url);
        if (Helper.isExternalLink(url)) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else
            context.startActivity(new Intent(context, WebViewActivity.class).putExtra("url", url));
    }


    /**
     * Reads margins as left, top, right, bottom, the order setMargins takes. The same four values
     * go to both the container and the card inside it, so the card sits inset by them twice. The
     * casts require the container to live in a LinearLayout and the card in a RelativeLayout.
     */
    private void applyMargins(int position) {
        Object item = items.get(position);
        ItemConfig banner = null;
        if (item instanceof BannerItem) {
            banner = (ItemConfig) item;
        }

        if (banner != null) {
            LinearLayout.LayoutParams containerParams =
                    (LinearLayout.LayoutParams) container.getLayoutParams();
            containerParams.setMargins((int) banner.margins[0], (int) banner.margins[1],
                    (int) banner.margins[2], (int) banner.margins[3]);
            int minHeight = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                minHeight = container.getMinimumHeight();// minHeight is only for api16 or later
            }
            // The minimum height only grows: with an existing 200 and a configured 120 it stays
            // 200, and with 0 and 120 it becomes 120.
            if (banner.minHeight > minHeight) {
                minHeight = banner.minHeight;
            }
            container.setMinimumHeight(minHeight);
            // Wrapping content lets the row grow past the minimum height when the banner needs
            // more room.
            containerParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;

            RelativeLayout.LayoutParams cardParams =
                    (RelativeLayout.LayoutParams) cardView.getLayoutParams();
            cardParams.setMargins((int) banner.margins[0], (int) banner.margins[1],
                    (int) banner.margins[2], (int) banner.margins[3]);
        }
    }

    private void findViews(View view) {
        //get references of the view objects
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        webView = (WebView) view.findViewById(R.id.web_view);
        bannerImage = (ImageView) view.findViewById(R.id.bannerIV);
        container = (RelativeLayout) view.findViewById(R.id.relativeLayout);
        parentLayout = (LinearLayout) view.findViewById(R.id.parentLL);
        cardView = (CardView) view.findViewById(R.id.card_view);
    }

    /**
     * Ends the spinner on either success or error, and reroutes links; this onReceivedError
     * overload with a WebResourceRequest is only called on API 23 and later.
     */
    private class BannerWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            progressBar.setVisibility(View.GONE);
        }

        /**
         * Every navigation inside the banner is handed to WebViewActivity; returning true stops
         * the banner's own WebView from loading it.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            DebugLog.error("webview", "from shouldOverrideUrlLoading url- " + url);
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
            return true;
        }
    }
}

/*
 * Shows one feed section as a horizontal row of posts, with an optional styled header above it.
 * loadPosts is the entry point: it stores the section, config, page cache and flags in fields,
 * swaps in a spinner, and then either asks PostRepository for page 1 or reads the list cached
 * under pageIndex. Both paths end in renderPosts, which cuts the section's slice, caches it, and
 * either builds the row through addPostsRecycler or shows a no-posts message. loadPosts empties
 * the layout first and each later step clears it again, so the spinner, the row or the message
 * fills it in turn.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.config.FeedSection;
import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.config.config.AdLayoutStyle;
import com.ralvotor.whitelabel.config.config.FeedSource;
import com.ralvotor.whitelabel.config.config.GradientStyle;
import com.ralvotor.whitelabel.config.config.HeaderStyle;
import com.ralvotor.whitelabel.mvp.PostRepository;
import com.ralvotor.whitelabel.other.logging.DebugLog;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Queue;

public class HorizontalScrollPostsLayout extends LinearLayout {

    public Context context;
    RelativeLayout noInternetLayout, sectionHeader;
    TextView sectionNameText, viewAllText, noDataText;
    Button viewAllButton;
    Activity activity;
    private ArrayList<Post> posts;
    private AdLayoutStyle postStyle;
    private Category section;
    private int pageIndex;
    /**
     * Page cache shared with the caller through loadPosts: renderPosts writes the slice into it,
     * and a non-paginated load reads from it.
     */
    private HashMap<Integer, ArrayList<Post>> cachedPosts;
    private FeedSource layoutConfig;

    private HorizontalPostsAdapter postsAdapter;
    private Queue<UnifiedNativeAd> nativeAds;
    /**
     * True when posts come from the network and are sliced; false when the list cached for
     * pageIndex is shown whole.
     */
    private boolean paginate;
    private ArrayList<Post> stories;
    private ArrayList<String> readPostIds = new ArrayList<>();
    private boolean fromApi;

    public HorizontalScrollPostsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // View offers setNestedScrollingEnabled only from API 21, so older versions skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.setNestedScrollingEnabled(false);
        }
        this.context = context;
    }

    /**
     * Finds the header views in the freshly inflated row and hides the header and no-internet
     * views; bindSectionHeader shows the header again when its style asks for it.
     */
    private void bindHeaderViews(View layout) {
        sectionNameText = layout.findViewById(R.id.sectionName);
        viewAllButton = layout.findViewById(R.id.viewAllButton);
        viewAllText = layout.findViewById(R.id.viewAll_tv);
        noDataText = layout.findViewById(R.id.noData_tv);
        sectionHeader = layout.findViewById(R.id.sectionHeader);
        sectionHeader.setVisibility(GONE);
        noInternetLayout = layout.findViewById(R.id.no_internet_goto_saved_article);
        noInternetLayout.setVisibility(GONE);
    }


    /**
     * The activity given to loadPosts must be a MainActivityNewDesign, or this cast throws
     * ClassCastException; the button handler below has the same rule.
     */
    private void openSectionFromTextLink(Category section, View view) {
        ((MainActivityNewDesign)activity).openCategory(section, false, 0);
    }

    /**
     * A null header, or one marked not visible, hides the header and blanks its texts. Otherwise
     * the header is shown, the no-data and no-internet views are hidden, and size, margins,
     * colours and the more link are applied, as either a text link or a button. Colour strings go
     * through Color.parseColor, which throws IllegalArgumentException on a value it cannot read.
     */
    private void bindSectionHeader(Category mCategory, HeaderStyle header) {

        if (header == null || header.visible == false) {
            sectionHeader.setVisibility(GONE);
            sectionNameText.setText("");
            viewAllButton.setText("");
            viewAllButton.setVisibility(GONE);
        } else {
            noInternetLayout.setVisibility(GONE);
            noDataText.setVisibility(GONE);
            sectionHeader.setVisibility(View.VISIBLE);
            sectionNameText.setText(mCategory.title);
            sectionNameText.setTextSize(header.titleSize);
            int headerHeight;
            RelativeLayout.LayoutParams headerParams = (RelativeLayout.LayoutParams) sectionHeader.getLayoutParams();
            int minHeaderHeight = sectionHeader.getMinimumHeight();


            // The header never gets shorter than its minimum height: a configured 40 against a
            // minimum of 56 gives 56, while 80 gives 80.
            headerHeight = (int) header.height > minHeaderHeight ? (int) header.height : minHeaderHeight;
            headerParams.height = headerHeight;
            // margins needs four entries, taken in setMargins order: left, top, right, bottom.
            headerParams.setMargins((int) header.margins[0], (int) header.margins[1], (int) header.margins[2], (int) header.margins[3]);

            if (header.moreButton.showAsText) {
                viewAllText.setVisibility(VISIBLE);
                viewAllText.setTextSize(header.moreButton.textSize);

                viewAllButton.setVisibility(GONE);

                viewAllText.setText(header.moreButton.text);

            } else {
                viewAllText.setVisibility(GONE);
                viewAllButton.setVisibility(VISIBLE);
                viewAllButton.setTextSize(header.moreButton.textSize);
                viewAllButton.setText(header.moreButton.text);
            }
            sectionNameText.setTextColor(Color.parseColor(header.titleColor));

            if (header.gradient != null && header.gradient.enabled) {
                int fallbackColor = Color.parseColor(header.backgroundColor);
                applyBackground(header.gradient, sectionHeader, fallbackColor);
            } else {
                sectionHeader.setBackgroundColor(Color.parseColor(header.backgroundColor));
            }

            viewAllButton.setOnClickListener(v -> {
                openSectionFromButton(mCategory, v);
            });

            viewAllText.setOnClickListener(v -> {
                openSectionFromTextLink(mCategory, v);
            });
            viewAllButton.setTextColor(Color.parseColor(header.moreButton.textColor));
            viewAllText.setTextColor(Color.parseColor(header.moreButton.textColor));

        }
    }

    /**
     * posts must not be null, since its size is read. With paginate on, only the slice from
     * startIndex to startIndex + itemCount is kept, cut at the list end. Example: startIndex 10,
     * itemCount 5 and 12 posts keep positions 10 and 11.
     */
    private void renderPosts(ArrayList<Post> posts) {

        // stories keeps the whole list as received, before any slicing.
        setStories(posts);

        int baseIndex = section.startIndex;
        int lastIndex = section.startIndex + section.itemCount;
        DebugLog.info("category_detail", "baseIndex- " + baseIndex + "lastIndex- " + lastIndex);
        if (lastIndex > posts.size()) {
            lastIndex = posts.size();
        }
        // Example: startIndex 15 with 12 posts caps the end at 12, so subList(15, 12) throws; the
        // catch logs it and the unsliced list goes on.
        try {
            if (paginate) {
                posts = new ArrayList<>(posts.subList(baseIndex, lastIndex));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.posts = (ArrayList<Post>) posts.clone();

        if (this.posts.size() > 0) {
            // Only a non-empty slice is cached, under pageIndex, which is the entry a later
            // non-paginated load for that page reads.
            if (cachedPosts != null)
                this.cachedPosts.put(pageIndex, this.posts);

            addPostsRecycler();
        } else {
            showEmptyState();
        }
    }


    private void openSectionFromButton(Category section, View view) {
        ((MainActivityNewDesign)activity).openCategory(section, false, 0);
    }

    /**
     * Replaces whatever the layout shows with a freshly inflated row: a horizontal RecyclerView on
     * a new HorizontalPostsAdapter over the slice, with the activity, read ids and full story list
     * handed to that adapter. The header is bound after the row's height is set.
     */
    private void addPostsRecycler() {
        clearViews();

        RecyclerView recyclerView;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.horizontal_scroll_post_layout, this, false);

        recyclerView = layout.findViewById(R.id.horizontalPostRV);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        postsAdapter = new HorizontalPostsAdapter(context, posts, postStyle, section);

        recyclerView.setAdapter(postsAdapter);

        postsAdapter.activity = this.activity;

        postsAdapter.setReadPostIds(readPostIds);

        postsAdapter.setStories(stories);

        int requiredHeight = 0;
        int minRequiredHeight = recyclerView.getMinimumHeight();


        // A non-empty customHeight lets the row wrap its items, except for the three banner
        // layouts. Those, like any style without customHeight, get the larger of minHeight and the
        // RecyclerView's own minimum; 200 against 150 gives 200.
        if (Helper.isNotEmpty(postStyle.customHeight) && !postStyle.layout.equalsIgnoreCase("banner") && !postStyle.layout.equalsIgnoreCase("leftImageBanner") && !postStyle.layout.equalsIgnoreCase("rightImageBanner")) {
            requiredHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            if ((int) postStyle.minHeight > minRequiredHeight) {
                requiredHeight = (int) postStyle.minHeight;
            } else {
                requiredHeight = minRequiredHeight;
            }
        }

        recyclerView.getLayoutParams().height = requiredHeight;
        recyclerView.requestLayout();
        bindHeaderViews(layout);

        if (layoutConfig != null) {
            bindSectionHeader(section, layoutConfig.header);
        }

        addView(layout);
    }

    /**
     * Always requests page 1 with 20 records and keeps only the first returned section;
     * renderPosts then cuts out this layout's slice. Errors show the empty state, and the progress
     * callback is ignored. An answer that comes after the layout was bound again, to the cached
     * slice or to another section, is dropped: that bind already shows what it should.
     */
    private void getDataFromApi() {
        final Category requested = section;

        PostRepository.getInstance(context).fetchPosts(section, PostRepository.getInstance(context).getPostsUrl(section.id, 1, 20), new PostRepository.PostsCallback() {
            @Override
            public void onPostsLoaded(ArrayList<FeedSection> sections, int totalPostsCount, boolean isPersistent) {
                if (!paginate || section != requested) return;
                // sections must hold at least one entry, or get(0) throws
                // IndexOutOfBoundsException.
                ArrayList<Post> posts = sections.get(0).getPosts();
                renderPosts(posts);
            }
        }, new PostRepository.ErrorCallback() {
            @Override
            public void onError() {
                showEmptyState();
            }
        }, true, 0, new PostRepository.ProgressCallback() {
            @Override
            public void setLoadingState(boolean visible) {
            }
        }, fromApi, 1, false);
    }


    /**
     * Replaces the content with a centred "No posts found." text in a holder as wide as the screen
     * in pixels; the text row is 60 pixels tall, not scaled by density.
     */
    public void showEmptyState() {
        clearViews();

        RelativeLayout holder = new RelativeLayout(context);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams htp = new ViewGroup.LayoutParams(metrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);
        holder.setLayoutParams(htp);

        TextView noPosts = new TextView(context);
        RelativeLayout.LayoutParams ptp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 60);
        noPosts.setGravity(Gravity.CENTER);
        noPosts.setText("No posts found.");
        ptp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        noPosts.setLayoutParams(ptp);
        holder.addView(noPosts);
        addView(holder);

    }


    /**
     * Paints the view with a three-stop linear gradient, with colours at the start, middle and
     * end, or with fallbackColor when there are fewer than three colours; colours after the third
     * go unused.
     */
    public void applyBackground(final GradientStyle gradient, final View view, int fallbackColor) {
        // three colours are read below, so a gradient needs at least three
        if (gradient.colors != null && gradient.colors.size() > 2) {
            final int color1 = Color.parseColor(gradient.colors.get(0));
            final int color2 = Color.parseColor(gradient.colors.get(1));
            final int color3 = Color.parseColor(gradient.colors.get(2));

            ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    float x = view.getWidth();
                    float y = view.getHeight();


                    // Direction picks the end point: "diagonal" runs from top left to bottom
                    // right, "vertical" from top to bottom, and any other value or none from left
                    // to right. For a 300 by 100 view, diagonal ends at (300, 100) and vertical at
                    // (0, 100).
                    if (Helper.isNotEmpty(gradient.direction)) {
                        if (gradient.direction.equalsIgnoreCase("diagonal")) {
                            y = view.getHeight();
                        } else if (gradient.direction.equalsIgnoreCase("vertical")) {
                            x = 0;
                        } else {
                            y = 0;
                        }
                    } else {
                        // horizontal by default
                        y = 0;
                    }

                    LinearGradient linearGradient = new LinearGradient(
                            0, 0,
                            x, y,
                            new int[]{color1, color2, color3},
                            new float[]{0, 0.5f, 1},
                            Shader.TileMode.REPEAT
                    );
                    return linearGradient;
                }
            };

            PaintDrawable paintDrawable = new PaintDrawable();
            paintDrawable.setShape(new RectShape());
            paintDrawable.setShaderFactory(shaderFactory);
            view.setBackground(paintDrawable);

        } else {
            view.setBackgroundColor(fallbackColor);
        }
    }


    /**
     * Fields are stored first because renderPosts, getDataFromApi and its callback read them.
     * layoutConfig must not be null, since its defaultStyle is read, and section.backgroundColor
     * is applied only when non-empty.
     */
    public void loadPosts(
            ArrayList<Post> posts,
            FeedSource layoutConfig,
            Activity activity,
            Category section,
            HashMap<Integer, ArrayList<Post>> cachedPosts,
            int pageIndex, boolean paginate, boolean fromApi) {

        this.layoutConfig = layoutConfig;
        this.activity = activity;
        this.section = section;
        this.cachedPosts = cachedPosts;
        this.pageIndex = pageIndex;
        this.fromApi = fromApi;
        this.paginate = paginate;
        // Clearing before showLoading leaves the spinner as the only child until the row or the
        // empty state replaces it.
        removeAllViews();
        showLoading();
        postStyle = layoutConfig.defaultStyle;
        if (Helper.isNotEmpty(this.section.backgroundColor))
            this.setBackgroundColor(Color.parseColor(this.section.backgroundColor));
        if (paginate) {
            getDataFromApi();
        } else {
            // Without paginate, cachedPosts must be non-null and hold a list for pageIndex, whose
            // size renderPosts reads; that list is shown whole and written back under the same
            // key.
            renderPosts(this.cachedPosts.get(this.pageIndex));
        }
    }

    public void clearViews() {
        this.removeAllViews();
    }

    /**
     * Adds, without clearing first, a screen-wide holder with an indeterminate spinner 60 pixels
     * tall centred in it.
     */
    public void showLoading() {
        RelativeLayout holder = new RelativeLayout(context);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams htp = new ViewGroup.LayoutParams(metrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);

        holder.setLayoutParams(htp);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        RelativeLayout.LayoutParams ptp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 60);
        ptp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        progressBar.setLayoutParams(ptp);
        holder.addView(progressBar);
        addView(holder);
    }


    /**
     * Returns the slice from the last render, or null before any render.
     */
    public ArrayList<Post> getPosts() {
        return posts;
    }

    public Queue<UnifiedNativeAd> getNativeAds() {
        return nativeAds;
    }

    public void setNativeAds(Queue<UnifiedNativeAd> nativeAds) {
        this.nativeAds = nativeAds;
    }

    /**
     * The list is kept by reference and reaches only an adapter built after this call.
     */
    public void setAllReadIds(ArrayList<String> allReadIds) {
        this.readPostIds = allReadIds;
    }

    public void setStories(ArrayList<Post> stories) {
        this.stories = stories;
    }
}

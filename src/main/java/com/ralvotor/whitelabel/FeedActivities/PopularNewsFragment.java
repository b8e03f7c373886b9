/*
 * Builds one card for a popular post, filling title, summary, category, date, play icon, share and
 * save menu and image according to an AdLayoutStyle. bindView does the filling and wires the tap,
 * which opens the story detail for videos and other posts, or the photo gallery for photo posts
 * that have images. loadImage picks the thumbnail or the featured image by layout name, or a
 * YouTube thumbnail when only a video URL is set. loadImageUrl draws a blurred copy behind a
 * centred sharp one when the style has no valid aspect ratio. The card view is built once and
 * bound again whenever the page is visible.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.NewPhotoGallery.PhotoGalleryActivity;
import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.config.config.AdLayoutStyle;
import com.ralvotor.whitelabel.other.Textviews.BylineTextView;
import com.ralvotor.whitelabel.other.Textviews.TitleTextView;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.logging.DebugLog;
import com.ralvotor.whitelabel.other.utilities.BlurTransformation;
import com.ralvotor.whitelabel.other.utilities.PlaceholderTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one popular post card, posts[position], styled by layoutStyle. Fields are set by
 * newInstance and kept in its arguments, which onCreate reads back when the system recreates the
 * card through the no-argument constructor.
 */
public class PopularNewsFragment extends Fragment {

    /**
     * Set by newInstance or read back from the arguments; bindView works from posts and position.
     */
    public Post post;
    RelativeLayout cardRoot;
    private Activity activity;
    private AdLayoutStyle layoutStyle;
    private ArrayList<Post> posts;
    private int position;
    /**
     * Starts empty for each card and is passed to Helper.applyReadState along with the views.
     */
    private ArrayList<String> seenTitles = new ArrayList<>();

    public PopularNewsFragment() {
        DebugLog.debug("Popular","PopularNewsFragment: ");
    }

    /**
     * Fills cardRoot for posts.get(position) and returns it; cardRoot must already be inflated, as
     * onCreateView does before calling. Colors from the item and the style go through
     * Color.parseColor, so they must be valid color strings or the call throws.
     */
    private View bindView(final int position) {
        final Post item = posts.get(position);
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        RelativeLayout root = null;
        try{
            root = this.cardRoot;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }

        TitleTextView title = (TitleTextView) root.findViewById(R.id.featuredCellTitle);
        ImageView image = (ImageView) root.findViewById(R.id.featuredCellImageView);
        ImageView centreImage = (ImageView) root.findViewById(R.id.featuredCellCentreImageView);
        final TextView description = (TextView) root.findViewById(R.id.description);
        CardView card =(CardView) root.findViewById(R.id.cardLayout);
        // The tag carries the position, e.g. card3 for the fourth post.
        card.setTag("card" + position);
        LinearLayout separator = (LinearLayout) root.findViewById(R.id.separator);
        // The inner line starts hidden; whether it shows is then decided by its container
        // separatorRl below.
        separator.setVisibility(View.GONE);
        RelativeLayout separatorRl = (RelativeLayout) root.findViewById(R.id.separator_rl);
        TextView categoryButton = (TextView) root.findViewById(R.id.categoryButton);
        ImageView playImage = (ImageView) root.findViewById(R.id.playImage);
        BylineTextView date = (BylineTextView) root.findViewById(R.id.featuredCellDate);
        Toolbar menuToolbar = (Toolbar) root.findViewById(R.id.toolbar_menu);
        if( menuToolbar!=null) {
            menuToolbar.inflateMenu(R.menu.share_save_menu);
        }

        categoryButton.setTag(item);
        categoryButton.setText(item.categoryName);

        // Without a category color, the button keeps its layout background.
        if(item.categoryColor!=null && !TextUtils.isEmpty(item.categoryColor))
        {
            categoryButton.setBackgroundColor(Color.parseColor(item.categoryColor));
        }

        if(layoutStyle.showCategory){
            categoryButton.setVisibility(View.VISIBLE);
        }else {
            categoryButton.setVisibility(View.GONE);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) card.getLayoutParams();
        // margins hold left, top, right and bottom in that order, matching setMargins.
        params.setMargins((int)layoutStyle.margins[0],(int)layoutStyle.margins[1],(int)layoutStyle.margins[2],(int)layoutStyle.margins[3]);

        Helper.setupPlayIcon(item,playImage, false,activity, layoutStyle.playIconColor,layoutStyle.playIconSize);

        //setting up the separator line between the cards
        if(layoutStyle.separator!=null &&layoutStyle.separator.visible){
            separatorRl.setVisibility(View.VISIBLE);
            separator.setBackgroundColor(Color.parseColor(layoutStyle.separator.color));
            RelativeLayout.LayoutParams separatorParams = (RelativeLayout.LayoutParams) separator.getLayoutParams();
            separatorParams.height = 1;
        }else {
            separatorRl.setVisibility(View.GONE);
        }

        int cardMinHeight = 0;

        // getMinimumHeight needs API 16, so older devices take 0 as the card's own minimum.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            cardMinHeight = card.getMinimumHeight();
        }
        int newHeight=0;

        // A valid ratio on a non-banner layout lets the card wrap its image; otherwise the larger
        // of the style's minHeight and the card's minimum wins, e.g. minHeight 180 over a card
        // minimum of 120 gives 180, and the reverse gives 120.
        if (Helper.isValidRatio(layoutStyle.aspectRatio)&&!layoutStyle.layout.equalsIgnoreCase("banner")&&!layoutStyle.layout.equalsIgnoreCase("leftImageBanner")&&!layoutStyle.layout.equalsIgnoreCase("rightImageBanner"))
            newHeight=ViewGroup.LayoutParams.WRAP_CONTENT;
        else if ( (int)layoutStyle.minHeight >cardMinHeight){
            newHeight=(int)layoutStyle.minHeight;
        }else{
            newHeight=cardMinHeight;
        }
        params.height=newHeight;
        card.setLayoutParams(params);
        card.setCardBackgroundColor(Color.parseColor(layoutStyle.cardColor));

        if (layoutStyle.showDescription){
            description.setVisibility(View.VISIBLE);
            // An empty summary falls back to the content with HTML stripped and every line holding
            // only spaces or tabs removed along with its line break; summary must be non-null,
            // since equalsIgnoreCase is called on it.
            description.setText(item.summary.equalsIgnoreCase("")? Html.fromHtml(item.content).toString().replaceAll("(?m)^[ \t]*\r?\n", ""):item.summary);
            description.setTextColor(Color.parseColor(layoutStyle.descriptionColor));
            description.setTextSize(layoutStyle.descriptionSize);
        }else {
            description.setVisibility(View.GONE);
        }

        if (layoutStyle.showDate){
            date.setVisibility(View.VISIBLE);
        }else {
            date.setVisibility(View.GONE);
        }

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Videos and plain posts open the same story detail with the whole list and this
                // position; photo posts open the gallery only when they have images, and show a
                // toast otherwise.
                if(item.postType.equalsIgnoreCase("videos")) {
                    Helper.openStoryDetail(activity,posts,position, 2,null,1,"Popular Posts");
                } else {
                    if (item.postType.equalsIgnoreCase("photos")) {
                        if (item.galleryImages.size() > 0) {
                            Intent i = new Intent(activity, PhotoGalleryActivity.class);
                            i.putExtra("post", item);
                            i.putExtra("title", item.title);
                            activity.startActivity(i);
                        } else {
                            Toast.makeText(activity, "No gallery photos to show", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Helper.openStoryDetail(activity,posts,position, 2,null,1,"Popular Posts");
                    }
                }
            }
        });


        loadImage(image, centreImage, item,  card , layoutStyle);

        title.setText(item.title);
        title.setTextColor(Color.parseColor(layoutStyle.titleColor));
        title.setTextSize(layoutStyle.titleSize);

        date.setText(Helper.getMetaText(item,layoutStyle,activity));
        date.setTextSize(layoutStyle.dateSize);

        Helper.applyReadState(image,centreImage,title,date,item,activity,seenTitles);

        // A failure wiring the share and save actions is printed, and the card is still returned.
        try {
            Helper.setupActions(menuToolbar, item, layoutStyle, getActivity(),true,null);
        }catch (Exception e) {
            e.printStackTrace();
        }

        return root;
    }

    /**
     * Fields are set directly for immediate use and also copied into the arguments, so Post, the
     * list's posts and AdLayoutStyle must be Serializable for putSerializable.
     */
    public static PopularNewsFragment newInstance(Post post, ArrayList<Post> posts ,AdLayoutStyle layoutStyle, int position){
        PopularNewsFragment popularNewsFragment= new PopularNewsFragment();
        popularNewsFragment.layoutStyle = layoutStyle;
        popularNewsFragment.post=post;
        popularNewsFragment.posts=posts;
        popularNewsFragment.position =position;
        Bundle args = new Bundle();
        args.putSerializable("post", post);
        args.putSerializable("posts", posts);
        args.putSerializable("layoutStyle", layoutStyle);
        args.putInt("position", position);
        popularNewsFragment.setArguments(args);
        return popularNewsFragment;
    }


    /**
     * Load the image into the image view of the feeds
     */
    private void loadImage(ImageView image, ImageView centreImage, final Post item, CardView cardLayout, AdLayoutStyle layoutStyle) {
        // Chooses the URL and placeholder from the layout name, falls back to a video thumbnail or
        // the placeholder, and takes the blurred two-image path when the aspect ratio is not
        // valid.
        String imageUrl;

        DisplayMetrics metrics = Helper.getDisplayMetrics(activity);
        int imageHeight = metrics.heightPixels;
        int imageWidth = metrics.widthPixels;
        int padding = Helper.dpToPx(activity, 75.0F);

        float leftMargin = layoutStyle.margins[0];
        float rightMargin = layoutStyle.margins[2];
        ImageView.ScaleType scaleType = null;

        String[] ratioParts;

        String delimiter = ",";

        String ratio ="4,3";
        // Without a valid ratio, centreImage is set to FIT_CENTER at the end, so the sharp copy
        // fits inside the blurred one.
        if (Helper.isValidRatio(layoutStyle.aspectRatio)) {

            ratio = layoutStyle.aspectRatio;
        } else {
            scaleType = ImageView.ScaleType.FIT_CENTER;
        }

        ratioParts = ratio.split(delimiter);

        int imageViewWidth = 0;
        int imageViewHeight = 0;

        imageViewWidth = Helper.dpToPx(activity, Float.parseFloat(ratioParts[1]));

        imageViewHeight = Helper.dpToPx(activity, Float.parseFloat(ratioParts[0]));

        float minimumHeight =0;

        minimumHeight = layoutStyle.minHeight;

        int placeHolder = 0;

        // Banner layouts use the thumbnail with the square placeholder. Other layouts use
        // featuredImage, stretch the image to the card and let the card wrap it.
        if((layoutStyle.layout.equalsIgnoreCase("banner") || layoutStyle.layout.equalsIgnoreCase("leftImageBanner") || layoutStyle.layout.equalsIgnoreCase("rightImageBanner"))) {
            imageUrl = item.thumbnail;
            placeHolder = R.drawable.placeholder_default_image_square;
        } else {
            imageUrl=item.featuredImage;
            placeHolder = R.drawable.placeholder_default_image;
            image.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            image.requestLayout();
            cardLayout.getLayoutParams().height =  ViewGroup.LayoutParams.WRAP_CONTENT;
            cardLayout.requestLayout();
        }

        // imageUrl must be non-null; an empty one with no video URL shows only the placeholder.
        if (imageUrl.equalsIgnoreCase("")) {
            if(item.videoUrl.equalsIgnoreCase(""))
            {

                image.setImageResource(placeHolder);


            } else {

                // The id is everything after "?v=", e.g. "watch?v=abc123" gives "abc123". Without
                // "?v=", as in a short link "youtu.be/abc123", it is the last path segment.
                String id = item.videoUrl.contains("?v=") ? item.videoUrl.substring(item.videoUrl.indexOf("?v=")+3,item.videoUrl.length()) : item.videoUrl.substring(item.videoUrl.lastIndexOf('/')+1);

                 // Builds the video's default thumbnail address from the extracted id, then loads
                 // it like any other image URL.
                 String youTubeUrl = "http://img.youtube.com/vi/" + id+ "/default.jpg";
                if(!Helper.isValidRatio(layoutStyle.aspectRatio))
                {
                    loadImageUrl(image, centreImage, youTubeUrl, placeHolder);
                }
                else
                {

                    RequestCreator imgLoader = Picasso.with(activity).load(youTubeUrl);
                    imgLoader
                            .placeholder(placeHolder)
                            .into(image);

                }

            }
        } else {

            // The placeholder is set at once, before Picasso's request starts.
            image.setImageResource(placeHolder);

            if(!Helper.isValidRatio(layoutStyle.aspectRatio))
            {
                loadImageUrl(image, centreImage, imageUrl, placeHolder);
            }
            else
            {
                RequestCreator imgLoader = Picasso.with(activity).load(imageUrl);
                imgLoader.placeholder(placeHolder).into(image);
            }
        }
        image.setVisibility(View.VISIBLE);
        if (scaleType != null)
            centreImage.setScaleType(scaleType);
    }

    /**
     * Load the image of the feeds from the given url
     */
    private void loadImageUrl(final ImageView image, ImageView centreImage, final String url, int placeHolder) {
        // A null or empty URL loads nothing and leaves both views as they are.
        if (url != null && !TextUtils.isEmpty(url)) {
            // With a centre view, image gets a blurred copy behind and centreImage the sharp one;
            // a failure building the blur puts bg_shadow_s behind but still loads the centre copy.
            if (centreImage != null) {
                centreImage.setVisibility(View.VISIBLE);
                try {
                    List<Transformation> transformations = new ArrayList<Transformation>();

                    transformations.add(new PlaceholderTransformation(Picasso.with(activity), R.drawable.placeholder_default_image));

                    transformations.add(new BlurTransformation(activity, 25));

                    if(url != null && !TextUtils.isEmpty(url)) {
                        Picasso.with(activity).load(url)
                                .transform(transformations)
                                .placeholder(R.drawable.placeholder_default_image)
                                .into(image);
                    } else {
                        image.setImageResource(R.drawable.bg_shadow_s);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    image.setImageResource(R.drawable.bg_shadow_s);
                }

                Picasso.with(activity).load(url)
                        .placeholder(placeHolder)
                        .into(centreImage);
            } else {
                // Without a centre view, the URL loads straight into image.
                Picasso.with(activity).load(url)
                        .placeholder(placeHolder)
                        .into(image);
            }
        }
    }

    /**
     * This and the lifecycle overrides after it only call through to super.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The posts null check skips the read for a card made by newInstance, whose fields are
        // already set; the cast trusts what newInstance stored.
        if (posts == null && getArguments() != null) {
            post = (Post) getArguments().getSerializable("post");
            posts = (ArrayList<Post>) getArguments().getSerializable("posts");
            layoutStyle = (AdLayoutStyle) getArguments().getSerializable("layoutStyle");
            position = getArguments().getInt("position");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The card is inflated and bound once per instance; later calls reuse cardRoot.
        if (cardRoot == null) {
            cardRoot= (RelativeLayout) inflater.inflate(R.layout.popular_news_card, container, false);
            activity=getActivity();
            bindView(position);
        }
        // A kept card can still sit in the pager of a parent view that is gone (the brief's view
        // made again from the back stack), so it leaves that pager first.
        if (cardRoot.getParent() != null) ((ViewGroup) cardRoot.getParent()).removeView(cardRoot);
        // A visible page is bound again, so a card created while visible is filled twice.
        if(getUserVisibleHint()) {
            bindView(position);
        }
        return cardRoot;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * cardRoot is kept past this point and handed back by the next onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}

/*
 * One holder type serves every feed row kind. The constructor looks up each known id in the
 * inflated row and keeps the result in a public field for the adapter to bind. A field is null
 * when that row's layout has no such id. Some ids are stored under two field names, and a few
 * fields are never looked up here at all.
 */
package com.ralvotor.whitelabel.FeedActivities.viewholder;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.FeedActivities.HorizontalScrollPostsLayout;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * A row of the feed: a section header, a post card, a banner row or a section widget. Views its
 * layout lacks stay null.
 */
public class FeedViewHolder extends RecyclerView.ViewHolder {
    public View headerDivider, headerSpace, headerLayout, headerShadow;
    public TextView headerTitle, moreText, moreButton;
    public SectionView carouselView, zoomCarouselView, otherSectionView;
    public HorizontalScrollPostsLayout readSectionView;
    public CardView cardView;
    /**
     * liveBadge, imageContainer and actionsLayout are not assigned in the constructor, so they
     * begin null.
     */
    public View separator, liveBadge, playIcon, imageContainer, actionsLayout, actionBar, bookmarkButton, shareButton;
    /**
     * byline and sourceLabel are likewise left null by the constructor.
     */
    public TextView listMarker, title, meta, category, byline, timeView, sourceLabel;
    /**
     * backgroundImageView is not looked up here, while the others come from ids of the same name.
     */
    public ImageView imageView, backgroundImageView, bookmarkIcon, shareIcon, leftBanner, rightBanner, poster;
    /**
     * circleImageView, like liveIndicator below, is never set by the constructor.
     */
    public CircleImageView circleImageView;
    public Animatable liveIndicator;
    public LinearLayout bannerAdContainer, footerAdContainer;
    public TextView movieTitle, movieSubtitle, director, cast, rating, releaseDate;
    public View reviewBackground, reviewContainer;
    public ShadowCardView posterCard, infoCard;

    public FeedViewHolder(Activity activity, View view, int viewType) {
        super(view);
        // Each lookup's type is inferred from its field, so a view of another class under that id
        // throws ClassCastException here.
        headerDivider = view.findViewById(R.id.headerDivider);
        headerSpace = view.findViewById(R.id.headerSpace);
        headerLayout = view.findViewById(R.id.headerLayout);
        headerShadow = view.findViewById(R.id.headerShadow);
        headerTitle = view.findViewById(R.id.headerTitle);
        moreText = view.findViewById(R.id.moreText);
        moreButton = view.findViewById(R.id.moreButton);
        cardView = view.findViewById(R.id.cardView);
        separator = view.findViewById(R.id.separator);
        playIcon = view.findViewById(R.id.playIcon);
        actionBar = view.findViewById(R.id.actionBar);
        listMarker = view.findViewById(R.id.listMarker);
        title = view.findViewById(R.id.title);
        meta = view.findViewById(R.id.meta);
        category = view.findViewById(R.id.category);
        timeView = view.findViewById(R.id.timeView);
        imageView = view.findViewById(R.id.imageView);
        // Chained assignment makes bookmarkButton and bookmarkIcon the same view, so a click
        // listener set on either one lands on the icon.
        bookmarkButton = bookmarkIcon = view.findViewById(R.id.bookmarkIcon);
        // Likewise, shareButton and shareIcon share the shareIcon view.
        shareButton = shareIcon = view.findViewById(R.id.shareIcon);
        // Banner and footer ad containers are both the row's linearLayout view, so content added
        // through one name appears under the other.
        bannerAdContainer = footerAdContainer = view.findViewById(R.id.linearLayout);
        carouselView = view.findViewById(R.id.carouselView);
        zoomCarouselView = view.findViewById(R.id.zoomCarouselView);
        otherSectionView = view.findViewById(R.id.otherSectionView);
        readSectionView = view.findViewById(R.id.readSectionView);
        leftBanner = view.findViewById(R.id.leftBanner);
        rightBanner = view.findViewById(R.id.rightBanner);
        movieTitle = view.findViewById(R.id.movieTitle);
        movieSubtitle = view.findViewById(R.id.movieSubtitle);
        director = view.findViewById(R.id.director);
        cast = view.findViewById(R.id.cast);
        rating = view.findViewById(R.id.rating);
        releaseDate = view.findViewById(R.id.releaseDate);
        reviewBackground = view.findViewById(R.id.reviewBackground);
        reviewContainer = view.findViewById(R.id.reviewContainer);
        poster = view.findViewById(R.id.poster);
        posterCard = view.findViewById(R.id.posterCard);
        infoCard = view.findViewById(R.id.infoCard);
    }
}

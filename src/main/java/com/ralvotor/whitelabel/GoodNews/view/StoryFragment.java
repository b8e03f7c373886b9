/*
 * Renders one story from the Post kept in its arguments. It shows the title, a byline of meta text
 * and publish time, and the HTML body as styled text. The picture is loaded by Picasso, or hidden
 * when the post has none.
 */
package com.ralvotor.whitelabel.GoodNews.view;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.config.config.AdLayoutStyle;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One story of the story pager: its title, image, byline and HTML content.
 */
public class StoryFragment extends Fragment {

    public static StoryFragment newInstance(Post post, ArrayList<Post> posts, AdLayoutStyle style, int position, boolean likesEnabled) {
        StoryFragment fragment = new StoryFragment();
        Bundle args = new Bundle();
        // Only the post goes into the arguments bundle, which the system keeps when it recreates
        // the fragment.
        args.putSerializable("post", post);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_story, container, false);
        // Cast back from the Serializable stored by newInstance, so the fragment must be created
        // through that method.
        Post post = (Post) getArguments().getSerializable("post");
        ((TextView) view.findViewById(R.id.title)).setText(post.title);
        ((TextView) view.findViewById(R.id.byline)).setText(Helper.getMetaText(post, null, getActivity()) + "  "
                + Helper.formatDate(post.publishDate, "dd MMM yyyy, hh:mm a"));
        ((TextView) view.findViewById(R.id.content)).setText(Html.fromHtml(post.content));
        ImageView image = view.findViewById(R.id.imageView);
        // featuredImage wins when non-empty, and image is the fallback.
        String url = Helper.isNotEmpty(post.featuredImage) ? post.featuredImage : post.image;
        // With no URL at all, the image view is removed from the layout instead of showing an
        // empty box.
        if (Helper.isNotEmpty(url))
            Picasso.with(getActivity()).load(url).placeholder(R.drawable.placeholder_default_image).into(image);
        else
            image.setVisibility(View.GONE);
        return view;
    }
}

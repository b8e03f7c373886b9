/*
 * Shows one feed category as a fragment, choosing a web page layout, the feed list layout or an
 * error layout from the category it was given. Filling the views is handed to a FeedListView
 * presenter that is created once per fragment and kept when the view is recreated. refreshList
 * drops polls already voted on, which are read back from FeedDatabaseHelper inside a transaction.
 * The lifecycle methods pause, resume and destroy the banner ad views held by posts in the
 * presenter's sections.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.mvp.FeedAdapter;
import com.ralvotor.whitelabel.other.logging.DebugLog;
import com.ralvotor.whitelabel.polls.Poll;
import com.ralvotor.whitelabel.polls.VotedPoll;

import java.util.ArrayList;

public class FeedFragment extends Fragment {
    protected Category category;
    View rootView;
    Activity activity;
    private boolean visibleHint;
    private FeedListView presenter;
    private ArrayList<VotedPoll> votedPolls = new ArrayList<>();
    public FeedAdapter adapter;


    /**
     * Stores the category and the category group as arguments so they survive the system
     * recreating the fragment; onCreate reads the category back from them.
     */
    static FeedFragment newInstance(Category category, ArrayList<Category> categoriesGroup) {
        FeedFragment feedFragment = new FeedFragment();
        Bundle args = new Bundle();
        args.putParcelable("category", category);
        args.putParcelableArrayList("categoriesGroup", categoriesGroup);
        feedFragment.setArguments(args);
        return feedFragment;
    }


    /**
     * getVotedPolls reads through the helper's transaction connection, so the call must sit
     * between beginTransaction and endTransaction; the field is replaced by the returned list, not
     * refilled.
     */
    private void loadVotedPolls(Context context) {
        votedPolls.clear();
        FeedDatabaseHelper databaseHelper = FeedDatabaseHelper.getInstance(context);
        databaseHelper.beginTransaction();
        votedPolls = databaseHelper.getVotedPolls("VotedPolls");
        databaseHelper.endTransaction();
    }

    private void inflateFeedView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.feedfragmentview, container, false);
        if (presenter != null)
            presenter.bindViews(rootView, activity, category, visibleHint, getUserVisibleHint());
    }

    void refreshList() {
        // On the main feed the adapter's polls are filtered in place; other feeds reset the two
        // presenter flags and rebuild their polls through insertPolls.
        if (presenter.isMainFeed) {
            ArrayList<Poll> polls = presenter.adapter.getPolls();
            loadVotedPolls(activity);
            // Polls are matched to votes by id, ignoring case; for example polls A, B, C with a
            // vote on B leave A, C, and C is checked at index 1 once B is removed.
            for (int l = 0; l < polls.size(); ++l) {
                try {
                    Boolean removePoll = false;
                    for (int p = 0; p < votedPolls.size(); ++p) {
                        if (votedPolls.get(p).getPollId().equalsIgnoreCase(polls.get(l).getId())) {
                            removePoll = true;
                            break;
                        } else {
                            removePoll = false;
                        }
                    }
                    if (removePoll) {
                        polls.remove(l);
                        // stay on the same index, the next poll moved into it
                        l--;
                    }
                } catch (Exception e) {
                    // An error on one poll is printed and the loop goes on with the next index.
                    e.printStackTrace();
                }
            }
            presenter.adapter.setPolls(polls);
        } else {
            presenter.pollsInserted = false;
            presenter.pollsAdded = false;
            presenter.insertPolls(activity, presenter.sections, true);
        }
        // Both branches end by redrawing the whole list.
        presenter.adapter.notifyDataSetChanged();
    }

    void setReadIds(ArrayList<String> readIds) {
        try {
            // Any error here is printed and the read ids are left unapplied.
            presenter.adapter.setReadIds(readIds);
            presenter.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A category that is already set is kept; only otherwise is it read from the arguments.
        if (category == null && getArguments() != null) {
            category = getArguments().getParcelable("category");
        }


    }

    public View onCreateView(LayoutInflater inflater, ViewGroup containerView, Bundle savedInstanceState) {

        activity = getActivity();
        // The presenter is made only once, so it outlives a destroyed and recreated view.
        if (presenter == null)
            presenter = new FeedListView();

        if (category != null) {
            // A webpage category gets the web view layout; any other type gets the feed list.
            if (category.type.equalsIgnoreCase("webpage")) {
                rootView = inflater.inflate(R.layout.feedfragmentwebview, containerView, false);
                if (presenter != null)
                    presenter.setupWebView(rootView, category, activity);
            } else
                inflateFeedView(inflater, containerView);
        } else {
            // Without a category the fragment shows an error text and asks the presenter to
            // restart the main activity.
            rootView = inflater.inflate(R.layout.no_internet_goto_saved_article, containerView, false);
            TextView errorTV = rootView.findViewById(R.id.errorTV);
            errorTV.setText("Some thing went wrong");
            if (presenter != null)
                presenter.restartMainActivity(activity);
        }

        return rootView;
    }

    public void onDestroyView() {
        // Destroys the ad view of every post in every section before the view itself is torn down.
        if (presenter != null && presenter.sections != null && presenter.sections.size() > 0) {
            for (int s = 0; s < presenter.sections.size(); ++s) {
                ArrayList<Post> posts = presenter.sections.get(s).getPosts();
                for (Post post : posts) {
                    if (post.getAdView() != null) {
                        post.getAdView().destroy();
                        DebugLog.debug("MyBannerAd-RecylerView", "ad-destroy()");
                    }
                }
            }
        }
        super.onDestroyView();
    }

    public void onPause() {
        try {
            // Shimmer is stopped only for feeds that are not the main feed; any error is printed
            // and super.onPause still runs.
            if (!presenter.isMainFeed)
                if (presenter.shimmerLayout != null && presenter.shimmerLayout.isShimmerStarted()) {
                    presenter.shimmerLayout.stopShimmer();
                }
            if (presenter != null && presenter.sections != null && presenter.sections.size() > 0) {
                for (int s = 0; s < presenter.sections.size(); ++s) {
                    ArrayList<Post> posts = presenter.sections.get(s).getPosts();
                    for (int m = 0; m < posts.size(); ++m) {
                        Post post = posts.get(m);
                        if (post.getAdView() != null) {
                            post.getAdView().pause();
                            DebugLog.debug("MyBannerAd-RecylerView", "ad-pause()");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onPause();
    }

    public void onResume() {

        super.onResume();
        // Resumes the same ad views that onPause paused.
        if (presenter != null && presenter.sections != null && presenter.sections.size() > 0) {
            for (int s = 0; s < presenter.sections.size(); ++s) {
                ArrayList<Post> posts = presenter.sections.get(s).getPosts();
                for (int m = 0; m < posts.size(); ++m) {
                    Post post = posts.get(m);
                    if (post.getAdView() != null) {
                        post.getAdView().resume();
                        DebugLog.debug("MyBannerAd-RecylerView", "ad-resume()");
                    }
                }
            }
        }

    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (presenter != null) {
            // initFeed runs only when the fragment becomes visible and the visibleHint flag is
            // also set; becoming hidden does nothing.
            if (isVisibleToUser && visibleHint) {
                presenter.initFeed(activity, category);
            }

        }

    }
}

/*
 * Shows one poll from a shared list as a page: its question, an optional image, a hint on how many
 * options may be picked, and the options in a list backed by PollOptionsAdapter. Results reach the
 * adapter through the pollDetails list, which is handed to it once and then cleared and refilled
 * in place. That refill comes either from a Volley request (fetchPollDetails) or from the poll's
 * own options (refreshOptionList). onCreateView builds the adapter first and loads details only if
 * the page is already visible. setUserVisibleHint repeats the same source and show-condition logic
 * once the view exists, so the two branch trees must be kept in step.
 */
package com.ralvotor.whitelabel.polls;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.other.Textviews.PollBoldTextView;
import com.ralvotor.whitelabel.other.Textviews.PollSemiBoldTextView;
import com.ralvotor.whitelabel.other.network.RequestManager;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A page for one poll out of a shared list, picked by pollIndex; what it shows depends on the
 * source string and the poll's show condition.
 */
public class PollFragment extends Fragment {
    /**
     * Either the context passed to newInstance or, after recreation, the context given to
     * onAttach.
     */
    private Context context;
    private int pollIndex;
    /**
     * Shared with the caller and with the other pages; pollIndex selects the entry this page
     * shows, and loadOptions may replace that entry's options.
     */
    private ArrayList<Poll> polls;
    private ArrayList<VotedPoll> votedPolls;
    private ProgressBar progressBar;
    private PollOptionsAdapter optionsAdapter;
    private RecyclerView optionsView;
    private PollOptionsAdapter.OptionSelectionListener listener;
    private boolean hasOptionImages = false;
    private String source;
    /**
     * Passed to the adapter by reference, so the same list object must be kept. Assigning the
     * return of fetchPollDetails keeps it, because that method returns this very list.
     */
    private ArrayList<PollDetails> pollDetails = new ArrayList<>();
    /**
     * After each refill it is size minus one, which is 0 because the list holds one entry. The
     * adapter gets the value current when it is constructed.
     */
    private int selectedIndex;
    /**
     * Null until onCreateView runs; setUserVisibleHint uses this to skip loading for pages whose
     * view does not exist yet.
     */
    private View rootView;

    /**
     * Fields are set directly on the instance and kept in its arguments, which onAttach reads back
     * when the system recreates the page through the no-argument constructor; onCreateView
     * dereferences polls, source and the poll's options, so none of these may be null.
     */
    public static Fragment newInstance(Context context, ArrayList<Poll> polls, int pollIndex, ArrayList<VotedPoll> votedPolls, PollOptionsAdapter.OptionSelectionListener listener, String source) {
        // Fields are set directly for immediate use, and the Bundle copy lets a recreated instance
        // restore everything except context and listener.
        PollFragment f = new PollFragment();
        f.context = context;
        f.pollIndex = pollIndex;
        f.polls = polls;
        f.votedPolls = votedPolls;
        f.listener = listener;
        f.source = source;
        Bundle args = new Bundle();
        args.putSerializable("polls", polls);
        args.putInt("pollIndex", pollIndex);
        args.putSerializable("votedPolls", votedPolls);
        args.putString("source", source);
        f.setArguments(args);
        return f;
    }

    /**
     * Replaces the current poll's options with ones parsed from the response; a null or empty
     * array leaves the existing options unchanged.
     */
    private void loadOptions(JSONArray options) {
        if (options != null && options.length() > 0) {
            ArrayList<PollOption> pollOptions = new ArrayList<>();
            for (int i = 0; i < options.length(); i++) {
                PollOption pollOption = new PollOption(options.optJSONObject(i));
                pollOptions.add(pollOption);
            }
            polls.get(pollIndex).options = pollOptions;
        }
    }

    /**
     * Builds details from the poll's own options with no request. Each loop pass clears and
     * refills the list, so it ends with one entry and selectedIndex 0. Empty or null options leave
     * the list and adapter untouched.
     */
    private void refreshOptionList() {
        if (polls.get(pollIndex).options != null && polls.get(pollIndex).options.size() > 0) {
            for (int i = 0; i < polls.get(pollIndex).options.size(); i++) {
                PollDetails pollDetail = new PollDetails(polls.get(pollIndex).options);
                pollDetails.clear();
                pollDetails.add(pollDetail);
                selectedIndex = pollDetails.size() - 1;
                optionsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns pollDetails at once, before any response arrives. The list is filled later on the
     * response callback, and the adapter is told to redraw at that point.
     */
    public ArrayList<PollDetails> fetchPollDetails() {

        progressBar.setVisibility(View.VISIBLE);
        // Read as a string preference stored under the PollsActivity class name. Long.parseLong
        // throws if the value is non-empty but not numeric.
        String timestamp = Helper.getPreference(context, PollsActivity.class.getName(), "pollTimestamp");
        String url;
        // A stored timestamp no older than 15 minutes is appended to the request
        if (!TextUtils.isEmpty(timestamp) && Helper.elapsed(Long.parseLong(timestamp), System.currentTimeMillis(), TimeUnit.MINUTES) <= 15) {
            // For example, a timestamp stored 10 minutes ago gives ".../pid/<id>/<timestamp>",
            // while one stored 20 minutes ago falls to the shorter URL below.
            url = AppConfig.pollResultUrl + AppConfig.init(context).feedKey + "/pid/" + polls.get(pollIndex).getId() + "/" + timestamp;
        } else {
            url = AppConfig.pollResultUrl + AppConfig.init(context).feedKey + "/pid/" + polls.get(pollIndex).getId();
        }
        RequestManager.getInstance(context).addRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressBar.setVisibility(View.GONE);
                // A false or missing status only hides the spinner, so the list keeps whatever it
                // held before.
                if (response.optBoolean("status")) {
                    JSONObject object = response.optJSONObject("data");
                    PollDetails pollDetail = new PollDetails(object);
                    pollDetails.clear();
                    pollDetails.add(pollDetail);
                    selectedIndex = pollDetails.size() - 1;
                    optionsAdapter.notifyDataSetChanged();
                    // Only pages opened with source "menu" also take the option list from the
                    // result response.
                    if (source.equalsIgnoreCase("menu")) {
                        loadOptions(object.optJSONArray("options"));
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the list and adapter are left as they were.
                progressBar.setVisibility(View.GONE);
            }
        }, false);
        return pollDetails;
    }

    /**
     * Does nothing until onCreateView has built the adapter. The arguments are updated too, so a
     * recreated page sees the newer votes.
     */
    public void setVotedPolls(ArrayList<VotedPoll> votedPolls) {
        if (optionsAdapter != null) {
            this.votedPolls = votedPolls;
            // getArguments is non-null for pages made through newInstance, which always sets
            // arguments.
            getArguments().putSerializable("votedPolls", votedPolls);
            optionsAdapter.setVotedPolls(votedPolls);
            optionsAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Recreated by the system: the hosting activity is the context and the listener again.
        if (polls == null && getArguments() != null) {
            this.context = context;
            polls = (ArrayList<Poll>) getArguments().getSerializable("polls");
            pollIndex = getArguments().getInt("pollIndex");
            votedPolls = (ArrayList<VotedPoll>) getArguments().getSerializable("votedPolls");
            source = getArguments().getString("source");
            // If the activity does not implement the listener interface, listener stays null and
            // is passed to the adapter as such.
            if (context instanceof PollOptionsAdapter.OptionSelectionListener)
                listener = (PollOptionsAdapter.OptionSelectionListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.polls_layout, container, false);
        // hasOptionImages ends true if any option has a non-blank image URL, and the loop stops at
        // the first such option. With no options it keeps its prior value, which starts false.
        for (int i = 0; i < polls.get(pollIndex).options.size(); i++) {
            if (Helper.isNotBlank(polls.get(pollIndex).options.get(i).getImageUrl())) {
                hasOptionImages = true;
                break;
            } else {
                hasOptionImages = false;
            }
        }

        PollBoldTextView questionTV = rootView.findViewById(R.id.questionTV);
        questionTV.setText(polls.get(pollIndex).getQuestion());
        CardView cardLayout = (CardView) rootView.findViewById(R.id.cardLayout);
        ImageView questionIV = (ImageView) rootView.findViewById(R.id.questionIV);
        if (Helper.isNotBlank(polls.get(pollIndex).getImageUrl())) {
            cardLayout.setVisibility(View.VISIBLE);
            Picasso.with(context).load(polls.get(pollIndex).getImageUrl())
                    .placeholder(R.drawable.placeholder_default_image)
                    .into(questionIV);
        } else {
            cardLayout.setVisibility(View.GONE);
        }

        PollSemiBoldTextView selectOption = (PollSemiBoldTextView) rootView.findViewById(R.id.selectOptionTV);
        String optionText;
        // For example, multiSelect "yes" and maxSelect "all" with 4 options gives "Select upto 4
        // options"; multiSelect "yes" with maxSelect "2" gives "Select upto 2 options".
        if (polls.get(pollIndex).getMultiSelect().equalsIgnoreCase("yes") && polls.get(pollIndex).getMaxSelect().equalsIgnoreCase("all")) {
            optionText = "Select upto " + polls.get(pollIndex).options.size() + " options";
        } else if (polls.get(pollIndex).getMultiSelect().equalsIgnoreCase("yes")) {
            optionText = "Select upto " + polls.get(pollIndex).getMaxSelect() + " options";
        } else {
            optionText = "Select your option";
        }
        selectOption.setText(optionText);
        // A blank maxSelect keeps 1 and "all" becomes the option count. Any other value must parse
        // as an integer, or Integer.parseInt throws and view creation fails.
        int maxSelect = 1;
        if (Helper.isNotBlank(polls.get(pollIndex).getMaxSelect())) {
            if (polls.get(pollIndex).getMaxSelect().equalsIgnoreCase("all")) {
                maxSelect = polls.get(pollIndex).options.size();
            } else {
                maxSelect = Integer.parseInt(polls.get(pollIndex).getMaxSelect());
            }
        }
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        optionsView = (RecyclerView) rootView.findViewById(R.id.optionsRV);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        optionsView.setLayoutManager(linearLayoutManager);
        // The adapter must exist before any load below, because both loading paths call
        // notifyDataSetChanged on it.
        optionsAdapter = new PollOptionsAdapter(context, polls.get(pollIndex).options, hasOptionImages, maxSelect, listener, votedPolls, polls.get(pollIndex).getId(), pollDetails, selectedIndex, polls.get(pollIndex).getExpiry(), "poll_screen");
        optionsView.setAdapter(optionsAdapter);

        // Only the page visible at creation loads here; other pages load when
        // setUserVisibleHint(true) arrives after their view exists.
        if (rootView != null && getUserVisibleHint()) {
            // Home and story pages fetch from the network for "always", and for "after_voting"
            // only if some voted poll id matches this poll's id, ignoring case. Any other
            // condition loads nothing.
            if (source.equalsIgnoreCase("home") || source.equalsIgnoreCase("story")) {
                if (polls.get(pollIndex).getShowCondition().equalsIgnoreCase("always")) {
                    pollDetails = fetchPollDetails();
                } else if (polls.get(pollIndex).getShowCondition().equalsIgnoreCase("after_voting")) {
                    if (votedPolls != null && votedPolls.size() > 0) {
                        for (int i = 0; i < votedPolls.size(); i++) {
                            if (votedPolls.get(i).getPollId().equalsIgnoreCase(polls.get(pollIndex).getId())) {
                                pollDetails = fetchPollDetails();
                                break;
                            }
                        }
                    }
                }
            } else if (!source.equalsIgnoreCase("receiver")) {
                try {
                    if (polls.get(pollIndex).getShowCondition().equalsIgnoreCase("after_voting")) {
                        if (!Helper.isExpired(polls.get(pollIndex).getExpiry())) {
                            if (votedPolls != null && votedPolls.size() > 0) {
                                for (int i = 0; i < votedPolls.size(); i++) {
                                    if (votedPolls.get(i).getPollId().equalsIgnoreCase(polls.get(pollIndex).getId())) {
                                        refreshOptionList();
                                        break;
                                    }
                                }
                            }
                        } else {
                            refreshOptionList();
                        }
                    } else if (polls.get(pollIndex).getShowCondition().equalsIgnoreCase("after_poll_expiry")) {
                        if (Helper.isExpired(polls.get(pollIndex).getExpiry())) {
                            refreshOptionList();
                        }
                    } else if (polls.get(pollIndex).getShowCondition().equalsIgnoreCase("always")) {
                        refreshOptionList();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Receiver pages always fetch, whatever the show condition.
                pollDetails = fetchPollDetails();
            }
        }
        return rootView;

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Logs a view each time the page becomes visible, including before its view has been
        // created.
        if (isVisibleToUser)
            AnalyticsHelper.getInstance(context).logPollView(polls.get(pollIndex).getId(), polls.get(pollIndex).getTitle());
        // Repeats onCreateView's loading logic, so a page that is swiped to again reloads its
        // details.
        if (rootView != null && isVisibleToUser) {
            if (source.equalsIgnoreCase("home") || source.equalsIgnoreCase("story")) {
                if (polls.get(pollIndex).getShowCondition().equalsIgnoreCase("always")) {
                    pollDetails = fetchPollDetails();
                } else if (polls.get(pollIndex).getShowCondition().equalsIgnoreCase("after_voting")) {
                    if (votedPolls != null && votedPolls.size() > 0) {
                        for (int i = 0; i < votedPolls.size(); i++) {
                            if (votedPolls.get(i).getPollId().equalsIgnoreCase(polls.get(pollIndex).getId())) {
                                pollDetails = fetchPollDetails();
                                break;
                            }
                        }
                    }
                }
            } else if (!source.equalsIgnoreCase("receiver")) {
                try {
                    if (polls.get(pollIndex).getShowCondition().equalsIgnoreCase("after_voting")) {
                        if (!Helper.isExpired(polls.get(pollIndex).getExpiry())) {
                            if (votedPolls != null && votedPolls.size() > 0) {
                                for (int i = 0; i < votedPolls.size(); i++) {
                                    if (votedPolls.get(i).getPollId().equalsIgnoreCase(polls.get(pollIndex).getId())) {
                                        refreshOptionList();
                                        break;
                                    }
                                }
                            }
                        } else {
                            refreshOptionList();
                        }
                    } else if (polls.get(pollIndex).getShowCondition().equalsIgnoreCase("after_poll_expiry")) {
                        if (Helper.isExpired(polls.get(pollIndex).getExpiry())) {
                            refreshOptionList();
                        }
                    } else if (polls.get(pollIndex).getShowCondition().equalsIgnoreCase("always")) {
                        refreshOptionList();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                pollDetails = fetchPollDetails();
            }
        }

    }
}

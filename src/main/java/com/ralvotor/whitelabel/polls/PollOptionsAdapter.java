/*
 * Two row kinds. Type 0 is one row per option, checked from the stored vote or from the local
 * selection. Type 1 is a Submit button, appended only while isOpen holds. Choices collect in
 * selected until submit joins them with commas into the poll update URL. A true status makes
 * submit store the vote through FeedDatabaseHelper and tell the listener. Shares come from the
 * pollDetails entry at selectedIndex.
 */
package com.ralvotor.whitelabel.polls;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.sanjivsaigal.R;
import com.ralvotor.whitelabel.FeedActivities.FeedDatabaseHelper;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.logging.DebugLog;
import com.ralvotor.whitelabel.other.network.RequestManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A poll's options as rows, up to maxSelect of them chosen (one: choosing another replaces it),
 * then a submit row. Each row shows the option's share once pollDetails holds results. A poll
 * voted on or expired takes no vote.
 */
public class PollOptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Told once the vote was taken by the server and recorded.
     */
    public interface OptionSelectionListener {
        void onOptionSelected(String pollId, String optionsId);
    }

    private Context context;
    private ArrayList<PollOption> options;
    private boolean hasOptionImages;
    /**
     * maxSelect caps how many ids selected may hold. selectedIndex picks which PollDetails entry
     * supplies the shares.
     */
    private int maxSelect, selectedIndex;
    private OptionSelectionListener listener;
    /**
     * A stored vote whose poll id matches closes the poll; its checks then come from that vote
     * instead of from selected.
     */
    private ArrayList<VotedPoll> votedPolls;
    private String pollId, expiry;
    /**
     * Rows show an empty share until this list has more than selectedIndex entries.
     */
    private ArrayList<PollDetails> pollDetails;
    /**
     * Option ids chosen but not yet sent, in the order chosen; submit joins them in that order.
     */
    private ArrayList<String> selected = new ArrayList<>();

    public PollOptionsAdapter(Context context, ArrayList<PollOption> options, boolean hasOptionImages, int maxSelect, OptionSelectionListener listener, ArrayList<VotedPoll> votedPolls, String pollId, ArrayList<PollDetails> pollDetails, int selectedIndex, String expiry, String source) {
        this.context = context;
        this.options = options;
        this.hasOptionImages = hasOptionImages;
        this.maxSelect = maxSelect;
        this.listener = listener;
        this.votedPolls = votedPolls;
        this.pollId = pollId;
        this.pollDetails = pollDetails;
        this.selectedIndex = selectedIndex;
        this.expiry = expiry;
    }

    /**
     * Only swaps the list. Rows, checks and the submit row follow the new votes after the adapter
     * is next notified.
     */
    public void setVotedPolls(ArrayList<VotedPoll> votedPolls) {
        this.votedPolls = votedPolls;
    }

    /**
     * The option ids of this poll's vote, or null before a vote.
     */
    private String votedOptions() {
        // Poll ids are compared ignoring case, and the first match wins.
        for (int i = 0; votedPolls != null && i < votedPolls.size(); i++)
            if (votedPolls.get(i).getPollId().equalsIgnoreCase(pollId)) return votedPolls.get(i).getOptionsId();
        return null;
    }

    /**
     * Any exception from the expiry check counts as closed, so the rows are disabled and no submit
     * row shows.
     */
    private boolean isOpen() {
        try {
            return votedOptions() == null && !Helper.isExpired(expiry);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public int getItemCount() {
        // The count is worked out anew on each call, so a recorded vote or an expiry drops the
        // submit row at the next refresh.
        return options.size() + (isOpen() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the options are the submit row: with 3 options, position 3 is type 1.
        return position < options.size() ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.poll_option_row, parent, false);
        } else {
            // The button is built in code, so it needs no layout; a click submits whatever is
            // selected at that moment.
            view = new Button(context);
            ((Button) view).setText(R.string.submit);
            view.setOnClickListener(v -> submit());
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The submit row needs no binding.
        if (position >= options.size()) return;
        final PollOption option = options.get(position);
        String voted = votedOptions();
        CheckBox check = holder.itemView.findViewById(R.id.optionCB);
        check.setText(option.title);
        // A stored vote takes precedence over the local choice. A stored "4,9" is split on commas
        // and checks the options whose ids are exactly 4 and 9.
        check.setChecked(voted != null ? Arrays.asList(voted.split(",")).contains(option.id) : selected.contains(option.id));
        // Once the poll is voted or expired the boxes are disabled, so select can no longer be
        // reached from them.
        check.setEnabled(isOpen());
        check.setOnClickListener(v -> select(option.id));
        ImageView image = holder.itemView.findViewById(R.id.optionIV);
        image.setVisibility(hasOptionImages ? View.VISIBLE : View.GONE);
        // The image loads only when option images are on and the URL is not blank. The share text
        // below shows, for example, "25%" for 2 of 8 votes, and is empty while no results are
        // held.
        if (hasOptionImages && Helper.isNotBlank(option.getImageUrl()))
            Picasso.with(context).load(option.getImageUrl()).placeholder(R.drawable.placeholder_default_image).into(image);
        ((TextView) holder.itemView.findViewById(R.id.shareTV)).setText(pollDetails.size() > selectedIndex ? pollDetails.get(selectedIndex).getShare(option.id) + "%" : "");
    }

    /**
     * Tapping a chosen option unchooses it. With maxSelect of 1 or less, a new choice replaces the
     * old one. Otherwise choices are added until maxSelect is reached; with 2 chosen and maxSelect
     * 2, a third tap changes nothing.
     */
    private void select(String optionId) {
        if (selected.contains(optionId)) {
            selected.remove(optionId);
        } else if (maxSelect <= 1) {
            selected.clear();
            selected.add(optionId);
        } else if (selected.size() < maxSelect) {
            selected.add(optionId);
        }
        // The full refresh re-checks every box from selected, which also reverts the CheckBox's
        // own toggle when a tap was refused.
        notifyDataSetChanged();
    }

    /**
     * Sends the chosen options; once the server took them the vote is recorded. Nothing chosen,
     * nothing sent.
     */
    private void submit() {
        // Nothing chosen means no request is sent.
        if (selected.isEmpty()) return;
        final String optionsId = TextUtils.join(",", selected);
        // For poll P with options 4 and 9 chosen, this gives pollUpdateUrl + feed key +
        // "/pid/P/oid/4,9".
        String url = AppConfig.pollUpdateUrl + AppConfig.init(context).feedKey + "/pid/" + pollId + "/oid/" + optionsId;
        // Not cached, so every submit reaches the server. Network errors are only logged and leave
        // the selection as it was.
        RequestManager.getInstance(context).addRequest(url, response -> {
            // An answer without a true status changes nothing, and the choices remain for another
            // try.
            if (!response.optBoolean("status")) return;
            FeedDatabaseHelper database = FeedDatabaseHelper.getInstance(context);
            database.beginTransaction();
            database.insertVotedPoll(pollId, optionsId);
            database.endTransaction();
            // Cleared before the listener runs, so no unsent choice outlives the recorded vote.
            selected.clear();
            if (listener != null) listener.onOptionSelected(pollId, optionsId);
        }, error -> DebugLog.error("poll_vote", String.valueOf(error)), false);
    }
}

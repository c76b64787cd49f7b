/*
 * Lists team members in a RecyclerView split into two sticky-header sections, athletes first, then
 * staff. The list must hold all athletes before any staff, and the section index from the
 * constructor marks the first staff position. getHeaderId turns each position into a section id,
 * the sticky-headers library draws one header per run of equal ids, and onBindHeaderViewHolder
 * labels it.
 */
package com.zaldelix.sportsolutions.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.zaldelix.sportsolutions.R;
import com.zaldelix.sportsolutions.data.Team;

import java.util.List;

public class TeamMembersAdapter extends RecyclerView.Adapter<TeamMembersAdapter.ViewHolder> implements StickyRecyclerHeadersAdapter{
    private Context mContext;
    private List<Team.TeamMember> mDataset;
    /**
     * First position that belongs to the staff section; positions below it are athletes.
     */
    private int mAthletesSection;

    public TeamMembersAdapter(Context mContext, List<Team.TeamMember> mDataset, int mAthletesSection) {
        this.mContext = mContext;
        this.mDataset = mDataset;
        this.mAthletesSection = mAthletesSection;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView memberName, memberRole;

        public ViewHolder(View v) {
            super(v);
            this.memberName = v.findViewById(R.id.member_name);
            this.memberRole = v.findViewById(R.id.member_role);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView headerText;

        public HeaderViewHolder(View v) {
            super(v);
            this.headerText = v.findViewById(R.id.headet_text);
        }
    }

    @Override
    public TeamMembersAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(this.mContext)
                .inflate(R.layout.row_team_overview_member, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(this.mContext)
                .inflate(R.layout.row_team_overview_header, parent, false);
        return new HeaderViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Team.TeamMember member = this.mDataset.get(position);
        holder.memberName.setText(member.getName());
        holder.memberRole.setText(member.getRole());
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        // Header id 0 gets the athletes label; any other id gets the staff label.
        if (getHeaderId(position) == 0) {
            ((HeaderViewHolder) viewholder).headerText.setText(mContext.getString(R.string.team_overview_header_athletes));
        } else {
            ((HeaderViewHolder) viewholder).headerText.setText(mContext.getString(R.string.team_overview_header_staff));
        }
    }

    @Override
    public long getHeaderId(int position) {
        // Example with mAthletesSection 4: positions 0-3 return 0, and 4 onward return 1. A value
        // of 0 puts every row under staff. A value at or past the list size puts every row under
        // athletes.
        if (position >= this.mAthletesSection)
            return 1;

        return 0;
    }

    @Override
    public int getItemCount() {
        return this.mDataset.size();
    }
}

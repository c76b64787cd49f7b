/*
 * Lists tournaments by name and, on tap, opens the tournament's classification document. If a
 * tournament has no classification link, a short toast says there is no ranking. Otherwise the
 * link, with the access token appended, is wrapped in a Google Docs viewer URL and handed to
 * whatever app handles ACTION_VIEW.
 */
package com.zaldelix.sportsolutions.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldelix.sportsolutions.R;
import com.zaldelix.sportsolutions.data.Constants;
import com.zaldelix.sportsolutions.data.Tournament;

import java.util.List;

public class TournamentsAdapter extends RecyclerView.Adapter<TournamentsAdapter.ViewHolder> {
    private Context mContext;
    private List<Tournament> mDataset;

    public TournamentsAdapter(Context context, List<Tournament> dataset) {
        this.mContext = context;
        this.mDataset = dataset;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private View container;
        private TextView tournamentName;

        public ViewHolder(View v) {
            super(v);
            this.container = v;
            tournamentName = v.findViewById(R.id.tournament_name);
        }
    }

    @Override
    public TournamentsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(this.mContext)
                .inflate(R.layout.row_tournaments, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tournamentName.setText(this.mDataset.get(position).getName());
        holder.container.setOnClickListener(view -> {
            // Null and the empty string are both treated as having no classification.
            if (mDataset.get(position).getClassification()==null || mDataset.get(position).getClassification().equals("")) {
                Toast.makeText(mContext, mContext.getString(R.string.msg_error_tournaments_no_ranking), Toast.LENGTH_SHORT).show();
            } else {
                // The classification link followed by "?access_token=" and the token forms the
                // value of the viewer's url parameter.
                String url = "https://docs.google.com/viewerng/viewer?url="+mDataset.get(position).getClassification()+"?access_token="+ Constants.AUTHTOKEN;
                // ACTION_VIEW with an https URI lets the system choose an app, usually a browser.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                mContext.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return this.mDataset.size();
    }
}

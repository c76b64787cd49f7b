/*
 * Fills RecyclerView rows with news items, each showing its date and time, title and a thumbnail,
 * and opens the news detail screen for the tapped item. Thumbnails load through the Universal
 * Image Loader singleton, using display options held by the shared Core object. An access token
 * query parameter is added to each image URL. Only the news id travels to the detail screen.
 */
package com.zaldelix.sportsolutions.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaldelix.sportsolutions.NewsDetails;
import com.zaldelix.sportsolutions.R;
import com.zaldelix.sportsolutions.core.Core;
import com.zaldelix.sportsolutions.data.Constants;
import com.zaldelix.sportsolutions.data.News;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {
    private Context mContext;
    private List<News> mDataset;

    public NewsAdapter(Context context, List<News> dataset) {
        this.mContext = context;
        this.mDataset = dataset;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        private View container;
        private ImageView thumb;
        private TextView date, title;

        public ViewHolder(View v) {
            super(v);
            this.container = v;
            this.thumb = v.findViewById(R.id.row_news_image);
            this.date = v.findViewById(R.id.row_news_date);
            this.title = v.findViewById(R.id.row_news_title);
        }
    }

    @Override
    public NewsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(this.mContext)
                .inflate(R.layout.row_news, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A new formatter is built per bind and gives 24-hour time with zero-padded day, month,
        // hour and minute.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
        final News news = this.mDataset.get(position);
        holder.date.setText(sdf.format(news.getDatetime()));
        holder.title.setText(news.getTitle());
        // displayImage loads in the background and sets the bitmap on the ImageView when ready.
        // "?access_token=" plus the token constant is appended to every image URL so the request
        // carries the token.
        ImageLoader.getInstance()
                .displayImage(news.getImage()+"?access_token="+Constants.AUTHTOKEN, holder.thumb, Core.getCore().mDOptions);
        // Only the news id is passed, under the "newsId" extra.
        holder.container.setOnClickListener(view -> {
            Intent details = new Intent(this.mContext, NewsDetails.class);
            details.putExtra("newsId", news.getNews_id());
            mContext.startActivity(details);
        });
    }


    @Override
    public int getItemCount() {
        return this.mDataset.size();
    }
}

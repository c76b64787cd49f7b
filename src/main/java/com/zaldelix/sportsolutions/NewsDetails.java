/*
 * Shows one news item. onCreate reads the "newsId" extra, shows a blocking progress dialog and
 * fetches the item through ApiManager, then fills the title, date, image and text views when it
 * arrives. initViews must run before the request so the callback finds the views set. A failed
 * fetch is passed to ErrorManager with the "news_details" key.
 */
package com.zaldelix.sportsolutions;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaldelix.sportsolutions.core.Core;
import com.zaldelix.sportsolutions.customclasses.WRActivity;
import com.zaldelix.sportsolutions.data.Constants;
import com.zaldelix.sportsolutions.data.News;
import com.zaldelix.sportsolutions.helpers.ApiManager;
import com.zaldelix.sportsolutions.helpers.ErrorManager;

import java.text.SimpleDateFormat;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NewsDetails extends WRActivity {
    private NewsDetails mActivity = this;
    private Toolbar mToolbar;
    private TextView titleView;
    private TextView dateView;
    private ImageView imageView;
    private TextView textView;
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);

        progress = new ProgressDialog(mActivity);
        progress.setMessage(getString(R.string.ui_loading));
        progress.setCancelable(false);
        progress.setIndeterminate(true);

        initViews();

        // Defaults to 0 when the launching intent carries no id.
        int newsId = getIntent().getIntExtra("newsId", 0);

        progress.show();
        ApiManager.getApiService().getNewsDetails(newsId, new Callback<News>() {
            @Override
            public void success(News news, Response response) {
                progress.dismiss();

                // Day first with a 24-hour clock, e.g. 18:05 rather than 6:05 PM, in the device
                // time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
                titleView.setText(news.getTitle());
                dateView.setText(sdf.format(news.getDatetime()));
                // The image is fetched by ImageLoader, not Retrofit, so it does not get the
                // Authorization header that ApiManager's interceptor adds; the token goes as a
                // query parameter instead. The cached display options come from Core.
                ImageLoader.getInstance().displayImage(news.getImage() + "?access_token=" + Constants.AUTHTOKEN, imageView, Core.getCore().mDOptions);
                textView.setText(news.getText());
            }

            @Override
            public void failure(RetrofitError error) {
                progress.dismiss();
                ErrorManager.manageError(mActivity, "news_details", error);
            }
        });
    }

    /**
     * Sets up the top toolbar, the back arrow and the news views.
     */
    private void initViews() {
        mToolbar = findViewById(R.id.topbar);
        titleView = findViewById(R.id.news_details_title);
        dateView = findViewById(R.id.news_details_date);
        imageView = findViewById(R.id.news_details_image);
        textView = findViewById(R.id.news_details_text);

        setSupportActionBar(mToolbar);
        // Hides the toolbar title, so only the back arrow and the layout's own views show.
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // Acts like the system Back key.
        mToolbar.setNavigationOnClickListener(view -> onBackPressed());
    }
}

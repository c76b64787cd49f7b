/*
 * Base activity that, unless a subclass clears AD_ENABLED, fetches the advertisements and pins the
 * first one as a 50dp banner at the bottom of the screen. The request starts in onPostCreate,
 * after the subclass's onCreate has set its content view. The success path needs that view,
 * because it reads the first child of the content frame. Tapping the banner fires an ACTION_VIEW
 * intent for the ad's link, and a failed request is only logged.
 */
package com.zaldelix.sportsolutions.customclasses;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.omashano.listwrapper.ListWrapper;
import com.zaldelix.sportsolutions.core.Core;
import com.zaldelix.sportsolutions.data.AdvItem;
import com.zaldelix.sportsolutions.data.Constants;
import com.zaldelix.sportsolutions.helpers.ApiManager;
import com.zaldelix.sportsolutions.helpers.Help;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class WRActivity extends AppCompatActivity {

    /**
     * Read once in onPostCreate, so a subclass must change it no later than its onCreate.
     */
    protected boolean AD_ENABLED = true;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        //read here: subclasses may turn the advertisement off in their onCreate
        if (!AD_ENABLED) return;

        ApiManager.getApiService().advertisements(new Callback<ListWrapper<AdvItem>>() {
            @Override
            public void success(ListWrapper<AdvItem> advs, Response response) {
                // An empty list leaves the layout untouched; from a longer list only the first ad
                // is shown.
                if (advs.getData().isEmpty()) return;
                AdvItem adv = advs.getData().get(0);

                ImageView advView = new ImageView(WRActivity.this);
                advView.setOnClickListener(view -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adv.getLink()))));
                // the token only goes to the club's server: a sponsor's image may be on another host
                String image = adv.getImage().startsWith(Constants.API_URL + "/") ? adv.getImage() + "?access_token=" + Constants.AUTHTOKEN : adv.getImage();
                ImageLoader.getInstance().displayImage(image, advView, Core.getCore().mDOptions);

                FrameLayout content = findViewById(android.R.id.content);
                // Converts 50dp to pixels and truncates: a density of 2.0 gives 100 px, and 1.5
                // gives 75 px.
                int height = (int) (50 * getResources().getDisplayMetrics().density);
                // the screen's own layout ends above the banner, so the banner covers none of it
                ((ViewGroup.MarginLayoutParams) content.getChildAt(0).getLayoutParams()).bottomMargin = height;
                content.addView(advView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
            }

            @Override
            public void failure(RetrofitError error) {
                // Unlike other screens' requests, a failure shows no dialog, because the banner is
                // not essential to the screen.
                Help.e("advertisements: " + error.getMessage());
            }
        });
    }
}

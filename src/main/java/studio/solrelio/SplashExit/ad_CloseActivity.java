/*
 * Shows the more-apps strip and closes the whole app from its exit button. The start screen fills
 * Apis.apps_list and this screen only reads it, so it shows whatever the start screen last loaded,
 * or the initial list if loading failed. A tapped entry opens its url in whatever app handles it.
 */
package studio.solrelio.SplashExit;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import studio.solrelio.R;
import studio.solrelio.SplashExit.moreapps.Apis;
import studio.solrelio.SplashExit.moreapps.SCAdapter;
import studio.solrelio.SplashExit.moreapps.SCItemClickListener;

/**
 * The exit screen: the more-apps list and an exit button that closes the app. Back returns to
 * the start screen below it.
 */
public class ad_CloseActivity extends AppCompatActivity implements SCItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity_close);
        RecyclerView recyclerView = findViewById(R.id.rvApps);
        // Horizontal and not reversed, so the entries run left to right in list order.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // Built over the same static list the start screen refills, so no second network load
        // happens here.
        recyclerView.setAdapter(new SCAdapter(this, Apis.apps_list));
        findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends this activity and every activity below it in the task that shares its
                // affinity, including the start screen; plain finish would only reveal the start
                // screen again.
                finishAffinity();
            }
        });
    }

    @Override
    public void onSCItemClick(String url) {
        // ACTION_VIEW on the entry's url lets the system pick a browser or store app.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}

/*
 * Runs the launcher screen: each category button opens its list screen, and a horizontal strip
 * shows other apps. The strip is built at once over the static Apis.apps_list, then a background
 * task fetches a fresh list from the app host and refills that same list object on the main thread
 * before redrawing. Back does not close this screen; it stacks the exit screen on top, whose exit
 * button is the only way out.
 */
package studio.solrelio.SplashExit;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import studio.solrelio.AnimalListActivity;
import studio.solrelio.BollywoodListActivity;
import studio.solrelio.DeshListActivity;
import studio.solrelio.NotificationListActivity;
import studio.solrelio.PunjabiListActivity;
import studio.solrelio.R;
import studio.solrelio.SoundeffectActivity;
import studio.solrelio.SplashExit.moreapps.Apis;
import studio.solrelio.SplashExit.moreapps.MoreHolder;
import studio.solrelio.SplashExit.moreapps.SCAdapter;
import studio.solrelio.SplashExit.moreapps.SCItemClickListener;

/**
 * The launcher: six category buttons, each opening its list screen with the button's title as
 * "str", and the more-apps list loaded from the app host. Back opens the exit screen.
 */
public class ad_StartingActivity extends AppCompatActivity implements SCItemClickListener {
    /**
     * Kept as a field so the background task can tell the strip to redraw once its reply arrives.
     */
    SCAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity_starting);
        openOnClick(R.id.btn_animal, AnimalListActivity.class);
        openOnClick(R.id.btn_bollywood, BollywoodListActivity.class);
        openOnClick(R.id.btn_desh, DeshListActivity.class);
        openOnClick(R.id.btn_notification, NotificationListActivity.class);
        openOnClick(R.id.btn_punjabi, PunjabiListActivity.class);
        openOnClick(R.id.btn_sound, SoundeffectActivity.class);

        RecyclerView recyclerView = findViewById(R.id.rvApps);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        adapter = new SCAdapter(this, Apis.apps_list);
        recyclerView.setAdapter(adapter);
        // Started after the adapter is attached, so the strip shows the old entries until the
        // reply replaces them.
        new LoadMoreApps().execute();
    }

    /**
     * Wires one button to one screen; the button's label is read at tap time, so the opened
     * screen's title always matches the label shown.
     */
    void openOnClick(int buttonId, final Class<?> screen) {
        final Button button = findViewById(buttonId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list screens read "str" as their header title; DeviceHarness.buildScreen
                // passes "Category" the same way.
                startActivity(new Intent(ad_StartingActivity.this, screen).putExtra("str", button.getText().toString()));
            }
        });
    }

    @Override
    public void onSCItemClick(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void onBackPressed() {
        // No super call, so this screen stays in the back stack beneath the exit screen, and back
        // from there returns here.
        startActivity(new Intent(this, ad_CloseActivity.class));
    }

    /**
     * Posts Apis.GLOB_ID as app_id to Apis.Host off the main thread. The reply, a JSON array of
     * {"title","logo_img","url"}, replaces Apis.apps_list; a failed load leaves the list as it was.
     */
    class LoadMoreApps extends AsyncTask<Void, Void, ArrayList<MoreHolder>> {

        /**
         * Runs on a worker thread, so the blocking POST never stalls the UI. Any failure, whether
         * network, a reply that is not a JSON array, or an entry missing one of the three keys, is
         * logged and turned into null; a valid empty reply "[]" gives an empty list instead.
         */
        @Override
        protected ArrayList<MoreHolder> doInBackground(Void... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(Apis.Host);
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("app_id", Apis.GLOB_ID));
                // The form body is the single field app_id, URL-encoded.
                post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = client.execute(post);
                JSONArray apps = new JSONArray(EntityUtils.toString(response.getEntity(), "UTF-8"));
                ArrayList<MoreHolder> list = new ArrayList<MoreHolder>();
                for (int i = 0; i < apps.length(); i++) {
                    JSONObject app = apps.getJSONObject(i);
                    // getString throws for a missing key, so one bad entry discards the whole
                    // reply rather than just that entry.
                    list.add(new MoreHolder(app.getString("title"), app.getString("logo_img"), app.getString("url")));
                }
                return list;
            } catch (Exception e) {
                Log.e("More apps", e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<MoreHolder> list) {
            // Only null is skipped; an empty list still clears the strip. Example: reply "[]"
            // leaves apps_list empty after clear.
            if (list != null) {
                // Cleared and refilled in place rather than reassigned, so the static field keeps
                // pointing at the same list object that was handed to the adapter and to the exit
                // screen.
                Apis.apps_list.clear();
                Apis.apps_list.addAll(list);
                adapter.notifyDataSetChanged();
            }
        }
    }
}

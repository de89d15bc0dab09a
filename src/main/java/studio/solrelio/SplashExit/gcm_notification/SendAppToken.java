/*
 * Registers this device's push token with a remote service from a background AsyncTask thread and
 * keeps the outcome in instance fields. The flow has two stages: build and send a form-encoded
 * POST, then read the response body into a JSONObject. A failure in the first stage is logged and
 * ends the task early. A failure in the second is ignored. Callers must pass the token as the
 * first execute argument.
 */
package studio.solrelio.SplashExit.gcm_notification;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import studio.solrelio.SplashExit.moreapps.Apis;

/**
 * Posts the given device token with Apis.GLOB_ID as app_id to url_g, off the main thread. The
 * status code and parsed reply are kept in statusCode and reply, not passed to onPostExecute.
 */
public class SendAppToken extends AsyncTask<String, Void, Void> {
    Context context;
    JSONObject reply;
    InputStream in;
    int statusCode;
        private String url_g = "http://apphost.example/diversity/service/storeGCM/photo_video_creator";

    public SendAppToken(Context aContext) {
        this.context = aContext;
    }

    @Override
    protected Void doInBackground(String... param) {
        // Only the first argument is used, and it must be present; an empty argument list throws
        // ArrayIndexOutOfBoundsException here.
        String token = param[0];
        Log.i("Token", token);
        HttpClient client = new DefaultHttpClient();
        HttpPost post = new HttpPost(url_g);
        HttpResponse response;
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // String concatenation turns a null GLOB_ID into the text "null" instead of throwing.
            nameValuePairs.add(new BasicNameValuePair("app_id", "" + Apis.GLOB_ID));
            nameValuePairs.add(new BasicNameValuePair("device_token", token));
            post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            response = client.execute(post);
            // The code is stored but not checked, so the body is still read and parsed for error
            // codes such as 404 or 500.
            statusCode = response.getStatusLine().getStatusCode();


        } catch (Exception e) {
            Log.e("Fail 1", e.toString());
            return null;
        }
        // Any read or JSON error here is swallowed, and reply keeps its earlier value (null on
        // a fresh task).
        try {

            HttpEntity entRes = response.getEntity();
            in = entRes.getContent();
            // ISO-8859-1 maps each byte to one char, so a multi-byte UTF-8 character in the reply
            // becomes several chars.
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            // readLine strips line breaks, so the lines are joined with no separator before
            // parsing.
            while ((line = reader.readLine()) != null) {
                sb.append(line);

                System.out.println(sb);
            }
            in.close();
            // An empty or non-JSON body throws here, which is caught below.
            reply = new JSONObject(sb.toString());
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Adds nothing beyond the superclass; results are read from statusCode and reply instead.
        super.onPostExecute(aVoid);
    }
}

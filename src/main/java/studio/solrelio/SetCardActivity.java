/*
 * Shows a plain screen with a title and a text card. Back closes it, returning to whichever list
 * screen opened it.
 */
package studio.solrelio;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened from the set-ringtone dialog with no extras. Nothing hands it a tone, so it only shows
 * the list screens' header and a card of text; its back button closes it.
 */
public class SetCardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_card);
        ((TextView) findViewById(R.id.title)).setText(R.string.set_card);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Default back handling finishes the activity; SetRingtoneTest checks isFinishing
                // after this click.
                onBackPressed();
            }
        });
    }
}

/*
 * Shows the image upload screen: it sets the layout, hides the action bar and copies the activity
 * title into the header view, with no other logic.
 */
package br.com.veldevia.rcpdaws.activitys;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.veldevia.rcpdaws.R;

public class ImageUploadActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_upload);

        getSupportActionBar().hide();

        ((TextView) findViewById(R.id.tvAppHeader)).setText(getTitle());

    }

}

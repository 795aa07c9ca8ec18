/*
 * Shows the legend layout with the activity title in its header, and closes when fechar is called.
 */
package br.com.veldevia.rcpdaws.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.veldevia.rcpdaws.R;

public class Legenda extends AppCompatActivity {

    /**
     * The View parameter gives this method the signature Android needs for a click handler named
     * in a layout.
     */
    public void fechar(View view) {
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.legenda);
        ((TextView)findViewById(R.id.tvAppHeader)).setText(this.getTitle());
    }

}

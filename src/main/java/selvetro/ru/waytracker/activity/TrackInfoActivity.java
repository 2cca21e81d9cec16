/*
 * Shows the track layout but fills no view, sets no listeners and reads nothing from the intent.
 */
package selvetro.ru.waytracker.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import selvetro.ru.waytracker.R;

public class TrackInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track);
    }
}

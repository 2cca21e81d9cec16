/*
 * Collects a name, description, type, city and visibility for a track and hands the track back to
 * the caller together with its points. It reads a Track and a TrackPointsDTO from the launching
 * Intent and sets default ids, which the spinners and radio buttons overwrite as the user changes
 * them. Saving copies the text fields, plus the user name from MainActivity's shared prefConfig,
 * into the Track and returns it with the command "save". Back press returns the track with the
 * command "nothing"; MainActivity.onActivityResult dispatches on both commands.
 */
package selvetro.ru.waytracker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import selvetro.ru.waytracker.R;
import selvetro.ru.waytracker.dto.TrackPointsDTO;
import selvetro.ru.waytracker.model.Track;

import java.util.concurrent.TimeUnit;

public class SaveNewTrackActivity extends AppCompatActivity  {

    private Button saveButton;
    private Button showButton;

    private RadioGroup radioGroupPublicity;

    private TextView textTrackDistance;
    private EditText textTrackName;
    private EditText textTrackDescription;
    private TextView textTrackTimestamp;
    private TextView textTrackData;

    private Spinner spinnerTrackType;
    private Spinner spinnerTrackCity;
    private TextView textTrackType;

    private RadioButton radBtnForAll;
    private RadioButton radBtnForFriend;
    private RadioButton radBtnForMe;

    /**
     * This one object is written to by every listener and is what both return paths put into the
     * result Intent.
     */
    Track newTrack;
    TrackPointsDTO newTrackPoints;


    @Override
    public void onBackPressed() {
        // Returns RESULT_OK rather than a cancel, so the caller still receives the track and has
        // to treat "nothing" as no action.
        Intent resInt = new Intent();
        resInt.putExtra("track", newTrack);
        resInt.putExtra("command", "nothing");
        setResult(RESULT_OK, resInt);
        finish();

        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_save_new_track);

        saveButton = findViewById(R.id.button_save_new_track);
        showButton = findViewById(R.id.button_show_new_track);

        textTrackName = findViewById(R.id.new_track_edit_name);
        textTrackDescription = findViewById(R.id.new_track_edit_description);
        textTrackData = findViewById(R.id.new_text_track_data);
        textTrackTimestamp = findViewById(R.id.new_text_track_timestamp);

        radioGroupPublicity = findViewById(R.id.new_radio_publicity);

        //TODO: Надо сделать простое уведомление, если по нажатию.
        showButton.setVisibility(View.GONE);

        spinnerTrackType = findViewById(R.id.spinner_track_type);
        String[] trackTypeValues = new String[] { "Веломаршрут", "Пеший", "Авто", "Смешанный"};
        ArrayAdapter<String> trackTypeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, trackTypeValues);
        spinnerTrackType.setAdapter(trackTypeAdapter);

        spinnerTrackCity = findViewById(R.id.spinner_track_city);
        String[] trackCityValues = new String[] { "Брянск", "Москва"};
        ArrayAdapter<String> trackCityAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, trackCityValues);
        spinnerTrackCity.setAdapter(trackCityAdapter);

        Intent ourIntent = getIntent();

        // Both extras have to be present, because newTrack is dereferenced right below.
        newTrack = (Track) ourIntent.getSerializableExtra("track");
        newTrackPoints = (TrackPointsDTO) ourIntent.getSerializableExtra("points");

        // The defaults equal the ids that the first spinner entries and the "for all" choice would
        // set, so an untouched form saves 1 for all three.
        newTrack.setCity_id(1L);
        newTrack.setType_id(1L);
        newTrack.setPublicity_id(1L);

        spinnerTrackType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // A spinner position p maps to type id p+1; for example, the third entry, at
                // position 2, sets 3.
                switch(position){
                    case 0:
                        newTrack.setType_id(1L);
                        break;
                    case 1:
                        newTrack.setType_id(2L);
                        break;
                    case 2:
                        newTrack.setType_id(3L);
                        break;
                    case 3:
                        newTrack.setType_id(4L);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        spinnerTrackCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Positions 0 and 1, the two listed cities, set ids 1 and 2.
                switch(position){
                    case 0:
                        newTrack.setCity_id(1L);
                        break;
                    case 1:
                        newTrack.setCity_id(2L);
                        break;
                    case 3:
                        newTrack.setCity_id(3L);
                        break;
                    case 4:
                        newTrack.setCity_id(4L);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        radioGroupPublicity.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Publicity ids: "for all" sets 1, "for friend" sets 2 and "for me" sets 3.
                switch (checkedId) {
                    case R.id.new_radio_for_all: {
                        newTrack.setPublicity_id(1L);
                        break;
                    }
                    case R.id.new_radio_for_friend: {
                        newTrack.setPublicity_id(2L);
                        break;
                    }
                    case R.id.new_radio_for_me: {
                        newTrack.setPublicity_id(3L);
                        break;
                    }
                }
            }
        });

        textTrackData.setText(newTrack.getRoute_create_date());

        // Route time is in milliseconds. For example, 125000 ms gives 2 minutes and 125 − 120 = 5
        // seconds, shown as "02 мин., 05 сек."; minutes are not capped at 59, so a longer track
        // shows its full minute count.
        Long trackTimestamp = newTrack.getRoute_time();
        String hmsTime = String.format("%02d мин., %02d сек.",
                TimeUnit.MILLISECONDS.toMinutes(trackTimestamp),
                TimeUnit.MILLISECONDS.toSeconds(trackTimestamp) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(trackTimestamp))
        );

        textTrackTimestamp.setText(hmsTime);


        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveTrack();
            }
        });

    }


    /**
     * The text fields are copied only here, at save time, while the ids were already set by the
     * listeners. The user name comes from MainActivity's static prefConfig, so that activity's
     * onCreate must have run in this process.
     */
    public void saveTrack() {
        newTrack.setRoute_name(String.valueOf(textTrackName.getText()));
        newTrack.setRoute_description(String.valueOf(textTrackDescription.getText()));
        newTrack.setUser_name(String.valueOf(MainActivity.prefConfig.readName()));

        Intent resInt = new Intent();
        resInt.putExtra("track", newTrack);
        // The points go back unchanged so the caller can send them to the server with the track.
        resInt.putExtra("points", newTrackPoints);
        resInt.putExtra("command", "save");
        setResult(RESULT_OK, resInt);
        finish();
    }
}

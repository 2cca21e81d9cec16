/*
 * Shows one track passed in by the caller, in a mode picked by the "usersRoute" extra, and sends
 * back a result naming the user's choice. onCreate binds the views, fills them from the Track,
 * then hides or disables widgets by mode, and the button listeners call the small methods at the
 * bottom. Each of those methods, and the back key, puts the Track under "track" plus a "command"
 * string into a RESULT_OK intent and finishes, so the caller must switch on that string. Only
 * saveTrack writes user input into the Track first.
 */
package selvetro.ru.waytracker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import selvetro.ru.waytracker.R;
import selvetro.ru.waytracker.TrackTypes;
import selvetro.ru.waytracker.model.Track;

import java.util.concurrent.TimeUnit;

public class TrackActivity extends AppCompatActivity {
    private int usersRoute;                 //режим: 0 - просмотр, 1 - редактирование, 2 - просмотр с удалением
    private Track track;                    //инфо трека
    private static final String TAG = "TrackActivity";
    private TextView textTrackName;         //поле трека (наименование)
    private EditText editTextTrackName;     //редактируемое поле трека (наименование)
    private TextView textTrackDescription;  //поле трека (описание)
    private TextView textTrackDistance;     //поле трека (дистанция)
    private EditText editTextTrackDescription;  //редактируемое поле трека (описание)
    private TextView textTrackData;         //поле трека (дата)
    private TextView textTrackTimestamp;    //поле трека (время)
    private TextView textTrackType;         //поле трека (тип)
    /**
     * This code never hides deleteButton or showButton; saveButton and addButton are hidden per
     * mode in onCreate.
     */
    private ImageButton saveButton;
    private ImageButton addButton;
    private ImageButton showButton;
    private ImageButton deleteButton;
    private RadioGroup radioGroupPublicity;
    private LinearLayout publicityLayer;    //отвечает за отображение того, как трек доступен для показа
    private RadioButton radBtnForAll;
    private RadioButton radBtnForFriend;
    private RadioButton radBtnForMe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track);
        // This title stays when usersRoute is outside 0 to 2, because then none of the mode
        // branches below runs.
        getSupportActionBar().setTitle("Редактирование");

        textTrackName = findViewById(R.id.text_track_info_name);
        editTextTrackName = findViewById(R.id.track_edit_name);
        textTrackDescription = findViewById(R.id.text_track_info_description);
        textTrackDistance = findViewById(R.id.text_track_distance);
        editTextTrackDescription = findViewById(R.id.track_edit_description);
        textTrackData = findViewById(R.id.text_track_data);
        textTrackTimestamp = findViewById(R.id.text_track_timestamp);
        textTrackType = findViewById(R.id.text_track_type);
        saveButton = findViewById(R.id.button_save);
        addButton = findViewById(R.id.button_add);
        showButton = findViewById(R.id.button_show);
        deleteButton = findViewById(R.id.button_delete);
        radioGroupPublicity = findViewById(R.id.radio_publicity);
        publicityLayer = findViewById(R.id.publicity_layer);
        radBtnForAll = findViewById(R.id.radio_for_all);
        radBtnForFriend = findViewById(R.id.radio_for_friend);
        radBtnForMe = findViewById(R.id.radio_for_me);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTrack();
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTrack();
            }
        });
        showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTrack();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete button is visible in every mode but only acts in modes 1 and 2,
                // sending "delete" or "remove"; in mode 0 a click does nothing.
                if(usersRoute == 1) {
                    deleteTrack();
                }
                else if(usersRoute == 2) {
                    removeTrack();
                }
            }
        });

        //Получение данных трека, переданных в EXTRA
        Intent intent = getIntent();
        // trackId defaults to 0 and is only printed, and a missing usersRoute gives view mode 0.
        // The Track is used right below without a check, so the caller has to put it under the key
        // "Track".
        Long trackId = intent.getLongExtra("trackId", 0);
        track = (Track)intent.getSerializableExtra("Track");
        usersRoute = intent.getIntExtra("usersRoute", 0);
        System.out.println(trackId);

        //Подстановка данных в поля трека
        editTextTrackName.setText(track.getRoute_name());
        textTrackName.setText(track.getRoute_name());
        editTextTrackDescription.setText(track.getRoute_description());
        textTrackDescription.setText(track.getRoute_description());

        //Перевод времени из мс в минуты и секунды
        Long timestamp = track.getRoute_time();
        // Whole minutes, then the leftover seconds: 125000 ms gives 2 minutes and 125 - 120 = 5
        // seconds, shown as "02 мин., 05 сек.". Minutes are not folded into hours, so 3725000 ms
        // shows 62 minutes, and leftover milliseconds are dropped.
        String time = String.format("%02d мин., %02d сек.",
                TimeUnit.MILLISECONDS.toMinutes(timestamp),
                TimeUnit.MILLISECONDS.toSeconds(timestamp) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timestamp)));
        textTrackTimestamp.setText(time);
        textTrackData.setText(track.getRoute_create_date());
        textTrackType.setText(TrackTypes.takeType(track.getType_id()));
        textTrackDistance.setText(String.format("%d м.", track.getRoute_distance()));

        //Отображение того, кто может видеть трек
        Long publicity_id = track.getPublicity_id();
        // Id 1 means everyone, 2 means friends, and any other value falls to "only me"; saveTrack
        // writes back 1, 2 or 3, so a stored 0 is returned as 3 once the user saves.
        if(publicity_id == 1) {
            radBtnForAll.setChecked(true);
        }
        else if (publicity_id == 2) {
            radBtnForFriend.setChecked(true);
        }
        else {
            radBtnForMe.setChecked(true);
        }

        //Режим просмотра
        //Убрать элементы редактирования и показать осн. поля и кнопку SHOW
        if(usersRoute == 0) {
            editTextTrackName.setEnabled(false);
            editTextTrackName.setVisibility(View.GONE);
            editTextTrackDescription.setEnabled(false);
            editTextTrackDescription.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);        //убираем кнопку сохранения измений
            publicityLayer.setVisibility(View.GONE);    //убираем слой публичности
            getSupportActionBar().setTitle("Просмотр");
        }
        //Режим редактирования
        //Показать поля редактирования и не показывать осн. поля и кнопку ADD
        else if(usersRoute == 1) {
            editTextTrackName.setEnabled(true);
            editTextTrackDescription.setEnabled(true);
            textTrackName.setVisibility(View.GONE);
            textTrackDescription.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);         //убираем кнопку добавления
            getSupportActionBar().setTitle("Редактирование");
        }
        //Режим просмотра с возможностью удаления
        else if(usersRoute == 2) {
            editTextTrackName.setEnabled(false);
            editTextTrackName.setVisibility(View.GONE);
            editTextTrackDescription.setEnabled(false);
            editTextTrackDescription.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
            publicityLayer.setVisibility(View.GONE);    //убираем слой публичности
            getSupportActionBar().setTitle("Просмотр");
        }
    }

    @Override
    public void onBackPressed() {

        // Back still gives RESULT_OK, so the caller has to read "nothing" as no change.
        Intent intent = new Intent();
        intent.putExtra("track", track);
        intent.putExtra("command", "nothing");
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }

    /**
     * This is the only place the track is changed. Name, description and the checked publicity are
     * copied from the edit fields before it is returned with "update".
     */
    public void saveTrack() {
        track.setRoute_name(String.valueOf(editTextTrackName.getText()));
        track.setRoute_description(String.valueOf(editTextTrackDescription.getText()));
        // Reverses the mapping in onCreate: everyone gives 1, friends gives 2, and "only me" or no
        // checked radio gives 3.
        track.setPublicity_id(radBtnForAll.isChecked() ? 1L : radBtnForFriend.isChecked() ? 2L : 3L);
        Intent intent = new Intent();
        intent.putExtra("track", track);
        intent.putExtra("command", "update");
        setResult(RESULT_OK, intent);
        finish();

    }

    /**
     * Returns the unchanged track with "add"; its button is hidden in modes 1 and 2.
     */
    public void addTrack() {
        Intent intent = new Intent();
        intent.putExtra("track", track);
        intent.putExtra("command", "add");
        setResult(RESULT_OK, intent);
        finish();
    }

    public void showTrack() {
        Intent intent = new Intent();
        intent.putExtra("track", track);
        intent.putExtra("command", "show");
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Called only from the delete button in mode 1, while removeTrack serves mode 2; the caller
     * tells them apart by the command string alone.
     */
    public void deleteTrack() {
        Intent intent = new Intent();
        intent.putExtra("track", track);
        intent.putExtra("command", "delete");
        setResult(RESULT_OK, intent);
        finish();
    }
    public void removeTrack() {
        Intent intent = new Intent();
        intent.putExtra("track", track);
        intent.putExtra("command", "remove");
        setResult(RESULT_OK, intent);
        finish();
    }
}

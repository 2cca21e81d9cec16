/*
 * Lets the user edit the profile name, e-mail and phone kept in MainActivity.prefConfig and send
 * them to the server. onCreateDialog fills three fields from the stored values, showing
 * placeholder texts as blanks. Save writes the fields to prefConfig first, and updateProfile then
 * sends the stored values with the login through NetworkService. The reply arrives later in a
 * Retrofit callback, which shows a toast and refills the fields from prefConfig.
 */
package selvetro.ru.waytracker.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import selvetro.ru.waytracker.NetworkService;
import selvetro.ru.waytracker.R;
import selvetro.ru.waytracker.activity.MainActivity;
import selvetro.ru.waytracker.response.Auth;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditProfileDialog extends DialogFragment {

    /**
     * Kept as fields because the button listener and the network callback both use them after
     * onCreateDialog returns.
     */
    EditText nameEdit, emailEdit, phoneEdit;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_signin, null);

        //Инициализация полей ввода диалогового окна
        nameEdit = view.findViewById(R.id.edit_profile_username);
        emailEdit = view.findViewById(R.id.edit_profile_email);
        phoneEdit = view.findViewById(R.id.edit_profile_phone);

        //Обработка наличия заранее введённых пользователем данных
        nameEdit.setText("User".equals(MainActivity.prefConfig.readName()) ? "" : MainActivity.prefConfig.readName());
        emailEdit.setText("Почта не указана".equals(MainActivity.prefConfig.readEmail()) ? "" : MainActivity.prefConfig.readEmail());
        phoneEdit.setText(!"Телефон не указан".equals(MainActivity.prefConfig.readPhone()) ? MainActivity.prefConfig.readPhone() : "");

        builder.setView(view)
                .setPositiveButton("  Сохранить  ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //Сохранение введённых данных в настройках
                        MainActivity.prefConfig.writeName(String.valueOf(nameEdit.getText()));
                        MainActivity.prefConfig.writeEmail(String.valueOf(emailEdit.getText()));
                        MainActivity.prefConfig.writePhone(String.valueOf(phoneEdit.getText()));

                        updateProfile();
                    }
                })
                .setNegativeButton("  Отменить  ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EditProfileDialog.this.getDialog().cancel();
                    }
                });

        return builder.create();
    }

    private void updateProfile() {
        // Reads the values back from prefConfig instead of the fields, so it sends exactly what
        // the Save handler just wrote; enqueue returns at once and the callbacks run later.
        NetworkService.getInstance()
                .getJSONApi()
                .updateProfile(MainActivity.prefConfig.readLogin(),
                MainActivity.prefConfig.readName(),
                MainActivity.prefConfig.readEmail(),
                MainActivity.prefConfig.readPhone())
                .enqueue(new Callback<Auth>() {
                    @Override
                    public void onResponse(@NonNull Call<Auth> call, @NonNull Response<Auth> response) {
                        Log.d(MainActivity.TAG, "onResponse: " + response.toString());

                        // Only a body with "ok" or "failed" gets a toast; a null body or any other
                        // response string is only logged by the line above.
                        if(response.body() != null && response.body().getResponse().equals("ok")) {
                            MainActivity.prefConfig.displayToast("Данные профиля успешно обновлены...");

                            // Uses the same placeholder-to-blank rule as onCreateDialog, so the
                            // fields match the saved values.
                            nameEdit.setText("User".equals(MainActivity.prefConfig.readName()) ? "" : MainActivity.prefConfig.readName());
                            emailEdit.setText("Почта не указана".equals(MainActivity.prefConfig.readEmail()) ? "" : MainActivity.prefConfig.readEmail());
                            phoneEdit.setText(!"Телефон не указан".equals(MainActivity.prefConfig.readPhone()) ? MainActivity.prefConfig.readPhone() : "");
                        }
                        else if(response.body() != null && response.body().getResponse().equals("failed")) {
                            MainActivity.prefConfig.displayToast("Ошибка в введённых данных...");
                        }
                    }

                    @Override
                    public void onFailure(Call<Auth> call, Throwable t) {
                        // A network failure is only logged, and the user sees no message.
                        Log.d(MainActivity.TAG, "onResponse: Error occurred while getting request!");
                    }
                });
    }

}

/*
 * Wraps one private SharedPreferences file so the app can persist the signed-in flag and the
 * current user's login, name, email, phone, city and track count. Each value has a write method
 * that commits at once and a read method that supplies a fallback when nothing is stored. Keys and
 * the file name come from string resources, so renaming a resource leaves previously stored values
 * unreachable. The same context is also used to show long toasts.
 */
package selvetro.ru.waytracker;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

public class PrefConfig {
    /**
     * Kept to resolve key strings on every call and to build toasts; AuthActivity passes the
     * application context.
     */
    private Context context;
    private SharedPreferences sharedPreferences;
    public PrefConfig(Context context){
        this.context = context;
        // MODE_PRIVATE keeps the file readable only by this app.
        sharedPreferences = context.getSharedPreferences(context.getString(R.string.pref_file),
                Context.MODE_PRIVATE);
    }

    // Функции, отвечающие за статус авторизации пользователя
    public void writeLoginStatus(boolean status){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(context.getString(R.string.pref_login_status),status);
        // commit writes synchronously, so the value is persisted before this returns; its boolean
        // result is ignored.
        editor.commit();
    }
    public boolean readLoginStatus(){
        // Defaults to false, so a fresh install reads as signed out.
        return sharedPreferences.getBoolean(context.getString(R.string.pref_login_status),false);
    }

    // Функции, отвечающие за логин текущего пользователя
    public void writeLogin(String login){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(context.getString(R.string.pref_user_login),login);
        editor.commit();
    }
    public String readLogin(){
        // Falls back to "User", the same default as readName, so an unset login looks like a user
        // actually named User.
        return sharedPreferences.getString(context.getString(R.string.pref_user_login),"User");
    }

    // Функции, отвечающие за имя текущего пользователя
    public void writeName(String userName){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(context.getString(R.string.pref_user_name), userName);
        editor.commit();
    }

    public String readName(){
        return sharedPreferences.getString(context.getString(R.string.pref_user_name),"User");
    }

    // Функции, отвечающие за почту текущего пользователя
    public void writeEmail(String userEmail){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(context.getString(R.string.pref_user_email), userEmail);
        editor.commit();
    }

    public String readEmail(){
        return sharedPreferences.getString(context.getString(R.string.pref_user_email),
                "Почта не указана");
    }

    // Функции, отвечающие за количество пройденных путей
    public void writeTrackCount(String trackCount){
        // The count is stored as a String, so callers convert it themselves; readTrackCount falls
        // back to "0".
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(context.getString(R.string.pref_user_tracks), trackCount);
        editor.commit();
    }

    public String readTrackCount(){
        return sharedPreferences.getString(context.getString(R.string.pref_user_tracks),
                "0");
    }

    // Функции, отвечающие за номер телефона пользователя
    public void writePhone(String userPhone){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(context.getString(R.string.pref_user_phone), userPhone);
        editor.commit();
    }

    public String readPhone(){
        return sharedPreferences.getString(context.getString(R.string.pref_user_phone),
                "Телефон не указан");
    }

    // Функции, отвечающие за город пользователя
    public void writeCity(String userCity){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(context.getString(R.string.pref_user_city), userCity);
        editor.commit();
    }

    public String readCity(){
        return sharedPreferences.getString(context.getString(R.string.pref_user_city),
                "Город не указан");
    }

    public void displayToast(String message){
        // Uses the stored context, so with the application context the toast is not tied to any
        // activity.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}

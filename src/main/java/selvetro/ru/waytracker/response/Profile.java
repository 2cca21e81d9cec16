/*
 * Gson fills these fields by the JSON keys of the same names. A missing key leaves its field null,
 * which is possible because user_tracks is a boxed Long.
 */
package selvetro.ru.waytracker.response;

/**
 * The user's profile as auth.php answers it.
 */
public class Profile {
    private String user_name;
    private String user_email;
    private String user_phone;
    private Long user_tracks;

    public String getUser_name() {
        return user_name;
    }

    public String getUser_email() {
        return user_email;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public Long getUser_tracks() {
        return user_tracks;
    }
}

package selvetro.ru.waytracker.response;

/**
 * The server's answer to a request that changes something: "ok" or "failed".
 */
public class Auth {
    private String response;

    public String getResponse() {
        return response;
    }
}

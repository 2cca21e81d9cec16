/*
 * Declares login and logout operations, each taking an Auth server response.
 */
package selvetro.ru.waytracker;

import selvetro.ru.waytracker.response.Auth;

public class AuthManager {
    public void login(Auth authResponse){

    }
    public void logout(Auth authResponse){

    }
}

/*
 * Maps publicity id 1 or 2 to a Russian label; any other non-null id gets the default label.
 */
package selvetro.ru.waytracker;

public class TrackPublicity {

    public static String takePublicity(Long publicityId){
        String publicity = "Никому";
        if(publicityId == 1){
            publicity = "Виден всем";
        }else if (publicityId == 2){
            publicity = "Только друзьям";
        }
        return publicity;
    }

}

/*
 * Maps city id 1 or 2 to a Russian name; others give a fallback.
 */
package selvetro.ru.waytracker;

public class TrackCities {
    public static String takeCity(Long cityId){
        String city = "Не выбран";
        if(cityId == 1){
            city = "Брянск";
        }else if(cityId == 2){
            city = "Москва";
        }
        return city;
    }

}

/*
 * Maps route type ids 1 to 3 to Russian labels; other non-null ids read as mixed.
 */
package selvetro.ru.waytracker;

public class TrackTypes {
    public static String takeType(Long typeId){
        String type = "Смешанный";
        if(typeId == 1){
            type = "Веломаршрут";
        }else if (typeId == 2){
            type = "Пеший";
        }else if(typeId == 3){
            type = "Авто";
        }
        return type;
    }

}

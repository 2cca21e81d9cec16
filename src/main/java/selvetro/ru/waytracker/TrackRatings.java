/*
 * Turns ratings 1 to 5 into Russian labels, best to worst.
 */
package selvetro.ru.waytracker;

public class  TrackRatings {

    public static String takeRating(Long rating){
        String route_rating = "Без оценки";
        // Checked first because the later comparisons unbox rating and would throw
        // NullPointerException on null; ids outside 1 to 5 also keep the default.
        if(rating == null) {
            route_rating = "Без оценки";
        }else if (rating == 1){
            route_rating = "Отличный";
        } else if(rating == 2){
            route_rating = "Хороший";
        } else if(rating == 3){
            route_rating = "Нормальный";
        } else if(rating == 4){
            route_rating = "Плохой";
        } else if(rating == 5){
            route_rating = "Ужасный";
        }
        return route_rating;
    }

}

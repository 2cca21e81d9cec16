/*
 * Holds one route's data as a plain bean of nullable boxed fields with getters and setters,
 * readable and writable by Gson and by Java serialization. Three constructors fill different
 * subsets. One leaves id, user name and distance null, one sets id and user name but leaves
 * distance null, and one sets user name and distance but leaves id null. Fields not passed stay
 * null until a setter fills them.
 */
package selvetro.ru.waytracker.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Every field is a String or Long, both Serializable, so an instance can be written whole by Java
 * serialization.
 */
public class Track implements Serializable{

    /**
     * The explicit JSON name matches the field name, so it maps the same key Gson would use by
     * default, as every other field here does.
     */
    @SerializedName("route_id")
    private Long route_id;
    private String route_name;
    private String user_name;
    private Long city_id;
    private Long rating_id;
    private Long type_id;
    private String route_description;
    private Long route_time;
    /**
     * The creation date is kept as raw text and is never parsed or validated here.
     */
    private String route_create_date;
    private Long publicity_id;
    private Long route_distance;

    /**
     * The no-argument constructor leaves every field null, the state Gson and callers start from
     * before setting fields.
     */
    public Track() {
    }

    /**
     * Leaves route_id, user_name and route_distance null, so callers must set them separately if
     * needed.
     */
    public Track(String route_name, Long city_id, Long rating_id, Long type_id, String route_description, Long route_time,
                 String route_create_date, Long publicity_id) {
        this.route_name = route_name;
        this.city_id = city_id;
        this.rating_id = rating_id;
        this.type_id = type_id;
        this.route_description = route_description;
        this.route_time = route_time;
        this.route_create_date = route_create_date;
        this.publicity_id = publicity_id;
    }

    /**
     * Sets every field except route_distance, which stays null.
     */
    public Track(Long route_id, String route_name, String user_name, Long city_id, Long rating_id, Long type_id,
                 String route_description, Long route_time, String route_create_date, Long publicity_id) {
        this.route_id = route_id;
        this.route_name = route_name;
        this.user_name = user_name;
        this.city_id = city_id;
        this.rating_id = rating_id;
        this.type_id = type_id;
        this.route_description = route_description;
        this.route_time = route_time;
        this.route_create_date = route_create_date;
        this.publicity_id = publicity_id;
    }

    /**
     * Sets every field except route_id, which stays null until setRoute_id is called.
     */
    public Track(String route_name, String user_name, Long city_id, Long rating_id, Long type_id,
                 String route_description, Long route_time, String route_create_date, Long publicity_id, Long route_distance) {
        this.route_name = route_name;
        this.user_name = user_name;
        this.city_id = city_id;
        this.rating_id = rating_id;
        this.type_id = type_id;
        this.route_description = route_description;
        this.route_time = route_time;
        this.route_create_date = route_create_date;
        this.publicity_id = publicity_id;
        this.route_distance = route_distance;
    }

    public Long getRoute_id() {
        return route_id;
    }

    public void setRoute_id(Long route_id) {
        this.route_id = route_id;
    }

    public String getRoute_name() {
        return route_name;
    }

    public void setRoute_name(String route_name) {
        this.route_name = route_name;
    }

    public Long getCity_id() {
        return city_id;
    }

    public void setCity_id(Long city_id) {
        this.city_id = city_id;
    }

    public Long getRating_id() {
        return rating_id;
    }

    public void setRating_id(Long rating_id) {
        this.rating_id = rating_id;
    }

    public Long getType_id() {
        return type_id;
    }

    public void setType_id(Long type_id) {
        this.type_id = type_id;
    }

    public String getRoute_description() {
        return route_description;
    }

    public void setRoute_description(String route_description) {
        this.route_description = route_description;
    }

    public Long getRoute_time() {
        return route_time;
    }

    public void setRoute_time(Long route_time) {
        this.route_time = route_time;
    }

    public String getRoute_create_date() {
        return route_create_date;
    }

    public void setRoute_create_date(String route_create_date) {
        this.route_create_date = route_create_date;
    }

    public Long getPublicity_id() {
        return publicity_id;
    }

    public void setPublicity_id(Long publicity_id) {
        this.publicity_id = publicity_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    /**
     * Returns null for tracks built by the first two constructors unless setRoute_distance has
     * run.
     */
    public Long getRoute_distance() {
        return route_distance;
    }

    public void setRoute_distance(Long route_distance) {
        this.route_distance = route_distance;
    }
}

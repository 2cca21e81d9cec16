/*
 * Returns the straight-line distance between two points: the haversine surface distance on a 6371
 * km sphere, in meters, combined with the altitude difference.
 */
package selvetro.ru.waytracker.helper;

public class MathHelp {
    /**
     * Arguments pair by axis: both latitudes, both longitudes, then both altitudes.
     */
    public static double distance(double latLocation1, double latLocation2,
                                  double lonLocation1, double lonLocation2, double altitude1, double altitude2) {

        double R = 6371d; // km
        double dLat = Math.toRadians(latLocation2 - latLocation1);
        double dLon = Math.toRadians(lonLocation2 - lonLocation1);
        double a = Math.sin(dLat / 2d) * Math.sin(dLat / 2d) + Math.cos(Math.toRadians(latLocation1)) * Math.cos(Math.toRadians(latLocation2)) * Math.sin(dLon / 2d) * Math.sin(dLon / 2d);
        double c = 2d * Math.atan2(Math.sqrt(a), Math.sqrt(1d - a));
        double distance = R * c * 1000d; // convert to meters

        double height = altitude1 - altitude2;

        // Altitudes must be in meters; for example, 3 m across and 4 m up gives 5 m.
        distance = Math.pow(distance, 2d) + Math.pow(height, 2d);
        return Math.sqrt(distance);
    }
}

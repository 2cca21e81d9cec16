// Stand-in for the Mapbox Maps SDK's map: it keeps the lines it is given and draws nothing.
package com.mapbox.mapboxsdk.maps;

import com.mapbox.mapboxsdk.annotations.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class MapboxMap {
    private final List<PolylineOptions> polylines = new ArrayList<>();

    public void addPolyline(PolylineOptions polyline) {
        polylines.add(polyline);
    }

    public List<PolylineOptions> getPolylines() {
        return polylines;
    }
}

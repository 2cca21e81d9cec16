// Stand-in for the Mapbox Maps SDK's callback that hands over the map.
package com.mapbox.mapboxsdk.maps;

public interface OnMapReadyCallback {
    void onMapReady(MapboxMap mapboxMap);
}

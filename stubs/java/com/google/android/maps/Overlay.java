/*
 * Stand-in for the Google Maps v1 add-on (a map renderer, not served): a layer drawn over the map.
 */
package com.google.android.maps;

public abstract class Overlay {
}

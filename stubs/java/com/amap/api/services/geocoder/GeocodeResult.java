// Stand-in for AMap search (old API): answer to an address-to-point search (never asked for here).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}

/*
 * Drives the ImageMapper singleton by calling generateMap, then getImageMap for the same map id,
 * on layers built from pairs of key and WKT. The expected strings show the transformed, rounded
 * coordinates of each kept key.
 */
package org.almedor.gis.mapreporting.utils;

import static org.junit.Assert.*;

import com.vividsolutions.jts.io.WKTReader;

import java.awt.geom.AffineTransform;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.almedor.gis.mapreporting.GeoLayer;
import org.almedor.gis.mapreporting.GeoMap;
import org.geotools.feature.Feature;
import org.geotools.feature.FeatureCollection;
import org.geotools.feature.FeatureIterator;
import org.junit.Test;

public class ImageMapperTest {
  private AffineTransform identity = new AffineTransform();
  /**
   * JUnit makes a new instance for each test, so this count of iterator closes starts at 0 in
   * every test.
   */
  private int closes = 0;

  //A layer keyed on "ID" from pairs of key and WKT (null for no geometry)
  private GeoLayer layer(boolean active, Object[] pairs) throws Exception {
    // Overrides features() so every close() on a returned iterator adds one to closes.
    FeatureCollection features = new FeatureCollection() {
      public FeatureIterator features() {
        return new FeatureIterator(iterator()) {
          public void close() {
            closes++;
          }
        };
      }
    };
    for (int i = 0; i < pairs.length; i += 2) {
      Map attributes = new HashMap();
      attributes.put("ID", pairs[i]);
      features.add(new Feature(attributes, pairs[i + 1] == null ? null
          : new WKTReader().read((String) pairs[i + 1])));
    }
    return new GeoLayer("layer", "ID", features, active);
  }

  private GeoMap map(int id, GeoLayer[] layers) {
    GeoMap map = new GeoMap(new Integer(id));
    map.addAll(Arrays.asList(layers));
    return map;
  }

  private String generate(GeoMap map, AffineTransform at) {
    ImageMapper.getInstance().generateMap(map, at);
    // String.valueOf turns an absent image map into "null", which the tests compare against.
    return String.valueOf(ImageMapper.getInstance().getImageMap(map.getID()));
  }

  @Test
  public void mapsFirstActiveLayerOnly() throws Exception {
    // (x, y) maps to (2x, 100 - 2y): (10, 10) gives 20,80 and (1, 2) gives 2,96. The expected
    // string has keys 1 and 2 only, so the inactive layer and the later active one add nothing.
    assertEquals("{1=0,100,20,100,20,80,0,100, 2=2,96,6,92}", generate(map(1, new GeoLayer[] {
        layer(false, new Object[] {"4", "POINT(1 1)"}),
        layer(true, new Object[] {"1", "POLYGON((0 0, 10 0, 10 10, 0 0))",
            "2", "LINESTRING(1 2, 3 4)"}),
        layer(true, new Object[] {"5", "POINT(1 1)"})}),
        new AffineTransform(2, 0, 0, -2, 0, 100)));
    assertNull(ImageMapper.getInstance().getImageMap(new Integer(99)));
    assertEquals(1, closes);
  }

  @Test
  public void keepsPositiveKeysAndRoundsHalvesUp() throws Exception {
    // The expected string drops null, "0", "-3" and "abc". " 7 " is trimmed, and 9.7 truncates to
    // 9. The later "8" replaces Long 8. Halves round up: 12.5 gives 13 and -0.5 gives 0.
    assertEquals("{7=13,0, 8=3,3, 9=2,2}", generate(map(2, new GeoLayer[] {
        layer(true, new Object[] {null, "POINT(1 1)", "0", "POINT(1 1)",
            "-3", "POINT(1 1)", "abc", "POINT(1 1)", " 7 ", "POINT(12.5 -0.5)",
            new Long(8), "POINT(1 1)", new Double(9.7), "POINT(2 2)", "8", "POINT(3 3)"})}),
        identity));
  }

  @Test
  public void cachesFirstResultAndWaitsForActiveLayer() throws Exception {
    GeoLayer point = layer(true, new Object[] {"1", "POINT(1 1)"});
    generate(map(3, new GeoLayer[] {point}), identity);
    // Id 3 still returns 1,1 after a fivefold scale, so the first result is kept.
    assertEquals("{1=1,1}", generate(map(3, new GeoLayer[] {point}),
        new AffineTransform(5, 0, 0, 5, 0, 0)));
    GeoMap map = map(4, new GeoLayer[] {layer(false, new Object[] {"2", "POINT(1 1)"})});
    // A map holding only an inactive layer stores nothing, so adding an active layer later still
    // yields a result.
    assertEquals("null", generate(map, identity));
    map.add(point);
    assertEquals("{1=1,1}", generate(map, identity));
  }

  @Test
  public void cachesNothingOnMissingGeometryAndRetries() throws Exception {
    GeoLayer lyr = layer(true, new Object[] {"1", "POINT(1 1)", "2", null, "3", "POINT(3 3)"});
    assertEquals("null", generate(map(5, new GeoLayer[] {lyr}), identity));
    assertEquals(1, closes);
    // The int literal removes index 1, the feature that has no geometry.
    lyr.getFeatureCollection().remove(1);
    assertEquals("{1=1,1, 3=3,3}", generate(map(5, new GeoLayer[] {lyr}), identity));
  }
}

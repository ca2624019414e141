// Stand-in for GeoTools' Feature, which no registry here serves: only the members called.
package org.geotools.feature;

import com.vividsolutions.jts.geom.Geometry;
import java.util.Map;

public class Feature {
  private Map attributes;
  private Geometry geometry;

  public Feature(Map attributes, Geometry geometry) {
    this.attributes = attributes;
    this.geometry = geometry;
  }

  public Object getAttribute(String name) {
    return attributes.get(name);
  }

  public Geometry getDefaultGeometry() {
    return geometry;
  }
}

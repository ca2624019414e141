/*
 * Holds a named layer: its feature collection, the attribute name whose value keys each feature,
 * and an active flag, all set in the constructor and only read afterwards.
 */
package org.almedor.gis.mapreporting;

import org.geotools.feature.FeatureCollection;

//A layer of a map: its features, and the attribute that keys them
public class GeoLayer {
  private String name;
  private String keyField;
  private FeatureCollection features;
  private boolean active;

  public GeoLayer(String name, String keyField, FeatureCollection features,
      boolean active) {
    this.name = name;
    this.keyField = keyField;
    // The collection is kept by reference, so later changes to it show through
    // getFeatureCollection.
    this.features = features;
    this.active = active;
  }

  public String getName() {
    return name;
  }

  public String getKeyField() {
    return keyField;
  }

  public FeatureCollection getFeatureCollection() {
    return features;
  }

  public boolean isActive() {
    return active;
  }
}

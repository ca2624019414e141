// Stand-in for GeoTools' FeatureCollection, which no registry here serves: a list of Features.
package org.geotools.feature;

import java.util.ArrayList;

public class FeatureCollection extends ArrayList {
  public FeatureIterator features() {
    return new FeatureIterator(iterator());
  }
}

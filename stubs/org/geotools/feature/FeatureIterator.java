// Stand-in for GeoTools' FeatureIterator, which no registry here serves: only the members called.
package org.geotools.feature;

import java.util.Iterator;

public class FeatureIterator {
  private Iterator iter;

  protected FeatureIterator(Iterator iter) {
    this.iter = iter;
  }

  public boolean hasNext() {
    return iter.hasNext();
  }

  public Feature next() {
    return (Feature) iter.next();
  }

  //Releases the underlying iterator
  public void close() {
    iter = null;
  }
}

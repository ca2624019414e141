package org.almedor.gis.mapreporting.utils;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Logger;

import org.almedor.gis.mapreporting.GeoLayer;
import org.almedor.gis.mapreporting.GeoMap;
import org.geotools.feature.Feature;
import org.geotools.feature.FeatureIterator;

public class ImageMapper {
  private static ImageMapper instance = new ImageMapper();
  private static Logger logger = null;

  static {
    logger = Logger.getLogger("org.almedor.gis.mapreporting.utils");
  }

  public static ImageMapper getInstance() {
    return instance;
  }

  /**
   * generateMap creates the Image Map of the first active layer of the map
   * and caches it against the Map ID as the key.
   * Nothing is generated if an Image Map for the Map ID is already cached.
   * @param map
   * @param transformation
   */
  public void generateMap(GeoMap map, AffineTransform transformation) {
    //check if available already

    Integer id = map.getID();
    // A cached entry is never replaced, so a later call with a different transform keeps the
    // earlier pixel coordinates.
    if (isAvailable(id)) {
      logger.info(
          new StringBuffer("Image Map is already present for the Map")
              .append(map.getID().toString()).toString());
      return;
    }
    //generate the map
    Iterator iter = map.iterator();
    GeoLayer lyr = null;

    //get the Active Layer
    while (iter.hasNext()) {
      lyr = (GeoLayer) iter.next();
      if (lyr.isActive()) {
        logger.warning(new StringBuffer(
            "Generating Image map for the Activelayer").append(lyr.getName())
            .toString());

        // Only the first active layer is mapped. With no active layer nothing is cached, and the
        // next call searches again.
        createImageMap(id, lyr, transformation);
        break;
      }
    }

  }

  /**
   * createImageMap generates an ImageMap out of the 
   * Active Layer 
   * It defines a Mapping between a feature's key field value and its
   * pixel coordinates
   * 
   * The LayerMap is as follows
   * Key            Value
   * KeyColName -   CommaSeperated Pixel Coordinates (X1,Y1,X2,Y2...,XN,YN)
   * 
   * Only features with a positive key value are added.
   * 
   * @param ID The Map ID
   * @param lyr the geolayer to be generated
   * @param at  the Affine Transform used to convert co-or to pixels
   */
  private void createImageMap(Integer ID, GeoLayer lyr, AffineTransform at) {
    String key = lyr.getKeyField();
    NumberObjectConvertor numCon = new NumberObjectConvertor();

    Integer mapKey = null;
    Map imgMap = new HashMap();
    FeatureIterator fIter = lyr.getFeatureCollection().features();
    try {
      while (fIter.hasNext()) {
        Feature feature = fIter.next();
        mapKey = numCon.getInteger(feature.getAttribute(key));
        // Features whose key is null, zero or negative are skipped. A repeated key keeps the last
        // feature's coordinates.
        if (mapKey != null && mapKey.intValue() > 0) {
          //generate the transformed CSV Data
          String csvStr = createTransformedCSV(feature.getDefaultGeometry(),
              at);
          imgMap.put(mapKey, csvStr);
        }
      }
    }
    catch (Exception e) {
      // A failure partway caches nothing, so the next call generates the map again.
      e.printStackTrace();
      return;
    }
    finally {
      fIter.close();
    }
    //we have a prepared layer map, now add it to the cache
    imageMap.put(ID, imgMap);

  }

  //Transform a Geometry to a CSV suitable for caching
  private String createTransformedCSV(Geometry geom, AffineTransform trans) {
    Coordinate[] coords = geom.getCoordinates();
    String pntStr = new String();
    for (int i = 0; i < coords.length; i++) {
      Point2D.Double cPoint = transformToPixel(new Point2D.Double(coords[i].x,
          coords[i].y), trans);
      // Rounds to the nearest pixel, with halves going up: 12.5 gives 13 and -0.5 gives 0.
      long x = Math.round(cPoint.x);
      long y = Math.round(cPoint.y);
      // A comma goes only between values, so two points give "3,4,10,12". An empty geometry gives
      // an empty string.
      if (i != 0) {
        pntStr = new StringBuffer(pntStr).append(",").append(Long.toString(x))
            .append(",").append(Long.toString(y)).toString();
      }
      else {
        pntStr = new StringBuffer(pntStr).append(Long.toString(x)).append(",")
            .append(Long.toString(y)).toString();
      }

    }
    return pntStr;

  }

  //Transform a point using the Affine Transform
  private Point2D.Double transformToPixel(Point2D.Double pnt,
      AffineTransform aTrans) {
    Point2D.Double tPoint = new Point2D.Double();
    aTrans.transform(pnt, tPoint);
    return tPoint;
  }

  //returns true if the Image Map exists in Cache
  private boolean isAvailable(Integer ID) {
    return imageMap.containsKey(ID);
  }
  
  public Map getImageMap(Integer ID){
	  // Returns null when no map was generated for this ID.
	  return (Map)imageMap.get(ID);
  }
  
  
  //Map (Key-->GeoMapID ,Value-->Map (Key-->key field value,value-->CSV))
  private Map imageMap = new HashMap();
}

/*
 * Reads six affine-matrix numbers from the arguments and lines of a key, a space and WKT text from
 * standard input. It puts every line into one active layer keyed on "KEY", in a map with id 1. It
 * asks the ImageMapper singleton to generate that map through the transform, then prints the
 * stored image map for id 1; the same id value links the two calls.
 */
import com.vividsolutions.jts.io.WKTReader;

import java.awt.geom.AffineTransform;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.almedor.gis.mapreporting.GeoLayer;
import org.almedor.gis.mapreporting.GeoMap;
import org.almedor.gis.mapreporting.utils.ImageMapper;
import org.geotools.feature.Feature;
import org.geotools.feature.FeatureCollection;

//Args: the affine matrix m00 m10 m01 m11 m02 m12; stdin: lines of "KEY WKT"
public class ImageMapperExample {
  public static void main(String[] args) throws Exception {
    double[] matrix = new double[6];
    for (int i = 0; i < 6; i++) {
      // AffineTransform(double[]) reads six entries in the order m00 m10 m01 m11 m02 m12; fewer
      // than six arguments throw ArrayIndexOutOfBoundsException.
      matrix[i] = Double.parseDouble(args[i]);
    }
    FeatureCollection features = new FeatureCollection();
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    String line;
    while ((line = in.readLine()) != null) {
      // The key is the text before the first space; a line with no space gives -1, and
      // substring(0, -1) throws.
      int space = line.indexOf(' ');
      Map attributes = new HashMap();
      attributes.put("KEY", line.substring(0, space));
      features.add(new Feature(attributes,
          new WKTReader().read(line.substring(space + 1))));
    }
    GeoMap map = new GeoMap(new Integer(1));
    map.add(new GeoLayer("example", "KEY", features, true));
    ImageMapper.getInstance().generateMap(map, new AffineTransform(matrix));
    System.out.println(ImageMapper.getInstance().getImageMap(new Integer(1)));
  }
}

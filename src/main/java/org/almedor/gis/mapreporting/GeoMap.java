package org.almedor.gis.mapreporting;

import java.util.ArrayList;

//A map: its GeoLayers in the order they were added
public class GeoMap extends ArrayList {
  private Integer id;

  public GeoMap(Integer id) {
    this.id = id;
  }

  public Integer getID() {
    return id;
  }
}

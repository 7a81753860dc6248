/*
 * Mirrors the model's array size handling constants into a generator-side enum through a lookup
 * map built once when the class loads.
 */
package eb.tresos.xfrm.api.generator.intermediate;

import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.ArraySizeHandlingEnum;

import java.util.LinkedHashMap;
import java.util.Map;

public enum ArraySizeHandling {
  ALLINDICESSAMEARRAYSIZE, ALLINDICESDIFFERENTARRAYSIZE, INHERITEDFROMARRAYELEMENTTYPESIZE;

  private static final Map<ArraySizeHandlingEnum, ArraySizeHandling> ASR_ENUM_MAP;
  static {
    // Runs after the enum constants are created, so every map value is an initialised constant.
    ASR_ENUM_MAP = createASREnumMap();
  }

  public static ArraySizeHandling from(final ArraySizeHandlingEnum handlingEnum) {
    // Returns null for a null argument or for any model constant not put into the map below.
    return ASR_ENUM_MAP.get(handlingEnum);
  }

  private static Map<ArraySizeHandlingEnum, ArraySizeHandling> createASREnumMap() {
    Map<ArraySizeHandlingEnum, ArraySizeHandling> ret = new LinkedHashMap<>();
    ret.put(ArraySizeHandlingEnum.ALLINDICESSAMEARRAYSIZE, ALLINDICESSAMEARRAYSIZE);
    ret.put(ArraySizeHandlingEnum.ALLINDICESDIFFERENTARRAYSIZE, ALLINDICESDIFFERENTARRAYSIZE);
    ret.put(ArraySizeHandlingEnum.INHERITEDFROMARRAYELEMENTTYPESIZE, INHERITEDFROMARRAYELEMENTTYPESIZE);
    return ret;
  }
}

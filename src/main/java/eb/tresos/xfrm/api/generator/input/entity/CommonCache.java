/*
 * Base for input entities that reads the input structure's name once at construction.
 */
package eb.tresos.xfrm.api.generator.input.entity;

import eb.tresos.xfrm.api.generator.input.adapter.AbstractDataContext;

public class CommonCache {

  private final String m_name;

  protected CommonCache(AbstractDataContext input) {
    m_name = input.getStructure().getName();
  }

  public String getName() {
    return m_name;
  }

}

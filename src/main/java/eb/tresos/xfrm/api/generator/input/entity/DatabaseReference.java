/*
 * Holds the entity referenced by an input node's data, read once at construction as an Optional,
 * together with the inherited name.
 */
package eb.tresos.xfrm.api.generator.input.entity;

import dreisoft.tresos.tresosdb.api.model.IEntity;

import eb.tresos.xfrm.api.generator.input.adapter.AbstractDataContext;

import java.util.Optional;

public class DatabaseReference<T extends IEntity>
  extends CommonCache {

  private final Optional<T> target;

  public DatabaseReference(AbstractDataContext input) {
    super(input);
    target = input.getData().getReferencedEntity();
  }

  public final Optional<T> getTarget() {
    return target;
  }

}

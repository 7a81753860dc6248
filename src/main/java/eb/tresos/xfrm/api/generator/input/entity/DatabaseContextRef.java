/*
 * Wraps an input structure with an optional TARGET child and a CONTEXT child whose children each
 * become a DatabaseReference, kept in child order. Index access returns the entity referenced by
 * one context item.
 */
package eb.tresos.xfrm.api.generator.input.entity;

import dreisoft.tresos.tresosdb.api.model.IEntity;

import eb.tresos.xfrm.api.generator.input.adapter.AbstractDataContext;
import eb.tresos.xfrm.api.generator.input.adapter.IStructure;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class DatabaseContextRef<T extends IEntity>
  extends CommonCache {

  private final Optional<DatabaseReference<T>> target;
  private final List<DatabaseReference<? extends IEntity>> context;

  public DatabaseContextRef(AbstractDataContext input) {
    super(input);
    target = input.getStructure().getChild("TARGET").map(x -> new DatabaseReference<>(x));
    // A missing CONTEXT child yields an empty list rather than an error.
    context = input.getStructure().getChild("CONTEXT").map(AbstractDataContext::getStructure)
      .map(IStructure::getChildren).orElse(Stream.empty()).map(DatabaseReference::new)
      .collect(Collectors.toList());
  }

  /**
   * Valid indexes run from 0 to getNumberOfContextItems() minus 1, and List.get throws outside
   * that range. The cast to U is unchecked, so a wrong U fails only where the value is used.
   */
  public final <U extends IEntity> Optional<U> getContextItemAt(int index) {
    return context.get(index).getTarget().map(x -> (U) x);
  }

  public final int getNumberOfContextItems() {
    return context.size();
  }

  public final Optional<DatabaseReference<T>> getTarget() {
    return target;
  }

}

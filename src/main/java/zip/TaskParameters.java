/*
 * Base for task parameter objects, holding their shared Zip4j configuration.
 */
package zip;

import net.lingala.zip4j.model.Zip4jConfig;

public abstract class TaskParameters {

  protected Zip4jConfig params;

  protected TaskParameters(final Zip4jConfig params) {
    super();
    this.params = params;
  }
}

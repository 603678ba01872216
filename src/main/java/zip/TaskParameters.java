package zip;

import u2.ArchiveConfig;

public abstract class TaskParameters {

  protected ArchiveConfig params;

  protected TaskParameters(final ArchiveConfig params) {
    super();
    this.params = params;
  }
}

package io;

import java.io.Closeable;

/**
 * An {@link AutoCloseable} which represents having no resource to close.
 */
public final class NoOpCloseable implements Closeable {
  /**
   * Stateless, so one shared instance serves every caller, and closing it any number of times does
   * nothing.
   */
  public static final NoOpCloseable INSTANCE = new NoOpCloseable();

  @Override
  public final void close() {
    // No-op
  }
}

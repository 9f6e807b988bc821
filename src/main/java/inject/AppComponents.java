/*
 * Holds four dependencies for ComponentProvider to hand out by index: a component container, an
 * event store, and two Config instances, kept as remoteConfig and fallbackConfig.
 */
package inject;

import components.ComponentContainer;

import config.Config;

import store.EventStore;

public final class AppComponents {
  public final ComponentContainer configRepository;
  public final EventStore eventStore;
  public final Config remoteConfig;
  public final Config fallbackConfig;

  public AppComponents(
          ComponentContainer configRepository,
          EventStore eventStore,
          Config remoteConfig,
          Config fallbackConfig) {
    this.configRepository = configRepository;
    this.eventStore = eventStore;
    this.remoteConfig = remoteConfig;
    this.fallbackConfig = fallbackConfig;
  }
}

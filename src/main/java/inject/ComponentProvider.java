/*
 * Serves one dependency per instance, picked by the index fixed at construction. Indexes 1 to 3
 * read fields of a shared AppComponents. Indexes 0, 4 and 5 fetch singletons through getInstance()
 * on each call. Any other index, negative ones included, yields fallbackConfig. Every value is
 * passed to Checks.checkNotNull before it is returned.
 */
package inject;

import checks.Checks;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

import components.ComponentContainer;

import config.Config;

import provision.InstanceProvider;

import settings.Settings;

import store.EventStore;

/**
 * Supplies one dependency, chosen by index, mostly taken from {@link AppComponents}.
 */
public final class ComponentProvider implements InstanceProvider {
  /**
   * Because the index is final, a given provider yields the same kind of object on every get()
   * call.
   */
  public final int index;
  public final AppComponents components;

  public ComponentProvider(AppComponents components, int index) {
    this.index = index;
    this.components = components;
  }

  @Override
  public final Object get() {
    int index = this.index;
    AppComponents components = this.components;
    switch (index) {
      case 0:
        {
          // Settings comes from its own singleton, not from AppComponents, and is fetched anew on
          // each call.
          Settings settings = Settings.getInstance();
          Checks.checkNotNull(settings);
          return settings;
        }
      case 1:
        {
          ComponentContainer configRepository = components.configRepository;
          Checks.checkNotNull(configRepository);
          return configRepository;
        }
      case 2:
        {
          EventStore eventStore = components.eventStore;
          Checks.checkNotNull(eventStore);
          return eventStore;
        }
      case 3:
        {
          Config config;
          // This switch sees the same index as the outer one, so here it always takes case 3 and
          // returns remoteConfig.
          switch (index) {
            case 3:
              config = components.remoteConfig;
              Checks.checkNotNull(config);
              break;
            default:
              config = components.fallbackConfig;
              Checks.checkNotNull(config);
              break;
          }
          return config;
        }
      case 4:
        {
          RemoteConfigManager instance = RemoteConfigManager.getInstance();
          Checks.checkNotNull(instance);
          return instance;
        }
      case 5:
        {
          SessionManager instance = SessionManager.getInstance();
          Checks.checkNotNull(instance);
          return instance;
        }
      default:
        {
          Config config;
          // Only indexes outside 0 to 5 reach this branch, so the inner case 3 can never match.
          // For example, index 6 or -1 both return fallbackConfig.
          switch (index) {
            case 3:
              config = components.remoteConfig;
              Checks.checkNotNull(config);
              break;
            default:
              config = components.fallbackConfig;
              Checks.checkNotNull(config);
              break;
          }
          return config;
        }
    }
  }
}

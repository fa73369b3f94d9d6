package sdk.core.base.component.registry.service;

/** Decides whether the game may show an ad for a key, and shows it with the game's config. */
public interface AdDisplayController {
    boolean checkKey(String key);

    boolean apply(boolean enabled, String key, String config);
}

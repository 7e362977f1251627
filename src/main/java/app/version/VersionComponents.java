/*
 * Builds component specs that each contribute one named VersionComponent. createVersionComponent
 * wraps a fixed name and version as an instance spec. createVersionComponentWith declares a
 * required Context dependency instead. When its factory runs, it resolves that Context and asks
 * the given extractor for the version, so the string is read at resolution time, not when the spec
 * is built.
 */
package app.version;

import android.content.Context;

import app.component.ComponentDependency;
import app.component.ComponentResolver;
import app.component.ComponentSpec;

public class VersionComponents {

    public static ComponentSpec<?> createVersionComponent(String name, String version) {
        return ComponentSpec.ofInstance(VersionComponent.create(name, version), VersionComponent.class);
    }

    public static ComponentSpec<?> createVersionComponentWith(String name, VersionExtractor<Context> extractor) {
        return ComponentSpec.setBuilder(VersionComponent.class)
                .add(ComponentDependency.required(Context.class))
                .factory(c -> createVersionFromContext(name, extractor, c))
                .build();
    }

    private static VersionComponent createVersionFromContext(String name, VersionComponents.VersionExtractor ext, ComponentResolver c) {
        return VersionComponent.create(name, ext.extractVersion(c.get(Context.class)));
    }

    public interface VersionExtractor<T> {
        String extractVersion(T t);
    }
}

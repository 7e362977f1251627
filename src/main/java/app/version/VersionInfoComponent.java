/*
 * Produces a VersionInfo string of space-separated name/version pairs. The spec from
 * describeComponent depends on the set of every VersionComponent, and its factory joins that set
 * once in the constructor and keeps the result as name. getVersionInfo appends, after one space,
 * the components that the InfoSource reports on each call, joined the same way. That InfoSource
 * comes from InfoSource.getDefault() when the component is created.
 */
package app.version;

import app.component.ComponentDependency;
import app.component.ComponentResolver;
import app.component.ComponentSpec;

import java.util.Iterator;
import java.util.Set;

public class VersionInfoComponent implements VersionInfo {

    private final String name;
    private final InfoSource infoSource;

    VersionInfoComponent(Set<VersionComponent> components, InfoSource infoSource) {
        this.name = joinVersions(components);
        this.infoSource = infoSource;
    }

    public static ComponentSpec<VersionInfo> describeComponent() {
        return ComponentSpec.builder(VersionInfo.class)
                .add(ComponentDependency.setOf(VersionComponent.class))
                .factory(c -> createFromContainer(c))
                .build();
    }
    private static VersionInfo createFromContainer(ComponentResolver c) {
        return new VersionInfoComponent(c.getSet(VersionComponent.class), InfoSource.getDefault());
    }
    /**
     * Example: components a/1 and b/2 give "a/1 b/2", in the set's iteration order. A space goes
     * only between entries, so an empty set yields "" and getVersionInfo skips the separator when
     * the source set is empty.
     */
    private static String joinVersions(Set<VersionComponent> versions) {
        StringBuilder versionToJoin = new StringBuilder();

        for (Iterator<VersionComponent> iterator = versions.iterator(); iterator.hasNext(); ) {
            VersionComponent version = iterator.next();
            versionToJoin.append(version.getName())
                    .append('/')
                    .append(version.getVersion());

            if (iterator.hasNext()) {
                versionToJoin.append(' ');
            }
        }
        return versionToJoin.toString();
    }

    @Override
    public String getVersionInfo() {
        if (infoSource.getComponents().isEmpty()) {
            return name;
        }
        return name + " " + joinVersions(infoSource.getComponents());
    }
}

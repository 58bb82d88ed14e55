/*
 * Checks RoutesService directly, without a Spring context, using a plain resource loader.
 */
package com.sysano.orchestrator.orchestrator;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.sysano.orchestrator.orchestrator.models.Route;
import com.sysano.orchestrator.orchestrator.services.RoutesService;

import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;

import org.junit.jupiter.api.Test;
import org.springframework.core.io.DefaultResourceLoader;

class RoutesServiceTests {

    @Test
    void eachProjectRequestKeepsItsOwnId() {
        RoutesService routesService = new RoutesService(new DefaultResourceLoader());
        Route first = routesService.getRoute("/etl/api/projects/1", "GET", null);
        Route second = routesService.getRoute("/etl/api/projects/2", "GET", null);

        // Both asserts run after both lookups, so the first route must keep its own id after the
        // second call rather than share one changed Route.
        assertThat(first.getProjectId()).isEqualTo(1L);
        assertThat(second.getProjectId()).isEqualTo(2L);
    }

    @Test
    void refusesToStartWithoutTheRouteTable() {
        // A class loader with no URLs and a null parent finds no application resources, so the
        // route table cannot be read and the constructor must throw.
        DefaultResourceLoader withoutRoutes = new DefaultResourceLoader(new URLClassLoader(new URL[0], null));
        assertThatThrownBy(() -> new RoutesService(withoutRoutes)).isInstanceOf(UncheckedIOException.class);
    }
}

/*
 * Checks that features 1 and 9 swap availability depending on the SERVER_SOFTWARE of the
 * registered host environment.
 */
package WelmeTec;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class FeatureSupportTest {
	@AfterEach
	void unregister() {
		ServerRegistry.register(null);
	}

	private static void host(String software) {
		ServerRegistry.register(() -> new ServerEnvironment(Map.of("SERVER_SOFTWARE", software)));
	}

	@Test
	void desktopServerSwapsFeaturesOneAndNine() {
		host("RSSBus Desktop Server 2020");
		assertTrue(FeatureSupport.isFeatureAvailable(9));
		assertFalse(FeatureSupport.isFeatureAvailable(1));
		host("RSSBus Server");
		assertFalse(FeatureSupport.isFeatureAvailable(9));
		assertTrue(FeatureSupport.isFeatureAvailable(1));
		// With no host registered, the non-desktop answers apply.
		ServerRegistry.register(null);
		assertFalse(FeatureSupport.isFeatureAvailable(9));
		assertTrue(FeatureSupport.isFeatureAvailable(1));
	}
}

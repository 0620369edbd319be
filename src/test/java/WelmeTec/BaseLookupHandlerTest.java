/*
 * Tests BaseLookupHandler through a subclass whose handler can be swapped and which records the
 * target it is given for a prepared result; execute gives null until a handler exists.
 */
package WelmeTec;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class BaseLookupHandlerTest {
	static class Lookup extends BaseLookupHandler {
		RequestHandler handler;
		RequestTarget received;

		Lookup(RequestTarget target, EntryResolver resolver) {
			super(target, resolver);
		}

		protected RequestHandler createHandler(RequestTarget target) {
			return handler;
		}

		protected ExecutionResult createResult(RequestExecutor executor, RequestTarget target, boolean prepared) {
			// Stores the target only for a prepared result, so received shows what execute passed
			// on.
			received = prepared ? target : null;
			return new ExecutionResult() {};
		}
	}

	static ResolvedEntry entry(boolean available, boolean reusable) {
		return new ResolvedEntry() {
			public boolean isAvailable() { return available; }
			public boolean isReusable() { return reusable; }
		};
	}

	@Test
	void executePreparesTheHandlersTarget() throws Exception {
		RequestTarget target = new RequestTarget() {}, prepared = new RequestTarget() {};
		RequestHandler handler = new RequestHandler() {};
		Lookup lookup = new Lookup(target, null);
		// Returns the prepared target only for the original target and a wrapper around the set
		// handler, so a non-null result shows execute wrapped that handler.
		RequestExecutor executor = (t, h, p, o) -> t == target && ((HandlerWrapper) h).getHandler() == handler ? prepared : null;
		assertNull(lookup.execute(executor));
		lookup.handler = handler;
		assertNotNull(lookup.execute(executor));
		assertSame(prepared, lookup.received);
	}

	@Test
	void lookupAndReuseRules() throws Exception {
		ResolvedEntry available = entry(true, true);
		EntryNode hit = new EntryNode(), off = new EntryNode(), none = new EntryNode();
		Lookup lookup = new Lookup(null, n -> n == hit ? available : n == off ? entry(false, true) : null);
		assertSame(available, lookup.lookupEntry(hit));
		// An unavailable entry counts as absent, as do nodes the resolver returns nothing for.
		assertNull(lookup.lookupEntry(off));
		assertNull(lookup.lookupEntry(none));
		assertNull(lookup.lookupEntry(new Node() {}));
		assertTrue(lookup.isReusable(available));
		assertFalse(lookup.isReusable(entry(true, false)));
		// Reuse needs a non-null entry that reports itself reusable.
		assertFalse(lookup.isReusable(null));
	}
}

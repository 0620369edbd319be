package WelmeTec;

import java.util.concurrent.ConcurrentHashMap;

// Values a connection keeps between runs, in its context under "statestore".
public class StateStore extends ConcurrentHashMap<String, String> {
}

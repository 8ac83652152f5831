/**
 * Decides whether the MIDlet turns down a request from the platform to
 * destroy it.
 */
public class DestroyPolicy {

	/**
	 * Answers true when the request may be refused. When unconditional is
	 * true the platform may not refuse, so only a conditional request is
	 * turned down.
	 */
	public static boolean refuse(boolean unconditional) {
		// An unconditional destroy is always let through; only a conditional one is refused.
		return !unconditional;
	}
}

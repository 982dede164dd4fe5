// Stand-in for the mobile ads SDK (not served here); ad services are not rebuilt.
package unnamed;

/** What an SDK start reports; the stand-in has nothing to report. */
public class InitializationState {
}

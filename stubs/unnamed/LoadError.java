// Stand-in for the mobile ads SDK (not served here); ad services are not rebuilt.
package unnamed;

/** Why an ad did not load. */
public class LoadError {
}

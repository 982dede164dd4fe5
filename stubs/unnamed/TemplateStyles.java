// Stand-in for the mobile ads SDK (not served here); ad services are not rebuilt.
package unnamed;

/** Styles for a native ad template. */
public class TemplateStyles {
}

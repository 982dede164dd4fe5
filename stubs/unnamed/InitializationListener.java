// Stand-in for the mobile ads SDK (not served here); ad services are not rebuilt.
package unnamed;

public interface InitializationListener {
    void onInitializationComplete(InitializationState status);
}

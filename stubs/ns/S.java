// Stand-in for the anti-tamper SDK (a host that can't be had): the listener that its checks report to.
package ns;

public interface S {
    void a(aj event);
}

// Stand-in for the anti-tamper SDK (a host that can't be had): a threat check's outcome; b() is
// true when a threat was found.
package ns;

public class at extends aj {
    private final boolean threat;

    public at(boolean threat) {
        this.threat = threat;
    }

    public boolean b() {
        return threat;
    }
}

// Stand-in for the anti-tamper SDK (a host that can't be had): an event that a check reports.
package ns;

public class aj {
}

/*
 * Stand-in for the Moat SDK's start options (not served); the defaults are used.
 */
package unnamed;

public class MoatOptions {
}

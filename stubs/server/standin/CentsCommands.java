/*
 * Stand-in platform server: the commands of points (issue 9).
 */
package standin;

final class CentsCommands {
	private CentsCommands() {
	}

	static void register(StandInServer server) {
	}
}

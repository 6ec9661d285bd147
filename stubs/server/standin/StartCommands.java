/*
 * Stand-in platform server: the commands of the start, login and role choice (issue 3).
 */
package standin;

final class StartCommands {
	private StartCommands() {
	}

	static void register(StandInServer server) {
	}
}

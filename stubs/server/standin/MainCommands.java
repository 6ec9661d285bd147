/*
 * Stand-in platform server: the commands of the main screen, message polling and contacts (issue 4).
 */
package standin;

final class MainCommands {
	private MainCommands() {
	}

	static void register(StandInServer server) {
	}
}

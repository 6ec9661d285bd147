/*
 * Stand-in platform server: the commands of discover, the in-app browser, sharing and QR codes (issue 10).
 */
package standin;

final class FoundCommands {
	private FoundCommands() {
	}

	static void register(StandInServer server) {
	}
}

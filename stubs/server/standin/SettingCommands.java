/*
 * Stand-in platform server: the commands of settings (issue 11).
 */
package standin;

final class SettingCommands {
	private SettingCommands() {
	}

	static void register(StandInServer server) {
	}
}

/*
 * Stand-in platform server: the commands of messages, contacts and groups (issue 6).
 */
package standin;

final class MessageCommands {
	private MessageCommands() {
	}

	static void register(StandInServer server) {
	}
}

/*
 * Stand-in platform server: the commands of registration, businesses, orders and payment (issue 5).
 */
package standin;

final class BusinessCommands {
	private BusinessCommands() {
	}

	static void register(StandInServer server) {
	}
}

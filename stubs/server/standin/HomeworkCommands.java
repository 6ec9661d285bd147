/*
 * Stand-in platform server: the commands of homework for teachers and parents (issue 7,8).
 */
package standin;

final class HomeworkCommands {
	private HomeworkCommands() {
	}

	static void register(StandInServer server) {
	}
}

package citic.stub;

/** The stand-in's endpoints for the staff classroom and My folder. */
class ClassroomEndpoints {

	static void register(final StubServer s) {
	}
}

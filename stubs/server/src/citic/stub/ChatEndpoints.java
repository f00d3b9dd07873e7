package citic.stub;

/** The stand-in's endpoints for chat and system messages. */
class ChatEndpoints {

	static void register(final StubServer s) {
	}
}

package citic.stub;

/** The stand-in's endpoints for recordings, video and account opening. */
class MediaEndpoints {

	static void register(final StubServer s) {
	}
}

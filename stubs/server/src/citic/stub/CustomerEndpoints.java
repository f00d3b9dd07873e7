package citic.stub;

/** The stand-in's endpoints for customers. */
class CustomerEndpoints {

	static void register(final StubServer s) {
	}
}

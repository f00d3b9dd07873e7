package citic.stub;

/** The stand-in's endpoints for contacts and branch outlets. */
class ContactEndpoints {

	static void register(final StubServer s) {
	}
}

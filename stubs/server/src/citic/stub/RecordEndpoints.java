package citic.stub;

/** The stand-in's endpoints for service records and work memos. */
class RecordEndpoints {

	static void register(final StubServer s) {
	}
}

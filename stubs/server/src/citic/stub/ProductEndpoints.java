package citic.stub;

/** The stand-in's endpoints for products. */
class ProductEndpoints {

	static void register(final StubServer s) {
	}
}

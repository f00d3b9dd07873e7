package citic.stub;

/** The stand-in's endpoints for settings and the staff profile. */
class SettingEndpoints {

	static void register(final StubServer s) {
	}
}

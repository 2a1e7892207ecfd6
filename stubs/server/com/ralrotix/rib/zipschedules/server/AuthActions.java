// Part of the stand-in server (see StubServer).
package com.ralrotix.rib.zipschedules.server;

class AuthActions {
    private final StubServer server;

    AuthActions(StubServer server) {
        this.server = server;
    }

    void register() {
    }
}

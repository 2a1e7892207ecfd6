// Part of the stand-in server (see StubServer).
package com.ralrotix.rib.zipschedules.server;

class AccountActions {
    private final StubServer server;

    AccountActions(StubServer server) {
        this.server = server;
    }

    void register() {
    }
}

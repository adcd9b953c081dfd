package com.obdatra.xiche

import org.junit.rules.ExternalResource
import server.StubServer

/**
 * Starts stubs/server with its sample data on a free port for each test and points the app at it.
 */
class ServerRule : ExternalResource() {
    lateinit var server: StubServer

    override fun before() {
        server = StubServer.start("stubs/server/data.json", 0)
        System.setProperty("xiche.baseUrl", "http://localhost:${server.port()}/")
    }

    override fun after() = server.stop()
}

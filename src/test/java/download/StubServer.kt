/*
 * One instance serves files under the working directory's stubs folder on a loopback port and
 * keeps per-path request counts; because initializers run in declaration order, the server is
 * bound before url reads its port and init publishes the config URL.
 */
package download

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap

/** Serves the content server stand-in (stubs/) on a free loopback port, counting requests per path. */
class StubServer : AutoCloseable {
    val hits = ConcurrentHashMap<String, Int>()
    /**
     * Port 0 lets the system choose a free port.
     */
    val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val path = exchange.requestURI.path
            hits.merge(path, 1, Int::plus)
            val file = File("stubs", path.removePrefix("/"))
            if (file.isFile) {
                exchange.sendResponseHeaders(200, file.length())
                exchange.responseBody.use { out -> file.inputStream().use { it.copyTo(out) } }
            } else {
                // Length -1 sends the 404 without a body.
                exchange.sendResponseHeaders(404, -1)
                exchange.close()
            }
        }
        start()
    }
    val url = "http://127.0.0.1:${server.address.port}/"

    init {
        System.setProperty("app.config.url", url + "config.json")
    }

    override fun close() {
        server.stop(0)
    }
}

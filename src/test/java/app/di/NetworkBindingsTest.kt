/*
 * Serves one categories JSON document from a local JDK HttpServer and reads it through the
 * component's wallpaper API. It checks that the provider hands out one shared instance, the same
 * one the remote source holds, and that the name and number fields are parsed.
 */
package app.di

import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class NetworkBindingsTest {
    @Test
    fun wallpaperApiReadsJsonThroughRetrofitOnce() {
        // Port 0 lets the system pick a free port, read back later from server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/categories.json") { exchange ->
            val body = """[{"id":"c1","name":"Sky","cover_image":"a.png","number":3}]""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            val component = AppComponent.of(RuntimeEnvironment.getApplication())
            val api = component.wallpaperApiProvider.get()
            assertSame(api, component.wallpaperApiProvider.get())
            assertSame(api, component.remoteWallpaperSourceProvider.get().apiService)
            val url = "http://127.0.0.1:${server.address.port}/categories.json"
            // fetchCategories takes a full URL, so the local server is reached whatever server the
            // app is configured with.
            val categories = runBlocking { api.fetchCategories(url) }!!
            assertEquals("Sky", categories.single().name)
            assertEquals(3, categories.single().number)
        } finally {
            // The server is stopped even when an assertion fails, so its port is freed.
            server.stop(0)
        }
    }
}

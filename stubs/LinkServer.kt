// Stand-in for the server at R.string.link: keeps the form posted to it and answers
// {"result":true,"url":U} with the url it is given, or {"result":false}.
package com.ligasport24.betwinstavka

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URI
import org.json.JSONObject

class LinkServer(url: String?)
{
    var form = ""
    private val link = URI(App.context.getString(R.string.link))
    private val server = HttpServer.create(InetSocketAddress(link.host, link.port), 0)

    init
    {
        server.createContext("/") { exchange ->
            form = exchange.requestBody.reader().readText()
            val answer = JSONObject().put("result", url != null).put("url", url).toString().toByteArray()
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.write(answer)
            exchange.close()
        }
        server.start()
    }

    fun stop() = server.stop(0)
}

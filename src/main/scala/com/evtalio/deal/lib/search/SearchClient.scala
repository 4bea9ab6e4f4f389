package com.evtalio.deal.lib.search

import io.searchbox.core.{Search}
import io.searchbox.client.JestClientFactory
import io.searchbox.client.config.ClientConfig
import java.util.LinkedHashSet
import net.liftweb.json.{parse, Serialization}
import net.liftweb.json.JsonAST._
import net.liftweb.json.JsonDSL._
import net.liftweb.util.Props

/*
  Manages the connection with the ElasticSearch node.
*/
class SearchClient{

  /**
   * Built once per SearchClient; the multithreaded flag lets one instance serve concurrent
   * requests. Only one server is configured.
   */
  private val jestClient = {
    val clientConfig = new ClientConfig()
    var servers = new LinkedHashSet[String]()
    servers.add(Props.get("search.server") getOrElse "http://localhost:9200")
    clientConfig.getServerProperties().put("serverList", servers);
    clientConfig.getClientFeatures().put("isMultiThreaded", true: java.lang.Boolean)

    val factory = new JestClientFactory()
    factory.setClientConfig(clientConfig)
    factory.getObject()
  }

  /*
    Executes the given query and returns the found hits as a list of SearchResult.
  */
  def execute(query : String, page: Int): List[SearchResult] = {
    implicit val formats = net.liftweb.json.Serialization.formats(net.liftweb.json.NoTypeHints)

    val size = 20 //TODO Get from configuration or user input
    // Pages count from 1: with size 20, page 3 starts at offset 40.
    val from = size*(page - 1)

    val queryAsString =
      Serialization.write(
        ("from" -> from) ~
        ("size" -> size) ~
        ("query" ->
          ("term" ->
            ("_all" -> query)
        ))
      )
    val request = new Search(queryAsString)
    // The index name comes from the mongo.db property, defaulting to test.
    request.addIndex(Props.get("mongo.db","test")) //TODO Search in all indexes

    val result = jestClient.execute(request)

    //TODO Handle shards error

    val json = parse(result.getJsonString())

    // Every object in the response that carries the hit fields becomes a SearchResult
    for {
      // If a field is missing, or _score is not a decimal JSON number, the pattern fails and that
      // object is skipped silently.
      JObject(child) <- json
      JField("_index", JString(index)) <- child
      JField("_type", JString(resType)) <- child
      JField("_id", JString(id)) <- child
      JField("_score", JDouble(score)) <- child
      JField("_source", JObject(source)) <- child
    } yield SearchResult(index, resType, id, score, source)
  }

}

/*
 * Indexes documents through the Elasticsearch handle and checks SearchClientFactory().execute.
 * Hits for a term come only from the test index, ordered by score, and each carries its index,
 * type, id and source fields. Page 2 is empty when every hit fits on page 1.
 */
package com.evtalio.deal.lib.search

import net.liftweb.json.JsonAST.{JField, JString}
import org.junit.Assert._
import org.junit.Test
import standins.StandIns

/** Job 10: full-text search through Elasticsearch (its stand-in). */
class SearchClientTest {
  @Test
  def findsTheIndexedDocumentsOfATerm(): Unit = {
    val es = StandIns.elasticsearch
    // nothing indexed yet: Elasticsearch answers an error, which holds no hits
    assertEquals(Nil, SearchClientFactory().execute("pizza", 1))

    es.put("test", "deal", "d1", """{"title":"Pizza grande","city":"Rio"}""")
    es.put("test", "deal", "d2", """{"title":"Pizza e pizza","city":"Rio"}""")
    es.put("test", "deal", "d3", """{"title":"Sushi","city":"Rio"}""")
    es.put("other", "deal", "d4", """{"title":"Pizza"}""")

    val hits = SearchClientFactory().execute("pizza", 1)
    // d2 holds the term twice and scores 2.0, above d1's 1.0. d3 lacks the term, and d4 lies in
    // the other index.
    assertEquals(List(("test", "deal", "d2", 2.0), ("test", "deal", "d1", 1.0)), hits.map(h => (h.index, h.resType, h._id, h.score)))
    assertEquals(List(JField("title", JString("Pizza grande")), JField("city", JString("Rio"))), hits(1).source)
    assertEquals(Nil, SearchClientFactory().execute("pizza", 2))
  }
}

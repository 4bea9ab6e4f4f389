package com.evtalio.mongodb

import com.evtalio.deal.config.MongoConfig
import de.bwaldvogel.mongo.MongoServer
import de.bwaldvogel.mongo.backend.memory.MemoryBackend
import net.liftweb.mongodb.MongoDB
import net.liftweb.util.Props

/**
 * One in-memory mongo-java-server for the test JVM, on the loopback port that the test settings
 * give the connections; MongoConfig.init() points every connection at it.
 */
object MongoTestServer {
  private lazy val server = {
    val s = new MongoServer(new MemoryBackend)
    s.bind("127.0.0.1", Props.getInt("mongo.publishing.port").openOrThrowException("test settings name the port"))
    sys.addShutdownHook(s.shutdownNow())
    MongoConfig.init()
    s
  }

  /** Starts the server once, and empties every database. */
  def fresh(): Unit = {
    server
    MongoConfig.connections.foreach(c => MongoDB.use(c.identifier)(_.dropDatabase()))
  }
}
